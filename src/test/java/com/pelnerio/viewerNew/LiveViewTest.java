/*
 * Drives the video screen end to end after a platform login as demo1. play() logs in, picks a
 * camera from the platform list and waits for its first decoded frame. Each test then works the
 * screen's buttons, tabs and gestures and checks both the views and the state World keeps for that
 * camera. The viewer field holds the activity controller so stopChannels can stop every channel
 * after each test. Helpers read private fields by reflection, copy a channel's pixels and build
 * single- or multi-touch events for snapshots, recordings, the file manager, quality and alarm
 * settings and the camera's Wi-Fi.
 */
package com.pelnerio.viewerNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fenvoVel.view.VideoLayout;
import com.pelnerio.viewerNew.activity.CameraListActivity;
import com.pelnerio.viewerNew.activity.ServerCamList;
import com.pelnerio.viewerNew.activity.SettingActivity;
import com.pelnerio.viewerNew.activity.VideoViewActivity;
import com.pelnerio.MobileClientLib.CameraInfo;
import com.pelnerio.viewerNew.data.FenvoVelApplication;
import com.pelnerio.viewerNew.data.GroupCamObject;
import com.velvinex.iviewer.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.World;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import com.fenvoVel.adapter.WifiListAdapter;
import com.fenvoVel.util.SDOperation;
import com.pelnerio.viewerNew.activity.FileManagerActivity;
import com.pelnerio.viewerNew.activity.WifiListActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import javax.imageio.ImageIO;
import standin.LiveCamera;

/** Live view of the platform cameras of demo1. */
public class LiveViewTest extends AppTest {

	/**
	 * Set by play() or by a test directly; left null in a test that builds no viewer, which
	 * stopChannels checks.
	 */
	private ActivityController<VideoViewActivity> viewer;

	/** Logs in as demo1 and taps the camera in the platform list; the viewer comes back and plays it. */
	private VideoViewActivity play(String camera) {
		viewer = Robolectric.buildActivity(VideoViewActivity.class).setup();
		login(tab(viewer.get(), "serverCam", SettingActivity.class), "demo1", "demo2");
		// The login lands on the camera list; its platform tab holds the list whose rows are
		// indexed like FenvoVelApplication.groupCam.
		ServerCamList list = tab(next(CameraListActivity.class), "serverCam", ServerCamList.class);
		// The list fills only after the server answers, so wait until the camera's row exists
		// before tapping it.
		waitFor(() -> row(camera) >= 0);
		shadowOf((ListView) list.findViewById(R.id.tblistview)).performItemClick(row(camera));
		idle();
		assertTrue(started(VideoViewActivity.class) != null);
		// Pause and resume take the viewer through coming back to the front after the list;
		// waiting for a frame then means each test starts with video playing.
		viewer.pause().resume();
		frame(viewer.get().mSelectedVideo);
		return viewer.get();
	}

	private static int row(String camera) {
		// Entries without a camera are skipped; -1 means the camera is not listed yet, which keeps
		// the wait in play() waiting.
		for (int i = 0; i < FenvoVelApplication.groupCam.size(); i++) {
			if (FenvoVelApplication.groupCam.get(i).camera != null
					&& FenvoVelApplication.groupCam.get(i).camera.CameraName.equals(camera)) {
				return i;
			}
		}
		return -1;
	}

	/** The picture a channel shows once its next frame is decoded. */
	private static int[] frame(VideoLayout channel) {
		// Each call copies the current bitmap, so two calls made at different times can be
		// compared to see the picture change.
		waitFor(() -> channel.getBitmap() != null);
		Bitmap bitmap = channel.getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return pixels;
	}

