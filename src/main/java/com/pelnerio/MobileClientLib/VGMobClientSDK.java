package com.pelnerio.MobileClientLib;

/**
 * Loads the native SDK and starts it; must run before any VGUser is created.
 */
public class VGMobClientSDK {
	public static int MobClientSDKInit() {
		return nativeMobClientSDKInit();
	}

	private static native int nativeMobClientSDKInit();

	static {
		// Loads the SDK library that every native method of this package depends on.
		System.loadLibrary("MobClientSDK");
	}
}
