/*
 * Holds app-wide state for an Android camera viewer as static fields, plus per-instance camera
 * lists keyed by CameraType. The constructor starts the client SDK when the framework creates the
 * application object. There are two parallel sets of fifteen lists each, five per origin (server,
 * local, direct): setCams and getCams work on one set, and setGroCam, getGroCam and the clean
 * methods work on the "cached" set. A single chosen camera is also stored together with its type.
 * The getters hand out the stored lists themselves, so a caller that changes a returned list
 * changes the stored state.
 */
package com.pelnerio.viewerNew.data;

import android.app.Application;

import com.fenvoVel.data.struct.LoginNvrElement;
import com.pelnerio.MobileClientLib.CameraInfo;
import com.pelnerio.MobileClientLib.CameraInfo.CameraType;
import com.pelnerio.MobileClientLib.DevConInfo;
import com.pelnerio.MobileClientLib.DevConSuccInfo;
import com.pelnerio.MobileClientLib.NvrInfo;
import com.pelnerio.MobileClientLib.UserInfo;
import com.pelnerio.MobileClientLib.VGMobClientSDK;
import com.pelnerio.MobileClientLib.VGUser;
import com.pelnerio.viewer.preferences.DirectHistoryBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * this Application are global variables or functions
 */
public class FenvoVelApplication extends Application {

	/**
	 * Static flags and collections below are created when the class loads and are shared by every
	 * component in the process; nothing here synchronizes access to them.
	 */
	public static boolean isClosed = false;
	public static boolean isVideoV = true;
	public static UserInfo userInfo = null; // account info
	/**
	 * Each static list starts empty rather than null, so callers can iterate without checking.
	 */
	public static ArrayList<GroupCamObject> groupCam = new ArrayList<GroupCamObject>();
	public static ArrayList<CameraInfo> localCam = new ArrayList<CameraInfo>();
	public static ArrayList<CameraInfo> localSDCam = new ArrayList<CameraInfo>();
	public static ArrayList<CameraInfo> localNASCam = new ArrayList<CameraInfo>();
	public static ArrayList<CameraInfo> localNETWORKCam = new ArrayList<CameraInfo>();
	public static ArrayList<String> readyLoginNvr = new ArrayList<String>();
	/**
	 * Maps from a String key to a VGUser session; appDirectUser is kept apart from appUser, and
	 * putting in an existing key replaces the earlier user.
	 */
	public static HashMap<String, VGUser> appUser = new HashMap<String, VGUser>();
	public static HashMap<String, VGUser> appDirectUser = new HashMap<String, VGUser>();
	public static int id = 0;
	public static String playType = "";
	public static boolean listDate = false;
	public static String login = "User";
	/**
	 * mUser and localUser stay null until assigned by other code.
	 */
	public static VGUser mUser = null;
	public static VGUser localUser = null;

	/**
	 * Unlike most lists here, these two start null, so any reader must check for null before use.
	 */
	public static ArrayList<NvrInfo> ServerNvrlist = null;
	public static ArrayList<NvrInfo> Local_Nvrlist = null;

	public static ArrayList<LoginNvrElement> Direct_Nvrlist = new ArrayList<LoginNvrElement>();
	/**
	 * Aliases for three CameraType values, readable through static access.
	 */
	public static CameraInfo.CameraType Type_server = CameraInfo.CameraType.SERVER;
	public static CameraInfo.CameraType Type_local = CameraInfo.CameraType.LOCAL;
	public static CameraInfo.CameraType Type_direct = CameraInfo.CameraType.DIRECT;

	public static boolean isfirstRun = true;

	/**
	 * Playback ids for each origin start at 0 and are only read or written by other code.
	 */
	public static int server_playbackId = 0;
	public static int local_playbackId = 0;
	public static int direct_playbackId = 0;

	/**
	 * Instance field, unlike the statics around it, so it is reached through the Application
	 * object.
	 */
	public DevConSuccInfo pDevConSuccInfo;

	public static ArrayList<String> logText = new ArrayList<String>(); 

