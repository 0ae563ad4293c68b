/*
 * Wraps one native user session. The constructor creates it, and the login and LAN-explore methods
 * pass the handle and arguments to native calls, returning their int results. GetListCache exposes
 * the session's list store through one reused VGListCache. Its IVGUserSink methods relay to the
 * sink from the constructor or SetSink, returning -1 when none is set; destroy frees the native
 * session once, and finalize calls it as a fallback.
 */
package com.pelnerio.MobileClientLib;

public class VGUser implements VGSink.IVGUserSink {
	public VGUser(VGSink.IVGUserSink sink, int mode) {
		mSink = sink;
		// mode goes straight to native creation; a 0 result is kept and later skipped by
		// destroy.
		mHandle = nativeCreateUser(mode);
	}
	
	@Override
	protected void finalize() {
		destroy();
	}
	public void destroy()
	{
		// After the first call mHandle is 0, so repeat calls, including the one from finalize, do
		// nothing.
		if(mHandle != 0)
		{
			nativeDestroyUser(mHandle);
			mHandle = 0;
		}
	}
	
	public void		SetSink(VGSink.IVGUserSink pSink) {
		mSink = pSink;
	}
	
public int GetCameraList(){ return nativeGetCameraList(mHandle); }
	
	/**
	 * Every call fetches a fresh handle and rebinds the same mListCache object, so caches returned
	 * earlier also switch to the new handle.
	 */
	public VGListCache	GetListCache() { 
		int handle = nativeGetListCache(mHandle);
		mListCache.SetHandle(handle);
		return mListCache; 
	}
	
	public int	Login(String userName, String password, String phoneNumber) {
		return nativeLogin(mHandle, userName, password, phoneNumber);
	}
	public int SetPushInfo(boolean isEnable, String userName, String password, int protocol, int messageCenterIp) {
		return nativeSetPushInfo(mHandle, isEnable, userName, password, protocol, messageCenterIp);
	}
	public int DirectLogin(String pIp, int port, String userName, String password) {
		return nativeDirectLogin(mHandle, pIp, port, userName, password);
	}
	public int LanExploreLogin(int deviceId, int protocol, String userName, String password) {
		return nativeLanExploreLogin(mHandle, deviceId, protocol, userName, password);
	}
	public int LanExploreStart() {
		return nativeLanExploreStart(mHandle);
	}
	public int LanExploreStop() {
		return nativeLanExploreStop(mHandle);
	}
	public int LanExploreFlush() {
		return nativeLanExploreFlush(mHandle);
	}

	@Override
	public int OnConnect(VGUser pUser) {
		if(mSink == null)
			return -1;
		return mSink.OnConnect(pUser);
	}

	@Override
	public int OnAuthenticate(VGUser pUser, UserInfo pInfo) {
		if(mSink == null)
			return -1;
		return mSink.OnAuthenticate(pUser, pInfo);
	}

	@Override
	public int OnNewListInfo(VGUser pUser, int listType, int infoId, boolean isAdd, boolean isFinish) {
		if(mSink == null)
			return -1;
		return mSink.OnNewListInfo(pUser, listType, infoId, isAdd, isFinish);
	}

	@Override
	public int OnUserError(VGUser pUser, int error) {
		if(mSink == null)
			return -1;
		return mSink.OnUserError(pUser, error);
	}
	
	private native int	nativeCreateUser(int mode);
	private native int	nativeDestroyUser(int handle);
	private native int nativeLogin(int handle, String userName, String password, String phoneNumber);
	private native int nativeSetPushInfo(int handle, boolean isEnable, String userName, String password, int protocol, int messageCenterIp);
	private native int nativeDirectLogin(int handle, String pIp, int port, String userName, String password);
	private native int nativeLanExploreLogin(int handle, int deviceId, int protocol, String userName, String password);
	private native int nativeLanExploreStart(int handle);
	private native int nativeLanExploreStop(int handle);
	private native int nativeLanExploreFlush(int handle);
	private native int  nativeGetListCache(int handle);
	private native int  nativeGetCameraList(int handle);

	/**
	 * Field initializers run before the constructor body, so this 0 does not overwrite the native
	 * handle set there, and mListCache already exists when the constructor runs.
	 */
	int						mHandle = 0;
	VGSink.IVGUserSink		mSink = null;
	VGListCache				mListCache = new VGListCache();
}
