/*
 * Collects static helpers for IPv4 text, a short loading dialog, display units, logging and
 * expanding or collapsing the group tree that is shown as the flat list
 * FenvoVelApplication.groupCam. toggleGroup is the entry point for the tree. It stores the adapter
 * and application in static fields, then either inserts a group's sorted children right after the
 * group's row or removes the group's whole subtree. After that it refreshes the adapter and saves
 * the list for the given camera type. deleteChild reads the static adapter, so it only works once
 * toggleGroup has stored one.
 */
package com.fenvoVel.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.fenvoVel.adapter.CameraListAdapter;
import com.velvinex.iviewer.R;
import com.pelnerio.MobileClientLib.CameraInfo;
import com.pelnerio.viewerNew.data.FenvoVelApplication;
import com.pelnerio.viewerNew.data.GroupCamObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Static helpers for text, IP addresses, loading dialogs, display units and the flattened
 * group/camera list kept in FenvoVelApplication.groupCam.
 */
public class Tools {
	
	static CameraListAdapter cameraListAdapter;
	
	private static ProgressDialog progress;

	private static FenvoVelApplication app;

	/**
	 * Removes leading and trailing spaces. Each pass also calls trim(), so once a space starts a
	 * pass, other whitespace at that end goes too: " a\t" becomes "a\t" and then "a". A string
	 * with no space at either end comes back unchanged, and null throws.
	 */
	public static String trimSpaces(String str) {
		while (str.startsWith(" ")) {
			str = str.substring(1, str.length()).trim();
		}
		while (str.endsWith(" ")) {
			str = str.substring(0, str.length() - 1).trim();
		}
		return str;
	}

	public static boolean isIp(String ap) {
		ap = trimSpaces(ap);
		if (ap.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
			String[] s = ap.split("\\.");
			// parseInt cannot throw here because the regex has already limited each part to at
			// most three digits.
			if (Integer.parseInt(s[0]) < 255)
				if (Integer.parseInt(s[1]) < 255)
					if (Integer.parseInt(s[2]) < 255)
						if (Integer.parseInt(s[3]) < 255)
							return true;
		}
		return false;
	}

	public static String getIp(int i) {
		StringBuilder sb = new StringBuilder();
		sb.append((i >> 24) & 0xFF).append(".");
		sb.append((i >> 16) & 0xFF).append(".");
		sb.append((i >> 8) & 0xFF).append(".");
		sb.append(i & 0xFF);
		return sb.toString();
	}

	public static long ipToInt(String ipAddr) {
		int[] ip = new int[4];
		int position1 = ipAddr.indexOf(".");
		int position2 = ipAddr.indexOf(".", position1 + 1);
		int position3 = ipAddr.indexOf(".", position2 + 1);
		ip[0] = Integer.parseInt(ipAddr.substring(0, position1));
		ip[1] = Integer.parseInt(ipAddr.substring(position1 + 1, position2));
		ip[2] = Integer.parseInt(ipAddr.substring(position2 + 1, position3));
		ip[3] = Integer.parseInt(ipAddr.substring(position3 + 1));
		// The first octet is shifted as a long, so 128 and above give the unsigned value.
		return ((long) ip[0] << 24) + (ip[1] << 16) + (ip[2] << 8) + ip[3];
	}	

