package com.pelnerio.viewerNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.pelnerio.MobileClientLib.CameraInfo;
import com.pelnerio.viewerNew.activity.CameraListActivity;
import com.pelnerio.viewerNew.activity.HistoryRecordActivity;
import com.pelnerio.viewerNew.activity.PBVideoViewActivity;
import com.pelnerio.viewerNew.activity.SettingActivity;
import com.pelnerio.viewerNew.activity.VideoViewActivity;
import com.pelnerio.viewerNew.data.FenvoVelApplication;
import com.pelnerio.viewerNew.data.GroupCamObject;
import com.velvinex.iviewer.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests that run the app's screens as a user does. The app keeps its state in static
 * fields, which live as long as the process; each test starts from the state of a fresh start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void freshStart() {
		FenvoVelApplication.isClosed = false;
		FenvoVelApplication.isVideoV = true;
		FenvoVelApplication.userInfo = null;
		FenvoVelApplication.groupCam.clear();
		FenvoVelApplication.localCam.clear();
		FenvoVelApplication.readyLoginNvr.clear();
		FenvoVelApplication.playType = "";
		FenvoVelApplication.listDate = false;
		FenvoVelApplication.login = "User";
		FenvoVelApplication.mUser = null;
		FenvoVelApplication.localUser = null;
		FenvoVelApplication.ServerNvrlist = null;
		FenvoVelApplication.Local_Nvrlist = null;
		FenvoVelApplication.Type_server = CameraInfo.CameraType.SERVER;
		FenvoVelApplication.Type_local = CameraInfo.CameraType.LOCAL;
		FenvoVelApplication.Type_direct = CameraInfo.CameraType.DIRECT;
		FenvoVelApplication.isfirstRun = true;
		FenvoVelApplication.server_playbackId = 0;
		FenvoVelApplication.index = 0;
		FenvoVelApplication.logText.clear();
		FenvoVelApplication.pushLog.clear();
		FenvoVelApplication.channelId = "";
		FenvoVelApplication.userId = "";
		VideoViewActivity.theVideoViewActivityInstance = null;
		VideoViewActivity.setNeededToPlay(false);
		PBVideoViewActivity.thePBVideoViewActivityInstance = null;
		HistoryRecordActivity.theSelectedSetting = null;
		FenvoVelApplication.landscape = false;
		// LAN and direct lists and the direct history
		FenvoVelApplication.appUser.clear();
		FenvoVelApplication.appDirectUser.clear();
		FenvoVelApplication.Direct_Nvrlist.clear();
		FenvoVelApplication.id = 0;
		FenvoVelApplication.local_playbackId = 0;
		FenvoVelApplication.direct_playbackId = 0;
		FenvoVelApplication.ip = "";
		FenvoVelApplication.port = 0;
		FenvoVelApplication.directMessage.clear();
		FenvoVelApplication.object.clear();
		FenvoVelApplication.directObject = null;
	}

	/** Lets the main looper run until the condition holds; the stand-ins answer on other threads. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The intent of the activity of that kind started last, or null; the queue is the app's. */
	protected static Intent started(Class<? extends Activity> kind) {
		Intent found = null;
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (intent.getComponent().getClassName().equals(kind.getName())) {
				found = intent;
			}
		}
		return found;
	}

	/** Waits until an activity of that kind is started, then builds and resumes it as Android would. */
	protected static <T extends Activity> T next(Class<T> kind) {
		Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = started(kind)) != null);
		return Robolectric.buildActivity(kind, intent[0]).setup().get();
	}

	/** The live viewer, as the welcome screen opens it. */
	protected static VideoViewActivity viewer() {
		return Robolectric.buildActivity(VideoViewActivity.class).setup().get();
	}

	/** The list screen that the viewer opens, and the activity of one of its tabs. */
	protected static <T extends Activity> T tab(VideoViewActivity viewer, String tag, Class<T> kind) {
		return tab(next(CameraListActivity.class), tag, kind);
	}

	protected static <T extends Activity> T tab(CameraListActivity list, String tag, Class<T> kind) {
		Intent intent = shadowOf(shadowOf(list.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		assertEquals(kind.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(kind, intent).setup().get();
	}

	/** The message of the alert dialog shown last, "" when none. */
	protected static String alertMessage() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return alert == null ? "" : String.valueOf(shadowOf(alert).getMessage());
	}

	/** Fills the settings form with a user and password and presses its login button. */
	protected static SettingActivity login(SettingActivity form, String user, String password) {
		type(form, R.id.usernameTxt, user);
		type(form, R.id.pwdTxt, password);
		click(form, R.id.listBtn);
		return form;
	}

	/** The loudest sample written to any AudioTrack from now on. */
	protected static AtomicInteger loudness() {
		AtomicInteger loud = new AtomicInteger();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			for (int i = 0; i + 1 < data.length; i += 2) {
				loud.set(Math.max(loud.get(), Math.abs((short) (data[i] & 0xff | data[i + 1] << 8))));
			}
		});
		return loud;
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertTrue(view.performClick());
		idle();
	}

	/** The rows of the camera list shown: group names and camera names, top to bottom. */
	protected static List<String> rowNames() {
		List<String> rows = new ArrayList<String>();
		for (GroupCamObject row : new ArrayList<GroupCamObject>(FenvoVelApplication.groupCam)) {
			rows.add(row.group != null ? row.group.GroupName : row.camera.CameraName);
		}
		return rows;
	}
}
