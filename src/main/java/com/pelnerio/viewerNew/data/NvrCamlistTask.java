/*
 * Logs a VGUser in over the LAN and turns its SDK callbacks into messages for the internal
 * handler. In NVR mode, authentication makes the handler take the list cache and request the
 * camera list. Each list update then replaces the stored entries for that NVR name with a new
 * LoginNvrElement, registers the VGUser under the NVR serial in the shared appUser map and
 * rebuilds the adapter. In camera mode, the VGUser is registered under the camera serial before
 * login, and the caller's handler gets 11 on authentication or 12 on some errors.
 */
package com.pelnerio.viewerNew.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenvoVel.adapter.CameraListAdapter;
import com.fenvoVel.data.struct.LoginNvrElement;
import com.fenvoVel.util.Tools;
import com.velvinex.iviewer.R;
import com.pelnerio.MobileClientLib.CameraInfo;
import com.pelnerio.MobileClientLib.GroupInfo;
import com.pelnerio.MobileClientLib.NvrInfo;
import com.pelnerio.MobileClientLib.UserInfo;
import com.pelnerio.MobileClientLib.VGListCache;
import com.pelnerio.MobileClientLib.VGSink;
import com.pelnerio.MobileClientLib.VGUser;

import java.util.ArrayList;

/**
 * Logs in through a VGUser. When isNvrList is true it loads an NVR's lists into the adapter behind a
 * progress dialog; when false it logs in one camera and reports to the caller's handler.
 */
public class NvrCamlistTask implements VGSink.IVGUserSink {
	private ArrayList<CameraInfo> localCameralist = new ArrayList<CameraInfo>();
	private ArrayList<GroupInfo> localCameraGroup = new ArrayList<GroupInfo>();
	private Context context = null;
	private FenvoVelApplication app = null;
	private NvrInfo nvr = null;
	private ProgressDialog progress = null;
	private String camType = null;
	private String password = null;
	private String name = null;
	private int nDeviceType = 0;
	/**
	 * Set by OnUserError and read by the handler, which resets it to 0 after showing it, so a
	 * later message runs normally.
	 */
	private int error = 0;
	/**
	 * Set only by the constructors and chooses between the NVR-list path and the single-camera
	 * path in each callback and in the handler.
	 */
	private boolean isNvrList = false;
	GroupCamObject cam = null;
	
	CameraListAdapter adapter = null;
	
	VGUser mUser = null;
	/**
	 * Filled when message 1 arrives, and the later list messages read from it, so they rely on
	 * authentication having been handled first.
	 */
	VGListCache cache = null;
	
	Handler callerHandler = null;
	
	public NvrCamlistTask(){
		
	}
	
	public NvrCamlistTask(Context context, int ntype, NvrInfo nvr, String name,
			String password, CameraListAdapter adapter) {

		progress = ProgressDialog.show(context, "",
				context.getString(R.string.waitingForConnection), true, true);
		app = (FenvoVelApplication) context
				.getApplicationContext();
		isNvrList = true;

		this.context = context;
		this.nvr = nvr;
		this.password = password;
		this.name = name;
		this.nDeviceType = ntype;
		this.adapter = adapter;
		// Passing this makes this object the sink for every login and list callback of the VGUser.
		mUser = new VGUser(this, 2);
		this.mUser.LanExploreLogin(ntype, nvr.dwNvrID, name, password);

	}
	
	public NvrCamlistTask(Context context, Handler callerHandler, int ntype, GroupCamObject cam, String name, String password) {
		app = (FenvoVelApplication) context.getApplicationContext();
		isNvrList = false;
		this.context = context;
		this.cam = cam;
		this.password = password;
		this.name = name;
		this.nDeviceType = ntype;
		this.callerHandler = callerHandler;
		mUser = new VGUser(this, 2);
		// Any earlier VGUser kept for this camera serial is dropped so the map holds the one about
		// to log in.
		if (FenvoVelApplication.appUser.get(cam.camera.CameraSerialNO) != null){
			FenvoVelApplication.appUser.remove(cam.camera.CameraSerialNO);
		}
		FenvoVelApplication.appUser.put(cam.camera.CameraSerialNO, mUser);
		mUser.LanExploreLogin(ntype, cam.camera.dwCameraID, name, password);
	}

	@Override
	public int OnConnect(VGUser user) {
		System.out.println("qqqqqqqqqqqqqqqqqqqq22");
		return 0;
	}

