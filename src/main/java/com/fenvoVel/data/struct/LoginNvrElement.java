/*
 * Holds the result of one NVR login: the NVR, the user, and paired group and camera lists for a
 * main set and for SD, NAS and network sets. All fields are public and every list starts empty, so
 * none is null unless reassigned. The constructors copy the elements of the passed lists into this
 * object's own lists, so later adds or removes on the caller's lists do not affect it, though the
 * elements themselves are shared; a null list argument makes addAll throw NullPointerException.
 */
package com.fenvoVel.data.struct;

import com.pelnerio.MobileClientLib.CameraInfo;
import com.pelnerio.MobileClientLib.GroupInfo;
import com.pelnerio.MobileClientLib.NvrInfo;
import com.pelnerio.MobileClientLib.VGUser;

import java.util.ArrayList;

public class LoginNvrElement{
	public  ArrayList<GroupInfo> groupList = new ArrayList<GroupInfo>();
	public  ArrayList<CameraInfo> cameraList = new ArrayList<CameraInfo>();
	public  ArrayList<GroupInfo> groupSDList = new ArrayList<GroupInfo>();
	public  ArrayList<CameraInfo> cameraSDList = new ArrayList<CameraInfo>();
	public  ArrayList<GroupInfo> groupNASList = new ArrayList<GroupInfo>();
	public  ArrayList<CameraInfo> cameraNASList = new ArrayList<CameraInfo>();
	public  ArrayList<GroupInfo> groupNetworkList = new ArrayList<GroupInfo>();
	public  ArrayList<CameraInfo> cameraNetworkList = new ArrayList<CameraInfo>();
	public NvrInfo nvr = null;
	public VGUser mUser = null;

	/**
	 * nvr and mUser stay null and all eight lists stay empty.
	 */
	public LoginNvrElement(){};

	public LoginNvrElement(NvrInfo nvr, VGUser user, ArrayList<GroupInfo> groupList, ArrayList<CameraInfo> cameraList, ArrayList<GroupInfo> groupSDList, ArrayList<CameraInfo> cameraSDList, ArrayList<GroupInfo> groupNASList, ArrayList<CameraInfo> cameraNASList, ArrayList<GroupInfo> groupNetworkList, ArrayList<CameraInfo> cameraNetworkList)
	{
		this.nvr = nvr;
		this.mUser = user;
		// addAll appends to the already-empty field list, so argument order decides element order.
		this.groupList.addAll(groupList);
		this.cameraList.addAll(cameraList);
		this.groupSDList.addAll(groupSDList);
		this.cameraSDList.addAll(cameraSDList);
		this.groupNASList.addAll(groupNASList);
		this.cameraNASList.addAll(cameraNASList);
		this.groupNetworkList.addAll(groupNetworkList);
		this.cameraNetworkList.addAll(cameraNetworkList);
	}
	
	/**
	 * Leaves mUser null and the SD, NAS and network lists empty.
	 */
	public LoginNvrElement(NvrInfo nvr, ArrayList<GroupInfo> groupList, ArrayList<CameraInfo> cameraList)
	{
		this.nvr = nvr;
		this.groupList.addAll(groupList);
		this.cameraList.addAll(cameraList);
	}

}
