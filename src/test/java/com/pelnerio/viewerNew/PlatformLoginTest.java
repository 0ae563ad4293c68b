/*
 * Exercises the serverCam settings form that logs in to the platform: a good login, an empty
 * password, a wrong password, saved credentials with auto-login, a custom server and the demo
 * link. Each test opens the form through form(). The one-argument login() here only presses the
 * login button and waits for the camera list, while the three-argument login() inherited from
 * AppTest also takes the name and password. FenvoVelApplication.login holds the name logged in and
 * reads User after a failed attempt.
 */
package com.pelnerio.viewerNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.pelnerio.viewerNew.activity.CameraListActivity;
import com.pelnerio.viewerNew.activity.SettingActivity;
import com.pelnerio.viewerNew.data.FenvoVelApplication;
import com.velvinex.iviewer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Platform login from the settings form. */
public class PlatformLoginTest extends AppTest {

	private SettingActivity form() {
		return tab(viewer(), "serverCam", SettingActivity.class);
	}

	/**
	 * Callers fill in the fields first; this presses the login button and returns the camera list
	 * activity started next.
	 */
	private CameraListActivity login(SettingActivity form) {
		click(form, R.id.listBtn);
		return next(CameraListActivity.class);
	}

	@Test
	public void loginOpensTheListOfTheAccount() {
		SettingActivity form = form();
		Spinner servers = (Spinner) form.findViewById(R.id.serverSpin);
		// The server spinner offers two built-in servers.
		assertEquals(2, servers.getAdapter().getCount());
		type(form, R.id.usernameTxt, "demo1");
		type(form, R.id.pwdTxt, "demo2");
		login(form);
		assertEquals("demo1", FenvoVelApplication.login);
		assertTrue(form.isFinishing());
	}

	@Test
	public void emptyPasswordIsRefusedBeforeLogin() {
		SettingActivity form = form();
		type(form, R.id.usernameTxt, "demo1");
		click(form, R.id.listBtn);
		// An empty password is caught on the form itself: a toast shows NO_EMPTY and no user
		// object is created.
		assertEquals(form.getString(R.string.NO_EMPTY), ShadowToast.getTextOfLatestToast());
		assertNull(FenvoVelApplication.mUser);
	}

	@Test
	public void wrongPasswordShowsTheError() {
		SettingActivity form = form();
		login(form, "demo1", "wrong");
		// The server's refusal arrives later as an alert, so the test waits for its message.
		waitFor(() -> form.getString(R.string.invalidPassword).equals(alertMessage()));
		assertEquals("User", FenvoVelApplication.login);
	}

	@Test
	public void rememberedPasswordAndAutoLoginApplyWhenTheFormOpensAgain() {
		SettingActivity form = form();
		type(form, R.id.usernameTxt, "demo2");
		type(form, R.id.pwdTxt, "demo1");
		((CheckBox) form.findViewById(R.id.autoLogin)).setChecked(true);
		login(form);

		// freshStart restarts the app. Because autoLogin was checked, opening the form logs in by
		// itself, so the camera list is awaited without a click. The fields come back filled, and
		// rememberPwd is checked too, though only autoLogin was set.
		freshStart();
		SettingActivity again = form();
		next(CameraListActivity.class);
		assertEquals("demo2", ((EditText) again.findViewById(R.id.usernameTxt)).getText().toString());
		assertEquals("demo1", ((EditText) again.findViewById(R.id.pwdTxt)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.rememberPwd)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.autoLogin)).isChecked());
	}

	@Test
	public void customServerIsTheOneLoggedInTo() {
		SettingActivity form = form();
		((CheckBox) form.findViewById(R.id.checkBox)).setChecked(true);
		assertTrue(form.findViewById(R.id.customServerLayout).isShown());
		assertFalse(form.findViewById(R.id.serverSpinParent).isShown());
		type(form, R.id.customNameTxt, "Here");
		type(form, R.id.customIpTxt, "127.0.0.1");
		type(form, R.id.customPortTxt, "8000");
		type(form, R.id.usernameTxt, "demo1");
		type(form, R.id.pwdTxt, "demo2");
		login(form);

		// Pointing the IP at an address from a range reserved for documentation makes the next
		// login fail with platformConnectitonFailed, which shows the custom IP is the one used.
		type(form, R.id.customIpTxt, "198.51.100.1");
		click(form, R.id.listBtn);
		waitFor(() -> form.getString(R.string.platformConnectitonFailed).equals(alertMessage()));
	}

	@Test
	public void demoLinkLogsIn() {
		SettingActivity form = form();
		// The exep2 link logs in with a demo account without any typing; the login name becomes
		// demo2.
		click(form, R.id.exep2);
		next(CameraListActivity.class);
		assertEquals("demo2", FenvoVelApplication.login);
	}
}
