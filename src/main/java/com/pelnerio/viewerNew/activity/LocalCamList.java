/*
 * Shows the LAN camera list screen, with a live tab and a playback tab whose spinner picks one of
 * four recording sources, each with its own camera list kept in the application object. A VGUser
 * created in onCreate explores the LAN while the screen is resumed. Its list callbacks post
 * messages to the handler, which reloads every list from the VGListCache, stores them in the
 * application and rebuilds the shown list through changeTypeList. setList and changeTypeList
 * switch the shown list by writing Type and the shared groupCam rows, and the search box filters
 * those rows. Picking an online camera may first log in through NvrCamlistTask, then caches the
 * camera, opens the live or playback player according to Type and finishes this screen.
 */
package com.pelnerio.viewerNew.activity;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvoVel.adapter.CameraListAdapter;
import com.fenvoVel.data.struct.LoginNvrElement;
import com.fenvoVel.util.Tools;
import com.geniuseoe.spiner.demo.widget.AbstractSpinerAdapter;
import com.geniuseoe.spiner.demo.widget.SpinerPopWindow;
import com.velvinex.iviewer.R;
import com.pelnerio.MobileClientLib.CameraInfo;
import com.pelnerio.MobileClientLib.GroupInfo;
import com.pelnerio.MobileClientLib.NvrInfo;
import com.pelnerio.MobileClientLib.UserInfo;
import com.pelnerio.MobileClientLib.VGListCache;
import com.pelnerio.MobileClientLib.VGSink;
import com.pelnerio.MobileClientLib.VGUser;
import com.pelnerio.viewerNew.data.ErrorMessage;
import com.pelnerio.viewerNew.data.FenvoVelApplication;
import com.pelnerio.viewerNew.data.GroupCamObject;
import com.pelnerio.viewerNew.data.NvrCamlistTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the VGUser sink so that list callbacks and user errors from lUser reach this screen;
 * the gesture and animation callbacks all do nothing or return false.
 */
