/*
 * Describes one end of a device link, with its addresses, ports, local address list, network type
 * and credentials; IVGViewSink.OnConnectInfo receives two of these, one local and one remote.
 */
package com.pelnerio.MobileClientLib;

import java.util.ArrayList;

public class DevConInfo {
	public DevConInfo(int deviceId, int publicIp, int publicPortTcp, int publicPortUdp, int localPortUdp, ArrayList<Integer> localIPs, int networkType, String userName, byte[] password) {
		dwDeviceID		= deviceId;
		dwPublicIP		= publicIp;
		wPublicPortTCP	= publicPortTcp;
		wPublicPortUDP	= publicPortUdp;
		wLocalPortUDP	= localPortUdp;
		// The list and the password array are stored by reference, so later changes made by the
		// caller show through in this object.
		LocalIPs		= localIPs;
		wNetworkType	= networkType;
		strUserName		= userName;
		strPassword		= password;
	}

	public static final int NetworkType_None				= 0x00;
	public static final int NetworkType_HasPublicIp		= 0x01;
	public static final int NetworkType_UDPAvailable		= 0x02;
	/**
	 * NetworkType_Both equals NetworkType_HasPublicIp | NetworkType_UDPAvailable, since 0x01 |
	 * 0x02 = 0x03.
	 */
	public static final int NetworkType_Both				= 0x03;
    
    public int		dwDeviceID;
    public int		dwPublicIP;
    public int		wPublicPortTCP;
    public int		wPublicPortUDP;
    public int		wLocalPortUDP;
    
    public ArrayList<Integer>		LocalIPs;	
    public int				wNetworkType;			/*! 0x00 无公网IP或UDP不通，0x01 有公网IP并且公网端口可用 0x02 UDP可通，无公网IP 0x03 有公网IP并且UDP可通*/
    public String			strUserName;
    public byte[]			strPassword;
    
}
