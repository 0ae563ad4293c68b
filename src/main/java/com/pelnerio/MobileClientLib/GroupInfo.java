/*
 * Plain record for one group entry, returned in lists by VGListCache.GetGroupList.
 */
package com.pelnerio.MobileClientLib;

public class GroupInfo {
	
	public	GroupInfo(int groupId, int parentId, int sequence, String groupName) {
		dwGroupID	= groupId;
		dwParentID	= parentId;
		dwSequence	= sequence;
		GroupName	= new String(groupName);
	}
	/**
	 * Leaves all three ints at 0 and GroupName null; the String constructor below stores its
	 * argument without copying, so it also accepts null.
	 */
	public GroupInfo() {
	}
	
	public GroupInfo(String string) {
		GroupName = string;
	}


	public		int				dwGroupID;
    public		int				dwParentID;
    public		int				dwSequence;
    public		String			GroupName;
}
