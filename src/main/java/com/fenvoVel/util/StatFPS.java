package com.fenvoVel.util;

/**
 * Counts frames and gives the frame rate of the last whole second.
 */
public class StatFPS {
	private long mStartTime = 0;
	private int mFrames = 0;
	private int mFPS = 0;

	/**
	 * Counts one frame; returns the frames per second measured over the last second, or 0
	 * during the first second.
	 */
	public int addFrame() {
		long now = System.currentTimeMillis();
		if (mStartTime == 0) {
			mStartTime = now;
		}
		mFrames++;
		long elapsed = now - mStartTime;
		if (elapsed >= 1000) {
			mFPS = (int) (mFrames * 1000 / elapsed);
			mFrames = 0;
			mStartTime = now;
		}
		return mFPS;
	}

	public int getFPS() {
		return mFPS;
	}

	public void reset() {
		mStartTime = 0;
		mFrames = 0;
		mFPS = 0;
	}
}
