/*
 * Controls one native setup session tied to a VGView. The constructor creates the session from the
 * view's handle, and each public command method forwards to a native call with that handle,
 * returning its int result unchanged. It also implements IVGSetupSink, relaying every On method to
 * the sink from the constructor or SetSink, or returning -1 when none is set. destroy releases the
 * native session once and zeroes the handle, and finalize calls it as a fallback.
 */
package com.pelnerio.MobileClientLib;

import java.util.ArrayList;

public class VGSetup implements VGSink.IVGSetupSink {
	/**
	 * 0 means there is no native session, either because nativeCreateSetup returned 0 or because
	 * destroy already ran; command methods still pass the value on to native code.
	 */
	private		int				mHandle	= 0;
	VGView	mView = null;
	/**
	 * Target of all IVGSetupSink callbacks, and it may be null, in which case each callback
	 * returns -1.
	 */
	VGSink.IVGSetupSink	mSink = null;
	
	public VGSetup(VGView view, VGSink.IVGSetupSink pSink) {
		mView = view;
		mSink = pSink;
		
		// Reads view.mHandle directly, so a null view throws NullPointerException; the new native
		// session is bound to that view's handle.
		mHandle = nativeCreateSetup(mView.mHandle);
		
	}
	
	@Override
	protected void finalize() {
		// Releases native memory only if destroy was not already called, because the zero check in
		// destroy stops a second release.
		destroy();
	}
	
	/**
	 * Can be called repeatedly: after the first call mHandle is 0 and later calls do nothing.
	 */
	public void destroy() {
		if(mHandle != 0)
		{
			nativeDestroySetup(mHandle);
			mHandle = 0;
		}
	}
	
	/**
	 * Can be swapped or set to null at any time, because each callback reads mSink only when it
	 * runs.
	 */
	public void SetSink(VGSink.IVGSetupSink pSink) {
		mSink = pSink;
	}
	
	public int RealtimePlay() { return nativeRealtimePlay(mHandle); }
	public int SetQuality(byte decoder, byte framerate, int bitrate) { return nativeSetQuality(mHandle, decoder, framerate, bitrate); }
	public int PTZControl(int type) { return nativePTZControl(mHandle, type); }
	public int DOControl(int doId) { return nativeDOControl(mHandle, doId); }
	public int SetRecordType(int recordType) { return nativeSetRecordType(mHandle, recordType); }
	public int GetDayInfo() { return nativeGetDayInfo(mHandle); }
	public int GetHourInfo(int timezone) { return nativeGetHourInfo(mHandle, timezone); }
	public int GetMinuteInfo(int timezone, int hour) { return nativeGetMinuteInfo(mHandle, timezone, hour); }
	public int PlaybackPlay(int time) {return nativePlaybackPlay(mHandle, time);}
	public int Pause() { return nativePause(mHandle); }
	public int Seek(int time) { return nativeSeek(mHandle, time); }
	public int Resume() { return nativeResume(mHandle); }
	public int PlayMotion(int type) { return nativePlayMotion(mHandle, type); }
	public int PlaySpeed(byte speed) { return nativePlaySpeed(mHandle, speed); }
	public int Stop() { return nativeStop(mHandle); }
	public int SwitchAudio(int type) { return nativeSwitchAudio(mHandle, type); }
	public int SwitchVoice(int type) { return nativeSwitchVoice(mHandle, type); }
	public int SendAudioData(byte[] pBuf, int length) { return nativeSendAudioData(mHandle, pBuf, length); }
	/**
	 * cameraId is widened to long for the native call with sign extension, so -1 arrives as -1L.
	 */
	public int WifiQuery(int cameraId) { return nativeWifiQuery(mHandle, cameraId); }
	public int WifiSet(int cameraId, byte allow_use, String ssid, String password) { return nativeWifiSet(mHandle, cameraId, allow_use, ssid, password); }
	
	@Override
	public int OnGetQuality(VGSetup setup, byte decoder, byte framerate,
			int bitrate) {
		// Here -1 signals that no sink is set; otherwise the sink's own return value goes back to
		// the caller unchanged.
		if(mSink == null)
			return -1;
		return mSink.OnGetQuality(setup, decoder, framerate, bitrate);
	}


	@Override
	public int OnGetDayInfo(VGSetup setup, ArrayList<Integer> vecDayOfMonth) {
		if(mSink == null)
			return -1;
		return mSink.OnGetDayInfo(setup, vecDayOfMonth);
	}


	@Override
	public int OnGetHourInfo(VGSetup setup, int timezone, ArrayList<Byte> vecHour) {
		if(mSink == null)
			return -1;
		return mSink.OnGetHourInfo(setup, timezone, vecHour);
	}


	@Override
	public int OnGetMinuteInfo(VGSetup setup, int timezone, int hour,
			ArrayList<Byte> vecMinute) {
		if(mSink == null)
			return -1;
		return mSink.OnGetMinuteInfo(setup, timezone, hour, vecMinute);
	}



	@Override
	public int OnSetupError(VGSetup setup, int error) {
		if(mSink == null)
			return -1;
		return mSink.OnSetupError(setup, error);
	}


	@Override
	public int OnWifiQueryReport(VGSetup setup, int state, byte allow_use,
			byte signal, String ssid) {
		if(mSink == null)
			return -1;
		return mSink.OnWifiQueryReport(setup, state, allow_use, signal, ssid);
	}


	@Override
	public int OnWifiList(VGSetup setup, int error, ArrayList<WifiInfo> wifiList) {
		if(mSink == null)
			return -1;
		return mSink.OnWifiList(setup, error, wifiList);
	}


	@Override
	public int OnWifiSetReport(VGSetup setup, int state) {
		if(mSink == null)
			return -1;
		return mSink.OnWifiSetReport(setup, state);
	}
	



	private native int  nativeCreateSetup(int handle);
	private native int  nativeDestroySetup(int handle);
	private native int  nativeRealtimePlay(int handle);
	private native int  nativeSetQuality(int handle, byte decoder, byte framerate, int bitrate);
	private native int  nativeGetQuality(int handle);
	private native int	nativePTZControl(int handle, int type);
	private native int  nativeDOControl(int handle, int doId);
	private native int	nativeSetRecordType(int handle, int recordType);
	private native int  nativeGetDayInfo(int handle);
	private native int  nativeGetHourInfo(int handle, int timezone);
	private native int  nativeGetMinuteInfo(int handle, int timezone, int hour);
	private native int  nativePlaybackPlay(int handle, int time);
	private native int  nativePause(int handle);
	private native int  nativeSeek(int handle, int time);
	private native int  nativeResume(int handle);
	private native int  nativePlayMotion(int handle, int type);
	private native int  nativePlaySpeed(int handle, byte speed);
	private native int  nativeStop(int handle);
	private native int  nativeSwitchAudio(int handle, int type);
	private native int  nativeSwitchVoice(int handle, int type);
	private native int  nativeSendAudioData(int handle, byte[] data, int length);
	private native int  nativeWifiQuery(int handle, long cameraId);
	private native int  nativeWifiSet(int handle, long cameraId, byte allow_use, String ssid, String password);
	
}
