/*
 * Shows the cameras reachable through direct device logins, switching between a live list and four
 * playback source lists, and runs a pending direct login when the screen resumes. onResume
 * rebuilds the current list through currentSelec; if FenvoVelApplication holds an ip and a
 * non-zero port, it also calls VGUser.DirectLogin and records the credentials in history. The
 * VGUser callbacks post codes 0, 100, 200 and 300 to handler, which fetches the list cache, stores
 * a LoginNvrElement for the device and redraws. setList and changeTypeList refill the shared
 * FenvoVelApplication.groupCam rows. The cams field holds the online cameras whose position the
 * player reads from FenvoVelApplication.index.
 */
package com.pelnerio.viewerNew.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvoVel.adapter.CameraListAdapter;
import com.fenvoVel.data.struct.LoginNvrElement;
import com.fenvoVel.util.Tools;
import com.geniuseoe.spiner.demo.widget.AbstractSpinerAdapter;
import com.geniuseoe.spiner.demo.widget.SpinerPopWindow;
import com.velvinex.iviewer.R;
import com.pelnerio.MobileClientLib.CameraInfo;
import com.pelnerio.MobileClientLib.CameraInfo.CameraType;
import com.pelnerio.MobileClientLib.GroupInfo;
import com.pelnerio.MobileClientLib.NvrInfo;
import com.pelnerio.MobileClientLib.UserInfo;
import com.pelnerio.MobileClientLib.VGListCache;
import com.pelnerio.MobileClientLib.VGSink;
import com.pelnerio.MobileClientLib.VGUser;
import com.pelnerio.viewer.preferences.DirectHistoryBean;
import com.pelnerio.viewer.preferences.LoginCheckBoxPreferences;
import com.pelnerio.viewerNew.data.ErrorMessage;
import com.pelnerio.viewerNew.data.FenvoVelApplication;
import com.pelnerio.viewerNew.data.GroupCamObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity passes itself to VGUser as the user sink. The gesture, animation and spinner
 * listener interfaces are served by the same object.
 */