	@Override
	public int OnAuthenticate(VGUser user, UserInfo userinfo) {
		System.out.println("qqqqqqqqqqqqqq333");
		Message msg = new Message();
		msg.what = 1;
		// The SDK callbacks pass their work to handler, which runs on the looper of the thread that
		// built this object.
		handler.sendMessage(msg);
		// In camera mode the caller only learns of success through what 11. In NVR mode the
		// application's local server data is cleared instead.
		if(!isNvrList){
			Message ms = new Message();
			ms.what = 11;
			callerHandler.sendMessage(ms);
		} else {
			app.cleanLocalSer();
		}
		return 0;
	}

	@Override
	public int OnNewListInfo(VGUser user, int listtype, int nGroupID,
			boolean bGroup, boolean bPartList) {
		System.out.println("qqqqqqqqqqqqqqq4");
		Message msg = new Message();
		msg.what = 2;
		// A partial-list update becomes 3, the only message that dismisses the progress dialog.
		if (bPartList) {
			msg.what = 3;

		}
		handler.sendMessage(msg);
		return 0;
	}

	@Override
	public int OnUserError(VGUser user, int errorid) {
		System.out.println("qqqqqqqqqqqqqqq55     " + errorid);
		// The error is handed on to handler, which shows it instead of doing its normal work.
		error = errorid;
		if(!isNvrList){
			// The caller gets 12, and the VGUser leaves appUser, only when the camera has a
			// password by Tools.havePassword and the error is any code other than 31224.
			if (Tools.havePassword(cam.camera.CameraPassword)) {
				if (errorid != 31224) {
					FenvoVelApplication.appUser.remove(cam.camera.CameraSerialNO);
					Message ms = new Message();
					ms.what = 12;
					callerHandler.sendMessage(ms);
				}
			}
		}
		handler.sendEmptyMessage(0);
		return 0;
	}
	
	// Messages from the login callbacks: 1 after authentication, 2 and 3 on list updates
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Any recorded error cuts the message short: the progress dialog is closed and the
			// error dialog shown in place of the list work.
			if (error != 0) {
				if (progress != null) {
					progress.dismiss();
				}
				ErrorMessage.showDialog(context, error);
				error = 0;
				return;
			}		  
			if(isNvrList){
				if (msg.what == 1) {
					cache = mUser.GetListCache();
	
					mUser.GetCameraList();
	
				}else {
					// Removes every entry with the same NVR name. The i-- rechecks the element
					// shifted into the freed slot, so with matches at 1 and 2 the loop removes
					// index 1 and then index 1 again.
					for (int i=0; i<app.localNvrObject.size(); i++) {
						if (nvr.NvrName.equals(app.localNvrObject.get(i).nvr.NvrName)) {
							app.localNvrObject.remove(i);
							i--;
						}
					}
	
					FenvoVelApplication.groupCam.clear();
	
					adapter.notifyDataSetChanged();
	
					// The eight lists alternate group and camera queries for second argument 0 to
					// 3, all for this NVR's id. The camera queries for 1 to 3 pass true as the
					// last flag.
					app.localNvrObject.add(new LoginNvrElement(nvr, mUser, cache.GetGroupList(2, 0, nvr.dwNvrID, 0, false, false),
							cache.GetCameraList(2, 0, nvr.dwNvrID, 0, false, false), 
							cache.GetGroupList(2, 1, nvr.dwNvrID, 0, false, false), 
							cache.GetCameraList(2, 1, nvr.dwNvrID, 0, false, true), 
							cache.GetGroupList(2, 2, nvr.dwNvrID, 0, false, false), 
							cache.GetCameraList(2, 2, nvr.dwNvrID, 0, false, true), 
							cache.GetGroupList(2, 3, nvr.dwNvrID, 0, false, false), 
							cache.GetCameraList(2, 3, nvr.dwNvrID, 0, false, true)));
	
					FenvoVelApplication.readyLoginNvr.add(nvr.NvrName);
					
					if (FenvoVelApplication.appUser.get(nvr.SerialNo) != null){
						FenvoVelApplication.appUser.remove(nvr.SerialNo);
					}
					FenvoVelApplication.appUser.put(nvr.SerialNo, mUser);
	
					// Rebuilds the tree from a Platform root group, every stored NVR element, the
					// group list queried with NVR id 0 and the local cameras.
					adapter.resetGroup(new GroupInfo(context.getString(R.string.Platform)), app.localNvrObject, 
							cache.GetGroupList(2, 0, 0, 0, false, false), FenvoVelApplication.localCam);
					adapter.notifyDataSetChanged();
	
					if (msg.what == 3) {
						progress.dismiss();
					}
				}
			} else {
				switch(msg.what){
				case 1:
					
					break;
				}
			}
		}

	};
}
