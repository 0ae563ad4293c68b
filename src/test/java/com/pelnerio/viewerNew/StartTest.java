/*
 * Starts WelcomeActivity as the launcher would and answers the data-flow alert either way. On
 * acceptance the test follows the chain by hand, building each activity from the intent the
 * previous one started. The welcome screen starts VideoViewActivity and finishes, the viewer
 * starts CameraListActivity for a result, and that tab host's serverCam tab holds SettingActivity,
 * whose login button shows. Declining finishes the welcome screen and starts nothing.
 */
package com.pelnerio.viewerNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.pelnerio.viewerNew.activity.CameraListActivity;
import com.pelnerio.viewerNew.activity.SettingActivity;
import com.pelnerio.viewerNew.activity.VideoViewActivity;
import com.pelnerio.viewerNew.activity.WelcomeActivity;
import com.velvinex.iviewer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The start: the data-flow alert, the welcome animation and the first screens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * After the answer, idles the main looper for three seconds of its clock, long enough for the
	 * welcome animation to run out before the next activity is checked.
	 */
	private WelcomeActivity startAndAnswer(int button) {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		alert.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return welcome;
	}

	@Test
	public void acceptingTheAlertLeadsToTheLoginForm() {
		WelcomeActivity welcome = startAndAnswer(DialogInterface.BUTTON_POSITIVE);
		Intent video = shadowOf(welcome).getNextStartedActivity();
		assertEquals(VideoViewActivity.class.getName(), video.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		VideoViewActivity viewer = Robolectric.buildActivity(VideoViewActivity.class, video).setup().get();
		Intent list = shadowOf(viewer).getNextStartedActivityForResult().intent;
		assertEquals(CameraListActivity.class.getName(), list.getComponent().getClassName());
		CameraListActivity tabs = Robolectric.buildActivity(CameraListActivity.class, list).setup().get();
		// The tab's content is an intent, read through the TabHost shadow and then the spec's
		// shadow.
		Intent first = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("serverCam")).getContentAsIntent();
		assertEquals(SettingActivity.class.getName(), first.getComponent().getClassName());
		SettingActivity form = Robolectric.buildActivity(SettingActivity.class, first).setup().get();
		assertTrue(form.findViewById(R.id.listBtn).isShown());
	}

	@Test
	public void decliningTheAlertClosesTheApp() {
		WelcomeActivity welcome = startAndAnswer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(welcome.isFinishing());
		assertEquals(null, shadowOf(welcome).getNextStartedActivity());
	}
}
