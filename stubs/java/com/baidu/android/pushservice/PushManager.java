package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the push service's client library, which can't be had. startWork binds this device
 * to the push service: the channel id stands for the device, the user id for the app (its package
 * and API key) on it; both reach the app's PushMessageReceiver. The push server's side hands the
 * messages for a channel to deliver, which passes those for this device's binding on to the app.
 * Answers come on the stand-in push service thread, as broadcasts to the app's package.
 */
public class PushManager {
	static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

	private static final ExecutorService SERVICE = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "stand-in push service");
		t.setDaemon(true);
		return t;
	});
	private static volatile Context sContext;
	private static volatile String sUserId, sChannelId;

	private static String id(String from) {
		return Long.toString(from.hashCode() & 0xffffffffL);
	}

	public static void startWork(Context context, int loginType, String apiKey) {
		Context app = context.getApplicationContext();
		SERVICE.execute(() -> {
			sChannelId = id(Build.FINGERPRINT + Build.MODEL);
			sUserId = id(apiKey + "/" + app.getPackageName() + "/" + loginType);
			sContext = app;
			app.sendBroadcast(new Intent(ACTION_RECEIVE).setPackage(app.getPackageName()).putExtra("error_msg", 0)
					.putExtra("app_id", id(apiKey)).putExtra("user_id", sUserId).putExtra("channel_id", sChannelId)
					.putExtra("request_id", id(sUserId + System.nanoTime())));
		});
	}

	/** The push service's side: a message the push server sends down a channel to one user id. */
	public static boolean deliver(String userId, String channelId, String message) {
		Context app = sContext;
		if (app == null || !userId.equals(sUserId) || !channelId.equals(sChannelId)) {
			return false;
		}
		SERVICE.execute(() -> app.sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(app.getPackageName())
				.putExtra("message_string", message)));
		return true;
	}
}
