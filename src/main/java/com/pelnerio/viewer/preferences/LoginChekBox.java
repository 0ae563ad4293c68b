package com.pelnerio.viewer.preferences;

/**
 * One member record kept by LoginCheckBoxPreferences: the user name and its "true"/"false" flags
 * (remember password, auto-login, push), or for "directHistory" the direct history in push.
 */
public class LoginChekBox {
	public String username;
	public String remPwd;
	public String autoLogin;
	public String push;

	public String getMemberName() {
		return username;
	}
}
