/*
 * Counts down from 120 once a second on a Timer thread and posts the remaining seconds as the
 * message code to the given Handler; construction starts it.
 */
package com.fenvoVel.util;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class GetSMSTimer {
	private Handler handler = null;
	private int MAX_SECONDS = 120;//定时器长度为120s
	private int seconds = MAX_SECONDS;
	private Timer timer = null;
	private TimerTask timerTask = null;

	public GetSMSTimer(Handler handler) {
		this.handler = handler;// 获取外部传入的Handler
		this.startTimer();
	}

	public void startTimer() {
		timer = new Timer();
		timerTask = new TimerTask() {
			public void run() {

				seconds--;// 定时器秒递减

				handler.sendEmptyMessage(seconds);// 通知主线程

				if (seconds==0) {
					stopTimer();
				}
			}
		};
		// With zero delay the first tick is immediate, so the codes run from 119 down to 0, and
		// then the timer stops.
		timer.schedule(timerTask, 0L, 1000L);// 1秒发送一次
	}
	/**
	 * 停止计时器
	 */
	public void stopTimer() {
		seconds = MAX_SECONDS;
		if (null != timer) {
			timer.cancel();
		}
		if (null != timerTask) {
			timerTask.cancel();
		}
	}

}
