/*
 * Plays back Front door's recordings from the platform and checks the player screen: day, hour and
 * minute lists, play, pause, stop and seek, speed, motion-only fast forward, sound, snapshots and
 * recording. It also checks two things the lists rest on, ByteConversion's minute seconds and
 * TimeListAdapter. open() logs in, switches the camera list to the first playback type and taps
 * Front door, storing the player in a field; play() then picks a minute and waits until its time
 * shows. Helpers read the seek bar, the time drawn on the surface and the list adapters, and
 * stopPlayback ends the transfer after each test that opened a player.
 */
package com.pelnerio.viewerNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvoVel.adapter.TimeListAdapter;
import com.fenvoVel.util.ByteConversion;
import com.fenvoVel.util.SDOperation;
import com.fenvoVel.view.PBVideoLayout;
import com.pelnerio.viewerNew.activity.CameraListActivity;
import com.pelnerio.viewerNew.activity.PBVideoViewActivity;
import com.pelnerio.viewerNew.activity.ServerCamList;
import com.pelnerio.viewerNew.activity.SettingActivity;
import com.pelnerio.viewerNew.data.FenvoVelApplication;
import com.velvinex.iviewer.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/** Playback of the recordings of demo1's platform cameras. */
public class PlaybackTest extends AppTest {

	/**
	 * Set by open(); it stays null in tests that build no player, so stopPlayback skips them.
	 */
	private PBVideoViewActivity player;

	/** Logs in as demo1, picks the SD playback list and taps Front door in it. */
	private PBVideoViewActivity open() {
		login(tab(viewer(), "serverCam", SettingActivity.class), "demo1", "demo2");
		ServerCamList cameras = tab(next(CameraListActivity.class), "serverCam", ServerCamList.class);
		waitFor(() -> rowNames().contains("Front door"));
		// The first tap switches to playback and the second opens the popup of types, where row 0
		// is taken.
		click(cameras, R.id.playbackLinear);
		click(cameras, R.id.playbackLinear);
		ListView types = (ListView) shadowOf(cameras.getApplication()).getLatestPopupWindow().getContentView();
		shadowOf(types).performItemClick(0);
		idle();
		shadowOf((ListView) cameras.findViewById(R.id.tblistview)).performItemClick(rowNames().indexOf("Front door"));
		idle();
		player = next(PBVideoViewActivity.class);
		return player;
	}

	@After
	public void stopPlayback() {
		if (player != null) {
			// Stops the channel's transfer so that playback work does not run on into the next
			// test.
			player.mSelectedVideo.stopTrans();
		}
	}

