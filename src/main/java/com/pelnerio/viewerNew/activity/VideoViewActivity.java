/*
 * Runs the live view screen: a square grid of VideoLayout channels, one by one at first, where the
 * selected channel (mSelectedVideo) is the target of every play, sound, record, capture, quality
 * and PTZ control. onCreate finds the views, builds the four pager pages in InitList, then wires
 * the listeners in initializeComponents; that order matters because most buttons live inside the
 * inflated pages. Touches on the video table toggle the bars and then, by the shared gestureType,
 * either pass through, become PTZ commands, or drag and pinch-resize the table. VideoLayout and
 * NvrCamlistTask get mHandler, so their messages come back to handleMessage, which refreshes the
 * connection list, quality fields and button icons.
 */
package com.pelnerio.viewerNew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvoVel.adapter.ChannelAdapter;
import com.fenvoVel.util.Anim;
import com.fenvoVel.util.CalculateBPS;
import com.fenvoVel.util.SDOperation;
import com.fenvoVel.util.Tools;
import com.fenvoVel.view.VideoLayout;
import com.velvinex.iviewer.R;
import com.pelnerio.MobileClientLib.CameraInfo;
import com.pelnerio.MobileClientLib.VGSetup;
import com.pelnerio.viewerNew.adapter.MainTab;
import com.pelnerio.viewerNew.adapter.MyAdapter;
import com.pelnerio.viewerNew.data.ErrorMessage;
import com.pelnerio.viewerNew.data.FenvoVelApplication;
import com.pelnerio.viewerNew.data.GroupCamObject;
import com.pelnerio.viewerNew.data.NetworkAlert;
import com.pelnerio.viewerNew.data.NvrCamlistTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own touch listener for the root layout, gesture listener for the GestureDetector,
 * animation listener for the tab animations, Handler callback for mHandler, and seek bar listener
 * for the timer dialog opened by btnDo.
 */
