/*
 * Reads and writes one whole login setting as string entries in the "setting" preferences. The
 * keys are the tbl_history column names in ALL_SETTING_FIELDS, so one field order serves both the
 * database row and the preference keys. readAllSetting fills missing entries with the first system
 * server from resources and "false" for the custom-server flag, and getActiveSetting picks the
 * custom or system server by that flag. storeAllSetting writes every field except the id in one
 * commit. The element classes compare field by field with null equal to null, so elements built
 * separately from the same values are equal.
 */
package com.pelnerio.viewerNew.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvinex.iviewer.R;

import java.util.ArrayList;

/**
 * The login form's setting (account, system server, custom server and which of the two is used),
 * kept in the "setting" preferences, and the system servers that ship with the app.
 */
public class FenvoVelSharedPrefs {

	/** tbl_history columns, in the order the AllSettingElement constructor takes them. */
	public static final String[] ALL_SETTING_FIELDS = {
			DatabaseHelper.ID, DatabaseHelper.USERNAME, DatabaseHelper.PASSWORD,
			DatabaseHelper.SYSTEM_SERVER_NAME, DatabaseHelper.SYSTEM_SERVER_IP, DatabaseHelper.SYSTEM_SERVER_PORT,
			DatabaseHelper.CUSTOM_SERVER_NAME, DatabaseHelper.CUSTOM_SERVER_IP, DatabaseHelper.CUSTOM_SERVER_PORT,
			DatabaseHelper.USE_CUSTOM_SERVER };

	private static final String PREFS_NAME = "setting";

	public static class AccountElement {
		public String mUsername;
		public String mPassword;

		public AccountElement(String username, String password) {
			mUsername = username;
			mPassword = password;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof AccountElement)) return false;
			AccountElement a = (AccountElement) o;
			// Compares through same(), so two accounts whose user names and passwords are both
			// null are equal.
			return same(mUsername, a.mUsername) && same(mPassword, a.mPassword);
		}

		@Override
		public int hashCode() {
			// Only the user name is hashed, which agrees with equals because equal accounts have
			// equal names; String.valueOf turns a null name into "null" instead of throwing.
			return String.valueOf(mUsername).hashCode();
		}
	}

	public static class ServerElement {
		public String mServername;
		public String mServerip;
		public String mServerport;

		public ServerElement(String name, String ip, String port) {
			mServername = name;
			mServerip = ip;
			mServerport = port;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof ServerElement)) return false;
			ServerElement s = (ServerElement) o;
			return same(mServername, s.mServername) && same(mServerip, s.mServerip)
					&& same(mServerport, s.mServerport);
		}

		@Override
		public int hashCode() {
			// Only the IP is hashed; equal servers share it, and servers that differ only in name
			// or port share it too but stay unequal.
			return String.valueOf(mServerip).hashCode();
		}
	}

	/** The server and account that a login uses. */
	public static class ActiveSettingElement {
		public ServerElement mServer;
		public AccountElement mAccount;

		public ActiveSettingElement(ServerElement server, AccountElement account) {
			mServer = server;
			mAccount = account;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof ActiveSettingElement)) return false;
			ActiveSettingElement a = (ActiveSettingElement) o;
			return same(mServer, a.mServer) && same(mAccount, a.mAccount);
		}

		@Override
		public int hashCode() {
			// Uses the server's hash, or 0 for a null server; leaving out the account still agrees
			// with equals.
			return mServer == null ? 0 : mServer.hashCode();
		}
	}

	/** A whole setting; mId is the tbl_history row id, "" for the one kept in preferences. */
	public static class AllSettingElement {
		public String mId;
		public AccountElement mAccount;
		public ServerElement mSystemServer;
		public ServerElement mCustomServer;
		public Boolean mUseCustomServer;

		public AllSettingElement(String id, String username, String password,
				String systemName, String systemIp, String systemPort,
				String customName, String customIp, String customPort, Boolean useCustomServer) {
			mId = id;
			mAccount = new AccountElement(username, password);
			mSystemServer = new ServerElement(systemName, systemIp, systemPort);
			mCustomServer = new ServerElement(customName, customIp, customPort);
			mUseCustomServer = useCustomServer;
		}

		public ActiveSettingElement getActiveSetting() {
			// mUseCustomServer is unboxed here, so a null flag throws NullPointerException;
			// readAllSetting never leaves it null, because Boolean.valueOf of a String gives true
			// or false.
			return new ActiveSettingElement(mUseCustomServer ? mCustomServer : mSystemServer, mAccount);
		}
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	private SharedPreferences mPrefs;
	private Context mContext;

	public FenvoVelSharedPrefs(Context context) {
		mContext = context;
		mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** The system servers listed in the app's resources; the first one is the default. */
	public static ArrayList<ServerElement> getSystemServerList(Context context) {
		ArrayList<ServerElement> list = new ArrayList<ServerElement>();
		// The three arrays are read by the same index i, and the loop runs over names, so ips and
		// ports need at least as many entries as names.
		String[] names = context.getResources().getStringArray(R.array.system_server_names);
		String[] ips = context.getResources().getStringArray(R.array.system_server_ips);
		String[] ports = context.getResources().getStringArray(R.array.system_server_ports);
		for (int i = 0; i < names.length; i++) {
			list.add(new ServerElement(names[i], ips[i], ports[i]));
		}
		return list;
	}

	public AllSettingElement readAllSetting() {
		// get(0) needs at least one system server in resources; that first server is the default
		// system server.
		ServerElement system = getSystemServerList(mContext).get(0);
		String[] values = new String[ALL_SETTING_FIELDS.length];
		String[] defaults = { "", "", "", system.mServername, system.mServerip, system.mServerport,
				"", "", "", "false" };
		// Starts at 1 because the id is not stored, and the id stays "". With nothing stored, the
		// result has an empty account and custom server, the first system server, and
		// mUseCustomServer false.
		for (int i = 1; i < values.length; i++) {
			values[i] = mPrefs.getString(ALL_SETTING_FIELDS[i], defaults[i]);
		}
		// Boolean.valueOf gives true only for "true" in any letter case; any other stored text
		// reads as false.
		return new AllSettingElement("", values[1], values[2], values[3], values[4], values[5],
				values[6], values[7], values[8], Boolean.valueOf(values[9]));
	}

	public ActiveSettingElement readActiveSetting() {
		return readAllSetting().getActiveSetting();
	}

	public void storeAllSetting(AllSettingElement setting) {
		// The order must match ALL_SETTING_FIELDS; the id at index 0 is skipped by the loop.
		// putString with a null value removes that key, so the next read returns its default.
		String[] values = { setting.mId, setting.mAccount.mUsername, setting.mAccount.mPassword,
				setting.mSystemServer.mServername, setting.mSystemServer.mServerip,
				setting.mSystemServer.mServerport, setting.mCustomServer.mServername,
				setting.mCustomServer.mServerip, setting.mCustomServer.mServerport,
				String.valueOf(setting.mUseCustomServer) };
		SharedPreferences.Editor editor = mPrefs.edit();
		for (int i = 1; i < values.length; i++) {
			editor.putString(ALL_SETTING_FIELDS[i], values[i]);
		}
		// commit writes synchronously before this method returns.
		editor.commit();
	}
}
