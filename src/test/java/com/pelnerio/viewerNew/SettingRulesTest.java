/*
 * Checks two stores behind the login form without any screen. FenvoVelSharedPrefs picks the system
 * or the custom server as active by the custom-server flag, and LoginCheckBoxPreferences keeps one
 * record of check-box states per user. Each test reads back through a new instance to see what was
 * stored.
 */
package com.pelnerio.viewerNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.pelnerio.viewer.preferences.LoginCheckBoxPreferences;
import com.pelnerio.viewer.preferences.LoginChekBox;
import com.pelnerio.viewerNew.data.FenvoVelSharedPrefs;
import com.pelnerio.viewerNew.data.FenvoVelSharedPrefs.AllSettingElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the login form rests on: the stored setting and the per-user check boxes. */
@RunWith(RobolectricTestRunner.class)
public class SettingRulesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void activeSettingFollowsTheCustomServerBox() {
		FenvoVelSharedPrefs prefs = new FenvoVelSharedPrefs(context);
		AllSettingElement setting = prefs.readAllSetting();
		// With nothing stored, the system server is the first in the built-in list and is also the
		// active server.
		assertEquals(FenvoVelSharedPrefs.getSystemServerList(context).get(0), setting.mSystemServer);
		assertEquals(setting.mSystemServer, prefs.readActiveSetting().mServer);

		setting.mAccount.mUsername = "demo1";
		setting.mCustomServer.mServerip = "127.0.0.1";
		setting.mUseCustomServer = true;
		prefs.storeAllSetting(setting);
		// A new instance reads what storeAllSetting wrote; with the flag set, the custom IP
		// becomes the active server.
		FenvoVelSharedPrefs.ActiveSettingElement active = new FenvoVelSharedPrefs(context).readActiveSetting();
		assertEquals("127.0.0.1", active.mServer.mServerip);
		assertEquals(setting.getActiveSetting(), active);
		// Equality of active settings covers the password too, so changing it alone makes them
		// differ.
		setting.mAccount.mPassword = "other";
		assertNotEquals(setting.getActiveSetting(), active);
	}

	@Test
	public void checkBoxRecordsAreKeptPerMember() {
		LoginCheckBoxPreferences prefs = new LoginCheckBoxPreferences(context, "demo1");
		// Gives null, not an empty list, while no member has been saved.
		assertNull(prefs.getSPMembers());
		prefs.saveSPMember("demo1", "true", "false", "true");
		// A second save for the same user replaces the first, leaving one record with the later
		// values.
		prefs.saveSPMember("demo1", "false", "false", "false");

		LoginCheckBoxPreferences again = new LoginCheckBoxPreferences(context, "demo1");
		assertEquals(1, again.getSPMembers().size());
		LoginChekBox member = again.getUser("demo1");
		assertEquals("false", member.remPwd);
		assertEquals("false", member.push);
		assertNull(again.getUser("demo2"));
	}
}
