/*
 * Records the endpoint, protocol and connection method of a device link, and IVGViewSink.OnConnect
 * receives one. nProType takes a ProtocolType_ value and nConType a ConnectType_ value, both
 * stored without any check.
 */
package com.pelnerio.MobileClientLib;

public class DevConSuccInfo {
	public DevConSuccInfo(int deviceId, int ip, int port, int protocolType, int connectType) {
		dwDeviceID	= deviceId;
		dwIp		= ip;
		// wPort is a full int, so any port from 0 to 65535 fits without turning negative.
		wPort		= port;			
		nProType	= protocolType;
		nConType	= connectType;
	}
	
	public static final int ProtocolType_UDP			= 0x00;
	public static final int ProtocolType_TCP			= 0x01;
    
	
	public static final int ConnectType_Direct_Initiatively	= 0x00; //!< 主动直接连接
	public static final int ConnectType_Direct_Passively		= 0x01; //!< 被动直接连接
	public static final int ConnectType_Relay					= 0x02; //!< 服务器转发
    
    
	public int		dwDeviceID;
	public int		dwIp;
	public int		wPort;
	public int		nProType;			/*!< 连接时所用的协议 :
										0x00::表示UDP
										0x01::表示TCP
									*/	
	public int		nConType;			/*!< 连接方式 : 	
											 0x00::主动直接连接
											 0x01::被动直接连接
										     0x02::服务器转发
									*/

}
