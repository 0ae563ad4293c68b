/*
 * Checks, without a device, the rules the live screen depends on. Each quality step of
 * CalculateBPS must map to a device number and back, and StatFPS must report a frame rate in a set
 * way. AudioCodec must read sample rates and decode GSM audio. Snapshots and recordings must land
 * in the SDOperation folders, each file extension must get its MIME type, and one connect must add
 * a fixed number of connection rows. The status text must start at a fixed size. Each test builds
 * its objects directly on the Robolectric application context.
 */
package com.pelnerio.viewerNew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.TextView;

import com.fenvoVel.adapter.OpenFileAdapter;
import com.fenvoVel.util.CalculateBPS;
import com.fenvoVel.util.SDOperation;
import com.fenvoVel.util.StatFPS;
import com.fenvoVel.view.AutoResizeTextView;
import com.pelnerio.MobileClientLib.DevConSuccInfo;
import com.pelnerio.MobileClientLib.DevModule;
import com.pelnerio.MobileClientLib.MediaDataInfo;
import com.pelnerio.lib.AudioCodec;
import com.pelnerio.viewerNew.adapter.MyAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the live view rests on: quality steps, frame rate, audio, file paths and types, the
 * connection rows and the status text.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRulesTest {

	@Test
	public void qualityStepsMapBackToTheDevicesResolutions() {
		// For every resolution a module offers, the device number it maps to must map back to the
		// same label and to the label's position in the list, so list index and device number stay
		// interchangeable.
		for (DevModule module : List.of(new DevModule("0", "0", "0"), new DevModule("0", "0", "133"),
				new DevModule("1", "8", "0"), new DevModule("5", "14", "0"))) {
			List<String> choices = Arrays.asList(CalculateBPS.getResTest(module));
			for (String res : choices) {
				byte number = CalculateBPS.getResNumber(res, module);
				assertEquals(res, CalculateBPS.getRes(number, module));
				assertEquals(res, choices.indexOf(res), CalculateBPS.getRESIndex(number, module));
			}
		}
		assertEquals(List.of("CIF/QVGA", "D1/VGA", "1080P", "720P"),
				Arrays.asList(CalculateBPS.getResTest(new DevModule("5", "14", "0"))));
		// Different numbers can read back as the same label on different modules: 1 on one and 8
		// on another both give CIF/QVGA.
		assertEquals("CIF/QVGA", CalculateBPS.getRes(1, new DevModule("1", "6", "0")));
		assertEquals("CIF/QVGA", CalculateBPS.getRes(8, new DevModule("0", "0", "0")));

		// Each supported rate's index is its position in this descending list, 25 at 0 down to 1
		// at 9.
		int[] rates = { 25, 12, 8, 7, 6, 5, 4, 3, 2, 1 };
		for (int i = 0; i < rates.length; i++) {
			assertEquals(i, CalculateBPS.getFPSIndex(rates[i]));
		}
		// 15 has no entry of its own; it takes the index of 12, whose label is 12/15FPS.
		assertEquals("12/15FPS", new CalculateBPS().getFPS(CalculateBPS.getFPSIndex(15)));
		// The bit rate depends on both the resolution index and the step: D1/VGA at step 2 is 160,
		// 720P at step 0 is 1000.
		assertEquals(160, CalculateBPS.getBPSValue(CalculateBPS.getdex("D1/VGA"), 2));
		assertEquals(1000, CalculateBPS.getBPSValue(CalculateBPS.getdex("720P"), 0));
	}

	@Test
	public void frameRateIsThatOfTheLastWholeSecond() throws InterruptedException {
		StatFPS fps = new StatFPS();
		long start = System.currentTimeMillis();
		// No whole second has passed yet, so each of the first ten frames reports 0.
		for (int i = 0; i < 10; i++) {
			assertEquals(0, fps.addFrame());
		}
		Thread.sleep(1000);
		int rate = fps.addFrame();
		// Eleven frames arrived in the elapsed time, so the rate can't be below 11000 divided by
		// the elapsed milliseconds (at 1100 ms that is 10) nor above the 11 frames counted.
		long lowest = 11000 / (System.currentTimeMillis() - start);
		assertTrue(String.valueOf(rate), rate >= lowest && rate <= 11);
		// Until another whole second passes, both the stored rate and a further frame keep
		// reporting the same number.
		assertEquals(rate, fps.getFPS());
		assertEquals(rate, fps.addFrame());
		fps.reset();
		assertEquals(0, fps.getFPS());
	}

	@Test
	public void audioRateAndDecoding() {
		int[] rates = { 96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350, 8000,
				8000, 8000 };
		// The index sits in bits 2 to 5 of the third byte and 0xc3 sets the other bits, so the
		// parser must mask them; index 3 gives 0xcf and 48000, and indices 13 to 15 fall back to
		// 8000.
		for (int index = 0; index < 16; index++) {
			assertEquals(rates[index], AudioCodec.getSamplerate(new byte[] { 0, 0, (byte) (index << 2 | 0xc3) }));
		}

		AudioCodec codec = new AudioCodec();
		codec.open();
		// One output-length buffer of 16-bit sine samples, low byte first, loud enough that
		// decoded sound can be told from silence.
		byte[] pcm = new byte[AudioCodec.GSM_OUT_DATA_LEN];
		for (int i = 0; i < pcm.length / 2; i++) {
			short sample = (short) (6000 * Math.sin(i / 4.0));
			pcm[2 * i] = (byte) sample;
			pcm[2 * i + 1] = (byte) (sample >> 8);
		}
		// Three frames of 33 bytes each, the 99 bytes handed to the decoder below.
		byte[] gsm = new byte[99];
		codec.gsmEncode(pcm, gsm, 3);
		for (int type : new int[] { MediaDataInfo.GSM8K, MediaDataInfo.GSM16K, 0x10 }) {
			byte[] out = new byte[2048];
			// Filling with 0x55 shows which bytes the decoder wrote: everything past the returned
			// length must keep it.
			Arrays.fill(out, (byte) 0x55);
			int length = AudioCodec.decodeAudio(new MediaDataInfo(1, 0, 0, 0, 0, 0, MediaDataInfo.MediaFmt_AudioGSM, 99, gsm,
					type), codec, out, 8000);
			byte[] untouched = new byte[2048 - length];
			Arrays.fill(untouched, (byte) 0x55);
			assertArrayEquals(untouched, Arrays.copyOfRange(out, length, 2048));
			// Both GSM types give three frames of 320 bytes, 960 in all, while type 0x10 decodes
			// nothing.
			assertEquals(type == 0x10 ? 0 : 960, length);
			if (length > 0) {
				// The last frame, bytes 640 to 960, must not be all zeros, so every frame was
				// decoded and not just the first.
				assertFalse(Arrays.equals(new byte[320], Arrays.copyOfRange(out, 640, 960)));
			}
		}
		codec.close();
	}

	@Test
	public void snapshotsAndRecordingsGoUnderTheViewerFolder() throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		// Without mounted external storage the root is the Viewer folder under the app's internal
		// files folder.
		assertEquals(context.getFilesDir() + "/Viewer", SDOperation.getFileRootPath(context));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String root = context.getExternalFilesDir(null) + "/Viewer";
		assertEquals(root, SDOperation.getFileRootPath(context));

		Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// A null bitmap writes nothing and reports failure.
		assertFalse(SDOperation.captureAccess(context, "Gate", null));
		assertTrue(SDOperation.captureAccess(context, "Gate", picture));
		String[] images = new File(root + "/image").list();
		assertEquals(1, images.length);
		// The name is the camera name, an underscore and a 14-digit stamp.
		assertTrue(images[0], images[0].matches("Gate_\\d{14}\\.jpg"));

		String video = SDOperation.recordAccess(context, "Gate");
		assertTrue(video, video.matches(root + "/video/Gate_\\d{14}\\.avi"));
		assertTrue(new File(root + "/video").isDirectory());
		// Recording only names the file and makes its folder; the file does not exist yet.
		assertFalse(new File(video).exists());
		assertNull(SDOperation.recordAccess(context, null));
	}

	@Test
	public void filesOpenWithTheMimeTypeOfTheirExtension() {
		OpenFileAdapter adapter = new OpenFileAdapter(RuntimeEnvironment.getApplication(), List.of(), List.of());
		String[][] cases = { { "a.JPG", "image/jpeg" }, { "b.jpeg", "image/jpeg" }, { "c.png", "image/png" },
				{ "d.avi", "video/x-msvideo" }, { "e.mp4", "video/mp4" }, { "f.3gp", "video/3gpp" }, { "notes", "*/*" },
				{ "g.txt", "*/*" } };
		for (String[] c : cases) {
			// Extensions match regardless of case, and a missing or unknown extension gets the
			// catch-all type.
			assertEquals(c[0], c[1], adapter.getMIMEType(new File("/x/" + c[0])));
		}
	}

	@Test
	public void connectionRowsOfANewConnectReplaceTheOldOnes() {
		MyAdapter rows = new MyAdapter(RuntimeEnvironment.getApplication());
		DevConSuccInfo connected = new DevConSuccInfo(1, 0x7f000001, 20101, 1, 2);
		rows.packageCamSuc(connected, null);
		// The same connect reported twice must leave four rows, not eight: the second call
		// replaces the rows of the first.
		rows.packageCamSuc(connected, null);
		assertEquals(4, rows.getCount());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void statusTextStartsAtTheSizeItInherits() {
		Context context = RuntimeEnvironment.getApplication();
		AutoResizeTextView status = new AutoResizeTextView(context);
		status.setText("Waiting");
		// Laid out far wider than the text needs, at extra-high density, the view must keep the
		// font size a plain TextView gets, neither growing nor shrinking it.
		status.layout(0, 0, 2000, 100);
		assertEquals(new TextView(context).getTextSize(), status.getTextSize(), 0.01f);
	}
}
