package com.pelnerio.MobileClientLib;

/**
 * The camera's model as the device reports it; each type is a decimal number in text.
 */
public class DevModule {
	public DevModule(String cameraType, String mainType, String subType) {
		bCameraType	= cameraType;
		bMainType	= mainType;
		bSubType	= subType;
	}

	public		String	bCameraType;
	public		String	bMainType;
	public		String	bSubType;
}
