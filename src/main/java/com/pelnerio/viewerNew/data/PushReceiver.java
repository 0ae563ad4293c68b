package com.pelnerio.viewerNew.data;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;

/**
 * Receives the push service's answers: the ids of this device's binding, which SettingActivity
 * sends to the platform after a login, and each message pushed, for the push log.
 */
public class PushReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		FenvoVelApplication.userId = userId;
		FenvoVelApplication.channelId = channelId;
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		FenvoVelApplication.pushLog.add(message);
	}
}
