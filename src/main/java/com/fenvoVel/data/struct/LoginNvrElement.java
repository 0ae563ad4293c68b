package com.fenvoVel.data.struct;

import com.pelnerio.MobileClientLib.CameraInfo;
import com.pelnerio.MobileClientLib.GroupInfo;
import com.pelnerio.MobileClientLib.NvrInfo;
import com.pelnerio.MobileClientLib.VGUser;

import java.util.ArrayList;

public class LoginNvrElement{
	/**
	 * Lists start empty rather than null, so readers can iterate them without checks.
	 */
	public  ArrayList<GroupInfo> groupList1 = new ArrayList<GroupInfo>();
	public  ArrayList<CameraInfo> cameraList1 = new ArrayList<CameraInfo>();
	public  ArrayList<GroupInfo> groupSDList = new ArrayList<GroupInfo>();
	public  ArrayList<CameraInfo> cameraSDList = new ArrayList<CameraInfo>();
	public  ArrayList<GroupInfo> groupNASList = new ArrayList<GroupInfo>();
	public  ArrayList<CameraInfo> cameraNASList = new ArrayList<CameraInfo>();
	public  ArrayList<GroupInfo> groupServletList = new ArrayList<GroupInfo>();
	public  ArrayList<CameraInfo> cameraServetList = new ArrayList<CameraInfo>();
	public NvrInfo nvr = null;
	public VGUser mUser = null;

	public LoginNvrElement(){};

	/**
	 * Copies the contents of every list, so later changes to the caller's lists are not seen here.
	 * Any null list throws NullPointerException.
	 */
	public LoginNvrElement(NvrInfo nvr, VGUser user, ArrayList<GroupInfo> groupList1, ArrayList<CameraInfo> cameraList1, ArrayList<GroupInfo> groupSDList, ArrayList<CameraInfo> cameraSDList, ArrayList<GroupInfo> groupNASList, ArrayList<CameraInfo> cameraNASList, ArrayList<GroupInfo> groupServletList, ArrayList<CameraInfo> cameraServletList)
	{
		this.nvr = nvr;
		this.mUser = user;
		this.groupList1.addAll(groupList1);
		this.cameraList1.addAll(cameraList1);
		this.groupSDList.addAll(groupSDList);
		this.cameraSDList.addAll(cameraSDList);
		this.groupNASList.addAll(groupNASList);
		this.cameraNASList.addAll(cameraNASList);
		this.groupServletList.addAll(groupServletList);
		this.cameraServetList.addAll(cameraServletList);
	}
	
	/**
	 * Leaves mUser null and the SD, NAS and servlet lists empty.
	 */
	public LoginNvrElement(NvrInfo nvr, ArrayList<GroupInfo> groupList1, ArrayList<CameraInfo> cameraList1)
	{
		this.nvr = nvr;
		this.groupList1.addAll(groupList1);
		this.cameraList1.addAll(cameraList1);
	}

}
