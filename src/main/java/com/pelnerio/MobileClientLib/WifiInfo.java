/*
 * Holds one Wi-Fi network's ssid, quality and channel as fresh string copies, so null arguments
 * throw; Flags starts as "pwd".
 */
package com.pelnerio.MobileClientLib;

public class WifiInfo {
	
	public WifiInfo(String ssid, String qual, String channel){
		this.ssid = new String(ssid);
		this.qual = new String(qual);
		this.channel = new String(channel);
	}
	
	public String ssid;
	public String qual;
	public String Flags = "pwd";
	public String channel;
	
	public boolean wifi_static = false;
}
