/*
 * Queries a native list store behind a handle for NVR, camera and group lists, and can clear it.
 * VGUser creates one instance and sets its handle in GetListCache. Each public method passes the
 * current handle and its filter arguments straight to the matching native method and returns that
 * method's result.
 */
package com.pelnerio.MobileClientLib;

import java.util.ArrayList;

public class VGListCache {
	/**
	 * Stays 0 until SetHandle runs, and every call to VGUser.GetListCache replaces it.
	 */
	private int		mHandle = 0;
	/**
	 * Protected, so code outside this package gets an instance only through VGUser or a subclass.
	 */
	protected VGListCache() {
		
	}
	public ArrayList<NvrInfo>		GetNvrList(int deviceId, int nvrId) { return nativeGetNvrList(mHandle, deviceId, nvrId); }
	public ArrayList<CameraInfo>	GetCameraList(int deviceId, int cameraId, int parentId, int extendInfo, boolean isOnline, boolean isSortByName)
		{ return nativeGetCameraList(mHandle, deviceId, cameraId, parentId, extendInfo, isOnline, isSortByName); }
	public ArrayList<GroupInfo>		GetGroupList(int deviceId, int groupId, int parentId, int sequence, boolean isOnline, boolean isSortByName)
			{ return nativeGetGroupList(mHandle, deviceId, groupId, parentId, sequence, isOnline, isSortByName); }
	public int						ClearPlatformList() { return nativeClearPlatformList(mHandle); }
	
	protected void	SetHandle(int handle) { mHandle = handle; }
	
	private native ArrayList<NvrInfo>		nativeGetNvrList(int handle, int deviceId, int nvrId);
	private native ArrayList<CameraInfo>	nativeGetCameraList(int handle, int deviceId, int cameraId, int parentId, int extendInfo, boolean isOnline, boolean isSortByName);
	private native ArrayList<GroupInfo>		nativeGetGroupList(int handle, int deviceId, int groupId, int parentId, int sequence, boolean isOnline, boolean isSortByName);
	private native int						nativeClearPlatformList(int handle);

	
}
