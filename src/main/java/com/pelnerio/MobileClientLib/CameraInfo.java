/*
 * Holds one camera entry as plain public fields, all set once by the constructor;
 * VGListCache.GetCameraList returns lists of these.
 */
package com.pelnerio.MobileClientLib;

public class CameraInfo {
	public enum		CameraType { 
		SERVER, SERVER_SD, SERVER_NAS, SERVER_NETWORK, SERVER_NVR, 
		LOCAL_SD, LOCAL_NAS,
		DIRECT, DIRECT_SD, DIRECT_NAS, DIRECT_NVR, DIRECT_NETWORK, 
		LOCAL, LOCAL_NVR, LOCAL_NETWORK
	};
	/**
	 * Both strings are copied with new String, so a null cameraName or cameraSerialNo throws
	 * NullPointerException, while the password array is kept by reference, not copied.
	 */
	public CameraInfo(int deviceId, int cameraId, int parentId, int extendInfo, boolean isOnline, String cameraName, String cameraSerialNo, byte[] cameraPassword) {
		dwDeviceID		= deviceId;
		dwCameraID		= cameraId;
		dwParentID		= parentId;
		nExtendInfo		= extendInfo;
		IsOnline		= isOnline;
		CameraName		= new String(cameraName);
		CameraSerialNO	= new String(cameraSerialNo);
		CameraPassword	= cameraPassword;
	}
	
	public		int		dwDeviceID;
    public		int		dwCameraID;		/*!> Camera ID */
    public		int		dwParentID;
    public		int		nExtendInfo;
    public		boolean	IsOnline;
    public		String	CameraName;
    public		String	CameraSerialNO;
    public		byte[]	CameraPassword;
}