public class DirectCamList extends Activity implements View.OnTouchListener,
		GestureDetector.OnGestureListener, Animation.AnimationListener, VGSink.IVGUserSink,
		AbstractSpinerAdapter.IOnItemSelectListener, OnClickListener  {

	private GestureDetector mGestureDetector;
	private static final int FLING_MIN_DISTANCE = 150;
	private static final int FLING_MIN_VELOCITY = 0;
	private RelativeLayout layout;
	private CameraListAdapter cameraListAdapter = null;
	private EditText searchText = null;
	private TextView cancel = null;
	
	private LinearLayout playbackLinear = null;
	
	/**
	 * Last playback source chosen, 0 to 3 in spinner order. It is copied from the application
	 * static when the activity is built, and onItemClick writes it back so it survives a new
	 * instance.
	 */
	int playbackId = FenvoVelApplication.direct_playbackId;

	private TextView currentCamList;

	private Button camback = null;
	private Button refresh = null;
	private TextView userman = null;
	private Button addBtn = null;
	
	private TextView playbackType ;
	/**
	 * Counts playback tab clicks and spinner selections. onClick opens the spinner only once this
	 * reaches 2, and a click on currentCamList resets it to 0.
	 */
	private int times = 0;


	int HwinPix = 0;
	int VwinPix = 0;
	int winPix = 0;

	/**
	 * Code stored by OnUserError. handler checks it before the message code, so a non-zero value
	 * turns any message into an error dialog, after which it is reset to 0.
	 */
	int error = 0;
	String nvrname = "";
	private ProgressDialog progress = null;
	ListView cameraList = null;

	GroupInfo rootGroup = null;

	int avg_width = 0;
	ArrayList<NvrInfo> nvrList = null;
	ArrayList<GroupCamObject> camList = null;
	ArrayList<GroupInfo> grpList = null;

	/**
	 * Online cameras of the list shown now. The item click handler looks up the tapped camera's
	 * position here by serial number.
	 */
	ArrayList<GroupCamObject> cams = new ArrayList<GroupCamObject>();

	private Context mContext = null;

	VGListCache cache = null;

	private Button btnBack = null;

	private ImageButton btnRefresh = null;

	private ImageButton user = null;
	
	VGUser mUser = null;
	
	private FenvoVelApplication app = null;

	private ArrayList<GroupInfo> groupss = new ArrayList<GroupInfo>();
	private ArrayList<GroupCamObject> camListt = new ArrayList<GroupCamObject>();

	/**
	 * Per-device elements that changeTypeList builds for one camera type and hands to resetGroup.
	 */
	ArrayList<LoginNvrElement> list = new ArrayList<LoginNvrElement>();

	/**
	 * DIRECT for the live list, or one of the four DIRECT_ playback types chosen by setList.
	 */
	public CameraType Type = FenvoVelApplication.Type_direct;
	private SpinerPopWindow mSpinerPopWindow;
	/**
	 * Spinner entry names. An entry's position is the id later passed to setList.
	 */
	private List<String> nameList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cameralist);
		
		cameraListAdapter = new CameraListAdapter(this, CameraType.DIRECT, false);
		btnRefresh = (ImageButton) findViewById(R.id.refreshBtn);
		userman = (TextView) findViewById(R.id.userman);
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setVisibility(View.VISIBLE);
		playbackType = (TextView) findViewById(R.id.playbackType);
		playbackLinear = (LinearLayout) findViewById(R.id.playbackLinear);
		searchText = (EditText) findViewById(R.id.searchText);
		cancel = (TextView) findViewById(R.id.cancel);
		userman.setText(getString(R.string.directList));
		// Must run before the listeners below are attached, since it looks up camback and
		// currentCamList.
		initViews();
		mContext = this;
		
		playbackLinear.setOnClickListener(this);

		mGestureDetector = new GestureDetector(this);

		cameraList = (ListView) findViewById(R.id.tblistview);
		
		user = (ImageButton) findViewById(R.id.user);
		user.setVisibility(View.GONE);
		btnRefresh.setVisibility(View.GONE);
		cameraList.setOnTouchListener(this);
		cameraList.setLongClickable(true);
		cameraList.setAdapter(cameraListAdapter);
		app = (FenvoVelApplication) this.getApplication();
		setupViews();

		// Back does not close this screen. It opens the live player or the playback player,
		// depending on FenvoVelApplication.isVideoV.
		camback.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(FenvoVelApplication.isVideoV)
				{
				startActivity(new Intent(DirectCamList.this, VideoViewActivity.class));
				}else
				{
					startActivity(new Intent(DirectCamList.this, PBVideoViewActivity.class));
				}

			}
		});
		addBtn.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				new Intent();
				startActivity(new Intent(DirectCamList.this,
						AddDirectEquipment.class));
			}
		});
		// Live tab: resets the click counter and switches to the DIRECT list via setList(4). Other
		// code calls performClick on it to redraw the live list.
		currentCamList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				times = 0;
				setList(4);
				setBackground();
			}

		});

		cameraList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View layout,
					int position, long id) {
				GroupCamObject gcobject = (GroupCamObject) cameraListAdapter
						.getItem(position);
				// Group rows expand or collapse in place through Tools.toggleGroup; only online
				// camera rows open a player.
				if (gcobject.group != null) {
					Tools.toggleGroup(gcobject, position, cameraListAdapter, DirectCamList.this, Type);

				} else {
					if (!gcobject.camera.IsOnline) {
						Toast.makeText(DirectCamList.this,
								getString(R.string.PLEASE_SELECT_ONLINE_CAMERA),
								Toast.LENGTH_SHORT).show();
					} else {
						FenvoVelApplication.playType = "Direct";
						if(DirectCamList.this.Type == CameraType.DIRECT){
							// An empty cams means the live list has not been built yet, so the
							// live tab is clicked to fill it before the index search.
							if (cams.size() == 0) {
								currentCamList.performClick();
							}
							// Sets FenvoVelApplication.index to the camera's position in cams by
							// matching CameraSerialNO; for example, the third online camera gives
							// 2. If nothing matches, index keeps its earlier value.
							for (int i = 0; i < cams.size(); i++) {
								if (gcobject.camera.CameraSerialNO
										.equals(cams.get(i).camera.CameraSerialNO)) {
									FenvoVelApplication.index = i;
									break;
								}
							}
							VideoViewActivity.setNeededToPlay(true);
							startActivity(new Intent(DirectCamList.this,
									VideoViewActivity.class));
						}else{
							// The playback branch does not rebuild an empty cams, so in that case
							// index is left unchanged.
							for (int i = 0; i < cams.size(); i++) {
								if (gcobject.camera.CameraSerialNO
										.equals(cams.get(i).camera.CameraSerialNO)) {
									FenvoVelApplication.index = i;
									break;
								}
							}
							PBVideoViewActivity.setNeededToPlay(true);
							startActivity(new Intent(DirectCamList.this,
									PBVideoViewActivity.class));
						}
						// The chosen camera is cached for the current Type before this activity
						// finishes.
						app.cacheCamera(gcobject);
						app.cacheSelectCamera(gcobject, Type);
						finish();
					}
				}
			}
		});
		searchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Non-empty text filters the stored online cameras; an emptied field rebuilds the
				// whole current list instead.
				if (searchText.getText().toString().length() != 0) {
					setFilterText(searchText.getText().toString());
				} else {
					clearTextFilter();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				System.out.println("sssssssss1");
			}

			@Override
			public void afterTextChanged(Editable s) {
				System.out.println("sssssssssssss3");
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Skipping setText on an already empty field avoids a watcher call and a second
				// list rebuild. It also ends the chain started by setBackground.
				if(!searchText.getText().toString().equals("")){
				searchText.setText("");
				}
			}
		});
	}


	// 搜索相关
	public void setFilterText(String s){
		// Keeps the cameras of app.getCams(Type) whose CameraName contains s, case-sensitively,
		// and replaces groupCam with them, so the filtered view has no group rows. In this class
		// those lists hold only online cameras; for example, "Gate" matches "Gate 2" but not
		// "gate".
		ArrayList<GroupCamObject> grpcamListFilter = new ArrayList<GroupCamObject>();
		ArrayList<GroupCamObject> direct  = app.getCams(Type);
		System.out.println("sssssssssssssssssss3");
		for(int i = 0; i < direct.size(); i++){
			if(direct.get(i).camera.CameraName.contains(s)){
				
				grpcamListFilter.add(direct.get(i));
			}
		}
		FenvoVelApplication.groupCam.clear();
		FenvoVelApplication.groupCam.addAll(grpcamListFilter);
		cameraListAdapter.notifyDataSetChanged();
	}
	
	
	public void clearTextFilter()// 清除
	{
		System.out.println("sssssssssssssssss4");
		// Rebuilds the unfiltered list for the current tab.
		currentSelec();
	}

	public void playbackCurrent(){
		// Reopens the stored playback source through onItemClick. Any id other than 0, 1 or 2,
		// including negatives, is treated as 3.
		int id = playbackId;
		if(id == 0)
			onItemClick(0);
		else if(id == 1)
			onItemClick(1);
		else if(id == 2)
			onItemClick(2);
		else
			onItemClick(3);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Emptied first so currentSelec rebuilds the rows from the lists stored per type.
		FenvoVelApplication.groupCam.clear();
		Tools.switchlandandvar(this, FenvoVelApplication.landscape);
		
		currentSelec();
		
		if(FenvoVelApplication.port != 0&& !FenvoVelApplication.ip.equals("")){
			
			// The activity is passed as the sink, so the callbacks below report this login's
			// progress.
			mUser = new VGUser(this, 1);
			
			nvrname = "@" +FenvoVelApplication.ip+":"+FenvoVelApplication.port;

			mUser.DirectLogin(FenvoVelApplication.ip, FenvoVelApplication.port, FenvoVelApplication.username, FenvoVelApplication.password);
			
			// Cancelable dialog. handler dismisses it after authentication, on the final list
			// message or on an error.
			progress = ProgressDialog.show(this, "",
					getString(R.string.waitingForConnection), true, true);
			
			// History key username_password_ip_port. An equal entry is removed first and the loop
			// stops at once, so re-adding leaves this login last and unduplicated.
			String string = FenvoVelApplication.username + "_"
					+ FenvoVelApplication.password
					+ "_" + FenvoVelApplication.ip
					+ "_" + FenvoVelApplication.port;
			
				for(String s:FenvoVelApplication.directMessage){
					if(s.equals(string)){
						FenvoVelApplication.directMessage.remove(s);
						break;
					}
				}
				FenvoVelApplication.directMessage.add(string);
				// The fields themselves, as a user or password may hold "_"
				String[] split = { FenvoVelApplication.username, FenvoVelApplication.password,
						FenvoVelApplication.ip, "" + FenvoVelApplication.port };
				DirectHistoryBean directHistory = new DirectHistoryBean(split[0], split[1], split[2], split[3]);
				// Same move-to-end for the DirectHistoryBean entries, matched on all four fields.
				for(DirectHistoryBean object:FenvoVelApplication.object){
					
					if(split[0].equals(object.getUsername()) &&
							split[1].equals(object.getPassword()) &&
							split[2].equals(object.getIp()) &&
							split[3].equals(object.getPort())){
						FenvoVelApplication.object.remove(object);
						break;
					}
				}
				FenvoVelApplication.object.add(directHistory);
				
				LoginCheckBoxPreferences historyPrefs = new LoginCheckBoxPreferences(
						this, "directHistory");
				historyPrefs.getSPMembers();

				// Each history key is followed by "bx"; two logins give
				// "a_b_host_80bxc_d_host_81bx", which is saved under directHistory.
				String member = "";
					for (String s : FenvoVelApplication.directMessage) {
						member += s + "bx";
					}
					historyPrefs.saveSPMember("directHistory", "null", "null", member);
					
			// The pending credentials are cleared so later resumes do not log in again.
			// DirectLogin already holds its own argument values.
			FenvoVelApplication.port = 0;
			FenvoVelApplication.ip = "";
			FenvoVelApplication.password = "";
			FenvoVelApplication.username = "";
			
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed to camback, which opens a player instead of closing this
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			camback.performClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		currentSelec();
	}

	@Override 
	protected void onStop() {
		super.onStop();
		System.out.println("rrrrrrrrrrrrrrrrrrrrstop"+FenvoVelApplication.groupCam.size());
	}
	
	/**
	 * Redraws whichever list Type names: the live list via setList(4), or the stored playback
	 * source via onItemClick. That call also updates the spinner label and raises times. So a
	 * screen resumed on a playback list opens the spinner on the first tab click: times goes 0 to
	 * 1 on resume, then to 2.
	 */
	public void currentSelec(){
		if (Type == CameraType.DIRECT) {

			int id = 4;
			setBackground();
			setList(id);

		} else {
			int id = playbackId;
			if (id == 0) {
				onItemClick(0);

			} else if (id == 1) {
				onItemClick(1);

			} else if (id == 2) {
				onItemClick(2);

			} else {
				onItemClick(3);

			}
		}
	}

	private void initViews() {
		layout = (RelativeLayout) findViewById(R.id.layout_title_bar);
		camback = (Button) findViewById(R.id.backBtn);
		currentCamList = (TextView) findViewById(R.id.currentCamList);

	}

	/**
	 * Ids 0 to 3 pick the playback types in spinner order and 4 the live list; any other id
	 * changes nothing. Type is set first because setBackground and the item click handler read it
	 * afterwards.
	 */
	private void setList(int id) {
		switch (id) {
		case 0:
			Type = CameraType.DIRECT_SD;
			changeTypeList(1, CameraType.DIRECT_SD, true);
			break;
		case 1:
			Type = CameraType.DIRECT_NAS;
			 changeTypeList(2, CameraType.DIRECT_NAS, true);
			break;
		case 2:
			Type = CameraType.DIRECT_NETWORK;
			 changeTypeList(3, CameraType.DIRECT_NETWORK, true);
			break;
		case 3:
			Type = CameraType.DIRECT_NVR;
			 changeTypeList(3, CameraType.DIRECT_NVR, true);
			break;
		case 4:
			Type = CameraType.DIRECT;
			 changeTypeList(0, CameraType.DIRECT, false);
			break;
		}
	}

	public void changeTypeList(int type, CameraType t, boolean playback) {
		
		// Recorded in the application so the selected type is kept outside this activity.
		FenvoVelApplication.Type_direct = t;
		FenvoVelApplication.groupCam.clear();
		cameraListAdapter.notifyDataSetChanged();

		list.clear();
		// With nothing cached for t, the rows are built from Direct_Nvrlist; otherwise the cached
		// rows are reused.
		if (app.getGroCam(t).isEmpty()) {
			// For DIRECT_NETWORK, list stays empty and resetGroup is not called. So groupCam stays
			// empty and an empty cams is stored for it.
			if (t == CameraType.DIRECT_NETWORK) {
				// network playback lists are not rebuilt here
			} else if (t == CameraType.DIRECT_NVR) {
				// Each device becomes a new element holding only this type's group and camera
				// lists.
				for (LoginNvrElement nvr : FenvoVelApplication.Direct_Nvrlist) {
					list.add(new LoginNvrElement(nvr.nvr,
							nvr.groupNetworkList, nvr.cameraNetworkList));
				}
				cameraListAdapter.resetGroup(rootGroup, list, new ArrayList<GroupInfo>(), new ArrayList<CameraInfo>());
			} else if (t == CameraType.DIRECT_SD) {
				for (LoginNvrElement nvr : FenvoVelApplication.Direct_Nvrlist) {
					list.add(new LoginNvrElement(nvr.nvr, nvr.groupSDList,
							nvr.cameraSDList));
				}

				cameraListAdapter.resetGroup(rootGroup, list, new ArrayList<GroupInfo>(), new ArrayList<CameraInfo>());
			} else if (t == CameraType.DIRECT_NAS) {
				for (LoginNvrElement nvr : FenvoVelApplication.Direct_Nvrlist) {
					list.add(new LoginNvrElement(nvr.nvr, nvr.groupNASList,
							nvr.cameraNASList));
				}
				cameraListAdapter.resetGroup(rootGroup, list, new ArrayList<GroupInfo>(), new ArrayList<CameraInfo>());
			} else {
				for (LoginNvrElement nvr : FenvoVelApplication.Direct_Nvrlist) {
					list.add(new LoginNvrElement(nvr.nvr, nvr.groupList,
							nvr.cameraList));
				}
				cameraListAdapter.resetGroup(rootGroup, list, new ArrayList<GroupInfo>(), new ArrayList<CameraInfo>());
			}

			cameraListAdapter.notifyDataSetChanged();
			// cams is rebuilt from what groupCam holds after resetGroup, keeping only online
			// camera rows. It is then stored for t, so the cached path and setFilterText can reuse
			// it.
			cams.clear();

			for (GroupCamObject object : FenvoVelApplication.groupCam) {
				if (object.camera != null) {
					if (object.camera.IsOnline)
						cams.add(object);
				}
			}

			app.setCams(cams, t);

		} else {
			// Cached path: the adapter receives the device list and groupCam is refilled from the
			// rows stored for t.
			cameraListAdapter.getNVR(FenvoVelApplication.Direct_Nvrlist);
			FenvoVelApplication.groupCam.addAll(app.getGroCam(t));
			cameraListAdapter.notifyDataSetChanged();
			// cams follows the list shown, as the player's index lookup needs
			cams.clear();
			cams.addAll(app.getCams(t));
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		

	}

	@Override
	public void onAnimationStart(Animation animation) {
		

	}

	@Override
	public boolean onDown(MotionEvent e) {
		
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every gesture callback here returns false, so the detector reports the touch as
		// unhandled and the ListView keeps its own click and scroll handling.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public int OnConnect(VGUser pUser) {
		
		// Connection is only logged; nothing reaches handler until authentication.
		System.out.println("2222222222222222连接成功");
		return 0;
	}

	@Override
	public int OnAuthenticate(VGUser pUser, UserInfo pInfo) {
		System.out.println("2222222222222222认证成功");
		// Code 100 makes handler keep the list cache and request the camera list.
		Message lMessage = new Message();
		lMessage.what = 100;
		this.handler.sendMessage(lMessage);
		app.cleanDirectSer();
		return 0;
	}

	@Override
	public int OnNewListInfo(VGUser pUser, int ptype, int pid, boolean tFini,
			boolean aFini) {
		System.out.println("22222222222222获取列表");
		Log.v("OnNewListInfo",
				"type: " + ptype + "; pid: " + pid + "; tFini: " + tFini
						+ "; aFini: " + aFini);
		if (3 == ptype) {
			// camera extended info
			Log.v("OnNewListInfo", "camera ex info");
		}
		// 300 marks the final list message: aFini true and ptype not 3. Everything else posts 200,
		// which redraws from the partial cache. For example, ptype 1 with aFini gives 300, but
		// ptype 3 with aFini gives 200.
		Message lMessage = new Message();
		if (aFini && (ptype != 3)) {
			lMessage.what = 300;
		} else {
			lMessage.what = 200;
		}
		this.handler.sendMessage(lMessage);

		return 0;
	}

	@Override
	public int OnUserError(VGUser pUser, int err) {
		
		System.out.println("222222222222222出现错误"+err);
		// Stored before the empty message 0 is posted, because handler detects failure from error,
		// not from the message code.
		error = err;
		handler.sendEmptyMessage(0);
		return 0;
	}

	/**
	 * Created on the thread that builds the activity, so every callback's message is handled on
	 * that thread's looper, where views may be changed.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			// An error overrides any message: close progress, show the dialog, reset error and
			// stop.
			if (error != 0) {
				if (progress != null) {
					progress.dismiss();
				}

				ErrorMessage.showDialog(DirectCamList.this, error);

				error = 0;
				return;
			}

			if (msg.what == 100) {
				cache = mUser.GetListCache();
				mUser.GetCameraList();
				progress.dismiss();
			} else {
				FenvoVelApplication.groupCam.clear();
				cameraListAdapter.notifyDataSetChanged();
				

				// Entries with this NvrName are removed, and i steps back after each removal so
				// the element shifted into slot i is still checked. For example, with [A, B, B]
				// and name B, i=1 removes, i becomes 0 then 1, and the second B is found.
				for (int i = 0; i < FenvoVelApplication.Direct_Nvrlist.size(); i++) {
					if(FenvoVelApplication.Direct_Nvrlist.get(i).nvr.NvrName.equals(nvrname)){
						FenvoVelApplication.Direct_Nvrlist.remove(i);
						i--;
					}
				}
				
				
				// The new element takes the next FenvoVelApplication.id and four group/camera list
				// pairs, for values 0 to 3 of the second argument. The first camera list passes
				// false as its last flag and the other three pass true.
				FenvoVelApplication.Direct_Nvrlist
						.add(new LoginNvrElement(
								new NvrInfo(FenvoVelApplication.id++, true,
										nvrname, ""),
								null,
								cache.GetGroupList(1, 0, 0xefefefef, 0, false,
										false),
								cache.GetCameraList(1, 0, 0xefefefef, 0,
										false, false),
								cache.GetGroupList(1, 1, 0xefefefef, 0, false,
										false),
								cache.GetCameraList(1, 1, 0xefefefef, 0, false,
										true),
								cache.GetGroupList(1, 2, 0xefefefef, 0, false,
										false),
								cache.GetCameraList(1, 2, 0xefefefef, 0, false,
										true),
								cache.GetGroupList(1, 3, 0xefefefef, 0, false,
										false),
								cache.GetCameraList(1, 3, 0xefefefef, 0,
										false, true)));

				if (FenvoVelApplication.appDirectUser.get(nvrname) != null) {
					FenvoVelApplication.appDirectUser.remove(nvrname);
				}

				// Maps nvrname to this VGUser, replacing any earlier user for the same address.
				FenvoVelApplication.appDirectUser.put(nvrname, mUser);

				cameraListAdapter.resetGroup(rootGroup, FenvoVelApplication.Direct_Nvrlist,
						new ArrayList<GroupInfo>(), new ArrayList<CameraInfo>());
				cameraListAdapter.notifyDataSetChanged();

				// Resets times and redraws the live list from the new element.
				currentCamList.performClick();

			}

			int what = msg.what;
			// On the final message, the list for Type is rebuilt once more, the live tab is
			// clicked again and the progress dialog closes.
			if (300 == msg.what) {
				changeTypeList(0, Type, false);
				currentCamList.performClick();
				if (progress != null) {
					progress.dismiss();
				}

			}

		}

	};

	private void setupViews() {
		playbackType = (TextView) findViewById(R.id.playbackType);
		// Fills nameList from R.array.hero_name and builds the spinner with entry 0 selected.
		// Spinner positions reach onItemClick as playback ids.
		String[] nameArray = getResources().getStringArray(R.array.hero_name);
		for (int i = 0; i < nameArray.length; i++) {
			nameList.add(nameArray[i]);
		}
		  
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.refreshData(nameList, 0);
		mSpinerPopWindow.setItemListener(this);

	}

	private void showSpinWindow() {
		Log.e("", "showSpinWindow");
		// The popup matches playbackLinear's width and drops below playbackType.
		mSpinerPopWindow.setWidth(playbackLinear.getWidth());
		mSpinerPopWindow.showAsDropDown(playbackType);
	}

	@Override
	public void onClick(View p_v) {
		if (p_v.getId() == R.id.playbackLinear) {
			// First click with times at 0 reopens the stored source, and onItemClick raises times
			// to 2, so the next click opens the spinner.
			times++;
			if(times >= 2){
				showSpinWindow();
			}else{
				playbackCurrent();
			}
		}
	}

	private void setHero(int pos) {
		// Positions outside nameList leave the label unchanged.
		if (pos >= 0 && pos < nameList.size()) {
			String value = nameList.get(pos);
			playbackType.setText(value);
		}

	}
	
	@Override
	public void onItemClick(int pos) {
		// Switches to the chosen playback list, saves the id locally and in the application
		// static, and highlights the playback tab.
		times++;
		setHero(pos);
		setList(pos);
		playbackId = pos;
		FenvoVelApplication.direct_playbackId = pos;
		setBackground();
	}
	public void setBackground() {
		// Highlights the live tab when Type is DIRECT and the playback tab otherwise, then clicks
		// cancel to clear any search. Clearing non-empty text fires the watcher, which calls
		// currentSelec and this method again; the field is empty by then, so the nested call
		// stops.
		if (Type == CameraType.DIRECT) {
			currentCamList.setBackgroundResource(R.drawable.back);
			currentCamList.setTextColor(getResources().getColor(R.color.textcolor));
			playbackLinear.setBackgroundDrawable(null);
			playbackType.setTextColor(getResources().getColor(R.color.black));
		} else {
			playbackLinear.setBackgroundResource(R.drawable.back);
			playbackType.setTextColor(getResources().getColor(R.color.textcolor));
			currentCamList.setBackgroundDrawable(null);
			currentCamList.setTextColor(getResources().getColor(R.color.black));
		}
		cancel.performClick();
	}

	
}
