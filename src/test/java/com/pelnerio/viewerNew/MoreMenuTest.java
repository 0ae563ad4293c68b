/*
 * Tests the screens reached from the video screen's More button, and push. more() opens
 * MoreActivity from a viewer, and the local login helper sets the push box before logging in as
 * demo1. The tests check the program log text and its copy, and that a log screen closed through
 * the lifecycle stops its refresh thread. They also check the version in the about dialog, the
 * landscape lock, the back button, that push registration follows the box and delivers to the push
 * log, and the format of log lines.
 */
package com.pelnerio.viewerNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenvoVel.util.Tools;
import com.pelnerio.viewerNew.activity.CameraListActivity;
import com.pelnerio.viewerNew.activity.InfoActivity;
import com.pelnerio.viewerNew.activity.MoreActivity;
import com.pelnerio.viewerNew.activity.ProgramLog;
import com.pelnerio.viewerNew.activity.PushLogActivity;
import com.pelnerio.viewerNew.activity.SettingActivity;
import com.pelnerio.viewerNew.activity.VideoViewActivity;
import com.pelnerio.viewerNew.activity.WelcomeActivity;
import com.pelnerio.viewerNew.data.FenvoVelApplication;
import com.velvinex.iviewer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.PushServer;
import standin.World;

/** The More menu of the video screen (program log, about, push log, landscape lock, back) and push. */
public class MoreMenuTest extends AppTest {

	private static MoreActivity more(VideoViewActivity viewer) {
		click(viewer, R.id.button3);
		return next(MoreActivity.class);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void login(SettingActivity form, boolean push) {
		((CheckBox) form.findViewById(R.id.push)).setChecked(push);
		login(form, "demo1", "demo2");
		next(CameraListActivity.class);
	}

	@Test
	public void programLogShowsTheLoginLinesAndCopiesThem() {
		VideoViewActivity viewer = viewer();
		login(tab(viewer, "serverCam", SettingActivity.class), false);
		click(more(viewer), R.id.log);
		ProgramLog log = next(ProgramLog.class);
		// Each line ends in CRLF, the last one included, matching how the log screen joins them.
		String lines = String.join("\r\n", FenvoVelApplication.logText) + "\r\n";
		assertTrue(lines.contains("[demo1]" + log.getString(R.string.SuccessfulAuthentication)));
		assertEquals(lines, text(log, R.id.logtext));
		click(log, R.id.copy);
		ClipboardManager clipboard = (ClipboardManager) log.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy puts exactly the shown text on the clipboard.
		assertEquals(lines, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		click(log, R.id.backBtn);
		assertNotNull(started(MoreActivity.class));

		// closed another way than by the back button, the screen stops refreshing too
		Robolectric.buildActivity(ProgramLog.class).setup().pause().stop().destroy();
		waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> List.of(stack).stream()
				.anyMatch(call -> call.getClassName().equals(ProgramLog.class.getName()) && call.getMethodName().equals("run"))));
	}

	@Test
	public void aboutShowsTheVersionOfTheManifest() {
		click(more(viewer()), R.id.help);
		InfoActivity info = next(InfoActivity.class);
		click(info, R.id.aboutBtn);
		Dialog about = ShadowDialog.getLatestDialog();
		assertEquals("Version 1.0.2 (build 20210325)", ((TextView) about.findViewById(R.id.abouttv)).getText().toString());
	}

	@Test
	public void switchLocksLandscapeUntilRestartAndBackReturnsToTheVideo() {
		MoreActivity more = more(viewer());
		CompoundButton lock = (CompoundButton) more.findViewById(R.id.switchButton);
		lock.performClick();
		assertTrue(FenvoVelApplication.landscape);
		// Locking sets the flag and asks for landscape at once.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, more.getRequestedOrientation());
		lock.performClick();
		// Unlocking answers with the recoveryVertical toast.
		assertEquals(more.getString(R.string.recoveryVertical), ShadowToast.getTextOfLatestToast());
		click(more, R.id.back);
		assertTrue(more.isFinishing());
		assertNotNull(started(VideoViewActivity.class));
	}

	@Test
	public void loginRegistersForPushAsTheBoxSaysAndAMessageShowsInThePushLog() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Welcome registers the app for push; both ids must be known before a login can pass them
		// on.
		waitFor(() -> !FenvoVelApplication.userId.isEmpty() && !FenvoVelApplication.channelId.isEmpty());
		VideoViewActivity viewer = viewer();
		SettingActivity form = tab(viewer, "serverCam", SettingActivity.class);
		login(form, false);
		// With the box clear the account is known but disabled, so a send is refused.
		assertFalse(World.get().pushes.get("demo1").enabled);
		assertFalse(PushServer.send("demo1", "Motion at Front door"));

		login(form, true);
		World.Push push = World.get().pushes.get("demo1");
		assertTrue(push.enabled);
		// The token is the user id and channel id joined by a plus.
		assertEquals(FenvoVelApplication.userId + "+" + FenvoVelApplication.channelId, push.token);
		assertTrue(PushServer.send("demo1", "Motion at Front door"));
		waitFor(() -> !FenvoVelApplication.pushLog.isEmpty());
		click(more(viewer), R.id.push);
		// Each message is followed by a blank line.
		assertEquals("Motion at Front door\r\n\r\n", text(next(PushLogActivity.class), R.id.pushLog));
	}

	@Test
	public void logLinesCarryTimeUserAndTextInOrder() {
		Tools.setLogText("demo1", "first");
		Tools.setLogText("Hall", "second");
		List<String> lines = FenvoVelApplication.logText;
		// Exactly two lines shows the log starts empty in this test.
		assertEquals(2, lines.size());
		// A line is a space, hours, minutes, seconds and milliseconds, two spaces, the user in
		// brackets and then the text.
		assertTrue(lines.get(0), lines.get(0).matches(" \\d\\d:\\d\\d:\\d\\d:\\d{3}  \\[demo1\\]first"));
		assertTrue(lines.get(1).endsWith("[Hall]second"));
	}
}