	public static boolean isDirect = false;
	public static boolean landscape = false;
	public static int index = 0;
	public static int gestureType = 0;
	public static String channelId = "";
	public static String userId = "";

	public static ArrayList<String> pushLog = new ArrayList<String>();

	/**
	 * Connection parameters default to empty strings and port 0 until set.
	 */
	public static String ip = "";
	public static int port = 0;
	public static String username = "";
	public static String password = "";

	public static ArrayList<String> directMessage = new ArrayList<String>();

	public static ArrayList<DirectHistoryBean> object = new ArrayList<DirectHistoryBean>();
	public static DirectHistoryBean directObject = null;

	/**
	 * Only delegates to the framework; all setup happens in the constructor or in field
	 * initializers.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Android builds the Application once per process before any activity or service, so SDK
	 * initialization runs before other components start; it runs before onCreate, when no Context
	 * is attached yet.
	 */
	public FenvoVelApplication(){
		VGMobClientSDK.MobClientSDKInit();
	}

	// cache Camera
	private GroupCamObject cachedCamera = null;
	/**
	 * The cached lists are never reassigned in this class; they are only cleared and refilled in
	 * place, so a list got from getGroCam keeps showing later changes for its type.
	 */
	private ArrayList<GroupCamObject> cachedServer = new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject> cachedServerSD = new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject> cachedServerNAS = new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject> cachedServerNetwork = new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject> cachedServerNVR = new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject> cachedLocal = new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject> cachedLocalNAS = new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject> cachedLocalSD = new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject> cachedLocalNVR = new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject> cachedLocalNETWORK = new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject> cachedDirect = new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject> cachedDirectSD = new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject> cachedDirectNAS = new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject> cachedDirectNVR = new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject> cachedDirectNetwork = new ArrayList<GroupCamObject>();

	/**
	 * Second set of per-type lists, written by setCams and read by getCams; the clean methods
	 * never touch it.
	 */
	private ArrayList<GroupCamObject> serverCams = new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject> serverSDCams= new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject> serverNASCams= new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject> serverNetworkCams= new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject> serverNVRCams= new ArrayList<GroupCamObject>();

	private ArrayList<GroupCamObject> localCams = new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject> localNVRCams= new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject> localNASCams= new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject> localSDCams= new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject> localNETWORKCams= new ArrayList<GroupCamObject>();

	private ArrayList<GroupCamObject> directCams = new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject> directSDCams= new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject> directNASCams= new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject> directNetworkCams= new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject> directNVRCams= new ArrayList<GroupCamObject>();

	public DevConInfo pCameraCon = null;
	public DevConInfo pRelayCo = null;

	/**
	 * Public NVR and direct-connection lists, read and written directly by other code.
	 */
	public ArrayList<LoginNvrElement> directNvrInfo = new ArrayList<LoginNvrElement>();
	public ArrayList<NvrInfo> directNvrObject = new ArrayList<NvrInfo>();
	public ArrayList<LoginNvrElement> LoginNvrElement = new ArrayList<LoginNvrElement>();
	public ArrayList<LoginNvrElement> localNvrObject = new ArrayList<LoginNvrElement>();

	public ArrayList<LoginNvrElement> serverNvr = new ArrayList<LoginNvrElement>();

	public boolean isdirect = false;

	/**
	 * Both start null until a direct device is chosen elsewhere.
	 */
	public LoginNvrElement directNvr = null;
	public CameraInfo directCamera = null;

	public ArrayList<LoginNvrElement> directNvrList = new ArrayList<LoginNvrElement>();
	public ArrayList<CameraInfo> directCamList = new ArrayList<CameraInfo>();

	/**
	 * Stores only the reference, replacing any earlier one; getCamera returns null until this is
	 * first called.
	 */
	public void cacheCamera(GroupCamObject cam) {
		cachedCamera = cam;
	}

	public GroupCamObject getCamera(){
		return cachedCamera;
	}

