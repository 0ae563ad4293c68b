/*
 * Plain record for one entry from VGListCache.GetNvrList; both strings are copied, so null
 * arguments throw NullPointerException.
 */
package com.pelnerio.MobileClientLib;

public class NvrInfo {
	public NvrInfo(int nvrId, boolean isOnline, String nvrName, String serialNo) {
		dwNvrID			= nvrId;
		IsOnline		= isOnline;
		NvrName			= new String(nvrName);
		SerialNo		= new String(serialNo);
	}
	
	public		int				dwNvrID;
    public		boolean			IsOnline;
    public		String			NvrName;
    public		String			SerialNo;
}