	private static Object field(Object owner, String name) {
		try {
			// getDeclaredField looks only at the runtime class itself, not its superclasses; a
			// missing field fails the test with an AssertionError.
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens one of the four tabs below the video. */
	private void page(int tab) {
		// Index 0 to 3 picks text1 to text4, so page(2) opens the third tab.
		click(viewer.get(), new int[] { R.id.text1, R.id.text2, R.id.text3, R.id.text4 }[tab]);
	}

	private List<VideoLayout> channels() {
		List<VideoLayout> all = new ArrayList<VideoLayout>();
		TableLayout table = (TableLayout) viewer.get().findViewById(R.id.videoTableLayout);
		// Cells are collected row by row, so the original channel comes first and, after a
		// four-way split, the bottom-right one last.
		for (int r = 0; r < table.getChildCount(); r++) {
			TableRow row = (TableRow) table.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				all.add((VideoLayout) row.getChildAt(c));
			}
		}
		return all;
	}

	@After
	public void stopChannels() {
		// Stopping each channel keeps its playback from running on after the test.
		if (viewer != null) {
			for (VideoLayout channel : channels()) {
				channel.stopVideo();
			}
		}
	}

	private static void touch(View view, int action) {
		// A single-pointer event at (10, 10) with zero times; only the action differs between
		// calls.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
	}

	/** The colour most pixels have: one of the camera's own. */
	private static int mainColour(int[] pixels) {
		// Counts each exact ARGB value and returns the one seen most often, which tells two
		// cameras' pictures apart even as their frames change.
		java.util.Map<Integer, Integer> count = new java.util.HashMap<Integer, Integer>();
		for (int p : pixels) {
			count.merge(p, 1, Integer::sum);
		}
		return java.util.Collections.max(count.entrySet(), java.util.Map.Entry.comparingByValue()).getKey();
	}

	@Test
	public void playsStopsStepsSplitsAndShowsTheConnection() {
		VideoViewActivity v = play("Front door");
		VideoLayout channel = v.mSelectedVideo;
		// The loading text, the second child of the channel's second child, must be hidden once
		// video plays, while the third child is shown.
		TextView progress = (TextView) ((ViewGroup) channel.getChildAt(1)).getChildAt(1);
		assertEquals(View.INVISIBLE, progress.getVisibility());
		assertEquals(View.VISIBLE, channel.getChildAt(2).getVisibility());
		// The overlay text holds date, time, a nonzero frame rate and the 176 x 144 picture size,
		// which shows frames are being counted.
		waitFor(() -> ((String) field(field(channel, "mSV"), "mTime"))
				.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d  fps: [1-9]\\d*  176 x 144"));
		int[] first = frame(channel);
		// A later frame must differ from the first, so the picture is live and not a still.
		waitFor(() -> !java.util.Arrays.equals(first, frame(channel)));

		page(3);
		ListView info = (ListView) v.findViewById(R.id.list1);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < info.getAdapter().getCount(); i++) {
			View row = info.getAdapter().getView(i, null, info);
			rows.add(((TextView) row.findViewById(R.id.title)).getText() + "=" + ((TextView) row.findViewById(R.id.content)).getText());
		}
		// The first row's content is a single space; the serial number is carried in its title.
		assertEquals("Serial number:CAM0101= ", rows.get(0));
		assertTrue(rows.toString(), rows.contains("Address=127.0.0.1:20101"));

		click(v, R.id.playBtn);
		// Stopping must also drop the camera's viewer on the camera side, not just stop the
		// picture.
		assertFalse(channel.isVideoOn());
		assertTrue(World.get().camera("CAM0101").live.viewers.isEmpty());
		click(v, R.id.playBtn);
		int frontDoor = mainColour(frame(channel));

		page(2);
		// Above steps to the previous camera in the platform list; the colour check confirms that
		// camera's own picture arrived.
		click(v, R.id.above);
		assertEquals("Reception", channel.getCameraName());
		waitFor(() -> mainColour(frame(channel)) != frontDoor);
		click(v, R.id.next);
		assertEquals("Front door", channel.getCameraName());
		// Front door is the last camera, so stepping on from it shows the no-camera toast.
		click(v, R.id.next);
		assertEquals(v.getString(R.string.nocamera), ShadowToast.getTextOfLatestToast());
		// an index past the end of the list (left by another list) steps back to its last camera
		List<GroupCamObject> live = ((FenvoVelApplication) v.getApplication()).getCams(CameraInfo.CameraType.SERVER);
		// An index three past the end, as another list could leave it, must not throw; next goes
		// to the list's last camera.
		FenvoVelApplication.index = live.size() + 3;
		click(v, R.id.next);
		assertEquals(live.get(live.size() - 1).camera.CameraName, channel.getCameraName());

		((Spinner) v.findViewById(R.id.channelSpinner)).setSelection(1);
		idle();
		// Spinner position 1 splits the screen into four channels, keeping the playing one as the
		// first.
		List<VideoLayout> four = channels();
		assertEquals(4, four.size());
		assertTrue(four.get(0) == channel && channel.isVideoOn());
		// Touching a channel makes it the selected one, which the full-screen button then acts on.
		touch(four.get(3), MotionEvent.ACTION_DOWN);
		assertTrue(v.mSelectedVideo == four.get(3));
		click(v, R.id.fullScreenBtn);
		// Full screen sets the selected cell's weight to 0.
		assertEquals(0f, ((TableRow.LayoutParams) four.get(3).getLayoutParams()).weight, 0f);
		((Spinner) v.findViewById(R.id.channelSpinner)).setSelection(0);
		idle();
		// Back to one channel, only the original remains, still playing and still selected.
		assertEquals(List.of(channel), channels());
		assertTrue(channel.isVideoOn() && v.mSelectedVideo == channel);
	}

	@Test
	public void aCameraGoneOfflineShowsTheError() {
		VideoViewActivity v = play("Front door");
		click(v, R.id.playBtn);
		// Taken offline between a stop and a start, the camera must make the next start fail with
		// the connection alert.
		World.get().camera("CAM0101").online = false;
		click(v, R.id.playBtn);
		waitFor(() -> alertMessage().equals(v.getString(R.string.cameraConnectionFailed)));
		// Put back online so the camera is reachable again after this test.
		World.get().camera("CAM0101").online = true;
	}

	@Test
	public void listensAndTalks() {
		VideoViewActivity v = play("Front door");
		java.util.concurrent.atomic.AtomicInteger loud = loudness();
		click(v, R.id.soundBtn);
		// The sound button starts playback; the test waits until the level loudness() reports
		// passes 1000, so sound rather than silence is coming out.
		waitFor(() -> loud.get() > 1000);
		VideoLayout channel = v.mSelectedVideo;
		// The track is taken now, before the split, so its state can still be checked while
		// another channel is selected.
		AudioTrack track = (AudioTrack) field(channel, "mAudioTrack");
		page(2);
		((Spinner) v.findViewById(R.id.channelSpinner)).setSelection(1);
		idle();
		touch(channels().get(1), MotionEvent.ACTION_DOWN);
		// Selecting another channel stops the first channel's sound, and selecting it again
		// restarts it.
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.getPlayState());
		touch(channel, MotionEvent.ACTION_DOWN);
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
		page(0);
		click(v, R.id.soundBtn);
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.getPlayState());
		click(v, R.id.soundBtn);
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
		click(v, R.id.soundBtn);
		// The third press leaves sound off for the rest of the test.
		assertFalse(v.mSelectedVideo.isSoundOn());