	/**
	 * Replaces the contents of the list for type with the elements of group. Example: if LOCAL_SD
	 * held 3 entries and group has 2, LOCAL_SD holds those 2 afterwards. Passing the very list
	 * that getCams returns for the same type leaves it empty, because clear runs before addAll on
	 * that same object. A null group makes addAll throw after the list has been cleared. A null
	 * type throws from the switch, and a type that matches no case leaves every list untouched.
	 */
	public void setCams(ArrayList<GroupCamObject> group, CameraType type){
		switch (type) {
		case LOCAL_NAS:
			// The isEmpty check only skips a clear that would have no effect; the result is the
			// same either way.
			if(!localNASCams.isEmpty()) localNASCams.clear();
			localNASCams.addAll(group);
			break;
		case LOCAL_SD:
			if(!localSDCams.isEmpty()) localSDCams.clear();
			localSDCams.addAll(group);
			break;
		case LOCAL_NVR:
			if(!localNVRCams.isEmpty()) localNVRCams.clear();
			localNVRCams.addAll(group);
			break;
		case LOCAL_NETWORK:
			if(!localNETWORKCams.isEmpty()) localNETWORKCams.clear();
			localNETWORKCams.addAll(group);
			break;
		case LOCAL:
			if(!localCams.isEmpty()) localCams.clear();
			localCams.addAll(group);
			break;

		case SERVER:
			if(!serverCams.isEmpty()) serverCams.clear();
			serverCams.addAll(group);
			break;
		case SERVER_SD:
			if(!serverSDCams.isEmpty()) serverSDCams.clear();
			serverSDCams.addAll(group);
			break;
		case SERVER_NAS:
			if(!serverNASCams.isEmpty()) serverNASCams.clear();
			serverNASCams.addAll(group);
			break;
		case SERVER_NETWORK:
			if(!serverNetworkCams.isEmpty()) serverNetworkCams.clear();
			serverNetworkCams.addAll(group);
			break;
		case SERVER_NVR:
			if(!serverNVRCams.isEmpty()) serverNVRCams.clear();
			serverNVRCams.addAll(group);
			break;

		case DIRECT:
			if(!directCams.isEmpty()) directCams.clear();
			directCams.addAll(group);
			break;
		case DIRECT_SD:
			if(!directSDCams.isEmpty()) directSDCams.clear();
			directSDCams.addAll(group);
			break;
		case DIRECT_NAS:
			if(!directNASCams.isEmpty()) directNASCams.clear();
			directNASCams.addAll(group);
			break;
		case DIRECT_NETWORK:
			if(!directNetworkCams.isEmpty()) directNetworkCams.clear();
			directNetworkCams.addAll(group);
			break;
		case DIRECT_NVR:
			if(!directNVRCams.isEmpty()) directNVRCams.clear();
			directNVRCams.addAll(group);
			break;
		}
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to or clearing the result changes what
	 * later calls see. A type that matches no case returns null, and a null type throws.
	 */
	public ArrayList<GroupCamObject> getCams(CameraType type){
		ArrayList<GroupCamObject> group = null;
		switch (type) {
		case LOCAL_NAS:
			group = localNASCams;
			break;
		case LOCAL_SD:
			group = localSDCams;
			break;
		case LOCAL_NVR:
			group = localNVRCams;
			break;
		case LOCAL_NETWORK:
			group = localNETWORKCams;
			break;
		case LOCAL:
			group = localCams;
			break;

		case SERVER:
			group = serverCams;
			break;
		case SERVER_SD:
			group = serverSDCams;
			break;
		case SERVER_NAS:
			group = serverNASCams;
			break;
		case SERVER_NETWORK:
			group = serverNetworkCams;
			break;
		case SERVER_NVR:
			group = serverNVRCams;
			break;

		case DIRECT:
			group = directCams;
			break;
		case DIRECT_SD:
			group = directSDCams;
			break;
		case DIRECT_NAS:
			group = directNASCams;
			break;
		case DIRECT_NETWORK:
			group = directNetworkCams;
			break;
		case DIRECT_NVR:
			group = directNVRCams;
			break;
		}

		return group;
	}

	/**
	 * Same replace-in-place logic as setCams, but it writes the cached set. The aliasing rule also
	 * holds here: passing the list that getGroCam returns for the same type ends with that list
	 * empty.
	 */
	public void setGroCam(ArrayList<GroupCamObject> group, CameraType type) {
		switch (type) {
		case LOCAL_NAS:
			if(!cachedLocalNAS.isEmpty()) cachedLocalNAS.clear();
			cachedLocalNAS.addAll(group);
			break;
		case LOCAL_SD:
			if(!cachedLocalSD.isEmpty()) cachedLocalSD.clear();
			cachedLocalSD.addAll(group);
			break;
		case LOCAL_NVR:
			if(!cachedLocalNVR.isEmpty()) cachedLocalNVR.clear();
			cachedLocalNVR.addAll(group);
			break;
		case LOCAL_NETWORK:
			if(!cachedLocalNETWORK.isEmpty()) cachedLocalNETWORK.clear();
			cachedLocalNETWORK.addAll(group);
			break;
		case LOCAL:
			if(!cachedLocal.isEmpty()) cachedLocal.clear();
			cachedLocal.addAll(group);
			break;

		case SERVER:
			if(!cachedServer.isEmpty()) cachedServer.clear();
			cachedServer.addAll(group);
			break;
		case SERVER_SD:
			if(!cachedServerSD.isEmpty()) cachedServerSD.clear();
			cachedServerSD.addAll(group);
			break;
		case SERVER_NAS:
			if(!cachedServerNAS.isEmpty()) cachedServerNAS.clear();
			cachedServerNAS.addAll(group);
			break;
		case SERVER_NETWORK:
			if(!cachedServerNetwork.isEmpty()) cachedServerNetwork.clear();
			cachedServerNetwork.addAll(group);
			break;
		case SERVER_NVR:
			if(!cachedServerNVR.isEmpty()) cachedServerNVR.clear();
			cachedServerNVR.addAll(group);
			break;

		case DIRECT:
			if(!cachedDirect.isEmpty()) cachedDirect.clear();
			cachedDirect.addAll(group);
			break;
		case DIRECT_SD:
			if(!cachedDirectSD.isEmpty()) cachedDirectSD.clear();
			cachedDirectSD.addAll(group);
			break;
		case DIRECT_NAS:
			if(!cachedDirectNAS.isEmpty()) cachedDirectNAS.clear();
			cachedDirectNAS.addAll(group);
			break;
		case DIRECT_NETWORK:
			if(!cachedDirectNetwork.isEmpty()) cachedDirectNetwork.clear();
			cachedDirectNetwork.addAll(group);
			break;
		case DIRECT_NVR:
			if(!cachedDirectNVR.isEmpty()) cachedDirectNVR.clear();
			cachedDirectNVR.addAll(group);
			break;
		}
	}

	/**
	 * Empties all five server cached lists but keeps the list objects, so references taken earlier
	 * from getGroCam now see empty lists; serverCams and its sibling lists keep their contents.
	 */
	public void cleanSer() {
		cachedServer.clear();
		cachedServerSD.clear();
		cachedServerNAS.clear();
		cachedServerNetwork.clear();
		cachedServerNVR.clear();
	}

	/**
	 * Local counterpart of cleanSer; it touches only the cached local lists.
	 */
	public void cleanLocalSer(){
		cachedLocal.clear();
		cachedLocalSD.clear();
		cachedLocalNAS.clear();
		cachedLocalNETWORK.clear();
		cachedLocalNVR.clear();
	}
	
	/**
	 * Direct counterpart of cleanSer; it touches only the cached direct lists.
	 */
	public void cleanDirectSer(){
		cachedDirect.clear();
		cachedDirectSD.clear();
		cachedDirectNAS.clear();
		cachedDirectNetwork.clear();
		cachedDirectNVR.clear();
	}
	
	/**
	 * Clears only the one cached list that matches type, not every list; for example, SERVER_SD
	 * empties cachedServerSD and leaves cachedServer as it is. A type with no matching case does
	 * nothing.
	 */
	public void cleanAll(CameraType type){
		switch (type) {
		case LOCAL_NAS:
			cachedLocalNAS.clear();
			break;
		case LOCAL_SD:
			cachedLocalSD.clear();
			break;
		case LOCAL_NVR:
			cachedLocalNVR.clear();
			break;
		case LOCAL_NETWORK:
			cachedLocalNETWORK.clear();
			break;
		case LOCAL:
			cachedLocal.clear();
			break;

		case SERVER:
			cachedServer.clear();
			break;
		case SERVER_SD:
			cachedServerSD.clear();
			break;
		case SERVER_NAS:
			cachedServerNAS.clear();
			break;
		case SERVER_NETWORK:
			cachedServerNetwork.clear();
			break;
		case SERVER_NVR:
			cachedServerNVR.clear();
			break;

		case DIRECT:
			cachedDirect.clear();
			break;
		case DIRECT_SD:
			cachedDirectSD.clear();
			break;
		case DIRECT_NAS:
			cachedDirectNAS.clear();
			break;
		case DIRECT_NETWORK:
			cachedDirectNetwork.clear();
			break;
		case DIRECT_NVR:
			cachedDirectNVR.clear();
			break;
		}
	}
	
	/**
	 * Returns the live cached list for type, or null for a type with no matching case, mirroring
	 * getCams for the other set.
	 */
	public ArrayList<GroupCamObject> getGroCam(CameraType type) {
		ArrayList<GroupCamObject> cams = null;
		switch (type) {
		case LOCAL_NAS:
			cams = cachedLocalNAS;
			break;
		case LOCAL_SD:
			cams = cachedLocalSD;
			break;
		case LOCAL_NVR:
			cams = cachedLocalNVR;
			break;
		case LOCAL_NETWORK:
			cams = cachedLocalNETWORK;
			break;
		case LOCAL:
			cams = cachedLocal;
			break;

		case SERVER:
			cams = cachedServer;
			break;
		case SERVER_SD:
			cams = cachedServerSD;
			break;
		case SERVER_NAS:
			cams = cachedServerNAS;
			break;
		case SERVER_NETWORK:
			cams = cachedServerNetwork;
			break;
		case SERVER_NVR:
			cams = cachedServerNVR;
			break;

		case DIRECT:
			cams = cachedDirect;
			break;
		case DIRECT_SD:
			cams = cachedDirectSD;
			break;
		case DIRECT_NAS:
			cams = cachedDirectNAS;
			break;
		case DIRECT_NETWORK:
			cams = cachedDirectNetwork;
			break;
		case DIRECT_NVR:
			cams = cachedDirectNVR;
			break;
		}
		return cams;
	}

	/**
	 * The selected camera and its type are set together by cacheSelectCamera; both are null until
	 * that first call.
	 */
	private GroupCamObject selectedCamera = null;
	/**
	 * Defaults to false until ignoreflowfee is called.
	 */
	private boolean cachedIgnore = false;
	private CameraType selectedType = null;

	public CameraType getCameraType(){
		return selectedType;
	}

	/**
	 * Stores the type first and the camera second in one call, so getCameraType and
	 * getSelectCamera describe the same selection. Passing null for either one clears that half.
	 */
	public void cacheSelectCamera(GroupCamObject cam, CameraType type) {
		selectedType = type;
		selectedCamera = cam;
	}
	
	public GroupCamObject getSelectCamera(){
		return selectedCamera;
	}

	/**
	 * if is work for traffic or fee
	 */
	public void ignoreflowfee(boolean value) {
		// Only records the flag; this class does not act on it, and getIgnoreflowfee simply
		// reports it back.
		cachedIgnore = value;
	}

	/**
	 * Returns false until ignoreflowfee(true) has been called on this instance.
	 */
	public boolean getIgnoreflowfee() {
		return cachedIgnore;
	}

}