public class VideoViewActivity extends Activity
		implements
		View.OnTouchListener,
		GestureDetector.OnGestureListener,
		Animation.AnimationListener,
		android.os.Handler.Callback,
		SeekBar.OnSeekBarChangeListener {

	Button button;

	LinearLayout _view;
	/**
	 * Root view, invalidated at the end of every touch on the video table so a drag or resize is
	 * redrawn.
	 */
	ViewGroup _root;
	/**
	 * Offset between the raw touch point and the table's margins at drag start, so the table keeps
	 * the same spot under the finger while it moves.
	 */
	private int _xDelta;
	private int _yDelta;

	// 分辨率宽高
	public static int screenWidth;
	/**
	 * Set from the default display in InitList; static, so any class can read the last value
	 * measured.
	 */
	public static int screenHeight;

	// 图，文字对应ViewPager
	private ImageView cursor;
	private TextView t1, t2, t3, t4;
	private MainTab tab = null;

	/**
	 * Pager pages in display order: view3, view2, view1, view4 (PTZ pad, quality, capture and
	 * channel tools, connection list).
	 */
	private List<View> listViews;

	private LayoutInflater mInflater = null;
	private FrameLayout vo = null;
	private LinearLayout mainTab = null;
	private ImageButton moreMenu = null;
	private ListView list1 = null;
	private View view4 = null;
	private View view1 = null;
	private View view2 = null;
	private View view3 = null;
	private ViewPager mPager;
	private LinearLayout menu1 = null;
	/**
	 * Seconds passed to doControl; starts at 60 and becomes seek bar progress plus 10 once the bar
	 * moves.
	 */
	private int doTimes = 60;
	private FenvoVelApplication app = null;
	/**
	 * Refilled on each aboveOrNextPlay call from the camera list that matches playType.
	 */
	private ArrayList<GroupCamObject> listCams = null;
	/**
	 * Layout of the video table; drag mode writes its margins, pinch mode its size, and
	 * setSurfaceView replaces it with a new object that has zero margins.
	 */
	private LinearLayout.LayoutParams layoutParams = null;
	/**
	 * Built with this activity as its callback, so every message posted by the channels or the
	 * login task is handled in handleMessage on the thread that ran onCreate.
	 */
	private Handler mHandler = null;
	private Context mContext = null;
	/**
	 * Adapter of the connection list on page view4; its rows are cleared before each new play and
	 * refilled by messages 2000 and 1000.
	 */
	private MyAdapter connectionInfo = null;

	/**
	 * Null until initVideoChannel selects cell (0, 0); every button handler assumes it is set.
	 */
	public VideoLayout mSelectedVideo = null;// 被选中的Video通道
	private ProgressDialog progress = null;;// NVR通道登陆进度条

	/**
	 * The grid holds this value squared; it is 0 before initVideoChannel and is updated only at
	 * the end of changeVideoChannels.
	 */
	private int mSideLengthOfVideoChannels = 0;
	/**
	 * Mirrors the scan state started by btnAutoPtz; message 4 resets it to false when a stop was
	 * not user-triggered.
	 */
	boolean autoPtzOpen = false;
	/**
	 * Flipped by btnFullScreen after each setVideoZoom call.
	 */
	private boolean isVideoZoomOut = false;
	/**
	 * The spinner reports its first selection when the adapter is set; this flag lets that first
	 * call pass without changing the grid.
	 */
	private boolean channelHadSelected = false;
	/**
	 * videoStopThenPlay sets it to false before stopping a channel, so the next message 4 only
	 * re-arms the flag and leaves the button icons for the new play.
	 */
	private boolean isCloseByUser = true;// 判断stop是否由用户触发
	/**
	 * While true, sendPTZCommand drops every command, from buttons as well as gestures, so a
	 * gesture sends one start command until the finger lifts.
	 */
	private boolean ptzing = false;

	/**
	 * Static handle to the running instance, set in onCreate.
	 */
	public static VideoViewActivity theVideoViewActivityInstance = null;

	Button list = null;
	/**
	 * Time of the last ACTION_UP on the video; two ups less than 200 ms apart count as a double
	 * tap.
	 */
	long mCurTime = 0;

	/**
	 * 手势识别 ---------开始
	 */
	private static final int FLING_MIN_DISTANCE = 50;
	private static final int FLING_MIN_VELOCITY = 0;
	private GestureDetector mGestureDetector = null;
	TextView doTime = null;
	SeekBar seekBar = null;
	/**
	 * Finger spacing at the last pinch that sent a zoom command in PTZ mode; a new command needs a
	 * change of at least 40 px. Starts at 0, so the first pinch move always qualifies.
	 */
	float newDist = 0;
	/**
	 * Finger spacing when the second finger went down; the base for the pinch scale in both PTZ
	 * and resize modes.
	 */
	private float oldDist;
	/**
	 * 手势识别 ---------结束
	 */

	/**
	 * 控件大小设置 ---------开始
	 */

	private int windowWidthPix = 0;// 设备窗口宽度 px
	private int windowHeightPix = 0;// 设备窗口高度 px
	/**
	 * Example: if the window is 1920 px high, dipToPx(45) gives 135 and Tools.zhuantai gives 72,
	 * this is 1920 − 135 − 72 = 1713 px.
	 */
	private int otherHeightPix = 0;// 视频区域与控制栏的总高度 px
	/**
	 * 62 percent of otherHeightPix; with 1713 px this is 1062 px, and the tab below gets the
	 * remaining 651 px in portrait.
	 */
	private int tableHeight = 0;// 视频区域高度 px
	private int videoWidth = 0;//视频区域宽度
	private int videoHeight = 0;//视频区域高度
	/**
	 * Height divided by width of the fitted video; pinch resize keeps height equal to this ratio
	 * times the width.
	 */
	private float videoRatio = 0;//视频区域宽高比
	private int initialVideoWidth = 0;//视频区初始宽度
	/**
	 * Touch state for the gesture modes: NONE, DRAG (one finger) or ZOOM (two fingers more than 10
	 * px apart).
	 */
	private int mode = 0;   
    /**
     * Point where the finger went down in PTZ mode; the direction of a move is measured from it.
     */
    private PointF start = new PointF();  
    TableLayout videoTableLayout = null;
	/**
	 * Set to true when a drag starts so the pinch hint animation starts at most once per gesture.
	 */
	private static boolean animing;
    
	/**
	 * 控件大小设置 ---------结束
	 */
	/**
	 * 控件 ---------开始
	 */

	RelativeLayout linearLayout1 = null;
	ImageButton btnZoomPlus = null;
	ImageButton btnleftUp = null;
	ImageButton btnUp = null;
	ImageButton btnRightUp = null;
	ImageButton btnZoomMinus = null;
	ImageButton btnFocusPlus = null;
	ImageButton btnleft = null;
	ImageButton btnOpenfile = null;
	ImageButton btnAutoPtz = null;
	ImageButton btnRight = null;
	ImageButton btnFocusMinus = null;
	ImageButton btnIrisPlus = null;
	ImageButton btnLeftDown = null;
	ImageButton btnDown = null;
	ImageButton btnRightDown = null;
	ImageButton btnDo = null;
	ImageButton btnIrisMinus = null;
	ImageButton btnPlay = null;
	ImageButton btnSound = null;
	ImageButton btnMicro = null;
	ImageButton btnPb = null;
	ImageButton btnSet = null;
	ImageButton btnWifiSet = null;
	ImageButton btnCapture = null;
	ImageButton btnRecord = null;
	Spinner spinnerChannel = null;
	/**
	 * Lists the grid sizes for spinnerChannel; the selected item is passed to changeVideoChannels
	 * as the side length.
	 */
	ChannelAdapter channelAdapter = null;
	ImageButton btnFullScreen = null;
	ImageButton btnAboveCam = null;
	ImageButton btnNextCam = null;
	private ImageButton ptz = null;
	private ImageButton expand = null;
	private TextView textFPS = null;
	private ImageButton reduceFPS = null;
	private ImageButton addFPS = null;
	private TextView textRES = null;
	private ImageButton reduceRES = null;
	private ImageButton addRES = null;
	private EditText edtBPS = null;
	private TextView btnOK = null;
	/**
	 * Camera waiting for a password login; message 11 starts it once the login task has stored its
	 * user.
	 */
	private GroupCamObject object = null;
	/**
	 * Frame rate taken from fpsIndex and sent by btnOK as a byte.
	 */
	private int fpsValue = 0;
	private int resValue = 0;
	private int bpsValue = 0;
	/**
	 * Index into the fixed frame rate table, 0 to 9, where 0 is 25 fps and 9 is 1 fps; static, so
	 * it outlives the activity.
	 */
	private static int fpsIndex = 0;
	/**
	 * Index into the resolution list of the current device module; wraps between 0 and the last
	 * entry.
	 */
	private static int resIndex = 0;
	private ImageView image1 = null;
	private ImageView image2 = null;
	private ImageView image3 = null;
	private ImageView image4 = null;
	private LinearLayout linear1 = null;
	private LinearLayout linear2 = null;
	/**
	 * Set by callers that pick a camera elsewhere; onResume plays that camera once and clears the
	 * flag.
	 */
	private static boolean isNeededToPlay = false;

	/**
	 * 控件 ---------结束
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.videoview_activity);

		videoTableLayout = (TableLayout) findViewById(R.id.videoTableLayout);
		// 获取根视图的ID
		_root = (ViewGroup) findViewById(R.id.video);

		windowHeightPix = Tools.getwindow(this).heightPixels;
		windowWidthPix = Tools.getwindow(this).widthPixels;
		// Height left for the video and the control tab after the 45 dp bar and the Tools.zhuantai
		// amount are taken off.
		otherHeightPix = windowHeightPix - Tools.dipToPx(VideoViewActivity.this, 45)
				- Tools.zhuantai(this); // 视频区域与控制栏的总高度 px
		tableHeight = (int) (otherHeightPix * 0.62); // 视频区域高度 px

		// The cast needs the table's parent to be a LinearLayout; the same object is later changed
		// in place by drag and pinch.
		layoutParams = (LinearLayout.LayoutParams) videoTableLayout
				.getLayoutParams();
		layoutParams.leftMargin = 0;
		layoutParams.topMargin = 0;
		layoutParams.width = windowWidthPix;
		layoutParams.height = tableHeight;
		videoTableLayout.setLayoutParams(layoutParams);

		// initializeComponents later sets a new touch listener on this table, which replaces this
		// one.
		videoTableLayout.setOnTouchListener(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mContext = this;
		// Must exist before initializeComponents, because each VideoLayout created there is given
		// this handler.
		mHandler = new Handler(VideoViewActivity.this);
		theVideoViewActivityInstance = this;

		btnPlay = (ImageButton) this.findViewById(R.id.playBtn);
		btnSound = (ImageButton) this.findViewById(R.id.soundBtn);
		btnMicro = (ImageButton) this.findViewById(R.id.microBtn);
		ptz = (ImageButton) this.findViewById(R.id.ptz);
		expand = (ImageButton) this.findViewById(R.id.expand);

		btnDo = (ImageButton) this.findViewById(R.id.doBtn);
		btnWifiSet = (ImageButton) this.findViewById(R.id.wifiSetting);

		menu1 = (LinearLayout) this.findViewById(R.id.menu1);
		linearLayout1 = (RelativeLayout) this.findViewById(R.id.linearLayout1);
		image1 = (ImageView) this.findViewById(R.id.image1);
		image2 = (ImageView) this.findViewById(R.id.image2);
		image3 = (ImageView) this.findViewById(R.id.image3);
		image4 = (ImageView) this.findViewById(R.id.image4);
		linear1 = (LinearLayout) this.findViewById(R.id.linear1);
		linear2 = (LinearLayout) this.findViewById(R.id.linear2);

		cursor = (ImageView) this.findViewById(R.id.cursor);
		mPager = (ViewPager) this.findViewById(R.id.vPager);
		moreMenu = (ImageButton) this.findViewById(R.id.moreMenu);

		mainTab = (LinearLayout) this.findViewById(R.id.tabhost);
		mInflater = getLayoutInflater();
		vo = (FrameLayout) this.findViewById(R.id.vo);
		// Created before InitTextView and InitViewPager, whose listeners and adapter are inner
		// classes of tab.
		tab = new MainTab(cursor, mPager, mInflater, this);
		app = (FenvoVelApplication) getApplication();
		// InitViewPager must run before initializeComponents, since InitList fills the button
		// fields that the listeners are attached to.
		InitTextView();
		InitViewPager();
		setInit();
		// 为GestureDetector赋值
		mGestureDetector = new GestureDetector(this);
		LinearLayout mylinearlayout = (LinearLayout) this.findViewById(R.id.video);
		mylinearlayout.setOnTouchListener(this);
		// Being long-clickable lets the layout's own onTouchEvent take ACTION_DOWN when onTouch
		// returns false, so later moves and ups still reach onTouch and the gesture detector.
		mylinearlayout.setLongClickable(true);

		// Creates the first channel and selects it, so mSelectedVideo is set before any listener
		// can run.
		initializeComponents();
		try {
			// Applies the same orientation layout as onConfigurationChanged, for a screen that
			// starts in either orientation.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)// 横屏
			{
				this.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				vo.setLayoutParams(new FrameLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
				// In landscape the tab starts hidden; moreMenu or an upward fling shows it over
				// the video.
				mainTab.setLayoutParams(new FrameLayout.LayoutParams(
						Tools.getwindow(this).heightPixels,
						Tools.dipToPx(this, 30)));
				mainTab.setVisibility(View.GONE);

				// The landscape control bar follows menu1's visibility.
				if (menu1.getVisibility() == View.GONE) {
					linearLayout1.setVisibility(View.GONE);
				} else {
					linearLayout1.setVisibility(View.VISIBLE);
				}
				// Re-run after the bars change so getInitHeight measures with the final
				// visibility.
				setInit();
			} else {
				this.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				vo.setLayoutParams(new FrameLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, tableHeight));
				mainTab.setLayoutParams(new FrameLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, otherHeightPix
								- tableHeight, Gravity.BOTTOM));
				linearLayout1.setVisibility(View.VISIBLE);
				setInit();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		moreMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both animations report to this activity, whose animation callbacks are empty.
				Animation mAnimationUp = AnimationUtils.loadAnimation(VideoViewActivity.this, R.anim.push_up_in);// 上推
				mAnimationUp.setAnimationListener(VideoViewActivity.this);
				Animation mAnimationDown = AnimationUtils.loadAnimation(VideoViewActivity.this, R.anim.push_down_in);// 下推
				mAnimationDown.setAnimationListener(VideoViewActivity.this);

				// In portrait the video shrinks to tableHeight while the tab is open. In landscape
				// the tab is shown over the full-size video.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (mainTab.getVisibility() == View.GONE) {
						mainTab.startAnimation(mAnimationUp);
						vo
								.setLayoutParams(new FrameLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										tableHeight));
						mainTab
								.setLayoutParams(new FrameLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										otherHeightPix - tableHeight,
										Gravity.BOTTOM));
						mainTab.setVisibility(View.VISIBLE);
						moreMenu
								.setImageResource(R.drawable.control_down_ebtn);
						restoreSurfView();
					} else {
						mainTab.startAnimation(mAnimationDown);
						vo.setLayoutParams(new FrameLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT));
						mainTab.setVisibility(View.GONE);
						moreMenu.setImageResource(R.drawable.control_up_ebtn);
						restoreSurfView();

					}
				} else {
					if (mainTab.getVisibility() == View.GONE) {
						mainTab.startAnimation(mAnimationUp);
						mainTab.setVisibility(View.VISIBLE);
						moreMenu
								.setImageResource(R.drawable.control_down_ebtn);
					} else {
						mainTab.startAnimation(mAnimationDown);
						mainTab.setVisibility(View.GONE);
						moreMenu.setImageResource(R.drawable.control_up_ebtn);
					}
				}
			}
		});
		// Opens the camera list; onResume also clicks it for a first run with the "User" login.
		list = (Button) findViewById(R.id.button33);
		list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				list();
			}
		});
		// Opens the screen with more options.
		Button tt = (Button) findViewById(R.id.button3);
		tt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				More();

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		Tools
				.switchlandandvar(this,
						FenvoVelApplication.landscape);
		// Marks the live view as showing in the shared application state.
		FenvoVelApplication.isVideoV = true;
		// Stops playback in the playback screen, if one exists, by clicking its stop button, so
		// both screens do not stream at once.
		if (PBVideoViewActivity.thePBVideoViewActivityInstance != null) {
			PBVideoViewActivity.thePBVideoViewActivityInstance.btnStop
					.performClick();
		}
		// isClosed is set when the user confirms exit with the back key.
		if (FenvoVelApplication.isClosed)
			finish();
		if (FenvoVelApplication.login.equals("User") && FenvoVelApplication.isfirstRun) {
			list.performClick();
		}

		// Plays the camera stored by another screen, then clears the request so a later resume
		// does not replay it.
		if (getNeededToPlay()) {
			videoStopThenPlay();
			setNeededToPlay(false);
		}

	}

	@Override
	protected void onDestroy() {
		// Every channel is stopped before the activity is destroyed; null cells are skipped.
		List<VideoLayout> list = getAllVideoChannels();
		for (VideoLayout videoLayout : list) {
			if (videoLayout != null)
				videoLayout.stopVideo();
		}

		super.onDestroy();
		// Ends the whole process after the activity is torn down.
		System.exit(0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Landscape: full screen, video filling the window, tab hidden at the right. Portrait:
		// title bar back, video at tableHeight and tab shown below. restoreSurfView then refits
		// the table and resets the pinch limits.
		super.onConfigurationChanged(newConfig);

		Log.d("VideoViewActivity", "VideoViewActivity.onConfigurationChanged");

		try {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)// 横屏
			{
				this.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				vo.setLayoutParams(new FrameLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
				mainTab.setLayoutParams(new FrameLayout.LayoutParams(
						Tools.getwindow(this).heightPixels,
						(otherHeightPix - tableHeight), Gravity.RIGHT));
				mainTab.setVisibility(View.GONE);
				if (menu1.getVisibility() == View.GONE) {
					linearLayout1.setVisibility(View.GONE);
				} else {
					linearLayout1.setVisibility(View.VISIBLE);
				}
				restoreSurfView();

			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)// 竖屏
			{
				this.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

				vo.setLayoutParams(new FrameLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, tableHeight));
				mainTab.setLayoutParams(new FrameLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, otherHeightPix
								- tableHeight, Gravity.BOTTOM));
				mainTab.setVisibility(View.VISIBLE);
				linearLayout1.setVisibility(View.VISIBLE);
				restoreSurfView();
			}
			// The arrow icon shows down while the tab is visible and up while it is hidden.
			if (mainTab.getVisibility() == View.GONE) {
				moreMenu.setImageResource(R.drawable.control_up_ebtn);
			} else {
				moreMenu.setImageResource(R.drawable.control_down_ebtn);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a confirmation; only OK finishes and sets isClosed. Returning true keeps the
		// default back action from running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.exit);
			builder.setMessage(getString(R.string.exitAlert));
			builder.setPositiveButton(getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
							FenvoVelApplication.isClosed = true;
						}
					});
			builder.setNegativeButton(getString(R.string.cancel), null);
			builder.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initializeComponents() {
		// Must run first: it builds the grid and selects the first channel that the listeners
		// below use.
		initVideoChannel();

		// Each PTZ button sends its code with down true on ACTION_DOWN and the same code with
		// false on ACTION_UP. Returning false lets the button handle the touch too, so it still
		// shows its pressed state.
		btnZoomPlus.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sendPTZCommand((short) 16416, true);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					sendPTZCommand((short) 16416, false);
				}
				return false;
			}
		});

		btnleftUp.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sendPTZCommand((short) 16396, true);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					sendPTZCommand((short) 16396, false);
				}
				return false;
			}
		});

		// Opens the file manager only while external storage is not removed; otherwise shows the
		// error.
		btnOpenfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Environment.MEDIA_REMOVED.equals(Environment
						.getExternalStorageState())) {
					ErrorMessage.show(mContext
							.getString(R.string.OPENFILE_ERROR), mContext);
				} else {
					Intent intent = new Intent(VideoViewActivity.this,
							FileManagerActivity.class);
					startActivity(intent);

				}
			}
		});

		btnUp.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sendPTZCommand((short) 16392, true);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					sendPTZCommand((short) 16392, false);
				}
				return false;
			}
		});

		btnRightUp.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sendPTZCommand((short) 16394, true);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					sendPTZCommand((short) 16394, false);
				}
				return false;
			}
		});

		btnZoomMinus.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sendPTZCommand((short) 16448, true);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					sendPTZCommand((short) 16448, false);
				}
				return false;
			}
		});

		btnFocusPlus.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sendPTZCommand((short) 1, true);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					sendPTZCommand((short) 1, false);
				}
				return false;
			}
		});

		// In Platform mode permission 4, the same one sendPTZCommand checks, is needed; then a
		// playing video is required. Each click flips between scanOpen and scanStop.
		btnAutoPtz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (FenvoVelApplication.playType.equals("Platform")) {
					if (ErrorMessage
							.permissionsWarning(VideoViewActivity.this, 4)) {
						return;
					}
				}
				if (!mSelectedVideo.isVideoOn()) {
					Toast.makeText(
							VideoViewActivity.this,
							getString(R.string.PLEASE_FIRST_SELECT_CAMERA),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (autoPtzOpen) {
					btnAutoPtz.setImageResource(R.drawable.scanstop);
					mSelectedVideo.scanStop();
					autoPtzOpen = false;
				} else {
					mSelectedVideo.scanOpen();
					btnAutoPtz.setImageResource(R.drawable.scanopen);
					autoPtzOpen = true;
				}
			}
		});

		btnleft.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sendPTZCommand((short) 16388, true);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					sendPTZCommand((short) 16388, false);
				}
				return false;
			}
		});

		btnRight.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sendPTZCommand((short) 16386, true);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					sendPTZCommand((short) 16386, false);
				}
				return false;
			}
		});

		btnFocusMinus.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sendPTZCommand((short) 16512, true);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					sendPTZCommand((short) 16512, false);
				}
				return false;
			}
		});

		btnIrisPlus.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sendPTZCommand((short) 2, true);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					sendPTZCommand((short) 2, false);
				}
				return false;
			}
		});

		btnLeftDown.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sendPTZCommand((short) 16404, true);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					sendPTZCommand((short) 16404, false);
				}
				return false;
			}
		});

		btnDown.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sendPTZCommand((short) 16400, true);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					sendPTZCommand((short) 16400, false);
				}
				return false;
			}
		});

		btnRightDown.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sendPTZCommand((short) 16402, true);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					sendPTZCommand((short) 16402, false);
				}
				return false;
			}
		});

		btnIrisMinus.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sendPTZCommand((short) 4, true);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					sendPTZCommand((short) 4, false);
				}
				return false;
			}
		});

		// Stops the selected channel if it plays; otherwise starts its camera, unless none is set
		// or the login is "User" on the Platform type, where the select-camera toast is shown.
		btnPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mSelectedVideo.isVideoOn()) {
					stopVideo();
				} else {
					GroupCamObject camera = mSelectedVideo.getCamera();
					if (camera == null) {

						Toast.makeText(VideoViewActivity.this,
								getString(R.string.PLEASE_FIRST_SELECT_CAMERA),
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (FenvoVelApplication.login.equals("User")
							&& FenvoVelApplication.playType.equals("Platform")) {

						Toast.makeText(VideoViewActivity.this,
								getString(R.string.PLEASE_FIRST_SELECT_CAMERA),
								Toast.LENGTH_SHORT).show();
						return;
					}

					if (camera != null)
						startVideo(camera);
				}
			}
		});

		// In Platform mode permission 7 is checked first; the icon is set from the state after the
		// switch.
		btnSound.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (FenvoVelApplication.playType.equals("Platform")) {
					if (ErrorMessage
							.permissionsWarning(VideoViewActivity.this, 7)) {
						return;
					}
				}
				mSelectedVideo.soundSwitch();
				if (mSelectedVideo.isSoundOn())
					btnSound.setImageResource(R.drawable.sound_on_ebtn);
				else
					btnSound.setImageResource(R.drawable.sound_off_ebtn);
			}
		});

		// Same pattern as the sound button, with permission 6.
		btnMicro.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (FenvoVelApplication.playType.equals("Platform")) {
					if (ErrorMessage
							.permissionsWarning(VideoViewActivity.this, 6)) {
						return;
					}
				}

				mSelectedVideo.microSwitch();
				if (mSelectedVideo.isMicroOn())
					btnMicro.setImageResource(R.drawable.micro_on_ebtn);
				else
					btnMicro.setImageResource(R.drawable.micro_off_ebtn);
			}
		});

		// Opens a dialog with a seek bar for the duration; the seek bar reports to
		// onProgressChanged, which updates doTimes, and the dialog button sends doControl(doTimes)
		// for the selected camera.
		btnDo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final View view = View.inflate(VideoViewActivity.this, R.layout.do_dialog,
						null);
				final Dialog dialog = new Dialog(VideoViewActivity.this, R.style.dialog2);
				dialog.setContentView(view);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();

				TextView doButton = (TextView) view.findViewById(R.id.doBtn);
				// Kept in a field because onProgressChanged writes the chosen seconds into it.
				doTime = (TextView) view.findViewById(R.id.doTime);
				seekBar = (SeekBar) view.findViewById(R.id.doSeekbar);

				seekBar.setOnSeekBarChangeListener(VideoViewActivity.this);
				doButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mSelectedVideo.getCamera() == null) {
							Toast.makeText(VideoViewActivity.this,
									getString(R.string.PLEASE_FIRST_SELECT_CAMERA),
									Toast.LENGTH_SHORT).show();
							return;
						}
						mSelectedVideo.doControl(doTimes);

						dialog.dismiss();

					}
				});
			}
		});

		// Toggles PTZ gesture mode (gestureType 1) on and off. Leaving resize mode (2) first
		// refits the video so a zoomed or dragged table is not kept.
		ptz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (FenvoVelApplication.gestureType == 2) {
					restoreSurfView();
				}
				if (FenvoVelApplication.gestureType == 1) {
					FenvoVelApplication.gestureType = 0;// 初始状态
					ptz.setImageResource(R.drawable.ptz);
				} else {
					FenvoVelApplication.gestureType = 1;
					ptz.setImageResource(R.drawable.ptz_pressed);
					expand.setImageResource(R.drawable.expand);
					Toast.makeText(VideoViewActivity.this,
							getString(R.string.ptzgesture), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		// Wi-Fi setup opens only for a playing camera where ErrorMessage.supportWifi(21, camera)
		// holds and the stored Type_local is LOCAL.
		btnWifiSet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!mSelectedVideo.isVideoOn()) {
					Toast.makeText(VideoViewActivity.this,
							getString(R.string.PLEASE_FIRST_SELECT_CAMERA),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (ErrorMessage.supportWifi(21, getCamera())
						&& FenvoVelApplication.Type_local == CameraInfo.CameraType.LOCAL) {
					startActivity(new Intent(VideoViewActivity.this,
							WifiListActivity.class));
				} else {
					Toast.makeText(VideoViewActivity.this,
							getString(R.string.noWifi), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		// Resize mode (gestureType 2) works only with one channel; turning it off refits the
		// video, turning it on clears the PTZ icon.
		expand.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mSideLengthOfVideoChannels != 1) {
					Toast.makeText(VideoViewActivity.this,
							getString(R.string.zoominvalid),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (FenvoVelApplication.gestureType == 2) {
					FenvoVelApplication.gestureType = 0;// 初始状态
					expand.setImageResource(R.drawable.expand);
					restoreSurfView();
				} else {
					FenvoVelApplication.gestureType = 2;
					expand.setImageResource(R.drawable.expand_pressed);
					ptz.setImageResource(R.drawable.ptz);
					Toast.makeText(VideoViewActivity.this,
							getString(R.string.VideoExpand), Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
		// In Platform mode permission 2 is checked; the capture needs a playing video.
		btnCapture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (FenvoVelApplication.playType.equals("Platform")) {
					if (ErrorMessage
							.permissionsWarning(VideoViewActivity.this, 2)) {
						return;
					}

				}

				if (!mSelectedVideo.isVideoOn()) {
					Toast.makeText(VideoViewActivity.this,
							getString(R.string.PLEASE_FIRST_SELECT_CAMERA),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Capture saves the current frame under the camera name; an IOException shows the
				// capture error too.
				try {
					if (!SDOperation.captureAccess(getApplication(),
							mSelectedVideo.getCameraName(),
							mSelectedVideo.getBitmap()))// 截图增加名称
						ErrorMessage.show(mContext
								.getString(R.string.CAPTURE_ERROR), mContext);
					else
						Toast.makeText(VideoViewActivity.this,
								getString(R.string.captureSuccess),
								Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
					ErrorMessage.show(mContext.getString(R.string.CAPTURE_ERROR), mContext);
				}
			}
		});

		// Sends the chosen quality. Requires permission 5 in Platform mode and isDirect; an empty
		// bit rate field does nothing. Resolution is read back from textRES and turned into a
		// number for the current device module.
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (FenvoVelApplication.playType.equals("Platform")) {
					if (ErrorMessage
							.permissionsWarning(VideoViewActivity.this, 5)) {
						return;
					}
				}
				if (!FenvoVelApplication.isDirect) {
					Toast.makeText(VideoViewActivity.this,
							getString(R.string.warnQulity), 1000).show();
					return;
				}

				if ("".equals(edtBPS.getText().toString())) {
					return;
				}
				Toast.makeText(VideoViewActivity.this,
						getString(R.string.qulityinfo), Toast.LENGTH_LONG)
						.show();

				bpsValue = Integer.valueOf(edtBPS.getText().toString());

				mSelectedVideo.setQuality((byte) fpsValue, CalculateBPS
						.getResNumber(textRES.getText().toString(),
								mSelectedVideo.getDevModule()), bpsValue);

			}
		});

		// In Platform mode permission 3 is checked; with a playing video each click toggles
		// recording.
		btnRecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (FenvoVelApplication.playType.equals("Platform")) {
					if (ErrorMessage
							.permissionsWarning(VideoViewActivity.this, 3)) {
						return;
					}
				}
				if (!mSelectedVideo.isVideoOn()) {
					Toast.makeText(VideoViewActivity.this,
							getString(R.string.PLEASE_FIRST_SELECT_CAMERA),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (!mSelectedVideo.isRecordOn())
					openRecord();
				else
					closeRecord();
			}
		});

		channelAdapter = new ChannelAdapter(VideoViewActivity.this);
		spinnerChannel.setAdapter(channelAdapter);
		// 添加事件Spinner事件监听
		spinnerChannel
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Skips the first call, made when the adapter is set, so the grid stays
						// one by one at start.
						if (!channelHadSelected) {
							channelHadSelected = true;
						} else {
							Integer channel = channelAdapter
									.getItem(position);
							changeVideoChannels(channel);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		// Only useful with more than one cell; each click switches the selected cell's weight and
		// flips the stored state.
		btnFullScreen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSideLengthOfVideoChannels > 1) {
					setVideoZoom(!isVideoZoomOut);
					isVideoZoomOut = !isVideoZoomOut;
				} else {
					Toast.makeText(VideoViewActivity.this,
							getString(R.string.zoomAlertWhenSingle),
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		btnAboveCam.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				aboveOrNextPlay("above");
			}

		});

		btnNextCam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aboveOrNextPlay("next");
			}
		});

		// Lower index means more frames, so this steps toward 25 fps; from index 0 it wraps to 9
		// (1 fps).
		addFPS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FenvoVelApplication.isDirect) {
					Toast.makeText(VideoViewActivity.this,
							getString(R.string.warnQulity), 1000).show();
					return;
				}

				if (fpsIndex == 0) {
					fpsIndex = 9;
				} else {
					fpsIndex--;
				}
				changeFPS();
			}
		});

		// Steps toward 1 fps; from index 9 it wraps to 0 (25 fps).
		reduceFPS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!FenvoVelApplication.isDirect) {
					Toast.makeText(VideoViewActivity.this,
							getString(R.string.warnQulity), 1000).show();
					return;
				}

				if (fpsIndex == 9) {
					fpsIndex = 0;
				} else {
					fpsIndex++;
				}
				changeFPS();
			}
		});

		// resLength becomes the last valid index. Example: a module with 4 resolutions gives 3, so
		// index 3 wraps to 0; a list of 0 or 1 entries keeps the index at 0.
		addRES.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!FenvoVelApplication.isDirect) {
					Toast.makeText(VideoViewActivity.this,
							getString(R.string.warnQulity), 1000).show();
					return;
				}

				if (mSelectedVideo.getDevModule() == null) {
					Toast.makeText(VideoViewActivity.this,
							getString(R.string.PLEASE_FIRST_SELECT_CAMERA),
							Toast.LENGTH_SHORT).show();
					return;
				}
				int resLength = CalculateBPS.getResTest(mSelectedVideo
						.getDevModule()).length;
				if (resLength > 1) {
					resLength = resLength - 1;
				} else {
					resLength = 0;
				}

				if (resIndex >= resLength) {
					resIndex = 0;
				} else {
					resIndex++;
				}

				changeRES();
			}
		});

		// Mirror of addRES: index 0 wraps to the last entry, for example 0 to 3 with 4
		// resolutions.
		reduceRES.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FenvoVelApplication.isDirect) {
					Toast.makeText(VideoViewActivity.this,
							getString(R.string.warnQulity), 1000).show();
					return;
				}
				if (mSelectedVideo.getDevModule() == null) {
					Toast.makeText(VideoViewActivity.this,
							getString(R.string.PLEASE_FIRST_SELECT_CAMERA),
							Toast.LENGTH_SHORT).show();
					return;
				}

				int resLength = CalculateBPS.getResTest(mSelectedVideo
						.getDevModule()).length;
				if (resLength > 1) {
					resLength = resLength - 1;
				} else {
					resLength = 0;
				}

				if (resIndex <= 0) {
					resIndex = resLength;
				} else {
					resIndex--;
				}

				changeRES();

			}
		});

		// Replaces the listener set in onCreate. The first block toggles the bars as onTouch does,
		// but never calls the gesture detector; the rest depends on gestureType.
		videoTableLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override  
		        public boolean onTouch(View v, MotionEvent event) {  
		            // Raw screen coordinates are used for dragging because the table itself moves
		            // under the finger.
		            int X = (int) event.getRawX();  
		            int Y = (int) event.getRawY();  
		                // 触摸屏幕切换控制栏的显隐
		                if (event.getAction() == MotionEvent.ACTION_DOWN) {  
		                	downX = (int) event.getX();
		                } else if (event.getAction() == MotionEvent.ACTION_UP) {  
		                	upX = (int) event.getX();
		                	long mPreTime = mCurTime;
		                	// 获取系统时间，用于判断双击
		                	mCurTime = System.currentTimeMillis();   
		                	// Example: ups at 1000 ms and 1150 ms are 150 ms apart, a double tap;
		                	// in landscape it flips the control bar and refits the video.
		                	if(mCurTime - mPreTime < 200) {    // 判断双击 
		                		if (VideoViewActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)// 横屏
		                    	{
		                			if (linearLayout1.getVisibility() == View.GONE) {  
		                    			// 可见  
		                    			linearLayout1.setVisibility(View.VISIBLE);  
		                    		} else {  
		                    			// 不可见  
		                    			linearLayout1.setVisibility(View.GONE);  
		                    		}
		                			restoreSurfView();
		                    	}
		                	} else {
		                		// A tap whose horizontal travel is under 8 px toggles menu1. The
		                		// first tap of a double tap also toggles it, because its up comes
		                		// more than 200 ms after the previous one.
		                		if (downX - upX < 8 && downX - upX > -8) {
		                			if (menu1.getVisibility() == View.GONE) {  
		                				// 可见  
		                				menu1.setVisibility(View.VISIBLE);  
		                			} else {  
		                				// 不可见  
		                				menu1.setVisibility(View.GONE);  
		                			}
		                		}
		                	}
		                }  
		                // Normal mode: returning false lets the table's own touch handling run.
		                if (FenvoVelApplication.gestureType == 0) {
		                	return false;
		                } else if (FenvoVelApplication.gestureType == 1) {
		                	// PTZ mode: one finger selects a direction, two fingers a zoom; each
		                	// sends the same codes as the matching buttons.
		                	switch (event.getAction() & MotionEvent.ACTION_MASK) {
		                	case MotionEvent.ACTION_DOWN:
		                		start.set(event.getX(), event.getY());
		        				mode = DRAG;
		        				break;
		        			case MotionEvent.ACTION_MOVE:
		        				if (mode == DRAG) {
		        					// Moves shorter than 40 px from the start point are ignored.
		        					if (Math.sqrt((event.getY() - start.y)*(event.getY() - start.y) + (event.getX() - start.x)*(event.getX() - start.x)) < 40) {
		        						return false;
		        					}
		        					// Angle from the horizontal in radians, 0 to about 1.57.
		        					// Example: dx = 100, dy = 20 gives about 0.20, under 0.3, so a
		        					// horizontal move. Vertical tests (1.3 to 2.0) come before
		        					// diagonal ones (0.3 to 1.5), so angles from 1.3 to 1.5 count
		        					// as vertical.
		        					double temp = Math.atan(Math.abs(event.getY()- start.y)/Math.abs(event.getX() - start.x));
		        					
		        					if (event.getX() - start.x < 0 && 0 <= temp && temp < 0.3) {
		        						System.out.println("zuo");
		        						sendPTZCommand((short) 16388, true);
		        						ptzing = true;
		        					} else if(event.getX() - start.x > 0&& 0 <= temp && temp < 0.3) {
		        						System.out.println("you");
		        						sendPTZCommand((short) 16386, true);
		        						ptzing = true;
		        					} else if(event.getY() - start.y > 0 && 1.3 <= temp && temp < 2.0) {
		        						System.out.println("向下");
		        						sendPTZCommand((short) 16400, true);
		        						ptzing = true;
		        					} else if(event.getY() - start.y < 0 && 1.3 <= temp && temp < 2.0) {
		        						System.out.println("向上");
		        						sendPTZCommand((short) 16392, true);
		        						ptzing = true;
		        					} else if(event.getX() - start.x > 0 && event.getY() - start.y < 0 && 0.3 <= temp && temp < 1.5) {
		        						System.out.println("右上方");
		        						sendPTZCommand((short) 16394, true);
		        						ptzing = true;
		        					} else if(event.getX() - start.x < 0 && event.getY() - start.y < 0 && 0.3 <= temp && temp < 1.5) {
		        						System.out.println("左上方");
		        						sendPTZCommand((short) 16396, true);
		        						ptzing = true;
		        					} else if(event.getX() - start.x > 0 && event.getY() - start.y > 0 && 0.3 <= temp && temp < 1.5) {
		        						System.out.println("右下方");
		        						sendPTZCommand((short) 16402, true);
		        						ptzing = true;
		        					} else if(event.getX() - start.x < 0 && event.getY() - start.y > 0 && 0.3 <= temp && temp < 1.5) {
		        						System.out.println("左下方");
		        						sendPTZCommand((short) 16404, true);
		        						ptzing = true;
		        					} else {
		        						System.out.println("无");
		        					}		
		        				} else if(mode == ZOOM) {
		        					// Needs fingers more than 10 px apart and a change of at least
		        					// 40 px since the last command; a spacing above oldDist sends
		        					// the zoom-in code, otherwise the zoom-out code.
		        					float temp = spacing(event);
		        					if (temp > 10f) {
		        						if (Math.abs(newDist - temp) < 40) {
		        							return true;
		        						}
		        						float scale = temp/oldDist;
		        						newDist = temp;
		        						if(scale > 1.0f) {
		        							System.out.println("放大");
		        							sendPTZCommand((short) 16416, true);
		        							ptzing = true;
		        						} else {
		        							System.out.println("缩小");
		        							sendPTZCommand((short) 16448, true);
		        							ptzing = true;
		        						}
		        					}
		        				}
		        				break;
		        			case MotionEvent.ACTION_UP:
		        			case MotionEvent.ACTION_POINTER_UP: //非主要触点抬起
		        				// ptzing must be cleared before the stop command, otherwise
		        				// sendPTZCommand would drop it.
		        				mode = NONE;
		        				ptzing = false;
		        				sendPTZCommand((short) 0, false);
		        				break;
		        			case MotionEvent.ACTION_POINTER_DOWN:
		        				oldDist = spacing(event);
		        				if (oldDist > 10f) {
		        					mode = ZOOM;
		        				}
		        				break;
		        			}
		                } else {
		                	// Resize mode: one finger drags the table by its margins, two fingers
		                	// change its size.
		                	switch (event.getAction() & MotionEvent.ACTION_MASK) {  
		                	case MotionEvent.ACTION_DOWN:
		    					mode = DRAG;
		    					// Offsets are taken from the current margins so the table does not
		    					// jump at drag start.
		    					_xDelta = X - layoutParams.leftMargin;  
		                        _yDelta = Y - layoutParams.topMargin;
		                        // Allows the hint animation to start once in this gesture.
		                        animing = true;
		    					break;
		    				case MotionEvent.ACTION_POINTER_DOWN:
		    					oldDist = spacing(event);
		    					if (oldDist > 10f) {
		    						mode = ZOOM;
		    					}
								break; 
		    				case MotionEvent.ACTION_POINTER_UP:
		    					mode = NONE;
		    					break;
		    				// Hides the hint overlays and stops their animation when the finger
		    				// lifts.
		    				case MotionEvent.ACTION_UP:
		    					// 停止动画
		    					linear1.setVisibility(View.GONE);
		    					linear2.setVisibility(View.GONE);
		    					Anim.stopAnim();
		    					break;
		    				case MotionEvent.ACTION_MOVE:
		    					if (mode == DRAG) {
		    						layoutParams.leftMargin = X - _xDelta;  
		    						layoutParams.topMargin = Y - _yDelta;
		    						videoTableLayout.setLayoutParams(layoutParams);
		    					} else if(mode == ZOOM) {
		    						// Only the direction of the pinch counts: each move event
		    						// changes the width by a fixed 10 px, whatever the scale.
		    						float newalley = spacing(event);
		    						if (newalley > 10f) {
		    							float des = newalley/oldDist;
		    							
		    							if (des < 1 ) {
		    								if (animing) {
		    	        						// 开始动画
		    	        						linear1.setVisibility(View.VISIBLE);
		    	            					linear2.setVisibility(View.VISIBLE);
		    	                    			// The "narrow" mode is passed when the fingers move
		    	                    			// together; growing passes an empty mode.
		    	                    			Anim.startAnim(image1, image2, image3, image4, "narrow");
		    	        						animing = false;
		    	        					}
		    								// Each pinch move changes the width by 10 px and keeps
		    								// height = videoRatio × width, clamped between
		    								// initialVideoWidth and 4 × initialVideoWidth. Example: 1080
		    								// and 0.5 allow sizes from 1080 × 540 up to 4320 × 2160.
		    								videoWidth = videoWidth - 10;
		    								videoHeight = (int) (videoRatio*videoWidth);
		    								if (videoWidth <= initialVideoWidth) {
		    									videoWidth = initialVideoWidth;
		    									videoHeight = (int) (initialVideoWidth*videoRatio);
		    								}
		    							} else {
		    								if (animing) {
		    	        						// 开始动画
		    	        						linear1.setVisibility(View.VISIBLE);
		    	            					linear2.setVisibility(View.VISIBLE);
		    	                    			Anim.startAnim(image1, image2, image3, image4, "");
		    	        						animing = false;
		    	        					}
		    								videoWidth = videoWidth + 10;
		    								videoHeight = (int) (videoWidth*videoRatio);
		    								
		    								if (videoWidth > initialVideoWidth*4) {
		    									videoWidth = initialVideoWidth*4;
		    									videoHeight = (int) (initialVideoWidth*4*videoRatio);
		    									Toast.makeText(VideoViewActivity.this, getString(R.string.alreadyBiggst), 1).show();
		    									return true;
		    								}
		    							}
		    						}
		    						layoutParams.width = videoWidth;
	    							layoutParams.height = videoHeight;
	    							videoTableLayout.setLayoutParams(layoutParams);
		    					}
		    					break;
		                	}
		                }
		                // Redraws the root after any change to the table layout.
		                _root.invalidate();  
		            return true;  
		        }

				// Distance between the first two pointers; called only on pointer-down or in ZOOM
				// mode, when at least two pointers are present.
				private float spacing(MotionEvent event) {
					float x = event.getX(0) - event.getX(1);
					float y = event.getY(0) - event.getY(1);
					return (float) Math.sqrt(x * x + y * y);
				}  
		    });  
	}

	/**
	 * Measures the view with no size limits, lays it out at that size and returns its drawing
	 * cache, which the view keeps.
	 */
	public Bitmap convertViewToBitmap(View view) {
		Log.e("BiningTest", "convertViewToBitmap");
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}

	/**
	 * Called from stopVideo, so stopping playback also leaves PTZ and resize mode and refits the
	 * video.
	 */
	public void initPtzAndExpand() {
		FenvoVelApplication.gestureType = 0;
		ptz.setImageResource(R.drawable.ptz);
		expand.setImageResource(R.drawable.expand);
		restoreSurfView();
	}

	/**
	 * Values for mode in the touch handlers.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	
	private void setInit() {
		// Resets pinch state: the current size becomes the fitting size, and initialVideoWidth
		// the window width used as the minimum.
		videoWidth = getInitWidth();
		videoHeight = getInitHeight();
		videoRatio = getVideoRatio();
		initialVideoWidth = getInitWidth();
	}
	
	/**
	 * Same height choice as restoreSurfView: landscape uses the window height, less 45 dp while
	 * the control bar shows; portrait uses otherHeightPix with the tab hidden and tableHeight with
	 * it shown.
	 */
	private int getInitHeight() {
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (linearLayout1.getVisibility() == View.GONE) {  
        		return Tools.getwindow(this).heightPixels;
    		} else {  
    			return Tools.getwindow(this).heightPixels - Tools.dipToPx(this, 45);
    		}
		} else {
			if (mainTab.getVisibility() == View.GONE) {
				return otherHeightPix;
			} else {
				return tableHeight;
			}
		}
	}  
	
	/**
	 * The fitted video always spans the full window width.
	 */
	private int getInitWidth() {
		return Tools.getwindow(this).widthPixels;
	}  
	
	/**
	 * Adding 0.0 makes this a floating division. Example: 1062 / 1080 gives about 0.983.
	 */
	private float getVideoRatio() {
		return (float) (getInitHeight()/(getInitWidth() + 0.0));
	}  
	
	/**
	 * 恢复转屏surfaceview视图
	 */
	private void restoreSurfView() {
		// Fits the video to the space left by the visible bars. Landscape uses the full window
		// height without the control bar, or 45 dp less with it. Portrait uses otherHeightPix or
		// tableHeight. setInit then makes this the minimum size for pinch zoom.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (linearLayout1.getVisibility() == View.GONE) {  
    			setSurfaceView(Tools.getwindow(this).widthPixels, Tools.getwindow(this).heightPixels);
    		} else {  
    			setSurfaceView(Tools.getwindow(this).widthPixels, Tools.getwindow(this).heightPixels - Tools.dipToPx(this, 45));
    		}
		} else {
			if (mainTab.getVisibility() == View.GONE) {
				setSurfaceView(Tools.getwindow(this).widthPixels, otherHeightPix);
			} else {
				setSurfaceView(Tools.getwindow(this).widthPixels, tableHeight);
			}
		}
    	setInit();
	}
	
	/**
	 * The new params have zero margins, so this also cancels any drag offset.
	 */
	private void setSurfaceView(int width, int hight) {
		layoutParams = new LinearLayout.LayoutParams(width, hight);
		videoTableLayout.setLayoutParams(layoutParams);
	}

	/**
	 * Table: index 0 is 25 fps, then 12, 8, 7, 6, 5, 4, 3, 2, and 9 or above is 1. The bit rate is
	 * then suggested from the resolution in textRES and the new index, and written to the field
	 * btnOK reads.
	 */
	public void changeFPS() {
		// 动态设置fps
		if (fpsIndex == 0) {
			fpsValue = 25;
		} else if (fpsIndex == 1) {
			fpsValue = 12;
		} else if (fpsIndex == 2) {
			fpsValue = 8;
		} else if (fpsIndex == 3) {
			fpsValue = 7;
		} else if (fpsIndex == 4) {
			fpsValue = 6;
		} else if (fpsIndex == 5) {
			fpsValue = 5;
		} else if (fpsIndex == 6) {
			fpsValue = 4;
		} else if (fpsIndex == 7) {
			fpsValue = 3;
		} else if (fpsIndex == 8) {
			fpsValue = 2;
		} else {
			fpsValue = 1;
		}

		int small = CalculateBPS.getdex(textRES.getText().toString());
		bpsValue = CalculateBPS.getBPSValue(small, fpsIndex);

		textFPS.setText(new CalculateBPS().getFPS(fpsIndex));
		edtBPS.setText(String.valueOf(bpsValue));
		Log.d("spinFPS.setOnItemSelectedListener", "position: " + fpsIndex
				+ " resValue: " + resValue + " fpsValue: " + fpsValue
				+ " bpsValue: " + bpsValue);
	}

	/**
	 * Shows the resolution at resIndex for the current module, then recomputes the suggested bit
	 * rate with the current frame index.
	 */
	public void changeRES() {
		// 获取RES
		int res = resIndex;
		textRES.setText(new CalculateBPS().getRES(res, mSelectedVideo
				.getDevModule()));

		int small = CalculateBPS.getdex(textRES.getText().toString());
		bpsValue = CalculateBPS.getBPSValue(small, fpsIndex);

		edtBPS.setText(String.valueOf(bpsValue));
	}

	public static void setNeededToPlay(boolean is) {
		isNeededToPlay = is;
	}

	public static  boolean getNeededToPlay() {
		return isNeededToPlay;
	}

	/**
	 * Clears the connection list, takes the camera cached in the application, and picks a channel
	 * for it. If that channel already plays the same camera only its quality and attributes
	 * refresh; if it plays another, that one is stopped with isCloseByUser false.
	 */
	private void videoStopThenPlay() {
		connectionInfo.rows.clear();
		connectionInfo.notifyDataSetChanged();
		FenvoVelApplication app = (FenvoVelApplication) getApplication();
		GroupCamObject camera = app.getCamera();
		if (camera == null) {
			Toast.makeText(VideoViewActivity.this,
					getString(R.string.PLEASE_FIRST_SELECT_CAMERA),
					Toast.LENGTH_SHORT).show();
			return;
		}

		setSelectedVideo(getVideoChannelToPlay(camera));
		if (mSelectedVideo.isVideoOn()
				&& camera.equals(mSelectedVideo.getCamera())) {
			mSelectedVideo.updateQulityAndAttribute();
			return;
		} else if (mSelectedVideo.isVideoOn()) {
			isCloseByUser = false;
			stopVideo();
		}
		
		
		if (FenvoVelApplication.playType.equals("LOCAL")) {

			// May open a password dialog; a password-protected LOCAL camera with no stored user is
			// then left to message 11.
			passwordCam(camera);

			// 如果需要密码，不去连接；
			if (Tools.havePassword(camera.camera.CameraPassword)
					&& FenvoVelApplication.appUser
							.get(camera.camera.CameraSerialNO) == null) {
				return;
			}
		}
		// "User" logins on the Platform type never start playback here.
		if (FenvoVelApplication.login.equals("User") && FenvoVelApplication.playType.equals("Platform")) {
			return;
		}
		startVideo(camera);

	}

	/**
	 * Only cameras with platform ID 0 are handled. With a password and no stored user, a login
	 * dialog starts NvrCamlistTask with the typed password; with a password and a stored user
	 * nothing happens here; with no password the task runs with an empty password if no user is
	 * stored.
	 */
	private void passwordCam(GroupCamObject obj) {
		if (obj.nPlatformID == 0) {

			// 如果需要密码
			if (Tools.havePassword(obj.camera.CameraPassword)
					&& FenvoVelApplication.appUser.get(
							obj.camera.CameraSerialNO) == null) {
				object = obj;
				View view = View.inflate(mContext, R.layout.login,
						null);
				final Dialog dialog = new Dialog(mContext, R.style.dialog2);
				dialog.setContentView(view);
				dialog.show();

				TextView login = (TextView) view.findViewById(R.id.login);
				TextView cancel = (TextView) view.findViewById(R.id.cancel);
				final EditText passwordEdit = (EditText) view
						.findViewById(R.id.text2);

				login.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String password = passwordEdit.getText().toString();

						// Cancelable progress; messages 11 and 12 dismiss it.
						progress = ProgressDialog.show(
								VideoViewActivity.this,
								"",
								getString(R.string.waitingForConnection),
								true, true);

						// The task reports through mHandler; message 11 then starts the camera
						// kept in object.
						new NvrCamlistTask(VideoViewActivity.this, mHandler,
								object.camera.dwDeviceID, object, "", password);

						dialog.dismiss();
					}
				});

				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				return;
			} else if (Tools.havePassword(obj.camera.CameraPassword)) {
				return;

			} else {

				object = obj;
				if (FenvoVelApplication.appUser.get(
						object.camera.CameraSerialNO) == null) {
					new NvrCamlistTask(VideoViewActivity.this, mHandler,
							object.camera.dwDeviceID, object, "", "");
				}
			}
		}
	}

	/**
	 * Does nothing when NetworkAlert reports no network; otherwise sets the stop icon and starts
	 * the selected channel.
	 */
	private void startVideo(GroupCamObject obj) {
		if (!NetworkAlert.WithoutNetworkAlert(mContext)) {
			return;
		}
		btnPlay.setImageResource(R.drawable.stop_on_ebtn);
		mSelectedVideo.startVideo(obj);
		
	}

	/**
	 * Resets gesture modes and every toggle icon before stopping the selected channel.
	 */
	private void stopVideo() {
		this.initPtzAndExpand();
		btnPlay.setImageResource(R.drawable.play_ebtn);
		btnSound.setImageResource(R.drawable.sound_off_ebtn);
		btnMicro.setImageResource(R.drawable.micro_off_ebtn);
		btnRecord.setImageResource(R.drawable.record_off_ebtn);
		mSelectedVideo.stopVideo();
		
	}

	private void openRecord() {
		// The record icon turns on only when openRecord returns 0.
		if (mSelectedVideo.openRecord() == 0)
			btnRecord.setImageResource(R.drawable.record_on_ebtn);
	}

	private void closeRecord() {
		btnRecord.setImageResource(R.drawable.record_off_ebtn);
		mSelectedVideo.closeRecord();
	}

	/**
	 * Drops the command without Platform permission 4, while a gesture command is in progress, or
	 * when the selected channel is not playing.
	 */
	private void sendPTZCommand(short command, boolean down) {
		if (FenvoVelApplication.playType.equals("Platform")) {
			if (ErrorMessage.permissionsWarning(VideoViewActivity.this, 4)) {
				return;
			}
		}
		// 手势云台控制进行中，不重复发送
		if (ptzing == true) {
			return;
		}
		if (!mSelectedVideo.isVideoOn()) {
			return;
		}
		mSelectedVideo.sendPTZCommand(command, down);
	}

	/**
	 * Prefers a cell already playing this camera. Otherwise the selected cell if idle, else the
	 * first idle cell; idle cells that last held this camera are cleared. Example: 2×2 grid,
	 * selected cell playing another camera, cell 2 idle: cell 2 is returned. With every cell busy
	 * elsewhere, the selected one is reused.
	 */
	private VideoLayout getVideoChannelToPlay(GroupCamObject obj) {
		int index = 0;
		VideoLayout channelCanUse = null;
		if (!mSelectedVideo.isVideoOn())
			channelCanUse = mSelectedVideo;
		while (index < mSideLengthOfVideoChannels * mSideLengthOfVideoChannels) {
			VideoLayout videoLayout = getVideoChannel(index);
			if (videoLayout.isVideoOn()) {
				if (obj.equals(videoLayout.getCamera()))
					return videoLayout;
			} else if (!videoLayout.isVideoOn()) {
				// 记录一个可用的视频通道
				if (channelCanUse == null)
					channelCanUse = videoLayout;
				// 清除掉播放器曾播放过的设备
				if (obj.equals(videoLayout.getCamera()))
					videoLayout.clearCamera();
			}

			++index;
		}
		if (channelCanUse != null)
			return channelCanUse;
		// 没有可用的视频通道，使用当前被选中的视频通道
		return mSelectedVideo;
	}

	/**
	 * Builds a one by one grid from an empty state and selects its only cell.
	 */
	private void initVideoChannel() {
		mSideLengthOfVideoChannels = 0;
		int videochannels = 1;
		mSideLengthOfVideoChannels = changeVideoChannels(videochannels);
		setSelectedVideo(getVideoChannel(0, 0));

	}

	/**
	 * 根据视频的个数来动态改变tablelayout
	 */
	private int changeVideoChannels(int sideLength) {
		setVideoZoom(false);// 还原全屏时的单个视频
		List<VideoLayout> currentVideoChannels = getAllVideoChannels();
		final List<VideoLayout> videoChannelsWaitForPlay = new ArrayList<VideoLayout>();
		final List<VideoLayout> videoChannelsWaitForStop = new ArrayList<VideoLayout>();
		for (VideoLayout videoLayout : currentVideoChannels) {
			if (videoLayout.isVideoOn())
				videoChannelsWaitForPlay.add(videoLayout);
			else
				videoChannelsWaitForStop.add(videoLayout);
		}
		currentVideoChannels.clear();
		// Positive when the grid grows, negative when it shrinks.
		final int sideDiff = sideLength - this.mSideLengthOfVideoChannels;
		// 改变视频通道的组织形式。只改变组织形式，并不执行视频播放操作
		if (sideDiff != 0) {
			if (sideDiff > 0) { // 视频通道数目增加的情况
				// 新建视频通道
				for (int i = 0; i < sideLength * sideLength
						- this.mSideLengthOfVideoChannels
						* this.mSideLengthOfVideoChannels; i++) {
					VideoLayout videoLayout = new VideoLayout(mContext,
							mHandler);
					videoLayout.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {

							setSelectedVideo((VideoLayout) v);
							return false;
						}
					});
					videoChannelsWaitForStop.add(videoLayout);
				}
				// 增加视频板块
				for (int row = 0; row < sideLength; row++) {
					TableRow tableRow = (TableRow) videoTableLayout
							.getChildAt(row);
					if (tableRow == null) {
						tableRow = new TableRow(mContext);
						videoTableLayout.addView(tableRow, new TableLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT,
								1.0f));
					}
					tableRow.removeAllViews();
				}
				for (int row = 0; row < sideLength; row++) {
					TableRow tableRow = (TableRow) videoTableLayout
							.getChildAt(row);
					for (int column = 0; column < sideLength; column++) {
						VideoLayout videoLayout = null;
						if (videoChannelsWaitForPlay.size() > 0) {
							videoLayout = videoChannelsWaitForPlay.get(0);
							videoChannelsWaitForPlay.remove(0);
						} else if (videoChannelsWaitForStop.size() > 0) {
							videoLayout = videoChannelsWaitForStop.get(0);
							videoChannelsWaitForStop.remove(0);
						}
						tableRow.addView(videoLayout, new TableRow.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT,
								1.0f));

					}
				}
			} else if (sideDiff < 0) { // 视频通道数目减少的情况
				// 从最后一行起清空各行，并移除多余的行
				for (int row = this.mSideLengthOfVideoChannels - 1; row >= 0; row--) {
					TableRow tableRow = (TableRow) videoTableLayout
							.getChildAt(row);
					tableRow.removeAllViews();
					if (row >= sideLength)
						videoTableLayout.removeView(tableRow);
				}
				for (int row = 0; row < sideLength; row++) {
					TableRow tableRow = (TableRow) videoTableLayout
							.getChildAt(row);
					for (int column = 0; column < sideLength; column++) {
						VideoLayout videoLayout = null;
						if (videoChannelsWaitForPlay.size() > 0) {
							videoLayout = videoChannelsWaitForPlay.get(0);
							videoChannelsWaitForPlay.remove(0);
						} else if (videoChannelsWaitForStop.size() > 0) {
							videoLayout = videoChannelsWaitForStop.get(0);
							videoChannelsWaitForStop.remove(0);
						}
						tableRow.addView(videoLayout, new TableRow.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT,
								1.0f));
					}
				}

			}
		}
		// Channels left over after placing are stopped; videoChannelsWaitForPlay only has
		// leftovers when the grid shrinks below the number of playing channels.
		for (VideoLayout videoi : videoChannelsWaitForPlay) {
			videoi.stopVideo();
			if (videoi == mSelectedVideo) {
				VideoLayout firstVideo = getVideoChannel(0, 0);
				setSelectedVideo(firstVideo);
			}
		}
		videoChannelsWaitForPlay.clear();
		// 不播放的视频通道
		for (VideoLayout videoi : videoChannelsWaitForStop) {
			videoi.stopVideo();
			if (videoi == mSelectedVideo) {
				VideoLayout firstVideo = getVideoChannel(0, 0);
				setSelectedVideo(firstVideo);
			}
		}
		videoChannelsWaitForStop.clear();
		// Updated last, because the placement loops above need the old side length.
		this.mSideLengthOfVideoChannels = sideLength;
		return this.mSideLengthOfVideoChannels;
	}

	/**
	 * Returns null for a cell outside the current grid.
	 */
	private VideoLayout getVideoChannel(int rowIndex, int colIndex) {
		VideoLayout videoLayout = null;
		if (rowIndex < this.mSideLengthOfVideoChannels
				&& colIndex < this.mSideLengthOfVideoChannels) {
			TableRow tableRow = (TableRow) videoTableLayout
					.getChildAt(rowIndex);
			videoLayout = (VideoLayout) tableRow.getChildAt(colIndex);
		}
		return videoLayout;
	}

	/**
	 * Row-major index. Example: with side 3, index 5 is row 1, column 2; an index of 9 or more
	 * returns null.
	 */
	private VideoLayout getVideoChannel(int index) {
		if (index >= this.mSideLengthOfVideoChannels
				* this.mSideLengthOfVideoChannels)
			return null;
		return getVideoChannel(index / this.mSideLengthOfVideoChannels, index
				% this.mSideLengthOfVideoChannels);
	}

	/**
	 * Cells in row-major order, side squared of them; empty before the first grid is built.
	 */
	private List<VideoLayout> getAllVideoChannels() {

		List<VideoLayout> allVideoChannels = new ArrayList<VideoLayout>();
		for (int row = 0; row < mSideLengthOfVideoChannels; row++) {
			for (int col = 0; col < mSideLengthOfVideoChannels; col++) {
				VideoLayout videoLayout = getVideoChannel(row, col);
				allVideoChannels.add(videoLayout);
			}
		}
		return allVideoChannels;

	}

	/**
	 * No effect with one cell. true gives the selected cell and its row weight 0, false gives them
	 * weight 1 like every other cell.
	 */
	private void setVideoZoom(boolean isZoomOut) {
		if (mSideLengthOfVideoChannels <= 1)
			return;

		float weightValue = isZoomOut ? 0f : 1f;
		mSelectedVideo.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				weightValue));
		((TableRow) mSelectedVideo.getParent())
				.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
						weightValue));

	}

	/**
	 * Moves the highlight and syncs the play, sound, microphone and record icons with the new
	 * channel. A null argument unhighlights the current channel but leaves it in mSelectedVideo.
	 */
	private VideoLayout setSelectedVideo(VideoLayout newSelectedVideo) {
		if (mSelectedVideo != newSelectedVideo) {
			if (mSelectedVideo != null)
				mSelectedVideo.setSelectedVideo(false);
			if (newSelectedVideo != null) {
				mSelectedVideo = newSelectedVideo;
				mSelectedVideo.setSelectedVideo(true);
			}
			if (mSelectedVideo.isVideoOn()) {
				btnPlay.setImageResource(R.drawable.stop_on_ebtn);
			} else {
				btnPlay.setImageResource(R.drawable.play_ebtn);
			}
			if (mSelectedVideo.isSoundOn())
				btnSound.setImageResource(R.drawable.sound_on_ebtn);
			else
				btnSound.setImageResource(R.drawable.sound_off_ebtn);
			if (mSelectedVideo.isMicroOn())
				btnMicro.setImageResource(R.drawable.micro_on_ebtn);
			else
				btnMicro.setImageResource(R.drawable.micro_off_ebtn);
			if (mSelectedVideo.isRecordOn())
				btnRecord.setImageResource(R.drawable.record_on_ebtn);
			else
				btnRecord.setImageResource(R.drawable.record_off_ebtn);
		}
		return mSelectedVideo;
	}

	/**
	 * Opens the extra options screen with a slide-in from the right.
	 */
	public void More() {
		startActivityForResult(new Intent(this, MoreActivity.class), 0);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	public VGSetup getSetup() {
		return mSelectedVideo.getSetup();

	}

	/**
	 * Reads the camera record held by the selected channel's current camera.
	 */
	public CameraInfo getCamera() {
		return mSelectedVideo.getCamera().camera;

	}

	/**
	 * @function 摄像头列表
	 */
	public void list() {
		// Opens the camera list with a slide-in from the left.
		startActivityForResult(new Intent(this, CameraListActivity.class), 0);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * @function 相邻摄像头播放或上个摄像头
	 * @param type
	 */
	public void aboveOrNextPlay(String type) {

		// The camera list follows the current playType. "above" steps FenvoVelApplication.index up
		// and "next" steps it down. At either end a toast is shown and nothing plays. An index
		// past the end restarts at 0 going up and at the last camera going down.
		if (FenvoVelApplication.playType.equals("Platform")) {
			listCams = app.getCams(CameraInfo.CameraType.SERVER);
		} else if (FenvoVelApplication.playType.equals("LOCAL"))
			listCams = app.getCams(CameraInfo.CameraType.LOCAL);
		else
			listCams = app.getCams(CameraInfo.CameraType.DIRECT);
		if (listCams.isEmpty()) {
			return;
		}

		if (type.equals("above")) {
			if (FenvoVelApplication.index == listCams.size() - 1) {
				Toast.makeText(this, getString(R.string.nocamera),
						Toast.LENGTH_LONG).show();
				return;
			}
			// Example: 5 cameras and an index of 7 going up: it becomes −1 and then 0.
			if (FenvoVelApplication.index > listCams.size() - 1) {
				FenvoVelApplication.index = -1;
			}

			FenvoVelApplication.index = FenvoVelApplication.index + 1;
		}
		if (type.equals("next")) {
			if (FenvoVelApplication.index == 0) {
				Toast.makeText(this, getString(R.string.nocamera),
						Toast.LENGTH_LONG).show();
				return;
			}
			if (FenvoVelApplication.index > listCams.size() - 1) {
				FenvoVelApplication.index = listCams.size();
			}

			FenvoVelApplication.index = FenvoVelApplication.index - 1;
		}

		// The flag is raised only while this method plays the camera, so onResume does not play it
		// a second time.
		setNeededToPlay(true);

		// Caches the chosen camera, then records it as the selection for the current camera type;
		// videoStopThenPlay reads the cached camera.
		app.cacheCamera(listCams.get(FenvoVelApplication.index));

		if (FenvoVelApplication.playType.equals("Platform"))
			app.cacheSelectCamera(listCams.get(FenvoVelApplication.index),
					CameraInfo.CameraType.SERVER);
		else if (FenvoVelApplication.playType.equals("LOCAL"))
			app.cacheSelectCamera(listCams.get(FenvoVelApplication.index),
					CameraInfo.CameraType.LOCAL);
		else
			app.cacheSelectCamera(listCams.get(FenvoVelApplication.index),
					CameraInfo.CameraType.DIRECT);

		videoStopThenPlay();
		setNeededToPlay(false);

	}

	/**
	 * 手势识别 ---------开始
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Swipes count only in normal mode. Horizontal swipes longer than 50 px, with horizontal
		// speed at least the vertical, switch camera: left goes "above", right "next". Vertical
		// swipes either way toggle the control tab via moreMenu.
		if (FenvoVelApplication.gestureType != 0) {
			return false;
		}
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > 0 && Math.abs(velocityX) >= Math.abs(velocityY)) {
			// Fling left
			aboveOrNextPlay("above");
			System.out.println("wwwwwwwwwwwwwwwwww左");
		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > 0 && Math.abs(velocityX) >= Math.abs(velocityY)) {
			// Fling right
			System.out.println("wwwwwwwwwwwwwwwwww右");
			aboveOrNextPlay("next");
		} else if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE
				&& Math.abs(velocityY) > 0 && Math.abs(velocityX) < Math.abs(velocityY)) {
			// Fling up
			System.out.println("wwwwwwwwwwwwwwwwww上");
			moreMenu.performClick();

		} else if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE
				&& Math.abs(velocityY) > 0 && Math.abs(velocityX) < Math.abs(velocityY)) {
			// Fling down
			System.out.println("wwwwwwwwwwwwwwwwww下");
			moreMenu.performClick();

		}
		// Returns false in every case.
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
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * 手势识别 ---------结束
	 */

	/**
	 * 初始化控件 -------开始
	 */
	private void InitTextView() {
		// Each tab label jumps the pager to its page, 0 to 3, through a listener owned by tab.
		t1 = (TextView) findViewById(R.id.text1);
		t2 = (TextView) findViewById(R.id.text2);
		t3 = (TextView) findViewById(R.id.text3);
		t4 = (TextView) findViewById(R.id.text4);

		t1.setOnClickListener(tab.new MyOnClickListener(0));
		t2.setOnClickListener(tab.new MyOnClickListener(1));
		t3.setOnClickListener(tab.new MyOnClickListener(2));
		t4.setOnClickListener(tab.new MyOnClickListener(3));
	}

	/**
	 * Colours the label at position green and the others white; any position above 2 selects the
	 * fourth label.
	 */
	public void setTextColor(int position) {
		if (position == 0) {
			t1.setTextColor(0xFF00FF00);
			t2.setTextColor(getResources().getColor(R.color.white));
			t3.setTextColor(getResources().getColor(R.color.white));
			t4.setTextColor(getResources().getColor(R.color.white));
		} else if (position == 1) {
			t1.setTextColor(getResources().getColor(R.color.white));
			t2.setTextColor(0xFF00FF00);
			t3.setTextColor(getResources().getColor(R.color.white));
			t4.setTextColor(getResources().getColor(R.color.white));
		} else if (position == 2) {
			t1.setTextColor(getResources().getColor(R.color.white));
			t2.setTextColor(getResources().getColor(R.color.white));
			t3.setTextColor(0xFF00FF00);
			t4.setTextColor(getResources().getColor(R.color.white));
		} else {
			t1.setTextColor(getResources().getColor(R.color.white));
			t2.setTextColor(getResources().getColor(R.color.white));
			t3.setTextColor(getResources().getColor(R.color.white));
			t4.setTextColor(0xFF00FF00);
		}

	}

	private void InitViewPager() {
		InitList();
		// The page order here decides which label opens which control set.
		listViews = new ArrayList<View>();
		listViews.add(view3);
		listViews.add(view2);
		listViews.add(view1);
		listViews.add(view4);
		mPager.setAdapter(tab.new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(tab.new MyOnPageChangeListener());
	}

	public void InitList() {
		// Inflated with no parent; the pager attaches them later.
		view4 = mInflater.inflate(R.layout.lay4, null);
		view3 = mInflater.inflate(R.layout.lay3, null);
		view2 = mInflater.inflate(R.layout.lay2, null);
		view1 = mInflater.inflate(R.layout.lay1, null);
		list1 = (ListView) view4.findViewById(R.id.list1);

		// 分辨率
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		// The remaining button fields are found inside the pages, so initializeComponents can only
		// run after this.
		btnCapture = (ImageButton) view1.findViewById(R.id.captureBtn);
		btnRecord = (ImageButton) view1.findViewById(R.id.recordBtn);
		spinnerChannel = (Spinner) view1.findViewById(R.id.channelSpinner);
		btnFullScreen = (ImageButton) view1.findViewById(R.id.fullScreenBtn);
		btnOpenfile = (ImageButton) view1.findViewById(R.id.openfileBtn);
		btnAboveCam = (ImageButton) view1.findViewById(R.id.above);
		btnNextCam = (ImageButton) view1.findViewById(R.id.next);

		textFPS = (TextView) view2.findViewById(R.id.textFPS);
		textRES = (TextView) view2.findViewById(R.id.textRES);
		addFPS = (ImageButton) view2.findViewById(R.id.addFps);
		reduceFPS = (ImageButton) view2.findViewById(R.id.reduceFps);
		addRES = (ImageButton) view2.findViewById(R.id.addRes);
		reduceRES = (ImageButton) view2.findViewById(R.id.reduceRes);
		edtBPS = (EditText) view2.findViewById(R.id.editBPS);
		btnOK = (TextView) view2.findViewById(R.id.btnOK);
		// Start value for the bit rate field until quality messages or the quality buttons change
		// it.
		edtBPS.setText("0");

		btnZoomPlus = (ImageButton) view3.findViewById(R.id.zoomPlusBtn);
		btnleftUp = (ImageButton) view3.findViewById(R.id.leftUpBtn);
		btnUp = (ImageButton) view3.findViewById(R.id.upBtn);
		btnRightUp = (ImageButton) view3.findViewById(R.id.rightUpBtn);
		btnZoomMinus = (ImageButton) view3.findViewById(R.id.zoomMinusBtn);
		btnAutoPtz = (ImageButton) view3.findViewById(R.id.autoPtzBtn);
		btnFocusPlus = (ImageButton) view3.findViewById(R.id.focusPlusBtn);
		btnleft = (ImageButton) view3.findViewById(R.id.leftBtn);
		btnRight = (ImageButton) view3.findViewById(R.id.rightBtn);
		btnFocusMinus = (ImageButton) view3.findViewById(R.id.focusMinusBtn);
		btnIrisPlus = (ImageButton) view3.findViewById(R.id.irisPlusBtn);
		btnLeftDown = (ImageButton) view3.findViewById(R.id.leftDownBtn);
		btnDown = (ImageButton) view3.findViewById(R.id.downBtn);
		btnRightDown = (ImageButton) view3.findViewById(R.id.rightDownBtn);
		btnIrisMinus = (ImageButton) view3.findViewById(R.id.irisMinusBtn);

		connectionInfo = new MyAdapter(this);
		list1.setAdapter(connectionInfo);

	}

	/**
	 * 拖动surviewview事件监听 -------开始
	 */

	private int downX;
	private int upX;

	/**
	 * Handles touches on the root layout: toggles the bars like the table's listener, then hands
	 * every event to the gesture detector, whose result is returned.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// 触摸屏幕切换控制栏的显隐

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			upX = (int) event.getX();
			
			long mPreTime = mCurTime;
        	// 获取系统时间，用于判断双击
        	mCurTime = System.currentTimeMillis();   
			if(mCurTime - mPreTime < 200) {    // 判断双击
				if (VideoViewActivity.this.getResources()
						.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				// 横屏
				{
					if (linearLayout1.getVisibility() == View.GONE) {
						// 可见
						linearLayout1.setVisibility(View.VISIBLE);
					} else {
						// 不可见
						linearLayout1.setVisibility(View.GONE);
					}
					restoreSurfView();
				}
			} else {
				if (downX - upX < 8 && downX - upX > -8) {
					if (menu1.getVisibility() == View.GONE) {
						// 可见
						menu1.setVisibility(View.VISIBLE);
					} else {
						// 不可见
						menu1.setVisibility(View.GONE);
					}
				}
			}
		}
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * 拖动surviewview事件监听 -------结束
	 */

	/**
	 * handler监听Message信号 -------开始
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Messages come from the channels and the login task through mHandler.
		switch (msg.what) {
		// Fills the connection list with the selected channel's connection results.
		case 2000:

			connectionInfo.packageCamSuc(mSelectedVideo.getDevConSuccInfo(),
					mSelectedVideo.getCamera());
			connectionInfo.notifyDataSetChanged();
			break;

		// Fills the connection list with the selected channel's connection details and relay data.
		case 1000:

			connectionInfo.packageCamCon(mSelectedVideo.getCameraCon(),mSelectedVideo.getRelayCo());

			connectionInfo.notifyDataSetChanged();
			break;
		
		// 51 and 50 both stop a playing selected channel on the Platform type; 50 also shows the
		// time limit toast.
		case 51:
			if (mSelectedVideo.isVideoOn()) {
				if (FenvoVelApplication.playType.equals("Platform")) {

					stopVideo();
				}
			}

			break;
			
		case 50:
			if (mSelectedVideo.isVideoOn()) {
				if (FenvoVelApplication.playType.equals("Platform")) {

					stopVideo();
					Toast.makeText(this, getString(R.string.beyondtime), 1)
							.show();

				}
			}

			break;

		// Stop notice: after a stop that the code triggered the flag is only re-armed; otherwise
		// all toggle icons and the scan state reset.
		case 4:
			if (!isCloseByUser)
				isCloseByUser = true;
			else {
				btnPlay.setImageResource(R.drawable.play_ebtn);
				btnSound.setImageResource(R.drawable.sound_off_ebtn);
				btnRecord.setImageResource(R.drawable.record_off_ebtn);
				btnMicro.setImageResource(R.drawable.micro_off_ebtn);
				btnAutoPtz.setImageResource(R.drawable.scanstop);
				autoPtzOpen = false;
			}

			break;

		// Without a device module only the connection list refreshes. With one, the device's
		// current resolution, frame rate and bit rate fill the quality page and set both static
		// indexes.
		case 10:
			if (mSelectedVideo.getDevModule() == null) {
				connectionInfo.packageCamCon(mSelectedVideo.getCameraCon(),mSelectedVideo.getRelayCo());
				connectionInfo.notifyDataSetChanged();
				break;
			}

			byte res = mSelectedVideo.getRes();
			byte fps = mSelectedVideo.getFps();
			int bps = mSelectedVideo.getBps();
			System.out.println("ddddddddddddddddddddddddrr得到res fps bps" + res
					+ "   " + fps + "    " + bps);
			textFPS.setText("" + new CalculateBPS().getFPS(CalculateBPS.getFPSIndex(fps)));
			textRES.setText(CalculateBPS.getRes(res,
					mSelectedVideo.getDevModule()));
			edtBPS.setText(String.valueOf(bps));
			VideoViewActivity.resIndex = CalculateBPS.getRESIndex(res,
					mSelectedVideo.getDevModule());

			VideoViewActivity.fpsIndex = CalculateBPS.getFPSIndex(fps);
			{
				// 动态设置fps
				if (fpsIndex == 0) {
					fpsValue = 25;
				} else if (fpsIndex == 1) {
					fpsValue = 12;
				} else if (fpsIndex == 2) {
					fpsValue = 8;
				} else if (fpsIndex == 3) {
					fpsValue = 7;
				} else if (fpsIndex == 4) {
					fpsValue = 6;
				} else if (fpsIndex == 5) {
					fpsValue = 5;
				} else if (fpsIndex == 6) {
					fpsValue = 4;
				} else if (fpsIndex == 7) {
					fpsValue = 3;
				} else if (fpsIndex == 8) {
					fpsValue = 2;
				} else {
					fpsValue = 1;
				}

			}
			break;
		// Starts the camera waiting for a password once the login task has stored its user, and
		// caches it as the LOCAL selection.
		case 11:
			if (Tools.havePassword(object.camera.CameraPassword)
					&& FenvoVelApplication.appUser.get(object.camera.CameraSerialNO) != null) {

				if(progress != null)
				progress.dismiss();
				startVideo(object);

				VideoViewActivity.setNeededToPlay(false);
				FenvoVelApplication app = (FenvoVelApplication) getApplication();
				app.cacheCamera(object);

				app.cacheSelectCamera(object, CameraInfo.CameraType.LOCAL);

			}
			break;

		// Closes the connection progress.
		case 12:
			if(progress != null)
			progress.dismiss();
			break;
		}

		// Returning false lets the handler's own handleMessage run as well.
		return false;
	}

	/**
	 * handler监听Message信号 -------结束
	 */

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress 0 maps to 10 seconds; example: progress 50 gives 60 seconds, the start value of
		// doTimes.
		doTime.setText((progress + 10) + "S");
		doTimes = progress + 10;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * 组件事件 -----开始
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
	}

	/**
	 * The three animation callbacks are empty; registering this listener on the tab animations
	 * runs no code.
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	/**
	 * 组件事件 -----结束
	 */
}