	/**
	 * Shows a cancelable, indeterminate dialog, and a background thread sends empty message 0 to
	 * handle 500 ms later. Only the most recent dialog is kept in progress, and that is the one
	 * dismissLoading closes.
	 */
	public static void showLoading(Context context , final Handler handle) {
		progress = ProgressDialog.show(context, "", context.getString(R.string.Refreshing), true,true);
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(500);
					handle.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * progress is null until showLoading has run at least once.
	 */
	public static void dismissLoading() {
		progress.dismiss();
	}
	
	/**
	 * Recursively removes every descendant of the given groups from the flat list, then refreshes
	 * the adapter. cameraListAdapter must already be set by toggleGroup.
	 */
	public static void deleteChild(ArrayList<GroupCamObject> groups){		
		for (int i = 0 ; i < groups.size() ; i++) {
			GroupCamObject dev = groups.get(i);
			if(dev.isMhasChild()){
				FenvoVelApplication.groupCam.removeAll(dev.getChildList());
				deleteChild(dev.getChildList());
			}
		}
		// This runs at the end of every recursive call, so the adapter is refreshed once for each
		// group visited, not just once at the top level.
		cameraListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Walks the whole subtree and writes each node's expanded flag back with its current value.
	 * Nested groups therefore keep their state while toggleGroup removes them from the list.
	 */
	public static void setChildE(ArrayList<GroupCamObject> groups){
		for (int i = 0; i < groups.size(); i++) {
			GroupCamObject grp = groups.get(i);
			grp.setExpanded(grp.isExpanded());
			if(grp.isMhasChild()){
				setChildE(grp.getChildList());
			}
		}
		
	}

	public static boolean isSupportAEC() {
		// True on API level 16 and above.
		return Build.VERSION.SDK_INT >= 16;
	}
	
	public static void toggleGroup(GroupCamObject gro, 
			int position, 
			CameraListAdapter cameraListAdapter, 
			Context context,
			CameraInfo.CameraType camType) {
		// These statics are replaced on every call, so deleteChild and later calls use the adapter
		// and application from the most recent toggle.
		app = (FenvoVelApplication) context.getApplicationContext();
		Tools.cameraListAdapter = cameraListAdapter;
		
		int level = 0;
		if (gro.isExpanded()) {
			gro.setExpanded(false);
			if (gro.isMhasChild()) {
				setChildE(gro.getChildList());				
				// removeAll drops only the direct children. deleteChild then removes deeper
				// descendants level by level.
				FenvoVelApplication.groupCam.removeAll(gro.getChildList());
				Tools.deleteChild(gro.getChildList());
			}
		}else{
			gro.setExpanded(true);
			// Children are indented one level below the group that is being opened.
			level = gro.getLevel() + 1;
			// Split the children into sub-groups and cameras
			ArrayList<GroupCamObject> childGroups = new ArrayList<GroupCamObject>();
			ArrayList<GroupCamObject> childCameras = new ArrayList<GroupCamObject>();
			for (GroupCamObject child : gro.getChildList()) {
				if (child.group != null) {
					childGroups.add(child);
				}else{
					childCameras.add(child);
				}
			}
			// Both sorts are descending because each insert below goes to position + 1, which
			// reverses the order. For example, cameras sorted [B, A] are inserted B and then A,
			// and show as A, B.
			sortCamera(childCameras);
			sortGroup(childGroups);

			for (GroupCamObject camera : childCameras) {
				camera.setLevel(level);
				FenvoVelApplication.groupCam.add(position + 1, camera);
			}
			
			// Groups are inserted after the cameras at the same index, so they appear above all
			// the cameras. A group that is already expanded and has children goes to the adapter's
			// openGroup2 instead of being inserted here.
			for (GroupCamObject group : childGroups) {
				if(group.isExpanded() && group.isMhasChild() && group.group != null){
					Tools.cameraListAdapter.openGroup2(position, group);
				}else{
					FenvoVelApplication.groupCam.add(position + 1, group);
				}
				
			}					
		}
		
		Tools.cameraListAdapter.notifyDataSetChanged();
		// The list is saved under camType only after the adapter has been refreshed with it.
		app.setGroCam(FenvoVelApplication.groupCam, camType);
	}
	public static void sortCamera(ArrayList<GroupCamObject> cameras) {		
		Collections.sort(cameras, new Comparator<GroupCamObject>() {
			public int compare(GroupCamObject cam1, GroupCamObject cam2) {
				// Compares cam2 with cam1, which gives a descending, case-sensitive order by
				// CameraName.
				return cam2.camera.CameraName.compareTo(cam1.camera.CameraName);
			}
		});
	}
	public static void sortGroup(ArrayList<GroupCamObject> groups) {
		Collections.sort(groups, new Comparator<GroupCamObject>() {

			public int compare(GroupCamObject gro1, GroupCamObject gro2) {
				// Sorts by dwSequence in descending order, and breaks ties by GroupName in
				// descending order. String.valueOf turns a null name into the text "null" instead
				// of throwing.
				if (gro1.group.dwSequence != gro2.group.dwSequence) {
					return Integer.valueOf(gro2.group.dwSequence).compareTo(
							Integer.valueOf(gro1.group.dwSequence));
				} else
					return String.valueOf(gro2.group.GroupName).compareTo(
							String.valueOf(gro1.group.GroupName));
			}
		});
	}
	
	public static DisplayMetrics getwindow(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}	
	public static int dipToPx(Context context,float d) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 11 dip at
		// density 1.5 gives 16.5 + 0.5, which truncates to 17.
		return (int) (d * scale + 0.5f);
	}

	public static int pxToDip(Context context,float x) {
		float scale = context.getResources().getDisplayMetrics().density;
		// This is the inverse of dipToPx with the same rounding. For example, 17 px at density 1.5
		// gives 11.33 + 0.5, which truncates to 11.
		return (int) (x / scale + 0.5f);
	}

	public static int zhuantai(Context context) {
		int statusBarHeight = 0;
		// Looks up the platform's status_bar_height dimen, and returns 0 when that resource is not
		// found.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen","android");
		if (resourceId > 0) {                  
			statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}

	public static void moveFrontBg(View view, int startx, int stopx,int starty, int stopy) {
		TranslateAnimation trans = new TranslateAnimation(startx, stopx,starty, stopy);
		trans.setDuration(200);
		// fillAfter keeps the view drawn at the end offset after the 200 ms move, while its layout
		// position stays unchanged.
		trans.setFillAfter(true);
		view.startAnimation(trans);
	}
	
	public static String getSysTime(){
		Date now = new Date();
		// Uses the default time zone, and the result carries a trailing space.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SSS");
		String timestr = sdf.format(now) + " ";
		return timestr; 
	}
	
	public static void setLogText(String logDate , String logText) {
		// Entries read " time  [logDate]logText". There are two spaces after the time because
		// getSysTime already adds one.
		FenvoVelApplication.logText.add(" " + getSysTime() + " " + "[" + logDate + "]" + logText);
	}
	
	public static void switchlandandvar(Activity activity , boolean bo) {
		// Only true forces landscape; false leaves the current orientation request as it is.
		if(bo){
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
	
	/**
	 * Returns true at the first non-zero byte; an empty array gives false.
	 */
	public static boolean havePassword(byte[] password) {		
		for(int i = 0; i < password.length; i++){
			if(password[i] != 0){
				return true;
			}
		}
		return false;		
	}
}