public class LocalCamList extends Activity implements View.OnTouchListener,
		GestureDetector.OnGestureListener, Animation.AnimationListener,
		VGSink.IVGUserSink,AbstractSpinerAdapter.IOnItemSelectListener,View.OnClickListener {
	private GestureDetector mGestureDetector;
	private CameraListAdapter cameraListAdapter = null;
	private EditText searchText = null;// 搜索输入文本域
	private TextView cancel = null;// 取消按钮
	private Button addBtn = null;// 添加摄像机按钮
	private TextView currentCamList = null;// 当前正在使用的列表
	private LinearLayout playbackLinear = null;
	/**
	 * Starts from the static value so a reopened screen returns to the last playback source;
	 * onItemClick writes both copies.
	 */
	int playbackId = FenvoVelApplication.local_playbackId;
	private Button camback = null;// 返回按钮
	private TextView userman = null;
	/**
	 * Non-zero error code set by OnUserError; the handler shows it and resets it to 0 before
	 * handling anything else.
	 */
	int error = 0;
	/**
	 * Counts taps that select the playback tab. currentCamList resets it to 0, a tap on
	 * playbackLinear adds 1 and onItemClick adds 1 more, so the first tap goes 0 to 1 to 2 and
	 * reapplies the saved source, and the second goes to 3 and opens the spinner.
	 */
	private int times = 0;
	int HwinPix = 0, VwinPix = 0, winPix = 0;
	private ProgressDialog progress = null;
	ListView cameraList = null;
	GroupInfo rootGroup = null;
	int avg_width = 0;
	ArrayList<NvrInfo> nvrList = null;
	ArrayList<GroupCamObject> camList = null;// 摄像机列表
	ArrayList<GroupInfo> grpList = null;// 组列表
	/**
	 * Online cameras of the list shown, in display order; the item click looks up the player index
	 * here by serial number.
	 */
	ArrayList<GroupCamObject> cams = new ArrayList<GroupCamObject>();
	/**
	 * Camera chosen in the item click, read later by the handler's 11 branch after a password
	 * login.
	 */
	GroupCamObject object = null;// 摄像机
	boolean isfresh = false;// 控制 列表 刷新

	private Context mContext = null;// 上下文对象
	VGListCache cache = null;// 列表缓存对象
	private ImageButton btnRefresh = null;// 刷新按钮
	private ImageButton user = null;
	VGUser lUser = null;
	private FenvoVelApplication app = null;
	ArrayList<LoginNvrElement> list = new ArrayList<LoginNvrElement>();
	/**
	 * Which list is shown; setList writes it and changeTypeList stores the type back to the static
	 * Type_local, so a new instance of the screen starts on the same list.
	 */
	public CameraInfo.CameraType Type = FenvoVelApplication.Type_local;
	/**
	 * Spinner labels from the hero_name array; their indexes are the positions passed to
	 * onItemClick and setList.
	 */
	private List<String> nameList = new ArrayList<String>();

	/**
	 * Called once from onCreate; each call appends the labels again, so a second call would
	 * duplicate them.
	 */
	private void setupViews() {
		playbackType = (TextView)findViewById(R.id.playbackType);
		String[] name = getResources().getStringArray(R.array.hero_name);
		for (int i = 0; i < name.length; i++) {
			nameList.add(name[i]);
		}
		// Starts with index 0 selected; picks come back through onItemClick via the listener set
		// below.
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.refreshData(nameList, 0);
		mSpinerPopWindow.setItemListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.playbackLinear:
			times ++;
			// On the second counted tap since the live tab was chosen the spinner opens; the first
			// only reapplies the saved source through playbackCurrent.
			if(times>=2){
			showSpinWindow();
			
			}else{
				playbackCurrent(); 
			}

			break;
		}
	}

	/**
	 * 设置hero
	 */
	private TextView playbackType;

	private SpinerPopWindow mSpinerPopWindow;

	private void setHero(int i) {
		// Positions outside nameList are ignored and the label stays as it was.
		if (i < 0 || i >= nameList.size()) {
			return;
		}
		String name = nameList.get(i);
		playbackType.setText(name);
	}

	/**
	 * 显示Spinner下拉框
	 */
	private void showSpinWindow() {
		Log.e("", "showSpinWindow");
		// Sizes the dropdown to the playback tab before anchoring it under the label.
		mSpinerPopWindow.setWidth(playbackLinear.getWidth());

		mSpinerPopWindow.showAsDropDown(playbackType);
	}

	@Override
	public void onItemClick(int pos) {
		// Counts as a tap, so after a spinner pick the next tap on the tab opens the spinner
		// again.
		times++;
		setHero(pos);
		// setList must run before setBackground, which reads the Type it sets.
		setList(pos);
		playbackId = pos;
		FenvoVelApplication.local_playbackId = pos;
		
		setBackground();
	}
	

	/**
	 * 设置当前所在哪个界面的背景色
	 */
	public void setBackground() {
		if (Type == CameraInfo.CameraType.LOCAL) {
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
		// Clears the search box. The text watcher then calls clearTextFilter, which rebuilds the
		// list, and the nested cancel click it causes finds the box already empty, which ends the
		// chain.
		cancel.performClick();
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	/**
	 * 界面创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cameralist);
		// The adapter is built for the LOCAL type; the shown list is switched later through
		// resetGroup and the shared groupCam rows.
		cameraListAdapter = new CameraListAdapter(LocalCamList.this,CameraInfo.CameraType.LOCAL, true);
		btnRefresh = (ImageButton) findViewById(R.id.refreshBtn);
		userman = (TextView) findViewById(R.id.userman);
		addBtn = (Button) findViewById(R.id.addBtn);
		playbackType = (TextView)findViewById(R.id.playbackType);
		playbackLinear = (LinearLayout)findViewById(R.id.playbackLinear);
		searchText = (EditText)findViewById(R.id.searchText);
		cancel = (TextView)findViewById(R.id.cancel);
      
		 userman.setText(getString(R.string.localList));
		// initViews sets camback and currentCamList, which get listeners below, so it must run
		// before them.
		initViews();
		mContext = this;
		playbackLinear.setOnClickListener(this);
		
		// 加载手势反映，实现界面滑动
		mGestureDetector = new GestureDetector(this);
		// 获取list列表控件,并设置显示界面和显示数据
		cameraList = (ListView) findViewById(R.id.tblistview);
	     user=(ImageButton)findViewById(R.id.user);
	     user.setVisibility(View.GONE);
	     addBtn.setVisibility(View.GONE);

		cameraList.setOnTouchListener(this);
		cameraList.setLongClickable(true);

		cameraList.setAdapter(cameraListAdapter);
		// 得到当前正在使用的用户列表，和程序全局的context
		app = (FenvoVelApplication) getApplication();
		// 获取指定用户
		lUser = new VGUser(LocalCamList.this, 2);
		// 获取指定用户的摄像机列表
		cache = lUser.GetListCache();
		lUser.GetCameraList();
		setupViews();
		// Root group passed to resetGroup for every list except the NVR list.
		rootGroup = new GroupInfo(getString(R.string.LANCamera));

		// 监听左上角返回按钮事件
		camback.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Back leads to a player, not to the previous screen: the live player when
				// isVideoV is set, otherwise the playback player.
				if (FenvoVelApplication.isVideoV) {
					Intent intent = new Intent(LocalCamList.this,
							VideoViewActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(LocalCamList.this,
							PBVideoViewActivity.class);
					startActivity(intent);
				}
			}
		});

		// 监听刷新按钮事件
		btnRefresh.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {
				// The flag makes the next list rebuild reattach logged-in NVRs and switch back to
				// the live list; that rebuild clears it.
				isfresh = true;
				Tools.setLogText(getString(R.string.localList),getString(R.string.RefreshList));
				// Clearing the stored live rows makes the next changeTypeList for LOCAL rebuild
				// them from the cache instead of reusing them.
				app.getGroCam(CameraInfo.CameraType.LOCAL).clear();
				app.cleanLocalSer();
				lUser.LanExploreFlush();
				// The loading view is closed later by the handler's what 0 branch.
				Tools.showLoading(LocalCamList.this, handler);
			}
		});
		currentCamList.setOnClickListener(new TextView.OnClickListener() {
			public void onClick(View v) {
				// Choosing the live tab resets the tap count, so the next tap on the playback tab
				// reapplies the saved source instead of opening the spinner.
				times =0;
				 // Position 4 is the live list in setList; spinner positions 0 to 3 are the
				 // playback sources.
				 setList(4);
				 setBackground();
			}
		});
		// 监听摄像机列表列表点击事件
		cameraList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final GroupCamObject object = (GroupCamObject) cameraListAdapter.getItem(position);
				if (object.group != null) {
					// Group rows only expand or collapse; they never open a player.
					Tools.toggleGroup(object, position, cameraListAdapter, LocalCamList.this, Type);
				} else {
					if (object.camera.IsOnline) {
						FenvoVelApplication.playType = "LOCAL";
						if(Type == CameraInfo.CameraType.LOCAL){
							// For the live list this rebuilds cams and groupCam first, so the
							// index lookup below runs against the live list.
							currentCamList.performClick();
						}
								// Only platform 0 cameras may need a login; others go straight to
								// the player.
								if (0 == object.nPlatformID) {
									// 需要密码且尚未登录时，弹出密码输入框
									if (Tools.havePassword(object.camera.CameraPassword)
											&& null == FenvoVelApplication.appUser
													.get(object.camera.CameraSerialNO)) {
										LocalCamList.this.object = object;
										View loginView = View.inflate(mContext, R.layout.login, null);
										final Dialog dialog = new Dialog(mContext, R.style.dialog2);
										dialog.setContentView(loginView);
										dialog.show();
										TextView login = (TextView) loginView.findViewById(R.id.login);
										TextView cancel = (TextView) loginView.findViewById(R.id.cancel);
										final EditText pwd = (EditText) loginView.findViewById(R.id.text2);
										login.setOnClickListener(new Button.OnClickListener() {
												@Override
												public void onClick(View v) {
													String pw = pwd.getText().toString();
													progress = ProgressDialog.show(
															LocalCamList.this,
															"",
															getString(R.string.waitingForConnection),
															true, true);
													// Login runs in NvrCamlistTask with the entered
													// password. The handler's 11 branch opens the
													// player, and its 12 branch only closes this
													// progress dialog.
													new NvrCamlistTask(LocalCamList.this,handler, object.camera.dwDeviceID, object, "", pw);
													dialog.dismiss();
												}
											});
										cancel.setOnClickListener(new Button.OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});
										// Returns so the player waits for the handler; the
										// dialog's cancel leaves the screen as it was.
										return;
									}
									if (!Tools.havePassword(object.camera.CameraPassword)) {
										LocalCamList.this.object = object;
										// Without a password the task is started but not awaited,
										// and the player opens right away below.
										new NvrCamlistTask(LocalCamList.this,handler, object.camera.dwDeviceID, object, "", "");
									}
								}
									// If the serial number is not in cams, index keeps its
									// previous value.
									for (int i = 0; i < cams.size(); i++) {
										if (object.camera.CameraSerialNO.equals(cams.get(i).camera.CameraSerialNO)) {
											FenvoVelApplication.index = i;
											break;
										}
									}
									if(Type == CameraInfo.CameraType.LOCAL){
										VideoViewActivity.setNeededToPlay(true);
										startActivity(new Intent(LocalCamList.this,VideoViewActivity.class));
									}else{
									
										PBVideoViewActivity.setNeededToPlay(true);
									startActivity(new Intent(LocalCamList.this,PBVideoViewActivity.class));
									}
									FenvoVelApplication application = (FenvoVelApplication) getApplication();
									application.cacheCamera(object);
									application.cacheSelectCamera(object,Type);
									LocalCamList.this.finish();
								return;
					} else {
						Toast.makeText(LocalCamList.this,
								getString(R.string.PLEASE_SELECT_ONLINE_CAMERA),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		searchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence seq, int a, int b, int c) {
				System.out.println("sssssssss1");
			}

			@Override
			public void onTextChanged(CharSequence seq, int a, int b, int c) {
				// A non-empty box filters the rows; an empty one rebuilds the current list through
				// clearTextFilter.
				if (searchText.getText().toString().length() != 0)
					setFilterText(searchText.getText().toString());
				else
					clearTextFilter();

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!searchText.getText().toString().equals("")) {
					searchText.setText("");
				}
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void setFilterText(String text) {

		// Matching is case-sensitive on CameraName and keeps the order of the cameras stored for
		// Type. For example, text "Gate" keeps "Gate 1" but not "gate 2".
		ArrayList<GroupCamObject> strlist = new ArrayList<GroupCamObject>();
		ArrayList<GroupCamObject> array = app.getCams(Type);
		for (int i = 0; i < array.size(); i++) {
			if (array.get(i).camera.CameraName.contains(text)) {
				strlist.add(array.get(i));
			}

		}
		// The matches replace the shared rows outright, so group rows are not shown while a filter
		// is active.
		FenvoVelApplication.groupCam.clear();
		FenvoVelApplication.groupCam.addAll(strlist);
		cameraListAdapter.notifyDataSetChanged();

	}

	@SuppressWarnings("deprecation")
	public void clearTextFilter() {
		currentSelec();
		
		
	}
	/**
	 * Values 0 to 2 pass through unchanged; any other playbackId, such as 5 or -1, selects
	 * position 3.
	 */
	public void playbackCurrent(){
		if(playbackId==0){
		  	
			onItemClick(0);
		  }else if(playbackId==1){
			  
			  onItemClick(1);
		  }else if(playbackId==2){
			 
			  onItemClick(2);
		  }else{
			
			  onItemClick(3);
		  }
		
	}

	/**
	 * 再次执行Resume的重写方法
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Rows are cleared before currentSelec rebuilds them, so no rows from before the pause
		// stay on screen.
		FenvoVelApplication.groupCam.clear();
		Tools.switchlandandvar(this, FenvoVelApplication.landscape);
		// Pairs with LanExploreStop in onPause, so exploring runs only between resume and pause.
		lUser.LanExploreStart();
		System.out.println("ffffffffffffffffstart");
		
		currentSelec();
	}
	/**
	 * 停止局域网搜索
	 */
	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("--------------局域网停止搜索");
		lUser.LanExploreStop();
	}

	/**
	 * 监听手机三个屏幕键，如果是返回键，自动会退到Activity，否则拦截下来
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key does exactly what the back button does and is always consumed.
			camback.performClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * 横竖屏切换
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		currentSelec();

	}
	public void currentSelec(){
		// The live list is rebuilt through setList(4). A playback list goes through onItemClick,
		// which also relabels the tab, saves the source and adds to the tap count.
		if(Type == CameraInfo.CameraType.LOCAL){
			setBackground();
			setList(4);
		}else{
		
			if(playbackId==0){
			  	
				onItemClick(0);
			  }else if(playbackId==1){
				  
				  onItemClick(1);
			  }else if(playbackId==2){
				 
				  onItemClick(2);
			  }else{
				
				  onItemClick(3);
			  }
		      
			}
	}
	private void initViews() {
		camback = (Button) findViewById(R.id.backBtn);// 返回按钮

		currentCamList = (TextView) findViewById(R.id.currentCamList);
		

	}

	/**
	 * Maps the position to a type and cache index. 4 gives LOCAL with 0, 0 gives LOCAL_SD with 1,
	 * 1 gives LOCAL_NAS with 2, 3 gives LOCAL_NVR with 3, and 2 gives LOCAL_NETWORK, also with 3.
	 * Other positions change nothing.
	 */
	private void setList(int postion) {
		switch (postion) {
		case 4:
			Type = CameraInfo.CameraType.LOCAL;
			changeTypeList(0, CameraInfo.CameraType.LOCAL, false);
			
			
			break;
		case 0:
			Type = CameraInfo.CameraType.LOCAL_SD;
			changeTypeList(1, CameraInfo.CameraType.LOCAL_SD, true);
			
			break;
		case 1:
			Type = CameraInfo.CameraType.LOCAL_NAS;
			changeTypeList(2, CameraInfo.CameraType.LOCAL_NAS, true);
			
			break;
		case 3:
			Type = CameraInfo.CameraType.LOCAL_NVR;
			changeTypeList(3, CameraInfo.CameraType.LOCAL_NVR, true);
			break;
		case 2:
			Type = CameraInfo.CameraType.LOCAL_NETWORK;
			changeTypeList(3,CameraInfo.CameraType.LOCAL_NETWORK, true);
			
			break;
		default:
			break;
		}
	}
	/**
	 * post is the cache index from setList. Rows are rebuilt from the cache only when the
	 * application holds none for the type; otherwise the stored rows and online cameras are
	 * reused.
	 */
	public void changeTypeList(int post, CameraInfo.CameraType type,
			boolean isfresh) {
		FenvoVelApplication.Type_local= type;
		FenvoVelApplication.groupCam.clear();
		cameraListAdapter.notifyDataSetChanged();
		list.clear();
		if (app.getGroCam(type).size() == 0) {

			// The network list has no NVR elements. The NVR list has only NVR elements, with no
			// root, groups or loose cameras.
			if(type == CameraInfo.CameraType.LOCAL_NETWORK){
				ArrayList<LoginNvrElement> arrayGroCam = new ArrayList<LoginNvrElement>();
				cameraListAdapter.resetGroup(rootGroup, arrayGroCam,
						cache.GetGroupList(2, post, 0, 0, false,
								false), FenvoVelApplication.localNETWORKCam);
				
			}else if(type == CameraInfo.CameraType.LOCAL_NVR){
			

				  // Local_Nvrlist is first set by the handler's rebuild; until then no NVR
				  // elements are added.
				  if(FenvoVelApplication.Local_Nvrlist!=null){
					  
				  for(LoginNvrElement nvr : app.localNvrObject){
					  list.add(new LoginNvrElement(nvr.nvr, nvr.groupNetworkList, nvr.cameraNetworkList));
					  
				  }
				  }
				  cameraListAdapter.resetGroup(null, list, 
							new ArrayList<GroupInfo>(), new ArrayList<CameraInfo>());	
				  
				
			}else if(type == CameraInfo.CameraType.LOCAL_SD){
				if(FenvoVelApplication.Local_Nvrlist!=null){
					 for(LoginNvrElement nvr : app.localNvrObject){
						  list.add(new LoginNvrElement(nvr.nvr, nvr.groupSDList, nvr.cameraSDList));
						  
					  }
				}
				cameraListAdapter.resetGroup(rootGroup, list,
						cache.GetGroupList(2, post, 0, 0, false,
								false), FenvoVelApplication.localSDCam);
			}else if(type == CameraInfo.CameraType.LOCAL){
				if(FenvoVelApplication.Local_Nvrlist!=null){
					 for(LoginNvrElement nvr : app.localNvrObject){
						  list.add(new LoginNvrElement(nvr.nvr, nvr.groupList, nvr.cameraList));
						  
					  }
				}
			// Uses index 0 directly, which is also the post that setList(4) passes.
			cameraListAdapter.resetGroup(rootGroup, list,
					cache.GetGroupList(2, 0, 0, 0, false,
							false), FenvoVelApplication.localCam);
			}else{
				if(FenvoVelApplication.Local_Nvrlist!=null){
					 for(LoginNvrElement nvr : app.localNvrObject){
						  list.add(new LoginNvrElement(nvr.nvr, nvr.groupNASList, nvr.cameraNASList));
						  
					  }
				}
					cameraListAdapter.resetGroup(rootGroup, list,
							cache.GetGroupList(2, post, 0, 0, false,
									false), FenvoVelApplication.localNASCam);
			}
			cameraListAdapter.notifyDataSetChanged();
			cams.clear();
			// Keeps only online cameras from the rows just built and stores them per type, for
			// reuse and for setFilterText.
			for (GroupCamObject camera : FenvoVelApplication.groupCam) {
				if (null != camera.camera && camera.camera.IsOnline == true) {

					cams.add(camera);
				}
			}
			app.setCams(cams, type);
		} else {
			// Reuse path: the NVR elements and stored rows are shown again without reading the
			// cache.
			cameraListAdapter.getNVR(app.localNvrObject);
			FenvoVelApplication.groupCam.addAll(app.getGroCam(type));
			cameraListAdapter.notifyDataSetChanged();
			// cams follows the list shown, as the player's index lookup needs
			cams.clear();
			cams.addAll(app.getCams(type));
		}

	}
	@Override
	public int OnAuthenticate(VGUser user, UserInfo info) {
		
		return 0;
	}

	@Override
	public int OnConnect(VGUser user) {
		return 0;
	}

	// 重写手势反映的方法
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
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
	public boolean onScroll(MotionEvent e, MotionEvent e1, float distanceX,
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
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// An error from OnUserError takes precedence over the message, which is then dropped.
			if (error != 0) {
				ErrorMessage.showDialog(LocalCamList.this, error);

				error = 0;
				return;
			}
			// A what 0 message without an error closes the loading view and, having no return,
			// goes on to the full rebuild below.
			if (msg.what == 0) {
				Tools.dismissLoading();
			}
			// Handles the end of a login. A camera without a password does nothing here, because
			// the item click has already opened its player.
			if (msg.what == 11) {
				if (Tools.havePassword(object.camera.CameraPassword)) {
					if (progress != null) {
						progress.dismiss();
					}
					if(Type == CameraInfo.CameraType.LOCAL){

						// An empty cams means the live list was not built yet, and the tab click
						// builds it before the player starts.
						if(cams.size() ==0 ){
							currentCamList.performClick();
						}
						VideoViewActivity.setNeededToPlay(true);
						startActivity(new Intent(LocalCamList.this,VideoViewActivity.class));
					}else{
						PBVideoViewActivity.setNeededToPlay(true);
					startActivity(new Intent(LocalCamList.this,PBVideoViewActivity.class));
					}

					FenvoVelApplication application = (FenvoVelApplication) getApplication();
					application.cacheCamera(object);
					application.cacheSelectCamera(object,Type);
					LocalCamList.this.finish();
				}

				return;
			}

			if (msg.what == 12) {
				if (progress != null) {
					progress.dismiss();
				}
				return;
			}
			// Every other what, including 200 and 300 from OnNewListInfo, reloads all lists from
			// the cache.
			nvrList = cache.GetNvrList(2, 0);
			FenvoVelApplication.Local_Nvrlist = nvrList;
			FenvoVelApplication.groupCam.clear();
			cameraListAdapter.notifyDataSetChanged();
			list.clear();
			for (NvrInfo nvr : nvrList) {
				list.add(new LoginNvrElement(nvr, cache.GetGroupList(2, 0, nvr.dwNvrID, 0, false, false), cache.GetCameraList(2, 0, nvr.dwNvrID, 0, false, false)));
			}
			cameraListAdapter.notifyDataSetChanged();
			// Cache index 0 fills localCam, 1 fills localSDCam, 2 fills localNASCam and 3 fills
			// localNETWORKCam; the last argument is true for all indexes except 0.
			app.localCam.clear();
			app.localSDCam.clear();
			app.localNASCam.clear();
			app.localNETWORKCam.clear();
			app.localNvrObject.clear();
			app.localCam.addAll(cache.GetCameraList(2, 0, 0, 0, false, false));
			app.localSDCam.addAll(cache.GetCameraList(2, 1, 0, 0, false, true));
			app.localNASCam.addAll(cache.GetCameraList(2, 2, 0, 0, false, true));
			app.localNETWORKCam.addAll(cache.GetCameraList(2, 3, 0, 0, false, true));
			app.localNvrObject.addAll(list);
			
			// Shows the live list at once; changeTypeList at the end replaces it with the list for
			// Type.
			cameraListAdapter.resetGroup(rootGroup, list,
					cache.GetGroupList(2, 0, 0, 0, false, false),
					cache.GetCameraList(2, 0, 0, 0, false, false));
			
			if (isfresh) {
				for (NvrInfo nvr : nvrList) {
					// For each NVR with a login in appUser under its serial, every element with
					// the same NvrName is removed, with i-- so the next element is not skipped.
					// One element built from that login's own cache is then added, with group and
					// camera lists for indexes 0 to 3.
					if (app.appUser.get(nvr.SerialNo) != null) {
						for (int i = 0; i < app.localNvrObject.size(); i++) {
							if (nvr.NvrName.equals(app.localNvrObject.get(i).nvr.NvrName)) {
								app.localNvrObject.remove(i);
								i--;
							}
						}
					
						VGListCache nvrCache= app.appUser.get(nvr.SerialNo).GetListCache();
						app.localNvrObject.add(new LoginNvrElement(nvr, app.appUser.get(nvr.SerialNo),
								nvrCache.GetGroupList(2, 0, nvr.dwNvrID, 0,
										false, false), nvrCache.GetCameraList(2, 0, nvr.dwNvrID, 0, false, false),
										nvrCache.GetGroupList(2, 1, nvr.dwNvrID, 0,false, false), nvrCache.GetCameraList(2, 1, nvr.dwNvrID, 0, false, true),
										nvrCache.GetGroupList(2, 2, nvr.dwNvrID, 0,false, false), nvrCache.GetCameraList(2, 2, nvr.dwNvrID, 0, false, true),
										nvrCache.GetGroupList(2, 3, nvr.dwNvrID, 0,false, false), nvrCache.GetCameraList(2, 3, nvr.dwNvrID, 0, false, true)));
					}
				}
			
				cameraListAdapter.resetGroup(rootGroup, app.localNvrObject,
						cache.GetGroupList(2, 0, 0, 0, false, false),
						cache.GetCameraList(2, 0, 0, 0, false, false));
				
				cameraListAdapter.notifyDataSetChanged();
				// Switches to the live list so the reattached NVRs are shown.
				currentCamList.performClick();
				isfresh = false;
			}

			Tools.setLogText(getString(R.string.localList), getString(R.string.listSuccess));
			// The cache index of the list shown, as setList gives it
			changeTypeList(Type == CameraInfo.CameraType.LOCAL_SD ? 1 : Type == CameraInfo.CameraType.LOCAL_NAS ? 2
					: Type == CameraInfo.CameraType.LOCAL ? 0 : 3, Type, false);
		}
	};

	@Override
	public int OnNewListInfo(VGUser user, int listType, int infoId, boolean isAdd,
			boolean isFinish) {
		Log.v("OnNewListInfo", "type: " + listType + "; pid: " + infoId
				+ "; tFini: " + isAdd + "; aFini: " + isFinish);
		if (3 == listType) {
			Log.v("OnNewListInfo", "camera ex info");
		}
		Message msg = new Message();
		// Finished lists other than type 3 post 300 and everything else posts 200; the handler
		// does the same full rebuild for both.
		if (isFinish && listType != 3) {
			msg.what = 300;
		} else {
			msg.what = 200;
		}

		// The handler was created with the activity on its main looper, so the rebuild runs on the
		// UI thread whichever thread calls back.
		LocalCamList.this.handler.sendMessage(msg);

		return 0;
	}

	@Override
	public int OnUserError(VGUser vgUser, int error) {
		// Stored and handed on to the handler, which shows it.
		this.error = error;
		handler.sendEmptyMessage(0);
		return 0;
	}

}
