/*
 * Plays recorded camera video in a grid of PBVideoLayout channels and drives it from a swipeable
 * four-page control panel holding time lists, playback options, capture and record buttons, and a
 * connection info list. onCreate measures the window and sizes the video table. It then inflates
 * the pager pages and binds their widgets, and initializeComponents builds a one-channel grid and
 * hooks each control to whichever channel mSelectedVideo holds when the control is used. Touches
 * either fling between cameras in the application's list or, in expand mode, drag and pinch-zoom
 * the video table. Messages that channels and NvrCamlistTask post to mHandler come back through
 * handleMessage, which updates buttons, the progress bar and the connection list. Static fields
 * let other screens reach this instance and ask it to restart playback on its next onResume.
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
import android.graphics.PointF;
import android.os.Bundle;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvoVel.util.Anim;
import com.fenvoVel.util.SDOperation;
import com.fenvoVel.util.Tools;
import com.fenvoVel.view.PBVideoLayout;
import com.velvinex.iviewer.R;
import com.pelnerio.MobileClientLib.CameraInfo;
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
 * Acts as its own touch listener, gesture listener, animation listener and Handler callback. The
 * animation callbacks and all gesture callbacks except onFling are empty, so a fling is the only
 * gesture that acts through the detector.
 */
public class PBVideoViewActivity extends Activity implements OnTouchListener, GestureDetector.OnGestureListener,
		Animation.AnimationListener, Handler.Callback {

	// Viewpaper切换
	private ViewPager mPager; // 页卡内容
	/**
	 * The four pager pages, in the order their labels t1 to t4 select them.
	 */
	private List<View> listViews; // Tab页面列表
	private MainTab tab = null;
	private LayoutInflater mInflater = null;
	private FrameLayout vo = null;
	private LinearLayout mainTab = null;
	private ImageButton moreMenu = null;
	/**
	 * Set true on every ACTION_DOWN in expand mode and cleared once the dot animation starts, so
	 * the animation starts at most once per touch sequence.
	 */
	private static boolean animing;
	/**
	 * Assigned in onCreate, so it refers to the most recently created instance of this screen.
	 */
	public static PBVideoViewActivity thePBVideoViewActivityInstance;
	private ListView list1 = null;
	private LinearLayout menu1 = null;
	private ProgressDialog progress = null;
	/**
	 * The camera whose password check is pending; passwordCam sets it, and handleMessage case 11
	 * reads it when the login task reports back.
	 */
	private GroupCamObject object = null;

	private RelativeLayout linearLayout1 = null;
	private TextView t1, t2, t3, t4;
	private View view1, view2, view3, view4;// 四个页面
	/**
	 * The first finger down sets DRAG, a second finger more than 10 px away sets ZOOM, and lifting
	 * any extra finger sets NONE, which stops both moving and scaling.
	 */
	private static final int DRAG = 1;
	private static final int NONE = 0;
	private static final int ZOOM = 2;
	private int mode = NONE; // 是否拖动、缩放
	/**
	 * The x positions of down and up are in the video table's own coordinates; if they differ by
	 * less than 8 px, the touch counts as a tap.
	 */
	private int downX;// 左右滑动屏幕切换视频
	private int upX;
	private GestureDetector mGestureDetector;
	/**
	 * Time of the last ACTION_UP on the video table; two ups less than 200 ms apart count as a
	 * double tap.
	 */
	long mCurTime = 0;
	/**
	 * Distance in pixels that a fling must cover along its main axis.
	 */
	private static final int FLING_MIN_DISTANCE = 50;// 左右滑动的最小距离
	/**
	 * The speed checks use a strict greater-than, so with 0 any fling with nonzero speed on its
	 * main axis passes.
	 */
	private static final int FLING_MIN_VELOCITY = 0; // 左右滑动手势所允许的最小速度
	// 两个手指的开始距离
	private float oldDist;
	// 第一个手指的操作方式
	private PointF start = new PointF();
	// 两个手指的中心点
	private PointF mid = new PointF();
	/**
	 * Shared by the drag and zoom handler and by setSurfaceView; restoreSurfView replaces it with
	 * fresh params, which brings the margins back to zero.
	 */
	private LinearLayout.LayoutParams layoutParams = null;

	private Context mContext = null;
	private Handler mHandler = null;

	/**
	 * Adapter for the connection list on page four; videoStopThenPlay empties it and handleMessage
	 * cases 3000 and 4000 fill it.
	 */
	private MyAdapter connectionInfo = null;

	/** 缩放视频扭曲的圆点 **/
	private ImageView image1 = null;
	private ImageView image2 = null;
	private ImageView image3 = null;
	private ImageView image4 = null;
	private LinearLayout linear1 = null;
	private LinearLayout linear2 = null;

	/**
	 * Reloaded from the application on every fling, so swipes use the current camera type's list.
	 */
	ArrayList<GroupCamObject> cameraList = null;
	FenvoVelApplication app = null;

	/**
	 * Window size in pixels from Tools.getwindow, read once in onCreate.
	 */
	private int windowWidthPix = 0;// 窗口可用宽度
	private int windowHeightPix = 0;// 窗口可用高度
	/**
	 * The window height minus 45 dp and minus the value from Tools.zhuantai; in portrait this is
	 * the area the video and the tab panel share.
	 */
	private int otherHeightPix = 0;// 非视频高度
	/**
	 * 62 percent of otherHeightPix, used as the portrait video height when the tab panel shows.
	 * Example: a 1920 px window with 45 dp = 135 px and Tools.zhuantai giving 75 leaves 1710, and
	 * (int) (1710 * 0.62) = 1060.
	 */
	private int tableHeight = 0;
	/**
	 * The offset between the finger's raw position and the table's margins at drag start, so the
	 * table moves with the finger and does not jump.
	 */
	private int _xDelta;
	private int _yDelta;
	/**
	 * Current zoom size; each zoom step changes the width by 10 px and sets the height to width
	 * times aspectRatio.
	 */
	int videoWidth = 0;// 初始化宽度
	int videoHeight = 0;// 初始高度
	/**
	 * The lower bound for zooming out; four times this value is the upper bound for zooming in.
	 */
	int initWidth = 0;// 手势刚开始宽度
	/**
	 * Height divided by width of the area the video starts from, so zooming keeps that shape.
	 */
	private float aspectRatio = 0.0f;// 播放区域长宽比例的初始值
	Button button;

	ViewGroup _root;
	LinearLayout _view;

	/** 当前播放的无线多通道视频view **/
	public PBVideoLayout mSelectedVideo = null;
	/** 多通道视频窗口的边长 **/
	private int mSideLengthOfVideoChannels = 0;

	/**
	 * Holds one TableRow for each grid row, and each row holds mSideLengthOfVideoChannels
	 * channels.
	 */
	private TableLayout videoTableLayout = null;

	/** 播放时间控制 **/
	private ListView dayList = null;
	private ListView hourList = null;
	private ListView minuteList = null;

	private CheckBox iframeBtn = null;
	private CheckBox motionBtn = null;
	private TextView speedTxt = null;
	private SeekBar speedBar = null;
	/**
	 * Set from the selected channel's progress on message 10 and by the user; its listener tells
	 * the two sources apart.
	 */
	private SeekBar playBar = null;

	private ImageButton btnPlay = null;
	public ImageButton btnStop = null;
	private ImageButton btnSound = null;
	private ImageButton expand = null;
	private ImageButton btnCapture = null;
	private ImageButton btnRecord = null;

	/** 是否改进度条的进度，true是用户自己手动改变，false是播放时自动改变 **/
	private boolean isPlayByUser = false;
	/** 用户操作端的当前进度百分比 **/
	private int mUserProgress = 0;
	/** 播放时，摄像机共享的当前进度百分比 **/
	private int mCameraProgress = 0;
	/** 当前播放速度的调节值 **/
	private int mSpeedProgress = 0;

	/**
	 * Setup order matters: the views are looked up before MainTab and the pager use them,
	 * InitViewPager binds the page widgets that initializeComponents then uses, and setInit reads
	 * panel visibility, so it runs after those panels are found.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pbvideoview);
		
		videoTableLayout = (TableLayout) findViewById(R.id.videoTableLayout);
		  image1 = (ImageView) findViewById(R.id.image1); // 点的图片1
		 image2 = (ImageView) findViewById(R.id.image2); // 点的图片2
		   image3 = (ImageView) findViewById(R.id.image3); // 点的图片3
		   image4 = (ImageView) findViewById(R.id.image4); // 点的图片4
		 linear1 = (LinearLayout) findViewById(R.id.linear1); // 点的布局1
		linear2 = (LinearLayout) findViewById(R.id.linear2); // 点的布局2
		
		_root = (ViewGroup) findViewById(R.id.video);

		// Example with the numbers above: tableHeight 1060 and width 1080 give aspectRatio 1060 /
		// 1080.0 ≈ 0.981. setInit further down replaces these starting values.
		double other = 0.0;
		windowHeightPix = Tools.getwindow(PBVideoViewActivity.this).heightPixels;
		windowWidthPix = Tools.getwindow(PBVideoViewActivity.this).widthPixels;
		// Window height minus the 45 dp and Tools.zhuantai amounts gives the space below the other
		// screen parts that video and panel share.
		otherHeightPix = windowHeightPix - Tools.dipToPx(PBVideoViewActivity.this, 45) - Tools.zhuantai(this);
		other = otherHeightPix * 0.62;
		tableHeight = videoHeight = (int) (other);		
		videoWidth = windowWidthPix ;
		videoHeight =tableHeight;
		aspectRatio = (float) (videoHeight / (videoWidth + 0.0));

		// Reuses the table's existing params, so its parent in the layout must be a LinearLayout
		// or this cast throws ClassCastException.
		layoutParams = (LinearLayout.LayoutParams) videoTableLayout.getLayoutParams();
		layoutParams.leftMargin = 0;
		layoutParams.topMargin = 0;
		layoutParams.width = windowWidthPix;
		layoutParams.height = tableHeight;
		videoTableLayout.setLayoutParams(layoutParams);
		// A view keeps only one OnTouchListener, so the anonymous listener set further down
		// replaces this one for the video table.
		videoTableLayout.setOnTouchListener(this);
		
		// Other screens reach this instance through this static field.
		thePBVideoViewActivityInstance = this;
		// Keeps the display awake while this window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mContext = this;
		// Because the Handler is built on the UI thread in onCreate, handleMessage runs on that
		// thread for every message the channels post.
		mHandler = new Handler(this);
		app = (FenvoVelApplication) getApplication();
		linearLayout1 = (RelativeLayout) findViewById(R.id.linearLayout1);
		expand = (ImageButton) findViewById(R.id.expand);
		menu1 = (LinearLayout) findViewById(R.id.menu1);
		cursor = (ImageView) findViewById(R.id.cursor);
		mPager = (ViewPager) findViewById(R.id.vPager);
		moreMenu = (ImageButton) findViewById(R.id.moreMenu);
		mainTab = (LinearLayout) findViewById(R.id.tabhost);

		playBar = (SeekBar) findViewById(R.id.playBar);
		btnPlay = (ImageButton) findViewById(R.id.playBtn);
		btnStop = (ImageButton) findViewById(R.id.stopBtn);
		btnSound = (ImageButton) findViewById(R.id.soundBtn);

		mInflater = getLayoutInflater();
		vo = (FrameLayout) findViewById(R.id.vo);
		// cursor has to be looked up first because it is passed in here.
		tab = new MainTab(cursor, mPager, mInflater, this);
		// InitTextView attaches MainTab listeners, so tab must already exist.
		InitTextView();
		InitViewPager();
		setInit();
		// Uses the activity as the listener, so onFling and the other gesture callbacks below
		// receive the detected gestures.
		mGestureDetector = new GestureDetector(this);
		LinearLayout mainlay = (LinearLayout) findViewById(R.id.mymain);
		mainlay.setOnTouchListener(this);
		// onTouch returns what the detector returns for ACTION_DOWN, which is false because onDown
		// returns false; the long-clickable layout then takes the down event itself, so the later
		// events of the gesture keep arriving and a fling can be detected.
		mainlay.setLongClickable(true);
		
		// Needs the list, checkbox and button fields that InitViewPager bound, and builds the grid
		// that gives mSelectedVideo its first value.
		initializeComponents();

		try {
			// Applies the same layout per orientation as onConfigurationChanged, except that here
			// the hidden landscape panel is 230 dp tall and has no gravity.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 横屏全屏
				vo.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
				mainTab.setLayoutParams(new FrameLayout.LayoutParams(Tools.getwindow(PBVideoViewActivity.this).heightPixels, Tools.dipToPx(
						PBVideoViewActivity.this, 230)));
				mainTab.setVisibility(View.GONE);
				// In landscape the bar in linearLayout1 follows menu1's visibility.
				if (menu1.getVisibility() == View.GONE) {
					linearLayout1.setVisibility(View.GONE);
				} else {
					linearLayout1.setVisibility(View.VISIBLE);
				}

			} else {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 竖屏取消全屏
				vo.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, tableHeight));
				mainTab.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, otherHeightPix - tableHeight,
						Gravity.BOTTOM));
				linearLayout1.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Shows or hides the tab panel with a slide animation and swaps the arrow icon. Swipes up
		// and down reach this handler through performClick.
		moreMenu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Animation upAnim = AnimationUtils.loadAnimation(PBVideoViewActivity.this, R.anim.push_up_in);
				upAnim.setAnimationListener(PBVideoViewActivity.this);
				Animation downAnim = AnimationUtils.loadAnimation(PBVideoViewActivity.this, R.anim.push_down_in);
				downAnim.setAnimationListener(PBVideoViewActivity.this);
				// In portrait, hiding the panel lets vo take the whole height and showing it
				// brings vo back to tableHeight.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (mainTab.getVisibility() == View.GONE) {
						mainTab.startAnimation(upAnim);
						vo.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, tableHeight));
						mainTab.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, otherHeightPix
								- tableHeight, Gravity.BOTTOM));
						mainTab.setVisibility(View.VISIBLE);
						moreMenu.setImageResource(R.drawable.control_down_ebtn);
					} else {
						mainTab.startAnimation(downAnim);
						vo.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
								FrameLayout.LayoutParams.MATCH_PARENT));
						mainTab.setVisibility(View.GONE);
						moreMenu.setImageResource(R.drawable.control_up_ebtn);
					}
					// Runs after the visibility change because getInitHeight reads mainTab's
					// visibility to size the video table.
					restoreSurfView();
				} else {
					// In landscape the panel only overlays the video, so the video size stays as
					// it is.
					if (mainTab.getVisibility() == View.GONE) {
						mainTab.startAnimation(upAnim);
						mainTab.setVisibility(View.VISIBLE);
						moreMenu.setImageResource(R.drawable.control_down_ebtn);
					} else {
						mainTab.startAnimation(downAnim);
						mainTab.setVisibility(View.GONE);
						moreMenu.setImageResource(R.drawable.control_up_ebtn);
					}
				}
			}

		});

		// The first part handles taps in every mode, and drag and zoom run only when gestureType
		// is 2; otherwise the method returns false so the event goes on to the view.
		videoTableLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Raw screen coordinates are used for dragging because the table moves under the
				// finger, which would shift view-relative positions.
				final int X = (int) event.getRawX();
				final int Y = (int) event.getRawY();

				// getAction is compared without masking here, so second-finger events do not touch
				// downX or upX.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {	
					downX = (int) event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					upX = (int) event.getX();
					long mLastTime = mCurTime;
					mCurTime = System.currentTimeMillis();
					// Example: ups at 1000 ms and 1150 ms are 150 ms apart, so in landscape the
					// bar in linearLayout1 toggles and the video is resized to fit; in portrait a
					// double tap does nothing.
					if (mCurTime - mLastTime < 200) {
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							if (linearLayout1.getVisibility() == View.GONE) {
								linearLayout1.setVisibility(View.VISIBLE);
							} else {
								linearLayout1.setVisibility(View.GONE);
							}
							restoreSurfView();
						}
					} else {
						// Example: down at x 300 and up at x 305 differ by 5, which is a tap, so
						// menu1 toggles; an up at 320 differs by 20, which is a swipe, so nothing
						// changes.
						if ((downX - upX) < 8 && (downX - upX) > (-8)) {
							if (menu1.getVisibility() == View.GONE) {
								menu1.setVisibility(View.VISIBLE);
							}else {
								menu1.setVisibility(View.GONE);
							}
						} 
					}
				}

				// gestureType 2 is the expand mode that the expand button switches on; onFling
				// acts only at 0.
				if(FenvoVelApplication.gestureType==2){
					// This names the same object as the layoutParams field, not a copy, so margin
					// and size changes stay in the field.
					final LinearLayout.LayoutParams _lParam = layoutParams;
					// Masking removes the pointer index bits, so a second finger's POINTER_DOWN
					// and POINTER_UP match their cases.
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						mode = DRAG;
						// Example: a finger down at raw X 500 with leftMargin 0 gives _xDelta 500,
						// and moving to 560 then sets leftMargin to 60.
						_xDelta = X - _lParam.leftMargin;
						_yDelta = Y - _lParam.topMargin;
						animing = true;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						// Starting distance for the pinch; it is not updated while moving, so each
						// move is compared with where the fingers began.
						oldDist = spacing(event);
						// 两点的距离大于10的时候才算多点触屏
						if (oldDist > 10f) {
							mode = ZOOM;
						}
						break;
					// Lifting one of two fingers ends the drag as well, so the remaining finger
					// does not move the table until a new ACTION_DOWN.
					case MotionEvent.ACTION_POINTER_UP:
						mode = NONE;
						break;
					// Hides the dot layouts and stops their animation when the last finger lifts.
					case MotionEvent.ACTION_UP:
						linear1.setVisibility(View.GONE);
						linear2.setVisibility(View.GONE);
						Anim.stopAnim(); // 手指离开屏幕关闭动画
						break;
					case MotionEvent.ACTION_MOVE:
						if (mode == DRAG) {
							_lParam.leftMargin = X - _xDelta;
							_lParam.topMargin = Y - _yDelta;
							videoTableLayout.setLayoutParams(_lParam);
						} else if (mode == ZOOM) {
							float newDist = spacing(event);
							// Moves whose finger spacing is 10 px or less are ignored, which also
							// keeps the ratio from being computed on nearly touching fingers.
							if (newDist > 10f) {
								// 计算缩放比例
								float scale = (newDist / oldDist);
								// Only the direction of the pinch matters: each move event changes
								// the width by a fixed 10 px, whatever the ratio.
								if (scale < 1) {
									if (animing) {
										linear1.setVisibility(View.VISIBLE);
										linear2.setVisibility(View.VISIBLE);
										Anim.startAnim(image1, image2, image3, image4, "narrow");
										animing = false;
									}
									videoWidth -= 10;
									videoHeight = (int) (aspectRatio * videoWidth);
									// Example: with initWidth 1080, a width of 1085 shrinks to
									// 1075 and is then clamped back to 1080, so the table never
									// gets smaller than its starting size.
									if (videoWidth <= initWidth) {
										videoWidth = initWidth;
										videoHeight = (int) (initWidth * aspectRatio);
									}
								} else {
									if (animing) {
										linear1.setVisibility(View.VISIBLE);
										linear2.setVisibility(View.VISIBLE);
										Anim.startAnim(image1, image2, image3, image4, "");
										animing = false;
									}
									videoWidth += 10;
									videoHeight = (int) (aspectRatio * videoWidth);
									// Example: with initWidth 1080 the limit is 4320. Returning
									// here skips setting the layout params, so the table keeps its
									// last applied size and a toast reports the limit.
									if (videoWidth > (initWidth * 4)) {
										videoWidth = initWidth * 4;
										videoHeight = (int) (initWidth * 4 * aspectRatio);
										Toast.makeText(PBVideoViewActivity.this, getString(R.string.alreadyBiggst), Toast.LENGTH_LONG).show();
										return true;
									}
								}
								// Writes the new size into the shared params; the margins from any
								// earlier drag stay as they are.
								_lParam.width = videoWidth;// 缩放长宽
								_lParam.height = videoHeight;
								videoTableLayout.setLayoutParams(_lParam);
							}
						}
						break;
					}
				}else {
					// Outside expand mode the tap handling above still runs, but returning false
					// lets the view itself handle the event.
					return false;
				}

				// Redraws the root container after the table's params change.
				_root.invalidate();
				return true;
			}

			// Straight-line distance between the first two pointers; it needs at least two
			// pointers. Example: points at (0, 0) and (30, 40) give 50.
			private float spacing(MotionEvent event) {
				float x = event.getX(0) - event.getX(1);
				float y = event.getY(0) - event.getY(1);
				return (float) Math.sqrt(x * x + y * y);
			}
		});

		// These two buttons open the camera list screen and the More screen with request code 0
		// and a slide transition.
		Button m1 = (Button) findViewById(R.id.button33);
		m1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				list();
			}
		});
		Button m2 = (Button) findViewById(R.id.button3);
		m2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				More();
			}
		});
	}

	/**
	 * Stops transmission on every grid channel before the activity is torn down; System.exit(0)
	 * then ends the whole process.
	 */
	@Override
	protected void onDestroy() {
		// Empty when the grid was never built; null entries are skipped.
		List<PBVideoLayout> mp = getAllVideoChannels();
		for (int i = 0; i < mp.size(); i++) {
			PBVideoLayout mv = mp.get(i);
			if (mv != null) {
				mv.stopTrans();
			}
		}
		super.onDestroy();
		System.exit(0);
	}

	/** 系统触发横竖屏切换的时候，这个函数自动被调用 **/
	@Override
	public void onConfigurationChanged(Configuration new_config) {
		// The layout per orientation mirrors onCreate. restoreSurfView runs in both branches
		// because the window size and the panel visibility it reads have just changed.
		super.onConfigurationChanged(new_config);
		Log.d("VideoViewActivity", "VideoViewActivity.onConfigurationChanged");
		try {
			// In landscape the panel is as wide as the window height, otherHeightPix minus
			// tableHeight tall, placed on the right, and hidden until the user shows it.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 横屏全屏
				vo.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
				mainTab.setLayoutParams(new FrameLayout.LayoutParams(Tools.getwindow(PBVideoViewActivity.this).heightPixels, otherHeightPix
						- tableHeight, Gravity.RIGHT));
				mainTab.setVisibility(View.GONE);
				if (menu1.getVisibility() == View.GONE) {
					linearLayout1.setVisibility(View.GONE);
				} else {
					linearLayout1.setVisibility(View.VISIBLE);
				}
				restoreSurfView();
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 竖屏取消全屏
				vo.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, tableHeight));
				mainTab.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, otherHeightPix - tableHeight,
						Gravity.BOTTOM));
				// Switching to portrait always shows the panel, whatever its state was in
				// landscape.
				mainTab.setVisibility(View.VISIBLE);
				linearLayout1.setVisibility(View.VISIBLE);
				restoreSurfView();
			}
			// The arrow icon is set from the panel's final visibility so it matches the state left
			// by either branch.
			if (mainTab.getVisibility() == View.GONE) {
				moreMenu.setImageResource(R.drawable.control_up_ebtn);
			} else {
				moreMenu.setImageResource(R.drawable.control_down_ebtn);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * New params carry zero margins, so a dragged table snaps back. They also replace the shared
	 * field, and the drag and zoom handler uses the new object from the next touch on.
	 */
	private void setSurfaceView(int width, int height) {
		layoutParams = new LinearLayout.LayoutParams(width, height);
		videoTableLayout.setLayoutParams(layoutParams);
	}

	public void More() {
		startActivityForResult(new Intent(PBVideoViewActivity.this, MoreActivity.class), 0);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	public void list() {
		startActivityForResult(new Intent(PBVideoViewActivity.this, CameraListActivity.class), 0);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * The back key asks for confirmation instead of closing at once. On OK it stops the selected
	 * channel, finishes, and sets the application's isClosed flag, which onResume checks so the
	 * screen finishes if it comes back.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.exit);
			builder.setMessage(getString(R.string.exitAlert));
			builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					stopTrans();
					finish();
					FenvoVelApplication.isClosed = true;
				}
			});
			// A null listener means Cancel only closes the dialog.
			builder.setNegativeButton(getString(R.string.cancel), null);
			builder.show();
			// Returning true consumes the back key, so the default finish does not run while the
			// dialog is open.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Handles touches on mainlay; every event goes through the gesture detector, and its result is
	 * returned.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * Returning false here makes the detector report ACTION_DOWN as unhandled; see the comment at
	 * setLongClickable in onCreate.
	 */
	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	/**
	 * Horizontal flings step through the application's camera list and play the chosen camera;
	 * vertical flings toggle the tab panel. Every branch returns false.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Flings act only when gestureType is 0, so expand mode turns off camera swiping.
		if (FenvoVelApplication.gestureType != 0) {
			return false;
		}
		cameraList = app.getCams(app.getCameraType());

		if (cameraList.isEmpty()) {
			return false;
		}
		// Example of a swipe to the left: starting at x 400 and ending at x 300 covers 100 px,
		// more than 50, and if the x speed is at least the y speed, the next camera is played.
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY
				&& Math.abs(velocityX) >= Math.abs(velocityY)) {

			// For the "Platform" play type, a true result from ErrorMessage.permissionsWarning
			// with code 1 stops the switch.
			if (FenvoVelApplication.playType.equals("Platform")) {
				if (ErrorMessage.permissionsWarning(PBVideoViewActivity.this, 1)) {
					return false;
				}
			}
			// At the last camera a toast is shown and the index stays the same.
			if (FenvoVelApplication.index == cameraList.size() - 1) {
				Toast.makeText(this, getString(R.string.nocamera), Toast.LENGTH_LONG).show();
				return false;
			} else {
				// An index past the end, for example 5 when the list now has 3 cameras, is reset
				// to -1 so the increment below lands on the first camera.
				if (FenvoVelApplication.index > cameraList.size() - 1) {
					FenvoVelApplication.index = -1;
				}

				FenvoVelApplication.index = FenvoVelApplication.index + 1;
				// Raises VideoViewActivity's replay flag, then caches the chosen camera with the
				// application for its camera type before videoStopThenPlay, which starts from the
				// application's getCamera. This screen's own flag is cleared afterwards because it
				// has just replayed.
				VideoViewActivity.setNeededToPlay(true);
				app.cacheCamera(cameraList.get(FenvoVelApplication.index));
				app.cacheSelectCamera((cameraList.get(FenvoVelApplication.index)), app.getCameraType());
				videoStopThenPlay();
				setNeededToPlay(false);
			}
		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY
				&& Math.abs(velocityX) >= Math.abs(velocityY)) {
			// A swipe to the right goes through the same permission check and plays the previous
			// camera; at index 0 a toast is shown and nothing changes.
			if (FenvoVelApplication.playType.equals("Platform")) {
				if (ErrorMessage.permissionsWarning(PBVideoViewActivity.this, 1)) {
					return false;
				}
			}
			if (FenvoVelApplication.index == 0) {
				Toast.makeText(this, getString(R.string.nocamera), Toast.LENGTH_LONG).show();
				return false;
			}
			FenvoVelApplication.index = FenvoVelApplication.index - 1;
			VideoViewActivity.setNeededToPlay(true);
			app.cacheCamera(cameraList.get(FenvoVelApplication.index));
			app.cacheSelectCamera((cameraList.get(FenvoVelApplication.index)), app.getCameraType());
			videoStopThenPlay();
			setNeededToPlay(false);
		} else if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY
				&& Math.abs(velocityX) < Math.abs(velocityY)) {
			// A fling that is mostly vertical, up or down, runs the same handler as the moreMenu
			// button.
			moreMenu.performClick();
		} else if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY
				&& Math.abs(velocityX) < Math.abs(velocityY)) {
			moreMenu.performClick();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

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

	/**
	 * Applies the orientation setting held by the application, then stops VideoViewActivity's
	 * selected video if that screen exists, and replays here if another screen set the flag.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Tools.switchlandandvar(PBVideoViewActivity.this, FenvoVelApplication.landscape);
		FenvoVelApplication.isVideoV = false;
		// finish does not return early, so the steps below still run in this call.
		if (FenvoVelApplication.isClosed) {
			finish();
		}
		if (VideoViewActivity.theVideoViewActivityInstance != null) {
			VideoViewActivity.theVideoViewActivityInstance.mSelectedVideo.stopVideo();
			VideoViewActivity.theVideoViewActivityInstance.initPtzAndExpand();

		}
		// The flag is cleared after the replay, so one request leads to one replay.
		if (getNeededToPlay() == true) {
			videoStopThenPlay();
			setNeededToPlay(false);
		}
		// When the selected channel reports state 8, its image item is redrawn.
		if (mSelectedVideo.videoState() == 8) {
			mSelectedVideo.reDrawImageItem();
		}
	}

	/**
	 * Set by other screens through setNeededToPlay and read, then cleared, in onResume.
	 */
	private static boolean isNeededToPlay = false;
	/**
	 * The pager indicator image handed to MainTab.
	 */
	private ImageView cursor;// 動畫圖片

	/**
	 * Static, so it can be called before this screen is created or resumed.
	 */
	public static void setNeededToPlay(boolean isNeededToPlay) {
		PBVideoViewActivity.isNeededToPlay = isNeededToPlay;
	}

	public static boolean getNeededToPlay() {
		return isNeededToPlay;
	}

	/** 返回播放此路设备的无线视频控件 **/
	private PBVideoLayout getVideoChannelToPlay(GroupCamObject cam) {
		// Picks the channel for a camera in this order: a running channel already showing this
		// camera; otherwise the selected channel if it is idle; otherwise the first idle channel
		// in grid order; otherwise the selected channel. Example: in a 2x2 grid where the selected
		// channel 1 plays camera B and channel 2 is idle, asking for camera A returns channel 2.
		PBVideoLayout mv = null, retv = null;
		if (!mSelectedVideo.isVideoOn()) {
			retv = mSelectedVideo;
		}
		// Visits the side-length-squared indices in row-major order through
		// getVideoChannel(index).
		for (int i = 0; i < mSideLengthOfVideoChannels * mSideLengthOfVideoChannels; ++i) {
			mv = getVideoChannel(i);
			if (mv.isVideoOn()) {
				if (cam.equals(mv.getCamera())) {
					retv = mv;
					break;
				}
			} else if (!mv.isVideoOn()) {// not on
				if (retv == null) {
					retv = mv;
				}
				if (cam.equals(mv.getCamera())) {
					mv.clearCamera();
				}
			}
		}
		if (retv != null) {
			return retv;
		} else {
			return mSelectedVideo;
		}
	}

	/** 初始化多通道视频窗口 **/
	private void initVideoChannel() {
		// Setting the side length to 0 first makes changeVideoChannels see a difference of 1, so
		// it builds exactly one channel, which is then selected.
		mSideLengthOfVideoChannels = 0;
		mSideLengthOfVideoChannels = changeVideoChannels(1);
		setSelectedVideo(getVideoChannel(0, 0));
	}

	/** 根据选择改变多通道视频窗口的个数 **/
	private int changeVideoChannels(int sideLength) {
		// Resets the selected cell's weight before the relayout; the method returns at once for
		// grids of side 1 or less.
		setVideoZoom(false);
		// Running channels are collected first so the new layout can put them in the first cells.
		List<PBVideoLayout> allVideos = getAllVideoChannels();
		List<PBVideoLayout> playingVideos = new ArrayList<PBVideoLayout>();
		List<PBVideoLayout> unselectedVideos = new ArrayList<PBVideoLayout>();
		for (PBVideoLayout temp : allVideos) {
			if (temp.isVideoOn()) {
				playingVideos.add(temp);
			} else {
				unselectedVideos.add(temp);
			}
		}
		// Empties only this local list; the channels stay in the lists built above.
		allVideos.clear();

		// Example of growing from 1 to 2: dif is 1, so 4 - 1 = 3 new channels are created and the
		// four channels are placed over two rows.
		int dif = sideLength - mSideLengthOfVideoChannels;
		if (dif != 0) {
			if (dif > 0) {
				for (int i = 0; i < sideLength * sideLength - mSideLengthOfVideoChannels * mSideLengthOfVideoChannels; ++i) {
					PBVideoLayout newvideo = new PBVideoLayout(mContext, mHandler);
					// A touch on a channel selects it, and returning false lets the touch go on to
					// the channel's own handling.
					newvideo.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							setSelectedVideo((PBVideoLayout) v);
							return false;
						}
					});
					unselectedVideos.add(newvideo);
				}

				for (int i = 0; i < sideLength; ++i) {
					TableRow tableRow = (TableRow) videoTableLayout.getChildAt(i);
					// Existing rows are reused; missing ones are added with weight 1 so the rows
					// share the table's height evenly.
					if (tableRow == null) {
						tableRow = new TableRow(mContext);
						videoTableLayout.addView(tableRow, new TableLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT, 1));
					}
					// Every row is emptied before any channel is added again, because a view can
					// have only one parent and addView throws if the channel is still in another
					// row.
					tableRow.removeAllViews();
				}
				for (int i = 0; i < sideLength; ++i) {
					TableRow tableRow = (TableRow) videoTableLayout.getChildAt(i);
					for (int j = 0; j < sideLength; ++j) {
						PBVideoLayout video = null;
						// Running channels are placed before idle ones, so they keep a cell when
						// the grid changes.
						if (playingVideos.size() > 0) {
							video = playingVideos.get(0);
							playingVideos.remove(0);
						} else if (unselectedVideos.size() > 0) {
							video = unselectedVideos.get(0);
							unselectedVideos.remove(0);
						}
						tableRow.addView(video, new TableRow.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT, 1));
					}
				}
			} else if (dif < 0) {
				// Rows are walked from last to first, so removing the trailing rows does not
				// change the index of a row still to be visited. Example of shrinking from 2 to 1:
				// both rows are emptied, row 1 is removed, and row 0 gets one channel.
				for (int i = mSideLengthOfVideoChannels - 1; i >= 0; --i) {
					TableRow tableRow = (TableRow) videoTableLayout.getChildAt(i);
					tableRow.removeAllViews();
					if (i >= sideLength) {
						videoTableLayout.removeView(tableRow);
					}
				}
				for (int i = 0; i < sideLength; ++i) {
					TableRow tableRow = (TableRow) videoTableLayout.getChildAt(i);
					for (int j = 0; j < sideLength; ++j) {
						PBVideoLayout video = null;
						if (playingVideos.size() > 0) {
							video = playingVideos.get(0);
							playingVideos.remove(0);
						} else if (unselectedVideos.size() > 0) {
							video = unselectedVideos.get(0);
							unselectedVideos.remove(0);
						}
						tableRow.addView(video, new TableRow.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT, 1));
					}
				}
			}
		}

		// Channels still left in either list at this point are stopped; if the selected one is
		// among them, selection moves to the cell at (0, 0).
		for (PBVideoLayout playingVideo : playingVideos) {
			playingVideo.stopTrans();
			if (playingVideo == mSelectedVideo) {
				setSelectedVideo(getVideoChannel(0, 0));
			}
		}
		playingVideos.clear();
		for (PBVideoLayout unselectedVideo : unselectedVideos) {
			unselectedVideo.stopTrans();
			if (unselectedVideo == mSelectedVideo) {
				setSelectedVideo(getVideoChannel(0, 0));
			}
		}
		unselectedVideos.clear();
		// Stored last, because the stop loops above use getVideoChannel, which still needs the new
		// side length to find row 0.
		mSideLengthOfVideoChannels = sideLength;
		return sideLength;
	}

	/** 获取位置在（row，col）的视频窗口的控件 **/
	private PBVideoLayout getVideoChannel(int row, int col) {
		// Returns null for a cell outside the current grid, and also when the side length is 0.
		PBVideoLayout retVideo = null;
		if (row < mSideLengthOfVideoChannels && col < mSideLengthOfVideoChannels) {
			TableRow tableRow = (TableRow) videoTableLayout.getChildAt(row);
			retVideo = (PBVideoLayout) tableRow.getChildAt(col);
		}
		return retVideo;
	}

	/** 获取第index个视频窗口的控件 **/
	private PBVideoLayout getVideoChannel(int index) {
		// Checked before the division, so a side length of 0 returns null instead of dividing by
		// zero. Example: side 2 and index 3 give row 1 and column 1.
		if (index >= mSideLengthOfVideoChannels * mSideLengthOfVideoChannels) {
			return null;
		} else {
			return getVideoChannel(index / mSideLengthOfVideoChannels, index % mSideLengthOfVideoChannels);
		}
	}

	/** 获取所有的无线视频窗口 **/
	private List<PBVideoLayout> getAllVideoChannels() {
		// Row-major list of side-length-squared entries; empty when the side length is 0.
		List<PBVideoLayout> allVideos = new ArrayList<PBVideoLayout>();
		for (int row = 0; row < mSideLengthOfVideoChannels; ++row) {
			for (int col = 0; col < mSideLengthOfVideoChannels; ++col) {
				allVideos.add(getVideoChannel(row, col));
			}
		}
		return allVideos;
	}

	/** 设置是否放大 **/
	private void setVideoZoom(boolean zoomIn) {
		// Acts only on grids larger than 1x1: zoomIn gives the selected cell and its row weight 0,
		// and otherwise both go back to weight 1.
		if (mSideLengthOfVideoChannels <= 1) {
			return;
		}
		float weightI = 1.0f;
		if (zoomIn) {
			weightI = 0.0f;
		}
		mSelectedVideo.setLayoutParams(new TableRow.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, weightI));
		TableRow tableRow = (TableRow) mSelectedVideo.getParent();
		tableRow.setLayoutParams(new TableLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
				weightI));
	}

	/** 设置当前选中的视频播放窗口 **/
	private PBVideoLayout setSelectedVideo(PBVideoLayout newVideo) {
		// Does nothing when the channel is already selected. A null argument keeps the old
		// selection but still refreshes the play and sound icons from it.
		if (mSelectedVideo != newVideo) {
			if (mSelectedVideo != null) {
				mSelectedVideo.setSelectedVideo(false);
			}
			if (newVideo != null) {
				mSelectedVideo = newVideo;
				mSelectedVideo.setSelectedVideo(true);
			}
			/// update buttons condition when mSelectedVideo is change
			if (mSelectedVideo.isVideoOn()) {
				// The play and sound icons follow the newly selected channel's own state.
				btnPlay.setImageResource(R.drawable.stop_on_ebtn);
			} else {
				btnPlay.setImageResource(R.drawable.play_ebtn);
			}
			if (mSelectedVideo.isSoundOn()) {
				btnSound.setImageResource(R.drawable.sound_on_ebtn);
			} else {
				btnSound.setImageResource(R.drawable.sound_off_ebtn);
			}
		}
		return mSelectedVideo;
	}

	/** 初始化各控件及其监听 **/
	private void initializeComponents() {
		// initVideoChannel must come first, because the list adapters below are taken from the
		// channel it selects.
		initVideoChannel();
		// The adapters come from the first selected channel only, while the listeners below look
		// up mSelectedVideo each time they run, so they act on the channel selected at that
		// moment.
		dayList.setAdapter(mSelectedVideo.dayAdapter());
		hourList.setAdapter(mSelectedVideo.hourAdapter());
		minuteList.setAdapter(mSelectedVideo.minuteAdapter());

		/** 添加对各个控件的监听 **/
		dayList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelectedVideo.listenDayList(position);
			}
		});
		hourList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelectedVideo.listenHourList(position);
			}
		});
		minuteList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelectedVideo.listenMinuteList(position);
			}
		});

		// Ignored while the channel is not listening to the I-frame box; without a running
		// transmission the box is unchecked again and a toast asks for a camera.
		iframeBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!mSelectedVideo.isListenIFrameBtn()) {
					return;
				}
				if (!mSelectedVideo.isTransOn()) {
					Log.d("PBVideoViewActivity", "PBVideoViewActivity.iframeBtn.onCheckedChanged");
					iframeBtn.setChecked(false);
					Toast.makeText(mContext, R.string.PLEASE_FIRST_SELECT_CAMERA, Toast.LENGTH_SHORT).show();
					return;
				}
				mSelectedVideo.isIFrameCheck(isChecked);
			}
		});

		// Same checks as the I-frame box, for the motion box.
		motionBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!mSelectedVideo.isListenMotionBtn()) {
					return;
				}
				if (!mSelectedVideo.isTransOn()) {
					motionBtn.setChecked(false);
					Toast.makeText(mContext, R.string.PLEASE_FIRST_SELECT_CAMERA, Toast.LENGTH_SHORT).show();
					return;
				}
				mSelectedVideo.listenMotionBtn(isChecked);
			}
		});

		// Treats progress 5 as the centre. Example: progress 8 gives 3 and progress 5 gives 0. The
		// value is sent to the channel only when the touch ends, and the text the channel returns
		// is shown.
		speedBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mSpeedProgress = progress - 5;
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// With no transmission running, the bar returns to the centre value 5.
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (!mSelectedVideo.isTransOn()) {
					speedBar.setProgress(5);
					Toast.makeText(mContext, R.string.PLEASE_FIRST_SELECT_CAMERA, Toast.LENGTH_SHORT).show();
					return;
				}
				speedTxt.setText(mSelectedVideo.listenSpeedBar(mSpeedProgress));
			}
		});

		// Records the progress when the touch starts and when it ends, plus whether the last
		// change came from the user. Example: touched at 30 and released at 70 gives
		// listenPlayBar(true, 30, 70).
		playBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Updates set by handleMessage case 10 arrive with fromUser false, so isPlayByUser
				// tells those apart from drags.
				PBVideoViewActivity.this.mUserProgress = progress;
				isPlayByUser = fromUser;
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				mCameraProgress = seekBar.getProgress();
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				mSelectedVideo.listenPlayBar(isPlayByUser, mCameraProgress, mUserProgress);
			}
		});

		// After the permission check for "Platform" and a check that transmission is running, the
		// action depends on the channel's videoState: 7 plays, 6 or 9 pauses, 8 resumes, and 5
		// stops; any other state does nothing.
		btnPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (FenvoVelApplication.playType.equals("Platform")) {
					if (ErrorMessage.permissionsWarning(PBVideoViewActivity.this, 1)) {
						return;
					}
				}
				if (!mSelectedVideo.isTransOn()) {
					Toast.makeText(PBVideoViewActivity.this, getString(R.string.PLEASE_FIRST_SELECT_CAMERA), Toast.LENGTH_SHORT).show();
					return;
				}
				if (mSelectedVideo.videoState() == 7) {
					playVideo();
				} else if (mSelectedVideo.videoState() == 6
						|| mSelectedVideo.videoState() == 9) {
					pauseVideo();
				} else if (mSelectedVideo.videoState() == 8) {
					resumeVideo();
				} else if (mSelectedVideo.videoState() == 5) {
					stopVideo();
				}		
			}
		});

		// Resets expand mode and the video size before stopping playback.
		btnStop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				initExpand();
				stopVideo();
			}
		});
		
		// Toggles gestureType between 2 and 0. Leaving expand mode restores the video size, and at
		// 0 camera flings work again.
		expand.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (FenvoVelApplication.gestureType == 2) {// can expand
					FenvoVelApplication.gestureType = 0;
					expand.setImageResource(R.drawable.expand);
					restoreSurfView();
				} else {
					FenvoVelApplication.gestureType = 2;
					expand.setImageResource(R.drawable.expand_pressed);
					Toast.makeText(PBVideoViewActivity.this, getString(R.string.VideoExpand), Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Needs the video to be on, not just transmission running, before sound is switched; the
		// icon then shows the state the channel reports afterwards.
		btnSound.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (FenvoVelApplication.playType.equals("Platform")) {
					if (ErrorMessage.permissionsWarning(PBVideoViewActivity.this, 7)) {
						return;
					}
				}
				if (!mSelectedVideo.isVideoOn()) {
					Toast.makeText(PBVideoViewActivity.this, getString(R.string.PLEASE_FIRST_SELECT_CAMERA), Toast.LENGTH_SHORT).show();
					return;
				}
				mSelectedVideo.soundSwitch();
				if (mSelectedVideo.isSoundOn()) {
					btnSound.setImageResource(R.drawable.sound_on_ebtn);
				} else {
					btnSound.setImageResource(R.drawable.sound_off_ebtn);
				}
			}
		});

		// Saves the selected channel's current bitmap under its camera name; a false result or an
		// IOException both show the capture error.
		btnCapture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (FenvoVelApplication.playType.equals("Platform")) {
					if (ErrorMessage.permissionsWarning(PBVideoViewActivity.this, 2)) {
						return;
					}
				}
				if (!mSelectedVideo.isVideoOn()) {
					Toast.makeText(PBVideoViewActivity.this, getString(R.string.PLEASE_FIRST_SELECT_CAMERA), Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					if (!SDOperation.captureAccess(getApplication(), mSelectedVideo.getCameraName(), mSelectedVideo.getBitmap())) {
						ErrorMessage.show(mContext.getString(R.string.CAPTURE_ERROR), mContext);
						return;
					}
					Toast.makeText(PBVideoViewActivity.this, getString(R.string.captureSuccess), Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
					ErrorMessage.show(mContext.getString(R.string.CAPTURE_ERROR), mContext);
				}
			}
		});

		// Opens or closes recording on the selected channel, chosen by whether the channel reports
		// that recording is on.
		btnRecord.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (FenvoVelApplication.playType.equals("Platform")) {
					if (ErrorMessage.permissionsWarning(PBVideoViewActivity.this, 3)) {
						return;
					}
				}
				if (!mSelectedVideo.isVideoOn()) {
					Toast.makeText(PBVideoViewActivity.this, getString(R.string.PLEASE_FIRST_SELECT_CAMERA), Toast.LENGTH_SHORT).show();
					return;
				}
				if (!mSelectedVideo.isRecordOn()) {
					openRecord();
				} else {
					closeRecord();
				}
			}

		});
	}
	
	/// reset expand gesture and video size
	private void initExpand() {
		// Same effect as leaving expand mode with the expand button; it runs before stopping and
		// before a new connection, so a zoomed or dragged table is reset first.
		FenvoVelApplication.gestureType = 0;
		expand.setImageResource(R.drawable.expand);
		restoreSurfView();
	}

	// 不同横竖屏缩放
	private void setInit() {
		// Recomputes the zoom baseline from the current orientation and panel visibility, so
		// initWidth and its four-times limit follow the new area.
		videoWidth = getInitWidth();
		videoHeight = getInitHeight();
		aspectRatio = getAspectRatio();
		initWidth = getInitWidth();

	}

	private int getInitHeight() {
		// Example: in portrait with the panel shown, this returns tableHeight (1060 above); with
		// the panel hidden it returns otherHeightPix (1710).
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (linearLayout1.getVisibility() == View.GONE) {
				return Tools.getwindow(PBVideoViewActivity.this).heightPixels;
			} else {
				return Tools.getwindow(PBVideoViewActivity.this).heightPixels - Tools.dipToPx(PBVideoViewActivity.this, 45);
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
	 * Always the window width, in both orientations.
	 */
	private int getInitWidth() {

		return Tools.getwindow(PBVideoViewActivity.this).widthPixels;

	}

	private float getAspectRatio() {
		// Adding 0.0 makes the division use floating point. Example: 1060 / 1080.0 ≈ 0.981, where
		// integer division would give 0.
		return (float) (getInitHeight() / (getInitWidth() + 0.0));
	}

	/**
	 * Resets the video table to the free area for the current orientation and panel visibility.
	 * Fresh LayoutParams bring the drag margins back to zero, and setInit then makes the zoom
	 * limits start from the new size. The heights used here match getInitHeight.
	 */
	private void restoreSurfView() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (linearLayout1.getVisibility() == View.GONE) {
				setSurfaceView(Tools.getwindow(PBVideoViewActivity.this).widthPixels, Tools.getwindow(PBVideoViewActivity.this).heightPixels);
			} else {
				setSurfaceView(Tools.getwindow(PBVideoViewActivity.this).widthPixels, Tools.getwindow(PBVideoViewActivity.this).heightPixels
						- Tools.dipToPx(PBVideoViewActivity.this, 45));
			}
		} else {
			if (mainTab.getVisibility() == View.GONE) {
				setSurfaceView(Tools.getwindow(PBVideoViewActivity.this).widthPixels, otherHeightPix);
			} else {
				setSurfaceView(Tools.getwindow(PBVideoViewActivity.this).widthPixels, tableHeight);
			}
		}
		setInit();
	}

	private void videoStopThenPlay() {
		// Resets expand mode and clears the connection list, then picks a channel for the
		// application's current camera and restarts transmission on it.
		initExpand();
		// connectionInfo.rows is emptied before a new connection; handleMessage cases 3000 and 4000 refill it
		// and refresh the list.
		connectionInfo.rows.clear();
		connectionInfo.notifyDataSetChanged();
		FenvoVelApplication viewerx = (FenvoVelApplication) getApplication();
		GroupCamObject cam = viewerx.getCamera();
		// Without a camera the method shows a toast and returns before touching any channel.
		if (cam == null) {
			Toast.makeText(PBVideoViewActivity.this, getString(R.string.PLEASE_FIRST_SELECT_CAMERA), Toast.LENGTH_SHORT).show();
			return;
		}

		/** 如果是本地登录，先校验摄像机密码 **/
		if (FenvoVelApplication.playType.equals("LOCAL")) {
			// For "LOCAL" playback, passwordCam may open a login dialog or start a login task. If
			// the camera has a password and the application's appUser holds no entry for its
			// serial yet, the method returns, and handleMessage case 11 continues once the login
			// succeeds.
			passwordCam(cam);
			if ((Tools.havePassword(cam.camera.CameraPassword))) {
				if (FenvoVelApplication.appUser.get(cam.camera.CameraSerialNO) == null) {
					return;
				}
			}
		}

		// The chosen channel becomes the selected one, so stopTrans and startTrans below act on
		// it.
		setSelectedVideo(getVideoChannelToPlay(cam));

		stopTrans();
		startTrans(cam);
	}
	
	private void passwordCam(final GroupCamObject camobj) {
		// Acts only for cameras whose nPlatformID is 0.
		if (camobj.nPlatformID == 0) {
			// With a password and no stored entry for the serial, a login dialog asks for the
			// password and the method returns.
			if (Tools.havePassword(camobj.camera.CameraPassword)
					&& FenvoVelApplication.appUser.get(camobj.camera.CameraSerialNO) == null) {
				// Stored so handleMessage case 11 knows which camera the login result belongs to.
				object = camobj;
				View login = View.inflate(mContext, R.layout.login, null);
				final Dialog dialog = new Dialog(mContext, R.style.dialog2);
				dialog.setContentView(login);
				dialog.show();
				TextView textlogin = (TextView) login.findViewById(R.id.login);
				TextView textcancel = (TextView) login.findViewById(R.id.cancel);
				final EditText text2 = (EditText) login.findViewById(R.id.text2);
				textlogin.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						String password = text2.getText().toString();
						// The progress dialog can be cancelled; handleMessage case 12, or case 11
						// after a successful login, dismisses it.
						progress = ProgressDialog.show(PBVideoViewActivity.this, "", getString(R.string.waitingForConnection), true, true);
						new NvrCamlistTask(PBVideoViewActivity.this, mHandler, object.camera.dwDeviceID, object, "", password);
						dialog.dismiss();
					}
				});
				textcancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				return;
			}
			// Without a password, and with no stored entry for the serial, the login task runs at
			// once with an empty password and no dialog.
			if (!Tools.havePassword(camobj.camera.CameraPassword)) {
				object = camobj;
				if (FenvoVelApplication.appUser.get(object.camera.CameraSerialNO) == null) {
					new NvrCamlistTask(PBVideoViewActivity.this, mHandler, object.camera.dwDeviceID, object, "", "");
				}
			}
		}
	}

	private void startTrans(GroupCamObject cam) {
		// Transmission starts only when NetworkAlert.WithoutNetworkAlert returns true.
		if (!NetworkAlert.WithoutNetworkAlert(mContext)) {
			return;
		}

		mSelectedVideo.startTrans(cam);
	}

	private void stopTrans() {
		// The icons are reset before the channel stops, so they show the idle state even if
		// stopping takes a while.
		btnPlay.setImageResource(R.drawable.play_ebtn);
		btnStop.setImageResource(R.drawable.stop_ebtn);
		btnSound.setImageResource(R.drawable.sound_off_ebtn);
		btnRecord.setImageResource(R.drawable.record_off_ebtn);
		mSelectedVideo.stopTrans();
	}

	private void playVideo() {
		// Gated by the same network check as startTrans; the play button then shows the pause
		// icon.
		if (!NetworkAlert.WithoutNetworkAlert(mContext)) {
			return;
		}
		btnPlay.setImageResource(R.drawable.pause_ebtn);
		btnStop.setImageResource(R.drawable.stop_ebtn);
		mSelectedVideo.playVideo();
	}

	private void stopVideo() {
		// Stopping playback also sets the record icon to off.
		btnPlay.setImageResource(R.drawable.play_ebtn);
		btnRecord.setImageResource(R.drawable.record_off_ebtn);
		mSelectedVideo.stopVideo();
	}

	/** 恢复播放之前暂停的视频 **/
	private void resumeVideo() {
		if (!NetworkAlert.WithoutNetworkAlert(mContext)) {
			return;
		}
		btnPlay.setImageResource(R.drawable.pause_ebtn);
		mSelectedVideo.resumeVideo();
	}

	/** 暂停播放正在播放的视频 **/
	private void pauseVideo() {
		btnPlay.setImageResource(R.drawable.play_ebtn);
		mSelectedVideo.pauseVideo();
	}

	private void openRecord() {
		// The record icon turns on only when openRecord returns 0; any other result leaves it off.
		if (mSelectedVideo.openRecord() == 0) {
			btnRecord.setImageResource(R.drawable.record_on_ebtn);
		}
	}

	private void closeRecord() {
		// Sets the icon to off first, then closes recording on the selected channel.
		btnRecord.setImageResource(R.drawable.record_off_ebtn);
		mSelectedVideo.closeRecord();
	}

	private void InitTextView() {
		// The four tab labels, matched by position to the four pager pages.
		t1 = (TextView) findViewById(R.id.text1);

		t2 = (TextView) findViewById(R.id.text2);

		t3 = (TextView) findViewById(R.id.text3);

		t4 = (TextView) findViewById(R.id.text4);

		// Each label passes its page index, 0 to 3, to a MainTab click listener.
		t1.setOnClickListener(tab.new MyOnClickListener(0));
		t2.setOnClickListener(tab.new MyOnClickListener(1));
		t3.setOnClickListener(tab.new MyOnClickListener(2));
		t4.setOnClickListener(tab.new MyOnClickListener(3));

	}

	public void setTextColor(int item) {
		// Gives the chosen label the fixed ARGB color and the others white; any value other than
		// 0, 1 or 2 highlights the fourth label.
		if (item == 0) {
			t1.setTextColor(0XFF00FF00);
			t2.setTextColor(getResources().getColor(R.color.white));
			t3.setTextColor(getResources().getColor(R.color.white));
			t4.setTextColor(getResources().getColor(R.color.white));
		} else if (item == 1) {
			t1.setTextColor(getResources().getColor(R.color.white));
			t2.setTextColor(0XFF00FF00);
			t3.setTextColor(getResources().getColor(R.color.white));
			t4.setTextColor(getResources().getColor(R.color.white));
		} else if (item == 2) {
			t1.setTextColor(getResources().getColor(R.color.white));
			t2.setTextColor(getResources().getColor(R.color.white));
			t3.setTextColor(0XFF00FF00);
			t4.setTextColor(getResources().getColor(R.color.white));
		} else {
			t1.setTextColor(getResources().getColor(R.color.white));
			t2.setTextColor(getResources().getColor(R.color.white));
			t3.setTextColor(getResources().getColor(R.color.white));
			t4.setTextColor(0XFF00FF00);
		}
	}

	private void InitViewPager() {

		InitList();
		// The page order here sets which index each label and setTextColor refer to.
		listViews = new ArrayList<View>();
		listViews.add(view1);
		listViews.add(view2);
		listViews.add(view3);
		listViews.add(view4);

		// MainTab supplies both the adapter and the page change listener; the first page shows at
		// start.
		mPager.setAdapter(tab.new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(tab.new MyOnPageChangeListener());
	}

	public void InitList() {

		// Inflates the four pages and binds their widgets: time lists on page one, I-frame, motion
		// and speed controls on page two, capture and record on page three, and the connection
		// list on page four.
		view4 = mInflater.inflate(R.layout.pblay4, null);
		view3 = mInflater.inflate(R.layout.pblay3, null);
		view2 = mInflater.inflate(R.layout.pblay2, null);
		view1 = mInflater.inflate(R.layout.pblay1, null);

		list1 = (ListView) view4.findViewById(R.id.list1);
		dayList = (ListView) view1.findViewById(R.id.daylist);
		hourList = (ListView) view1.findViewById(R.id.hourlist);
		minuteList = (ListView) view1.findViewById(R.id.minutelist);

		iframeBtn = (CheckBox) view2.findViewById(R.id.iframeBtn);
		motionBtn = (CheckBox) view2.findViewById(R.id.motionBtn);
		speedTxt = (TextView) view2.findViewById(R.id.speedTxt);
		speedBar = (SeekBar) view2.findViewById(R.id.speedSeekBar);

		btnCapture = (ImageButton) view3.findViewById(R.id.captureBtn);
		btnRecord = (ImageButton) view3.findViewById(R.id.recordBtn);

		// Must exist before videoStopThenPlay or handleMessage cases 3000 and 4000 use it.
		connectionInfo = new MyAdapter(PBVideoViewActivity.this);
		list1.setAdapter(connectionInfo);

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Each code updates the widgets for the selected channel only. Returning false passes the
		// message on to the Handler's own handleMessage.
		switch (msg.what) {
		// Copies the selected channel's progress into the play bar, which reaches the play bar
		// listener with fromUser false.
		case 10:
			playBar.setProgress(mSelectedVideo.mProgress());
			break;		
		case 3:
			btnPlay.setImageResource(R.drawable.pause_ebtn);
			break;
		// Applies the current box states to the channel, and checks the I-frame box itself when
		// the channel's aviWidth is above 720 and isAutoOnBtn is true.
		case 6:
			btnPlay.setImageResource(R.drawable.pause_ebtn);
			btnStop.setImageResource(R.drawable.stop_ebtn);
			mSelectedVideo.isIFrameCheck(iframeBtn.isChecked());
			mSelectedVideo.isMotionCheck(motionBtn.isChecked());
			if (mSelectedVideo.aviWidth() > 720 && mSelectedVideo.isAutoOnBtn()) {
				iframeBtn.setChecked(true);
			}
			break;
		case 7:
			playBar.setProgress(0);
			btnPlay.setImageResource(R.drawable.play_ebtn);
			btnRecord.setImageResource(R.drawable.record_off_ebtn);
			break;
		// Resets every control to its idle value, including the speed bar back to its centre of 5.
		case 4:
			iframeBtn.setChecked(false);
			motionBtn.setChecked(false);
			speedTxt.setText(R.string.speed);
			// Example: 5 is the centre of the speed bar, so the offset sent on the next speed
			// change starts from 0.
			speedBar.setProgress(5);
			playBar.setProgress(0);
			btnPlay.setImageResource(R.drawable.play_ebtn);
			btnStop.setImageResource(R.drawable.stop_ebtn);
			btnSound.setImageResource(R.drawable.sound_off_ebtn);
			break;
		// Codes 50 and 51 stop playback only for the "Platform" play type; 50 also shows a toast.
		case 50:
			if (FenvoVelApplication.playType.equals("Platform")) {
				stopVideo();
				Toast.makeText(this, getString(R.string.beyondtime), Toast.LENGTH_LONG).show();
			}
			break;
		case 51:
			if (FenvoVelApplication.playType.equals("Platform")) {
				stopVideo();
			}
			break;
		// Codes 3000 and 4000 fill the connection list that videoStopThenPlay emptied, using
		// details the selected channel provides.
		case 3000:
			connectionInfo.packageCamCon(mSelectedVideo.getCameraCon(), mSelectedVideo.getRelayCo());
			connectionInfo.notifyDataSetChanged();
			break;
		case 4000:
			connectionInfo.packageCamSuc(mSelectedVideo.getDevConSuccInfo(), mSelectedVideo.getCamera());
			connectionInfo.notifyDataSetChanged();
			break;
		// Dismisses the progress dialog if one is open.
		case 12: 
			if (progress != null)
				progress.dismiss();
			break;
		// Relies on object having been set by passwordCam. Playback starts only if the login left
		// an entry for the camera's serial in appUser.
		case 11:
			/** 监听账号密码输入反馈 **/
			if ((Tools.havePassword(object.camera.CameraPassword))) {
				if (FenvoVelApplication.appUser.get(object.camera.CameraSerialNO) != null) {
					if (progress != null)
						progress.dismiss();
					// Repeats the end of videoStopThenPlay for the camera that just logged in,
					// then caches it with the application.
					setSelectedVideo(getVideoChannelToPlay(object));
					stopTrans();
					startTrans(object);
					setNeededToPlay(false);
					FenvoVelApplication viewapp = (FenvoVelApplication) getApplication();
					viewapp.cacheCamera(object);
					// local_playbackId 0, 1 and 2 choose LOCAL_SD, LOCAL_NAS and LOCAL_NETWORK;
					// any other value chooses LOCAL_NVR.
					if (FenvoVelApplication.local_playbackId == 0) {
						viewapp.cacheSelectCamera(object, CameraInfo.CameraType.LOCAL_SD);
					} else if (FenvoVelApplication.local_playbackId == 1) {
						viewapp.cacheSelectCamera(object, CameraInfo.CameraType.LOCAL_NAS);
					} else if (FenvoVelApplication.local_playbackId == 2) {
						viewapp.cacheSelectCamera(object, CameraInfo.CameraType.LOCAL_NETWORK);
					} else {
						viewapp.cacheSelectCamera(object, CameraInfo.CameraType.LOCAL_NVR);
					}
				}
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
