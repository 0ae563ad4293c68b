/*
 * Wraps a native SMS handle: the constructor gets it from nativeSMSInit, sendShortMsg and
 * checkRandNo pass it to native code, and SMSFinish releases it and sets it to 0, after which
 * those two return -1 and false. All three methods are synchronized on the instance.
 */
package com.fenvoVel.net;

import android.util.Log;

public class SMSAuth {

	long mHandle = 0l;

	public SMSAuth(long host) {
		mHandle = nativeSMSInit(host);
	}

	public synchronized void SMSFinish() {
		nativeSMSFinish(mHandle);
		mHandle = 0l;
	}

	public synchronized int sendShortMsg(String gsm) {
		if (mHandle == 0l)
			return -1;
		return nativeSendShortMsg(mHandle, gsm);
	}

	public synchronized boolean checkRandNo(String randno) {
		if (mHandle == 0l)
			return false;
		return nativeCheckRandNo(mHandle, randno);
	}

	static {
		Log.d("SMS", "loadLibrary");
		// Runs once, when the class is first initialized, before any native method can be called.
		System.loadLibrary("SMS");
	}

	private native long nativeSMSInit(long host);

	private native void nativeSMSFinish(long pSMSHandle);

	private native int nativeSendShortMsg(long pSMSHandle, String gsm);

	private native boolean nativeCheckRandNo(long pSMSHandle, String randno);
}