	/**
	 * Copies the adapter's items, the numbers the list shows, so they can be compared with
	 * List.of.
	 */
	private static List<Object> items(PBVideoViewActivity p, int id) {
		ListView list = (ListView) p.findViewById(id);
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			items.add(list.getAdapter().getItem(i));
		}
		return items;
	}

	@Test
	public void listsTheRecordedDaysHoursAndMinutes() {
		PBVideoViewActivity p = open();
		// Twenty minutes are listed for the first day and hour.
		waitFor(() -> items(p, R.id.minutelist).size() == 20);
		// the first minute list starts the recordings playing, up to their first data
		String firstData = "[Front door]" + p.getString(R.string.GetFirstData);
		waitFor(() -> new ArrayList<String>(FenvoVelApplication.logText).stream().anyMatch(line -> line.endsWith(firstData)));
		// Days are ints of the form yyyymmdd, for example 20261215.
		assertEquals(List.of(20261215, 20261216), items(p, R.id.daylist));
		assertEquals(List.of(8), items(p, R.id.hourlist));
		// Picking day 1 empties the hour list at once; its hours, and the minutes of its first
		// hour 21, then load.
		shadowOf((ListView) p.findViewById(R.id.daylist)).performItemClick(1);
		assertEquals(List.of(), items(p, R.id.hourlist));
		waitFor(() -> items(p, R.id.minutelist).equals(List.of(10, 11)));
		assertEquals(List.of(21), items(p, R.id.hourlist));
		// Picking an hour likewise clears the minutes before reloading them.
		shadowOf((ListView) p.findViewById(R.id.hourlist)).performItemClick(0);
		assertEquals(List.of(), items(p, R.id.minutelist));
		waitFor(() -> items(p, R.id.minutelist).equals(List.of(10, 11)));
	}

	/** Opens the SD recordings of Front door and taps a minute of 2026-12-16 21h (10 or 11). */
	private PBVideoLayout play(int minute) {
		PBVideoViewActivity p = open();
		waitFor(() -> items(p, R.id.daylist).size() == 2);
		shadowOf((ListView) p.findViewById(R.id.daylist)).performItemClick(1);
		waitFor(() -> items(p, R.id.minutelist).equals(List.of(10, 11)));
		// Rows start at minute 10, so minute 11 is row 1.
		shadowOf((ListView) p.findViewById(R.id.minutelist)).performItemClick(minute - 10);
		idle();
		// The shown text starts with the date and minute, for minute 10 "2026-12-16 21:10:", with
		// the seconds following.
		waitFor(() -> shown().startsWith(String.format("2026-12-16 21:%02d:", minute)));
		return p.mSelectedVideo;
	}

	/** The time and frame rate shown over the picture. */
	private String shown() {
		// The time lives in the private field mSV of the layout and mTime of that surface, read by
		// reflection. A null time, before any picture, becomes empty so startsWith still works.
		Object surface = field(player.mSelectedVideo, "mSV");
		String time = (String) field(surface, "mTime");
		return time == null ? "" : time;
	}

	private static Object field(Object owner, String name) {
		try {
			// getDeclaredField sees only fields declared by the object's own class, not inherited
			// ones; any failure fails the test.
			java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private int second() {
		// The play bar's progress counts seconds into the minute; at 40 the time reads 21:10:4x.
		return ((SeekBar) player.findViewById(R.id.playBar)).getProgress();
	}

	private static void pause(long ms) {
		try {
			// Sleeps in real time so playback threads move on, then runs the main looper so their
			// posted updates reach the views.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		idle();
	}

	/** Drags a bar's thumb to a position with a finger. */
	private static void drag(SeekBar bar, int to) {
		// Maps the target progress onto the track between the paddings: with paddings of 10 and
		// 10, a width of 220 and a max of 40, progress 40 lands at x = 10 + 200 * 40 / 40 = 210.
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * to / (float) bar.getMax();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// The touch goes down 30 pixels short of x, then moves and lifts at x, so the thumb is
			// carried there by a move.
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? x - 30 : x, 5, 0));
		}
		idle();
	}

	@Test
	public void playsPausesStopsAndSeeksFromAMinute() {
		PBVideoLayout channel = play(10);
		// Play is under way once a second has passed. A tap on play then pauses, and after 300 ms
		// for the last frame to land, the shown time must hold still for 1.2 s.
		waitFor(() -> second() >= 1);
		click(player, R.id.playBtn);
		pause(300);
		String held = shown();
		pause(1200);
		assertEquals(held, shown());
		// A second tap resumes playback, seen as the time moving on.
		click(player, R.id.playBtn);
		waitFor(() -> !shown().equals(held));
		SeekBar bar = (SeekBar) player.findViewById(R.id.playBar);
		// Dragging to 40 seeks into the minute, so the time must read 21:10:4x.
		drag(bar, 40);
		waitFor(() -> second() >= 40);
		assertTrue(shown(), shown().startsWith("2026-12-16 21:10:4"));
		click(player, R.id.stopBtn);
		assertFalse(channel.isVideoOn());
	}

	/** Opens one of the four tabs below the video. */
	private void page(int tab) {
		// Tabs 0 to 3 map to text1 to text4.
		click(player, new int[] { R.id.text1, R.id.text2, R.id.text3, R.id.text4 }[tab]);
	}

	@Test
	public void motionOnlyAndFastForwardPlayToTheEnd() {
		PBVideoLayout channel = play(11);
		page(1);
		// Motion-only plus speed position 7, shown as X 4.0, must run the minute out in under five
		// seconds, ending with the PLAYBACK_FINISH toast and the video off.
		player.findViewById(R.id.motionBtn).performClick();
		drag((SeekBar) player.findViewById(R.id.speedSeekBar), 7);
		assertEquals("速度：X 4.0", ((TextView) player.findViewById(R.id.speedTxt)).getText().toString());
		String finished = player.getString(R.string.PLAYBACK_FINISH);
		Set<Integer> seconds = new TreeSet<Integer>();
		long start = System.currentTimeMillis();
		// Each poll records the bar position, so the set holds every second seen during the run.
		waitFor(() -> {
			seconds.add(second());
			return finished.equals(ShadowToast.getTextOfLatestToast());
		});
		assertTrue(System.currentTimeMillis() - start < 5000);
		assertFalse(channel.isVideoOn());
		// Every second seen must lie in the first five of a twenty-second span, such as 40 to 44,
		// and 40 itself must appear.
		assertTrue(seconds.toString(), seconds.stream().allMatch(s -> s % 20 < 5) && seconds.contains(40));
	}

	@Test
	public void listensSnapsAndRecordsDuringPlayback() throws IOException {
		PBVideoLayout channel = play(10);
		// The counter from loudness() must pass 1000 once sound is on; the second tap turns sound
		// off.
		AtomicInteger loud = loudness();
		click(player, R.id.soundBtn);
		waitFor(() -> loud.get() > 1000);
		click(player, R.id.soundBtn);
		assertFalse(channel.isSoundOn());

		page(2);
		// A snapshot needs a picture on the channel. It is saved under image, named as the camera
		// name, an underscore and fourteen digits, and is 176 pixels wide.
		waitFor(() -> channel.getBitmap() != null);
		click(player, R.id.captureBtn);
		File root = new File(SDOperation.getFileRootPath(player));
		File[] images = new File(root, "image").listFiles();
		assertTrue(images[0].getName(), images[0].getName().matches("Front door_\\d{14}\\.jpg"));
		assertEquals(176, ImageIO.read(images[0]).getWidth());
		// About 800 ms of recording is made between the two taps.
		click(player, R.id.recordBtn);
		assertTrue(channel.isRecordOn());
		pause(800);
		click(player, R.id.recordBtn);
		File[] videos = new File(root, "video").listFiles();
		// The file is read as the int 176, eight skipped bytes, then records of a boolean, an int
		// length and that many bytes; at least three records are expected.
		try (DataInputStream in = new DataInputStream(new FileInputStream(videos[0]))) {
			assertEquals(176, in.readInt());
			in.skipBytes(8);
			int frames = 0;
			for (; in.available() > 0; frames++) {
				in.readBoolean();
				in.skipBytes(in.readInt());
			}
			assertTrue(frames >= 3);
		}
	}

	/** A snapshot tapped after picking another minute, before its first picture, is refused. */
	@Test
	public void snapshotBeforeTheNextMinutesPictureIsRefused() {
		PBVideoLayout channel = play(10);
		page(2);
		waitFor(() -> channel.getBitmap() != null);
		shadowOf((ListView) player.findViewById(R.id.minutelist)).performItemClick(1);
		// performClick returns true because a listener handles the tap, even though the capture is
		// refused with an alert.
		assertTrue(player.findViewById(R.id.captureBtn).performClick());
		assertEquals(player.getString(R.string.CAPTURE_ERROR), alertMessage());
	}

	/** The speed bar's slow end divides the pace, its middle plays at the recorded pace, its fast end multiplies it. */
	@Test
	public void speedBarSetsThePace() {
		play(10);
		page(1);
		SeekBar speed = (SeekBar) player.findViewById(R.id.speedSeekBar);
		TextView label = (TextView) player.findViewById(R.id.speedTxt);
		// The labels checked fit a pace of 2 to the power of the position minus 5: 0 gives 1/32, 5
		// gives 1, 6 gives 2, 7 gives 4 and 8 gives 8.
		drag(speed, 0);
		assertEquals("速度：X 1/32.0", label.getText().toString());
		pause(200);
		int slow = second();
		pause(2500);
		// At 1/32 the bar may move at most one second in 2.5 s; at 1 it must move at least two.
		assertTrue(second() - slow <= 1);
		drag(speed, 5);
		assertEquals("速度：X 1.0", label.getText().toString());
		int normal = second();
		pause(2500);
		assertTrue(second() - normal >= 2);
		drag(speed, 6);
		assertEquals("速度：X 2.0", label.getText().toString());
		int twice = second();
		pause(2000);
		int atTwo = second() - twice;
		drag(speed, 8);
		assertEquals("速度：X 8.0", label.getText().toString());
		int eight = second();
		pause(2000);
		int atEight = second() - eight;
		// Two seconds at x2 should advance 3 to 6 seconds, and at x8 12 to 20, around the nominal
		// 4 and 16.
		assertTrue(atTwo + " " + atEight, atTwo >= 3 && atTwo <= 6 && atEight >= 12 && atEight <= 20);
	}

	/** Minutes are UTC whatever the phone's zone; the time lists show their own copy, one row marked. */
	@Test
	public void timeListsAndTheirSeconds() {
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		try {
			// dateToSecond reads the minute as UTC whatever the default zone: 2026-12-16 21:10
			// gives 20803 days times 86400 plus 76200, which is 1797455400. getSecond returns the
			// seconds past that minute.
			int second = ByteConversion.dateToSecond(20261216, 21, 10);
			assertEquals(1797455400, second);
			assertEquals(42, ByteConversion.getSecond(second + 42));
		} finally {
			// The default zone is shared by the whole JVM, so it is put back even when an
			// assertion fails.
			TimeZone.setDefault(zone);
		}

		ArrayList<Integer> hours = new ArrayList<Integer>(List.of(8, 21));
		TimeListAdapter list = new TimeListAdapter(RuntimeEnvironment.getApplication(), hours);
		// The adapter keeps its own copy: adding 23 to the source list leaves the count at 2 until
		// resetItems.
		hours.add(23);
		assertEquals(2, list.getCount());
		list.resetItems(hours);
		list.setSelectItem(1);
		ListView view = new ListView(RuntimeEnvironment.getApplication());
		// The selected row gets the pbtime_item_bg background; the row recycled for position 2
		// must lose it and show a ColorDrawable of colour 0.
		TextView row = (TextView) list.getView(1, null, view);
		assertEquals("21", row.getText().toString());
		assertEquals(R.drawable.pbtime_item_bg, shadowOf(row.getBackground()).getCreatedFromResId());
		row = (TextView) list.getView(2, row, view);
		assertEquals("23", row.getText().toString());
		assertEquals(0, ((ColorDrawable) row.getBackground()).getColor());
	}
}
