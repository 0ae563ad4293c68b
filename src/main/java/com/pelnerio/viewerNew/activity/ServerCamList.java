/*
 * Shows a server user's camera list, either the live list or one of the recording sources picked
 * from a dropdown, and opens the live or playback viewer for a tapped online camera. Data comes
 * from VGUser: onResume or the refresh button requests the list, and OnNewListInfo passes each
 * update through the handler to the UI thread. The handler and changeTypeList then read the
 * VGListCache into per-NVR entries and the adapter. Shown rows live in
 * FenvoVelApplication.groupCam, while each type's rows and online cameras are saved in the
 * application for reuse. Type, playbackId and times track the active tab.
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
import android.view.animation.Animation;
import android.widget.AdapterView;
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
import com.pelnerio.MobileClientLib.GroupInfo;
import com.pelnerio.MobileClientLib.NvrInfo;
import com.pelnerio.MobileClientLib.UserInfo;
import com.pelnerio.MobileClientLib.VGListCache;
import com.pelnerio.MobileClientLib.VGSink;
import com.pelnerio.MobileClientLib.VGUser;
import com.pelnerio.viewerNew.data.ErrorMessage;
import com.pelnerio.viewerNew.data.FenvoVelApplication;
import com.pelnerio.viewerNew.data.GroupCamObject;

import java.util.ArrayList;
import java.util.List;

public class ServerCamList extends Activity  implements View.OnTouchListener, 
GestureDetector.OnGestureListener, Animation.AnimationListener, VGSink.IVGUserSink, AbstractSpinerAdapter.IOnItemSelectListener, View.OnClickListener

{
	 /**
	  * The code treats FenvoVelApplication.groupCam as this adapter's rows: every rebuild clears
	  * that shared list and calls notifyDataSetChanged before refilling it.
	  */
	 private CameraListAdapter cameraListAdapter = null;
	 private EditText searchText = null;
	 private TextView cancel = null;
	 private LinearLayout playbackLinear = null;
	 private Button addBtn = null;
	 /**
	  * Recording source last chosen (0 SD, 1 NAS, 2 network, 3 NVR, as in setList), read from the
	  * application at construction; onItemClick writes both copies so the choice outlives this
	  * activity.
	  */
	 int playbackId = FenvoVelApplication.server_playbackId;

	private Button camback = null;
	private Button refresh = null;
	private TextView userman = null;
	
	private TextView currentCamList;
	private TextView playbackType;
	/**
	 * Taps on the playback tab since the live tab was last clicked; at 2 or more a tap opens the
	 * dropdown instead of reapplying playbackId.
	 */
	private int times = 0;

    int HwinPix = 0;
    int VwinPix = 0;
    int winPix = 0;
    private ProgressDialog progress = null;
    
    private static final int FLING_MIN_DISTANCE = 150;
    private static final int FLING_MIN_VELOCITY = 0;
    
    ListView cameraList = null;
    GroupInfo rootGroup = null;
    
    int avg_width = 0;
    /**
     * NVRs read from the cache; the handler also stores them in FenvoVelApplication.ServerNvrlist
     * so a later onResume can skip a new request.
     */
    ArrayList<NvrInfo> nvrList = null;
    ArrayList<GroupCamObject> camList = null;
    ArrayList<GroupInfo> grpList = null;
    private GestureDetector mGestureDetector;
    /**
     * Online cameras of the list shown; FenvoVelApplication.index is a position in this list.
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
	 * One LoginNvrElement per NVR, holding that NVR's groups and cameras for the current
	 * serverType; rebuilt by the handler and by changeTypeList.
	 */
	ArrayList<LoginNvrElement> list = new ArrayList<LoginNvrElement>();
	/**
	 * SERVER is the live list; the SERVER_* kinds are recording sources. changeTypeList keeps the
	 * application's Type_server in step with this field.
	 */
	public CameraInfo.CameraType Type = FenvoVelApplication.Type_server;//类型
	
    private RelativeLayout layout;
    private SpinerPopWindow mSpinerPopWindow;
    private List<String> nameList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cameralist);
        cameraListAdapter = new CameraListAdapter(this, CameraInfo.CameraType.SERVER, false);
        btnRefresh = (ImageButton)findViewById(R.id.refreshBtn);
        userman = (TextView)findViewById(R.id.userman);
        addBtn = (Button)findViewById(R.id.addBtn);
        playbackType = (TextView)findViewById(R.id.playbackType);
        playbackLinear = (LinearLayout)findViewById(R.id.playbackLinear);
        searchText = (EditText) findViewById(R.id.searchText);
    	cancel = (TextView) findViewById(R.id.cancel);
        userman.setText(FenvoVelApplication.login.toString());
        addBtn.setVisibility(View.GONE);
        initViews();
        mContext = this;
        playbackLinear.setOnClickListener(this);

        
        mGestureDetector = new GestureDetector(this); //滑动监听器
        cameraList = (ListView)findViewById(R.id.tblistview);

    	user = (ImageButton)findViewById(R.id.user);//返回登陆界面
    	user.setVisibility(View.VISIBLE);
		user.setVisibility(View.VISIBLE);

    	// Touches go to the gesture detector first, but every gesture callback here returns false,
    	// so nothing is consumed and the list keeps its scrolling and item clicks.
    	cameraList.setOnTouchListener(this);//对cameraList使,用滑动
    	cameraList.setLongClickable(true);
    	cameraList.setAdapter(cameraListAdapter);//cameraList 的适配器
    	
		app = (FenvoVelApplication) getApplication();
		mUser = FenvoVelApplication.mUser;
        setupViews();
        // Root group labelled with the platform string; resetGroup gets it for every kind but the
        // NVR one.
        rootGroup = new GroupInfo(getString(R.string.Platform));//取出groupName
      //返回上一级界面
        camback.setOnClickListener(new View.OnClickListener() {
			// Opens the viewer the user came from without finishing this activity; the back key is
			// routed here as well.
			@Override
			public void onClick(View v) {
				//判断应该进入的是视频界面还是回放界面
				if(FenvoVelApplication.isVideoV){
					startActivity(new Intent(ServerCamList.this,VideoViewActivity.class));
				}else{
					startActivity(new Intent(ServerCamList.this,PBVideoViewActivity.class));
				}
			}
		});
        
        //更新组数据
        btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.setLogText(FenvoVelApplication.login, getString(R.string.RefreshList));
				progress = ProgressDialog.show(ServerCamList.this,"",getString(R.string.Refreshing) , true, true);	
				// Dropping the saved live rows makes changeTypeList rebuild them from the new
				// data; the cancelable dialog is dismissed by the handler once a complete (300)
				// update arrives.
				app.getGroCam(CameraInfo.CameraType.SERVER).clear();
				mUser.SetSink(ServerCamList.this);
				mUser.GetCameraList();
				
			}
		});
        
        //返回到登陆界面
        user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Streams still open in either viewer are stopped before the user session is
				// destroyed.
				if(PBVideoViewActivity.thePBVideoViewActivityInstance != null){
					PBVideoViewActivity.thePBVideoViewActivityInstance.mSelectedVideo.stopTrans();
				}
				if(VideoViewActivity.theVideoViewActivityInstance != null){
					VideoViewActivity.theVideoViewActivityInstance.mSelectedVideo.stopVideo();
				}
				FenvoVelApplication.mUser.destroy();
				
				// Shared session state returns to its defaults; with listDate false, the next
				// onResume requests a fresh list.
				FenvoVelApplication.server_playbackId = 0;
	            FenvoVelApplication.Type_server = CameraInfo.CameraType.SERVER;
				FenvoVelApplication.login = "User";
			    FenvoVelApplication.listDate = false;
			    FenvoVelApplication.groupCam.clear();
			    cameraListAdapter.notifyDataSetChanged();
			    list.clear();
			    app.cleanSer();
			    FenvoVelApplication.userInfo = null;
				Intent intent = new Intent(ServerCamList.this,CameraListActivity.class);
				startActivity(intent);
				finish();
			}
		});
        
        currentCamList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resetting times means the next tap on the playback tab reapplies the last source
				// rather than opening the dropdown; setList(4) shows the live list.
				times = 0;
				setList(4);
				setBackground();
			}
		});
        
        cameraList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				GroupCamObject gco = (GroupCamObject) cameraListAdapter.getItem(position);
				// Group rows expand or collapse in place; only an online camera row opens a
				// viewer.
				if(gco.group != null) {
					Tools.toggleGroup(gco, position, cameraListAdapter, ServerCamList.this, Type);
					
				} else {
					if(!gco.camera.IsOnline)
						Toast.makeText(ServerCamList.this, getString(R.string.PLEASE_SELECT_ONLINE_CAMERA), Toast.LENGTH_SHORT).show();
					else {
						FenvoVelApplication.playType = "Platform";
						if(Type == CameraInfo.CameraType.SERVER){
							// With no online cameras known yet, reloading the live list fills cams
							// before the index lookup below.
							if(cams.size() == 0){
								currentCamList.performClick();
							}
							
							// FenvoVelApplication.index is an index into cams, the online cameras
							// only. If the serial is not found, the old index stays.
							for(int i=0; i < cams.size(); i++){
					        	if(gco.camera.CameraSerialNO.equals(cams.get(i).camera.CameraSerialNO)){
					        		FenvoVelApplication.index = i;
					        		break;
					        	}
					        }
							VideoViewActivity.setNeededToPlay(true);
							ServerCamList.this.startActivity(new Intent(ServerCamList.this,VideoViewActivity.class));
						}else{
							for(int i=0; i < cams.size(); i++){
					        	if(gco.camera.CameraSerialNO.equals(cams.get(i).camera.CameraSerialNO)){
					        		FenvoVelApplication.index = i;
					        		break;
					        	}
					        }
							// On a permission warning the method returns before starting playback,
							// caching the camera or finishing, so this list stays on screen.
							if(ErrorMessage.permissionsWarning(ServerCamList.this,1)){
						    	return;
						    }
							PBVideoViewActivity.setNeededToPlay(true);
							ServerCamList.this.startActivity(new Intent(ServerCamList.this,PBVideoViewActivity.class));
						}
						// The chosen camera and its list kind are recorded in the application
						// before this activity finishes.
						FenvoVelApplication application = (FenvoVelApplication)getApplication();
						application.cacheCamera(gco);
						application.cacheSelectCamera(gco,Type);
						ServerCamList.this.finish();
					}
				}
			}
		});

        searchText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each edit filters from scratch; an empty box restores the full list through
				// currentSelec.
				if(searchText.getText().toString().length() != 0){
					setFilterText(searchText.getText().toString());
				}else{
					clearTextFilter();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				System.out.println("sssssssss1");
			}

            @Override
            public void afterTextChanged(Editable s) {
            	System.out.println("sssssssssssss3");
            }
            
    	});
        // 取消按钮, 清空输入框
    	cancel.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			// Only a non-empty box is cleared, so the watcher fires only then; this stops
    			// setBackground, cancel, clearTextFilter and currentSelec from calling one another
    			// again.
    			if(!searchText.getText().toString().equals("")){
    				searchText.setText("");
    			}
    			
    		}
    	});
    }
    
    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    public void setFilterText(String str){
    	// Keeps the cameras of app.getCams(Type) whose name contains str, case-sensitively: "gate"
    	// matches "Front gate" but not "Gate 2". The result replaces groupCam, so a filtered view
    	// shows matching online cameras only, with no groups.
    	ArrayList<GroupCamObject> newList = new ArrayList<GroupCamObject>();
    	ArrayList<GroupCamObject> oList = app.getCams(Type);
    	System.out.println("sssssssssssssssssss3");
        for(int i=0; i<oList.size(); i++){  
        	if(oList.get(i).camera.CameraName.contains(str)){
        		newList.add(oList.get(i));
        	}
        }
    	FenvoVelApplication.groupCam.clear();
    	FenvoVelApplication.groupCam.addAll(newList);
    	cameraListAdapter.notifyDataSetChanged();
    }
    
    /**
     * 当清除输入框中的值时, 重置Adapter
     */
    public void clearTextFilter(){
    	System.out.println("sssssssssssssssss4");
    	currentSelec();
    }
    
    public void playbackCurrent() {
    	// Ids 0 to 2 pass through unchanged; any other value falls back to 3, the NVR kind.
    	if(playbackId == 0){
    		onItemClick(0);
    	}else if(playbackId == 1){
    		onItemClick(1);
    	}else if(playbackId ==2){
    		onItemClick(2);
    	}else{
    		onItemClick(3);
    	}
	}
    @Override
	protected void onResume() {
		super.onResume();
		Tools.switchlandandvar(this, FenvoVelApplication.landscape);
		// The shown list is emptied first and is refilled either by the handler after a fresh
		// request or at once from the cache when listDate says data already arrived.
		FenvoVelApplication.groupCam.clear();
		cameraListAdapter.notifyDataSetChanged();
		mUser.SetSink(this);
		if(!FenvoVelApplication.listDate){
			progress = ProgressDialog.show(this,"",getString(R.string.Refreshing) , true, true);	
			Tools.setLogText(FenvoVelApplication.login, getString(R.string.requestListing));
			mUser.GetCameraList();
		}else{
			cache = mUser.GetListCache();
			nvrList = FenvoVelApplication.ServerNvrlist;
			currentSelec();
		}		
	}
	
	protected void onPause() {
		super.onPause();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the viewer like camback and returns true, so the default back handling is not
        // used.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	camback.performClick();
        	return true;
        } 
        return super.onKeyDown(keyCode, event);
    }
	
	//屏幕方向改变时调用
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the list for the current type after the change.
		currentSelec();
	}
	
	public void currentSelec(){
		// The live list gets its tab highlight before setList(4); a playback kind replays
		// playbackId through onItemClick, which also raises times.
		if(Type == CameraInfo.CameraType.SERVER){
			setBackground();
			setList(4);
		}else{
			if(playbackId == 0){
	    		onItemClick(0);
	    	}else if(playbackId == 1){
	    		onItemClick(1);
	    	}else if(playbackId ==2){
	    		onItemClick(2);
	    	}else{
	    		onItemClick(3);
	    	}
		}
	}
	
	private void initViews() {
        layout = (RelativeLayout) findViewById(R.id.layout_title_bar);
        camback = (Button)findViewById(R.id.backBtn);
        currentCamList = (TextView)findViewById(R.id.currentCamList);
    }
	
	/**
	 * Maps a dropdown position to the list kind and to the serverType and record flag passed to
	 * the cache: 0 SD to 1, 1 NAS to 2, 2 network to 3, 3 NVR to 3, 4 live to 0 without the record
	 * filter. Other positions change nothing.
	 */
	private void setList(int i) {
		switch (i) {
		case 0:
			Type = CameraInfo.CameraType.SERVER_SD;
			changeTypeList(1, CameraInfo.CameraType.SERVER_SD, true);
			break;
		case 1:
			Type = CameraInfo.CameraType.SERVER_NAS;
			changeTypeList(2, CameraInfo.CameraType.SERVER_NAS, true);
			break;
		case 2:
			Type = CameraInfo.CameraType.SERVER_NETWORK;
			changeTypeList(3, CameraInfo.CameraType.SERVER_NETWORK, true);
			break;
		case 3:
			Type = CameraInfo.CameraType.SERVER_NVR;
			changeTypeList(3, CameraInfo.CameraType.SERVER_NVR, true);
			break;
		case 4:
			Type = CameraInfo.CameraType.SERVER;
			changeTypeList(0, CameraInfo.CameraType.SERVER, false);
			break;
		default:
			break;
		}
	}
	
	public void changeTypeList(int serverType, CameraInfo.CameraType type, boolean isRecord) {
		// Written first so the application's stored type matches the list about to be built.
		FenvoVelApplication.Type_server = type;
		FenvoVelApplication.groupCam.clear();
		cameraListAdapter.notifyDataSetChanged();
		list.clear();
		
		// NVR entries are rebuilt on every switch, even when saved rows are reused below, because
		// the adapter takes them either way, through resetGroup or getNVR.
		if(nvrList != null && list != null) {
			for(NvrInfo nvr : nvrList) {
				list.add(new LoginNvrElement(nvr, cache.GetGroupList(0, serverType, nvr.dwNvrID, 0, false, false), 
		    			cache.GetCameraList(0, serverType, nvr.dwNvrID, 0, false, isRecord)));
			}
		}
		// A type is built from the cache only while it has no saved rows; after that its saved
		// rows and online cameras are reused. The network kind gets no NVR entries, and the NVR
		// kind gets only NVR entries, with no top-level groups or cameras.
		if((app.getGroCam(type).isEmpty()) && (cache != null)) {
			if(type == CameraInfo.CameraType.SERVER_NETWORK) {
				cameraListAdapter.resetGroup(rootGroup, new ArrayList<LoginNvrElement>(), 
	    				cache.GetGroupList(0, serverType, 0, 0, false, false),cache.GetCameraList(0, serverType, 0, 0, false, isRecord));
	
			} else if(type == CameraInfo.CameraType.SERVER_NVR){
				cameraListAdapter.resetGroup(null, 
	    				list,new ArrayList<GroupInfo>(),new ArrayList<CameraInfo>());
			} else {
				cameraListAdapter.resetGroup(rootGroup, list, 
		    			cache.GetGroupList(0, serverType, 0, 0, false, false),cache.GetCameraList(0, serverType, 0, 0, false, isRecord));
			}
			cameraListAdapter.notifyDataSetChanged();
			cams.clear();
			// After resetGroup, cams takes the online camera rows of groupCam, skipping rows
			// without a camera, and is saved per type for later switches and the search filter.
			for(GroupCamObject gbj : FenvoVelApplication.groupCam){
				if(gbj.camera != null){
					if(gbj.camera.IsOnline){
						cams.add(gbj);
						
					}//在线的相机列表
				}
			}
			System.out.println("wwwwwwwwwwwwwwwcams+"+cams.size());
			app.setCams(cams, type); 
		} else {
			cameraListAdapter.getNVR(list);
			FenvoVelApplication.groupCam.addAll(app.getGroCam(type));
			cameraListAdapter.notifyDataSetChanged();
			// cams follows the list shown, as item clicks and the search filter need
			cams.clear();
			cams.addAll(app.getCams(type));
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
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

	/**
	 * Authentication, connect and error callbacks are answered with 0 and do nothing else.
	 */
	@Override
	public int OnAuthenticate(VGUser  user, UserInfo info) {
		return 0;
	}

	@Override
	public int OnConnect(VGUser  user) {
		return 0;
	}

	@Override
	public int OnNewListInfo(VGUser user, int listType, int infoId,
			boolean isAdd, boolean isFinish) {
		System.out.println("44444444444444444444444444411");
		// Set on any update, so a later onResume reads the cache instead of requesting again.
		FenvoVelApplication.listDate = true;
		Log.v("OnNewListInfo", "type: "+listType+"; pid: "+infoId+"; tFini: "+isAdd+"; aFini: "+isFinish);
		if(3 == listType)
			Log.v("OnNewListInfo", "camera ex info");
		// The handler was created on the activity's main thread, so the list work this message
		// triggers touches views on the UI thread rather than in the library callback.
		Message  msg = new Message();
		// Only a finished list (isFinish) that is not the camera extra-info kind (3) counts as
		// complete (300). Anything else is a partial update (200).
		if(isFinish && 3 != listType) {
			msg.what = 300;
		} else 
			msg.what = 200;
		handler.sendMessage(msg);	
		return 0;
	}

	@Override
	public int OnUserError(VGUser  user, int error) {
		return 0;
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
	
	/**
	 * Each update rebuilds the unfiltered view for all NVRs (serverType 0, no record filter) from
	 * the cache. A complete update (300) then rebuilds the current type through changeTypeList.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			cache = mUser.GetListCache();
			if(msg.what == 200) {
				// Both message kinds read the NVR list the same way.
				nvrList = cache.GetNvrList(0, 0);	
			} else {
				nvrList = cache.GetNvrList(0, 0);
			}
			 
			 FenvoVelApplication.ServerNvrlist = nvrList;
			 FenvoVelApplication.groupCam.clear();
			 cameraListAdapter.notifyDataSetChanged();
			list.clear();
			for(NvrInfo nvr : nvrList) {
				list.add(new LoginNvrElement(nvr, cache.GetGroupList(0, 0, nvr.dwNvrID, 0, false, false), 
		    			cache.GetCameraList(0, 0, nvr.dwNvrID, 0, false, false)));
			}
			cameraListAdapter.resetGroup(rootGroup, list, 
					cache.GetGroupList(0, 0, 0, 0, false, false),cache.GetCameraList(0, 0, 0, 0, false, false));
			cameraListAdapter.notifyDataSetChanged();
			if(msg.what == 300) {	
				Tools.setLogText(FenvoVelApplication.login, getString(R.string.listSuccess));
				// The serverType and record filter of the list shown, as setList gives them
				changeTypeList(Type == CameraInfo.CameraType.SERVER_SD ? 1 : Type == CameraInfo.CameraType.SERVER_NAS ? 2
						: Type == CameraInfo.CameraType.SERVER ? 0 : 3, Type, Type != CameraInfo.CameraType.SERVER);
				
				// The switch to the live list happens only when a progress dialog was shown, once.
				if(progress != null) {
					progress.dismiss();
					progress = null;
					// Runs the live tab's handler: times goes to 0 and setList(4) shows the live
					// list.
					currentCamList.performClick();
				}		
			}
		}
	};
	
	/**
     * 初始化界面控件等
     */
    private void setupViews(){
    	playbackType = (TextView)findViewById(R.id.playbackType);
        // The label at position i is shown while setList(i) builds the list, so this resource
        // array's order must follow setList's cases.
        String[] stringArray = getResources().getStringArray(R.array.hero_name);
        for (int i = 0; i < stringArray.length; i++) {
            nameList.add(stringArray[i]);
        }
        mSpinerPopWindow = new SpinerPopWindow(this);
        mSpinerPopWindow.refreshData(nameList, 0);
        mSpinerPopWindow.setItemListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playbackLinear:
            	// From the live list (times 0), the first tap makes times 1 and reapplies
            	// playbackId, and onItemClick raises it to 2. The next tap makes it 3 and opens
            	// the dropdown.
            	times ++;
            	if(times>=2){
            		showSpinWindow();
            	}else{
            		playbackCurrent();
            	}
                break;

        }
    }
    private void setHero(int pos) {
        // A position outside the array leaves the label unchanged, though setList still acts on 0
        // to 4.
        if (pos >= 0 && pos < nameList.size()) {
            String value = nameList.get(pos);
            playbackType.setText(value);
        }
    }
    private void showSpinWindow() {
        Log.e("", "showSpinWindow");
        // The dropdown takes the tab's width and opens under the type label.
        mSpinerPopWindow.setWidth(playbackLinear.getWidth());
        mSpinerPopWindow.showAsDropDown(playbackType);
    }
    @Override
    public void onItemClick(int pos) {
    	// This is both the dropdown callback and the way playbackCurrent and currentSelec replay
    	// playbackId. Each call raises times, so once a playback list is shown, the next tab tap
    	// opens the dropdown.
    	times ++;
        setHero(pos);
        setList(pos);
        playbackId = pos;
        FenvoVelApplication.server_playbackId = pos;
        setBackground();
    }
    public void setBackground(){
    	// Highlights the active tab with the back drawable and textcolor, and resets the other tab
    	// to no background and black text.
    	if(Type == CameraInfo.CameraType.SERVER){
    		currentCamList.setBackgroundResource(R.drawable.back);
    		currentCamList.setTextColor(getResources().getColor(R.color.textcolor));
    		playbackLinear.setBackgroundDrawable(null);
    		playbackType.setTextColor(getResources().getColor(R.color.black));
    	}else{
    		playbackLinear.setBackgroundResource(R.drawable.back);
    		playbackType.setTextColor(getResources().getColor(R.color.textcolor));
    		currentCamList.setBackgroundDrawable(null);
    		currentCamList.setTextColor(getResources().getColor(R.color.black));
    	}
    	// Clears the search box on every tab change; if it held text, the watcher's
    	// clearTextFilter rebuilds the list once more through currentSelec.
    	cancel.performClick();
    }
}
