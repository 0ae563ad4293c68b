/*
 * Declares the three callback interfaces: IVGViewSink for VGView events, IVGUserSink for VGUser
 * events and IVGSetupSink for VGSetup events. Each method receives the object that raised the
 * event plus its data, and returns an int. VGUser and VGSetup implement their interface themselves
 * and relay to a user-supplied one, returning -1 when that one is null.
 */
package com.pelnerio.MobileClientLib;

import java.util.ArrayList;

public interface VGSink {
	interface IVGViewSink {
		int OnAudioData(VGView pView, MediaDataInfo pAudioData);
		int OnVideoData(VGView pView, MediaDataInfo pVideoData);
		int	OnViewError(VGView pView, int error);
		int OnAuthenticate(VGView pView);
		int OnConnect(VGView pView, DevConSuccInfo pConSuccInfo);
		int OnConnectInfo(VGView pView, DevConInfo pLocalInfo, DevConInfo pRemoteInfo);
		int OnPlaybackFinished(VGView pView);
		int OnGetCameraModule(VGView pView, DevModule pCamera);
	}
	
	interface IVGUserSink {
		int OnConnect(VGUser pUser);
		int OnAuthenticate(VGUser pUser, UserInfo pInfo);
		int OnNewListInfo(VGUser pUser, int listType, int infoId, boolean isAdd, boolean isFinish);
		int OnUserError(VGUser pUser, int error);
	}
	
	interface IVGSetupSink {
		int OnGetQuality(VGSetup pSetup, byte decoder, byte framerate, int bitrate);
		int OnGetDayInfo(VGSetup pSetup, ArrayList<Integer> vecDayOfMonth);
		int OnGetHourInfo(VGSetup pSetup, int timezone, ArrayList<Byte> vecHour);
		int OnGetMinuteInfo(VGSetup pSetup, int timezone, int hour, ArrayList<Byte> vecMinute);
		int	OnSetupError(VGSetup pSetup, int error);
		int OnWifiQueryReport(VGSetup pSetup, int state, byte is_enable, byte signal, String ssid);
		int OnWifiList(VGSetup pSetup, int num, ArrayList<WifiInfo> wifiList);
		int OnWifiSetReport(VGSetup pSetup, int state);
	}
}