		// Each read waits 60 ms and fills the buffer with a 16-bit sine, low byte first; an
		// interrupt returns 0 bytes so the reading thread can end.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				try {
					Thread.sleep(60);
				} catch (InterruptedException e) {
					return 0;
				}
				for (int i = 0; i < size / 2; i++) {
					short sample = (short) (5000 * Math.sin(i / 3.0));
					data[offset + 2 * i] = (byte) sample;
					data[offset + 2 * i + 1] = (byte) (sample >> 8);
				}
				return size;
			}
		});
		java.io.ByteArrayOutputStream heard = World.get().camera("CAM0101").live.heard;
		click(v, R.id.microBtn);
		// Wait until at least three 99-byte blocks of encoded voice have reached the camera.
		waitFor(() -> heard.size() >= 3 * 99);
		click(v, R.id.microBtn);
		assertFalse(World.get().camera("CAM0101").live.voice);
		// Only whole 99-byte blocks are sent, even when talking stops partway.
		assertEquals(0, heard.size() % 99);
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// An interrupt becomes a test failure rather than a silently shorter wait.
			throw new AssertionError(e);
		}
	}

	private static MotionEvent touches(int action, float... xy) {
		// Pointers come as x, y pairs, each taking its position as id, so touches(MOVE, 100, 100,
		// 300, 100) is id 0 at (100, 100) and id 1 at (300, 100).
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void movesZoomsScansAndFollowsGestures() {
		VideoViewActivity v = play("Front door");
		LiveCamera live = World.get().camera("CAM0101").live;
		// Index 0 of position() is read as pan, 1 as tilt and 2 as zoom.
		double tilt = live.position()[1], zoom = live.position()[2];
		touch(v.findViewById(R.id.upBtn), MotionEvent.ACTION_DOWN);
		// Holding up for 200 ms must lower the tilt value.
		pause(200);
		touch(v.findViewById(R.id.upBtn), MotionEvent.ACTION_UP);
		double moved = live.position()[1];
		assertTrue(moved < tilt);
		touch(v.findViewById(R.id.zoomPlusBtn), MotionEvent.ACTION_DOWN);
		pause(200);
		touch(v.findViewById(R.id.zoomPlusBtn), MotionEvent.ACTION_UP);
		assertTrue(live.position()[2] > zoom);
		// After release the tilt must stay put, so the move stopped on ACTION_UP.
		pause(100);
		assertEquals(moved, live.position()[1], 0);

		// The auto-PTZ button toggles the camera's scanning on and off.
		click(v, R.id.autoPtzBtn);
		assertTrue(live.scanning);
		click(v, R.id.autoPtzBtn);
		assertFalse(live.scanning);

		View video = v.findViewById(R.id.videoTableLayout);
		double pan = live.position()[0];
		// In PTZ mode, dragging across the video to the right must raise the pan value.
		click(v, R.id.ptz);
		video.dispatchTouchEvent(touches(MotionEvent.ACTION_DOWN, 100, 100));
		video.dispatchTouchEvent(touches(MotionEvent.ACTION_MOVE, 200, 100));
		pause(200);
		video.dispatchTouchEvent(touches(MotionEvent.ACTION_UP, 200, 100));
		assertTrue(live.position()[0] > pan);

		// In expand mode, two pointers spreading from 100 to 200 px apart widen the video by
		// exactly 10 px.
		click(v, R.id.expand);
		int width = video.getLayoutParams().width;
		video.dispatchTouchEvent(touches(MotionEvent.ACTION_DOWN, 100, 100));
		// The second pointer goes down with its index shifted into the action.
		video.dispatchTouchEvent(touches(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 200, 100));
		video.dispatchTouchEvent(touches(MotionEvent.ACTION_MOVE, 100, 100, 300, 100));
		assertEquals(width + 10, video.getLayoutParams().width);
	}

	@Test
	public void savesSnapshotsAndRecordings() throws IOException {
		VideoViewActivity v = play("Front door");
		page(2);
		click(v, R.id.captureBtn);
		File root = new File(SDOperation.getFileRootPath(v));
		File[] images = new File(root, "image").listFiles();
		assertEquals(1, images.length);
		// Snapshots are named after the camera with a 14-digit stamp and keep the stream's
		// 176-pixel width.
		assertTrue(images[0].getName(), images[0].getName().matches("Front door_\\d{14}\\.jpg"));
		BufferedImage jpeg = ImageIO.read(images[0]);
		assertEquals(176, jpeg.getWidth());

		click(v, R.id.recordBtn);
		assertTrue(v.mSelectedVideo.isRecordOn());
		// Recording for 800 ms must capture at least three frames.
		pause(800);
		click(v, R.id.recordBtn);
		assertFalse(v.mSelectedVideo.isRecordOn());
		File[] videos = new File(root, "video").listFiles();
		assertEquals(1, videos.length);
		assertTrue(videos[0].getName(), videos[0].getName().matches("Front door_\\d{14}\\.avi"));
		// The file starts with width, height and one more int, then holds records of a flag, a
		// length and that many bytes; the loop counts the records.
		try (DataInputStream in = new DataInputStream(new FileInputStream(videos[0]))) {
			assertEquals(176, in.readInt());
			assertEquals(144, in.readInt());
			in.readInt();
			int frames = 0;
			while (in.available() > 0) {
				in.readBoolean();
				in.skipBytes(in.readInt());
				frames++;
			}
			assertTrue(frames >= 3);
		}
	}

	@Test
	public void fileManagerBrowsesTheViewerFolders() throws IOException {
		// Mounting storage puts the viewer root under the external files folder; the image and
		// video folders are made by hand for the manager to list.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		viewer = Robolectric.buildActivity(VideoViewActivity.class).setup();
		File root = new File(SDOperation.getFileRootPath(viewer.get()));
		assertTrue(new File(root, "video").mkdirs() && new File(root, "image").mkdirs());
		File jpeg = new File(root, "image/Gate_20261216101010.jpg");
		assertTrue(jpeg.createNewFile());
		page(2);
		click(viewer.get(), R.id.openfileBtn);
		FileManagerActivity files = next(FileManagerActivity.class);
		// The folder order is not fixed, so it is compared sorted.
		assertEquals(List.of("image", "video"), rows(files).stream().sorted().toList());
		open(files, "image");
		// Inside a folder the first two rows lead to the root and the parent, then the files
		// follow.
		assertEquals(List.of("rootPath", "upperPath", jpeg.getName()), rows(files));
		open(files, "upperPath");
		assertTrue(rows(files).contains("video"));
		open(files, "image");
		open(files, "rootPath");
		assertTrue(rows(files).contains("video"));
		open(files, "image");
		open(files, jpeg.getName());
		Intent view = shadowOf(files).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/jpeg", view.getType());
		assertEquals(jpeg.getPath(), view.getData().getPath());
		// with no app installed that views it
		shadowOf(files.getApplication()).checkActivities(true);
		open(files, jpeg.getName());
		assertEquals(files.getString(R.string.OPENFILE_ERROR), alertMessage());
	}

	private static List<String> rows(FileManagerActivity files) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < files.getListAdapter().getCount(); i++) {
			rows.add((String) files.getListAdapter().getItem(i));
		}
		return rows;
	}

	private static void open(FileManagerActivity files, String row) {
		// Rows are found by their text, so the test reads as paths rather than positions.
		shadowOf(files.getListView()).performItemClick(rows(files).indexOf(row));
		idle();
	}

	@Test
	public void setsTheQualityAndTheAlarmOutput() {
		VideoViewActivity v = play("Parking");
		LiveCamera live = World.get().camera("CAM0104").live;
		page(1);
		TextView fps = (TextView) v.findViewById(R.id.textFPS), res = (TextView) v.findViewById(R.id.textRES);
		TextView kbps = (TextView) v.findViewById(R.id.editBPS);
		// Parking starts at 8/10FPS, QCIF/QQVGA and 80 kbps; one step up each gives 12/15FPS,
		// CIF/QVGA and a recomputed 150.
		waitFor(() -> "8/10FPS QCIF/QQVGA 80".equals(fps.getText() + " " + res.getText() + " " + kbps.getText()));
		click(v, R.id.addFps);
		click(v, R.id.addRes);
		assertEquals("12/15FPS CIF/QVGA 150", fps.getText() + " " + res.getText() + " " + kbps.getText());
		click(v, R.id.btnOK);
		// OK sends the new settings: the camera stores 12 fps, resolution number 3 and 150 kbps.
		assertEquals("12 3 150", live.fps + " " + live.res + " " + live.kbps);
		// The stream then switches, showing as a 352-pixel-wide picture.
		waitFor(() -> v.mSelectedVideo.getBps() == 150 && v.mSelectedVideo.getBitmap().getWidth() == 352);
		assertEquals(12, v.mSelectedVideo.getFps());
		assertEquals(3, v.mSelectedVideo.getRes());

		click(v, R.id.doBtn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((SeekBar) dialog.findViewById(R.id.doSeekbar)).setProgress(20);
		// Progress 20 reads as 30 seconds.
		assertEquals("30S", ((TextView) dialog.findViewById(R.id.doTime)).getText().toString());
		assertTrue(dialog.findViewById(R.id.doBtn).performClick());
		long left = live.alarmUntil - System.currentTimeMillis();
		// The alarm must end within 30 s of now and no sooner than 28 s, leaving room for time
		// passed since the press.
		assertTrue(left > 28000 && left <= 30000);
	}

	@Test
	public void switchesAndJoinsTheCamerasWifi() {
		VideoViewActivity v = play("Reception");
		LiveCamera live = World.get().camera("CAM0102").live;
		click(v, R.id.wifiSetting);
		WifiListActivity wifi = next(WifiListActivity.class);
		RadioButton on = (RadioButton) wifi.findViewById(R.id.on), off = (RadioButton) wifi.findViewById(R.id.off);
		ListView list = (ListView) wifi.findViewById(R.id.listview);
		WifiListAdapter networks = (WifiListAdapter) list.getAdapter();
		// The camera starts with Wi-Fi on and two networks listed, the first marked wifi_static.
		waitFor(() -> on.isChecked() && networks.getCount() == 2);
		assertEquals("HomeNet", networks.getItem(0).ssid);
		assertTrue(networks.getItem(0).wifi_static);

		off.performClick();
		// settle after each switch gives the camera time to answer and the screen time to ask
		// again.
		settle();
		assertFalse(live.wifiOn);
		// Switched off, the list empties.
		assertEquals(0, networks.getCount());
		on.performClick();
		settle();
		assertTrue(on.isChecked() && live.wifiOn && networks.getCount() == 2);

		// Tapping the second network asks for its password; joining marks it wifi_static and the
		// camera stores its name and password.
		shadowOf(list).performItemClick(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.text2)).setText("guestpass");
		dialog.findViewById(R.id.login).performClick();
		settle();
		assertTrue(networks.getItem(1).wifi_static);
		assertEquals("Guest guestpass", live.wifiSsid + " " + live.wifiPassword);
		off.performClick();
		settle();
		assertFalse(live.wifiOn);
		// a camera whose Wi-Fi has joined no network is still on once switched on
		live.wifiSsid = "";
		on.performClick();
		settle();
		assertTrue(on.isChecked() && live.wifiOn && networks.getCount() == 2);
	}

	/** Lets the camera answer a Wi-Fi change and the screen ask it again. */
	private static void settle() {
		// Four rounds of 100 ms and a looper run, about 400 ms, cover the camera's reply and the
		// refresh that follows.
		for (int i = 0; i < 4; i++) {
			pause(100);
			idle();
		}
	}
}
