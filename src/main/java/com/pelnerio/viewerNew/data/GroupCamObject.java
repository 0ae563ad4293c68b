package com.pelnerio.viewerNew.data;

import com.pelnerio.MobileClientLib.CameraInfo;
import com.pelnerio.MobileClientLib.GroupInfo;

import java.util.ArrayList;

/**
 * One node of the camera tree: a group (group set, camera null) or a camera (camera set, group
 * null). nPlatformID is the NVR the camera is reached through, 0 for the platform itself. A new
 * node starts expanded; a child added to a node sits one level below it.
 */
public class GroupCamObject {
	public GroupInfo group = null;
	public CameraInfo camera = null;
	public int nPlatformID = 0;

	private ArrayList<GroupCamObject> mChildList = new ArrayList<GroupCamObject>();
	private int mLevel = 0;
	private boolean mExpanded = true;

	public GroupCamObject(GroupInfo group) {
		this.group = group;
	}

	public GroupCamObject(CameraInfo camera, int nPlatformID) {
		this.camera = camera;
		this.nPlatformID = nPlatformID;
	}

	public void addChild(GroupCamObject child) {
		child.mLevel = mLevel + 1;
		mChildList.add(child);
	}

	public ArrayList<GroupCamObject> getChildList() {
		return mChildList;
	}

	public boolean isMhasChild() {
		return !mChildList.isEmpty();
	}

	public boolean isExpanded() {
		return mExpanded;
	}

	public void setExpanded(boolean expanded) {
		mExpanded = expanded;
	}

	public int getLevel() {
		return mLevel;
	}

	public void setLevel(int level) {
		mLevel = level;
	}
}
