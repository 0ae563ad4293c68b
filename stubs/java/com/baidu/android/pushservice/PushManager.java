package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for the push service's client library, which can't be had.
 */
public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
