/*
 * Holds the account details passed to IVGUserSink.OnAuthenticate.
 */
package com.pelnerio.MobileClientLib;

public class UserInfo {
	public		int				nPurviewInfo;
    public		int				nPlayTime;
    public		boolean			nIsSMSCheck; /*!< 移动是否需要做短信鉴权 */
    public		long			SMSServerIP; /*!< 短信验证服务器IP */
    public		String			phone = "";
	
	public UserInfo(int purviewInfo, int playTime, int isSmsCheck, int smsServerIp, String phoneNumber) {
		nPurviewInfo	= purviewInfo;
		nPlayTime		= playTime;
		// Only exactly 1 yields true; 0, 2 or -1 all give false.
		if(isSmsCheck == 1)
			nIsSMSCheck		= true;
		else
			nIsSMSCheck		= false;
		// The cast sign-extends, so a negative int such as -1 becomes -1L, not 4294967295L.
		SMSServerIP		= (long)smsServerIp;
		phone			= new String(phoneNumber);
		
	}

}
