/*
 * Shows recorded playback from one camera inside a bordered Android view, with a day, hour and
 * minute picker, sound, speed and AVI recording. startTrans builds the inner callback object,
 * which opens a VGView and VGSetup. Library callbacks post numbered messages to its handler. After
 * authentication the handler requests days, then hours, then minutes, and each answer fills a list
 * and selects its first entry. Frames go to an ImageSurfaceView and, while recording, to an
 * AVIContainer. Audio is decoded into a lazily created AudioTrack. Progress and state codes are
 * forwarded to the host's handler.
 */
package com.fenvoVel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvoVel.adapter.TimeListAdapter;
import com.fenvoVel.data.struct.LoginNvrElement;
import com.fenvoVel.util.AVIContainer;
import com.fenvoVel.util.AudioRecorder;
import com.fenvoVel.util.ByteConversion;
import com.fenvoVel.util.SDOperation;
import com.fenvoVel.util.StatFPS;
import com.fenvoVel.util.Tools;
import com.velvinex.iviewer.R;
import com.pelnerio.MobileClientLib.CameraInfo;
import com.pelnerio.MobileClientLib.DevConInfo;
import com.pelnerio.MobileClientLib.DevConSuccInfo;
import com.pelnerio.MobileClientLib.DevModule;
import com.pelnerio.MobileClientLib.MediaDataInfo;
import com.pelnerio.MobileClientLib.VGSetup;
import com.pelnerio.MobileClientLib.VGSink;
import com.pelnerio.MobileClientLib.VGView;
import com.pelnerio.MobileClientLib.WifiInfo;
import com.pelnerio.lib.AudioCodec;
import com.pelnerio.lib.VideoCodec;
import com.pelnerio.viewerNew.data.ErrorMessage;
import com.pelnerio.viewerNew.data.FenvoVelApplication;
import com.pelnerio.viewerNew.data.GroupCamObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds a background image, a video surface and a progress bar, stacked in that order so later
 * children draw over earlier ones. All three get the same bounds. The layout's own background
 * colour shows around them as a selection frame.
 */
public class PBVideoLayout extends ViewGroup { 
	
	public static final String TAG = "PBVideoLayout";
	
	/**
	 * Stored with setTag on each child and read back in onLayout. Every child must carry an
	 * Integer tag, or the unboxing cast there fails.
	 */
	private static final int TAG_VIDEO_BG = 1;
	private static final int TAG_IMAGE_VIEW = 2;
	private static final int TAG_PROGRESS_VIEW = 3;
	
	/**
	 * These values serve as videoState codes, as updateTimeView cases and as what-codes sent to
	 * the host handler.
	 */
	private final static int RECORD_EMPTY = 4;
	private final static int RECORD_USING = 5;
	private final static int PLAYBACK_ERROR = 6;
	private final static int PLAYBACK_FINISH = 7;
	private final static int OPERATION_ERROR = 8;
	
	private final static int UPDATE_VIDEO_STATE = 0;
	
	/**
	 * Passed to updateTimeView to pick which adapter is refilled from its list.
	 */
	private final static int UPDATE_DAYS = 1;
	private final static int UPDATE_HOURS = 2;
	private final static int UPDATE_MINUTES = 3;
	
	/**
	 * Opaque ARGB colours: bright green when selected, dark green otherwise. They are visible only
	 * through the MARGIN gap around the children.
	 */
	private static final int COLOR_SELECTED_TRUE = 0xff00ff00;  
	private static final int COLOR_SELECTED_FALSE = 0xff003000;
	
	/**
	 * Pixels left free on each side of every child, so the background colour forms a one-pixel
	 * frame.
	 */
	private static final int MARGIN  = 1;
	
	private Context mContext = null;
	/**
	 * Host handler. It gets PLAYBACK_FINISH, PLAYBACK_ERROR and RECORD_EMPTY, plus the plain
	 * numbers 10, 50, 51, 3000 and 4000, whose handling lies with the host.
	 */
	private Handler mMainActivityHandler = null;
	private ImageView videoBackground = null;
	private TextProgressBar progressBar = null;
	
	/**
	 * Shared with mSV through its holder. It is set GONE on stop or cancel and VISIBLE again by
	 * message 4.
	 */
	private SurfaceView mImageView = null;
	private SurfaceHolder mImageHolder = null;
	private MediaDataInfo imageinfo = null;
	private GroupCamObject mCamera = null;
	private AudioTrack mAudioPlayer= null;
	private AVIContainer aviContainer = null;
	/**
	 * Created by startTrans and not cleared afterwards. Most playback methods act on vgSetup only
	 * while this is non-null.
	 */
	private GetPBTSAsyncTask getTransTask = null;
	
	private FenvoVelApplication app = null;
	
	/**
	 * Current view connection. OnVideoData, OnAudioData and OnViewError compare their view
	 * argument with it and ignore other views.
	 */
	private VGView requestData = null;
	
	/**
	 * Created in play() around requestData. It stays null if play() finds no matching NVR on first
	 * use.
	 */
	private VGSetup vgSetup = null;
	private boolean ifFirstFps = false;
	private ImageSurfaceView mSV = null;
	private byte[] mImage = null;
	private String mTime = null;
	private String mName = null;
	/**
	 * Refreshed from the surface's size on every frame and handed to mSV with the frame.
	 */
	private int mWidth = 0;
	private int mHeight = 0; 
	/**
	 * One-shot play-time limit timer, made by setPlayTime and cancelled in stopTrans.
	 */
	Timer timer = null;
	/**
	 * Set by OnAuthenticate and cleared on stop or cancel. Sound can be switched only while it is
	 * true.
	 */
	private boolean isTransOn = false;
	private boolean isVideoOn = false;
	/**
	 * True only between a successful openRecord and closeRecord. OnVideoData checks it before
	 * writing each frame.
	 */
	private boolean isRecordOn = false;
	private boolean isSoundOn = false;
	private boolean isAutoOnBtn = true;
	/**
	 * While true, the arrival of the minute list starts playback at second 0. The first video data
	 * clears it.
	 */
	private boolean isFirstPlay = true;
	/**
	 * Set when message 4 shows the first frame. getBitmap returns null while it is false.
	 */
	private boolean hasNextFrame = false;
	/**
	 * Short state code shared by the callbacks and the handler. Values 0–9 are used; see
	 * updateVideoState for those with an effect.
	 */
	private short videoState = 0;

	private boolean isSelected = false;
	/**
	 * Set by playVideo and OnAuthenticate. The next frame clears it and posts message 9 once per
	 * play.
	 */
	private boolean restartPlay = false;
	/**
	 * When true, playVideo seeks to playSecond instead of replaySecond, and OnVideoData stops
	 * sending progress message 10 to the host.
	 */
	private boolean isPlayByUser = false;
	private boolean isIFrameCheck = false;
	private boolean isMotionCheck = false;
	/**
	 * Read-and-reset flags. onCancelled sets them false, so the next getter call returns false
	 * once, then true.
	 */
	private boolean isListenIFrameBtn = true;
	private boolean isListenMotionBtn = true;
	
	/**
	 * Reused output buffer for every decoded audio packet. decodeAudio returns how many of its
	 * bytes to write.
	 */
	private byte[] audioData = new byte[2048];
	private AudioCodec audio = null;
	
	/**
	 * Code sent to PlaySpeed. See listenSpeedBar for how it is derived.
	 */
	private int playSpeed = 1;
	/**
	 * playSecond follows the media time of each frame and user seeks. replaySecond keeps the start
	 * of the chosen minute.
	 */
	private int playSecond = 0;
	private int replaySecond = 0;
	private int fps = 0;
	private StatFPS statFPS = null;
	private int aviWidth = 0;
	private int aviHeight = 0;
	private boolean stopView =true;
	private boolean mAuthenticated =false;
	/**
	 * Filled by the OnGet*Info callbacks and bound to the three adapters. Hour and minute entries
	 * are indices of non-zero slots in the device's arrays.
	 */
	private ArrayList<Integer> mDays = new ArrayList<Integer>();
	private ArrayList<Integer> mHours = new ArrayList<Integer>();
	private ArrayList<Integer> mMinutes = new ArrayList<Integer>();
	private TimeListAdapter dayAdapter = null;
	private TimeListAdapter hourAdapter = null;
	private TimeListAdapter minuteAdapter = null;
	/**
	 * Selected indices into mDays and mHours. They are checked against list sizes before each use.
	 */
	private int mDPosition = 0;
	private int mHPosition = 0;
	private String mSpeedTxt = null;
	/**
	 * Derived from playSecond by ByteConversion.getSecond for the host's progress bar.
	 */
	private int mProgress = 0;
			/**
			 * Connection details stored by OnConnectInfo and OnConnect for the host to read back.
			 */
			private DevConInfo mCameraCon = null;
			private DevConInfo mRelayCo = null;
			private DevConSuccInfo mDevConSuccInfo = null;
	/**
	 * Builds the child views at once. No connection exists until startTrans.
	 */
	public PBVideoLayout(Context context, Handler handler) {
		super(context);
		mContext = context;
		mMainActivityHandler = handler;
		initViewGroup();
		app = (FenvoVelApplication)mContext.getApplicationContext();
	}

	/**
	 * The add order sets the drawing order: the progress bar sits over the surface, which sits
	 * over the background. setSelectedVideo(false) gives the initial dark frame. Media helpers are
	 * made once here and reused across connections.
	 */
	private void initViewGroup() {
		app = (FenvoVelApplication)mContext.getApplicationContext();
		videoBackground = (ImageView) LayoutInflater.from(mContext).inflate(
				R.layout.videobackground, null);
		videoBackground.setTag(TAG_VIDEO_BG);
		progressBar = new TextProgressBar(mContext);
		progressBar.setTag(TAG_PROGRESS_VIEW);
		mImageView = (SurfaceView) LayoutInflater.from(mContext).inflate(
				R.layout.videoimage, null);
		mImageHolder = mImageView.getHolder();
		mImageView.setTag(TAG_IMAGE_VIEW);
		dayAdapter = new TimeListAdapter(mContext, mDays);
		hourAdapter = new TimeListAdapter(mContext, mHours);
		minuteAdapter = new TimeListAdapter(mContext, mMinutes);
		
		addView(videoBackground);
		addView(mImageView);
		addView(progressBar);
		setSelectedVideo(false);
		mSV = new ImageSurfaceView(mContext,mImageHolder);
		aviContainer = new AVIContainer();
		statFPS = new StatFPS();
		
		
	}

	/**
	 * Builds a mono 16-bit streaming track with the smallest buffer the platform allows for this
	 * rate. It is not started here, so callers must call play().
	 */
	public void initAudioTrack(int samplerate) {
		int buffersize = AudioTrack.getMinBufferSize( samplerate , AudioFormat.CHANNEL_CONFIGURATION_MONO ,
				AudioFormat.ENCODING_PCM_16BIT);
		
		mAudioPlayer = new AudioTrack( AudioManager.STREAM_MUSIC ,
				samplerate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, buffersize , AudioTrack.MODE_STREAM);
		
	}
	
	
	/**
	 * Only ACTION_DOWN is acted on, and it selects this view. Deselecting is left to callers of
	 * setSelectedVideo(false). Unless the view is clickable, the default onTouchEvent returns
	 * false, so later events of the gesture are not delivered here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){	
			setSelectedVideo(true);
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Children are measured with this view's own specs. onLayout then sizes them to fill the view
	 * regardless of their measured size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Coordinates are relative to this view, hence r-l and b-t. For a 200x150 view every tagged
	 * child spans (1,1)-(199,149), i.e. 198x148.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			int tag = (Integer) childView.getTag();
			switch (tag) {
			case TAG_VIDEO_BG:
				childView.layout(MARGIN, MARGIN, r - l - MARGIN, b - t - MARGIN);
				break;
			case TAG_IMAGE_VIEW:
				childView.layout(MARGIN, MARGIN, r - l - MARGIN, b - t - MARGIN);
				break;
			case TAG_PROGRESS_VIEW:
				childView.layout(MARGIN, MARGIN, r - l - MARGIN, b - t - MARGIN);
				break;
			default:
				break;
			}
		}
	}

	public void setSelectedVideo(boolean isSelected){
		if(isSelected){
			setBackgroundColor(COLOR_SELECTED_TRUE);
		}else{
			setBackgroundColor(COLOR_SELECTED_FALSE);	
		}
		this.isSelected = isSelected;
	}
	/**
	 * A videoState of 8, which pauseVideo also stores, first stops the session. An out-of-range
	 * position is ignored. Otherwise the lower lists are cleared and hours are requested; the
	 * answer comes back as message 6. vgSetup must exist.
	 */
	public void listenDayList(int position){
		if(videoState == OPERATION_ERROR){
			isPlayByUser = true;
			videoState = PLAYBACK_FINISH;
			vgSetup.Stop();
		}
		if(position < mDays.size()){
			mDPosition = position;
			hourAdapter.clearAllItems();
			minuteAdapter.clearAllItems();
			dayAdapter.setSelectItem(position);
			vgSetup.GetHourInfo(mDays.get(position));
		}
	} 
	/**
	 * Uses the day index stored by listenDayList and requests minutes for that day and hour. The
	 * answer comes back as message 7.
	 */
	public void listenHourList(int position){
		if(videoState == OPERATION_ERROR){
			isPlayByUser = true;
			videoState = PLAYBACK_FINISH;
			vgSetup.Stop();
		}
		if(mDPosition < mDays.size() && position < mHours.size()){
			minuteAdapter.clearAllItems();
			mHPosition = position;
			hourAdapter.setSelectItem(position);
			vgSetup.GetMinuteInfo(mDays.get(mDPosition), mHours.get(mHPosition));
		}
	} 
	

	/**
	 * Running video is stopped first. The chosen minute becomes both playSecond and replaySecond.
	 * Playback starts even when the position is out of range, from the previous playSecond.
	 */
	public void listenMinuteList(int position){
		if(isVideoOn){
			stopVideo();
		}
		if(mDPosition < mDays.size() && mHPosition < mHours.size() && position < mMinutes.size()){
			minuteAdapter.setSelectItem(position);
			playSecond = replaySecond = ByteConversion.dateToSecond(mDays.get(mDPosition), mHours.get(mHPosition), mMinutes.get(position));
		}
		isPlayByUser = true;
		playVideo();
	} 
	/**
	 * Sends 1 to turn motion playback on and 0 to turn it off. The same log text is written either
	 * way.
	 */
	public void listenMotionBtn(boolean isBtnOn){
		isMotionCheck = isBtnOn;
		if(isBtnOn){
			Tools.setLogText(mCamera.camera.CameraName,mContext.getString(R.string.Playbackdynamicframe));
			vgSetup.PlayMotion(1);
		}else{
			Tools.setLogText(mCamera.camera.CameraName, mContext.getString(R.string.Playbackdynamicframe));
			vgSetup.PlayMotion(0);
		}
	}
	/**
	 * Non-negative steps give 2^progress: 0 gives 1 ("X 1.0"), 3 gives 8. Steps -5 to -1 give 32 +
	 * 2^|progress|: -2 gives 36 and the text "X 1/4.0". Below -5 the else branch casts a fraction
	 * to int, giving 0.
	 */
	public String listenSpeedBar(int progress){
		if(progress>=-5 && progress <0){
			playSpeed = (int) (32 + Math.pow(0.5, progress));
			mSpeedTxt = "速度：X 1/" + Math.pow(2, Math.abs(progress));
		}else{
			playSpeed = (int) Math.pow(2, progress);
			mSpeedTxt = "速度：X " + Math.pow(2, progress);
		}
		vgSetup.PlaySpeed((byte)playSpeed);
		return mSpeedTxt;
	}
	
	/**
	 * Only user moves of a running bar seek. The difference is added to playSecond, so 30 to 45
	 * moves 15 seconds ahead. isPlayByUser makes playVideo restart from that second.
	 */
	public void listenPlayBar(boolean byUser, int preProgress, int currentProgress){
		if(isVideoOn && byUser){
			isPlayByUser = byUser;
			playSecond += currentProgress - preProgress;
			mProgress = ByteConversion.getSecond(playSecond);
			stopVideo();
			playVideo();
		}
	} 
	
	public short videoState(){
		return videoState;
	}
	
	public int aviWidth(){
		return aviWidth;
	}
	public int mProgress(){
		return mProgress;
	}
	public TimeListAdapter dayAdapter(){
		return dayAdapter;
	}
	public TimeListAdapter hourAdapter(){
		return hourAdapter;
	}
	public TimeListAdapter minuteAdapter(){
		return minuteAdapter;
	}
	
	public boolean isSelectedVideo(){
		return isSelected;
	}
	public DevConInfo getCameraCon(){
		return mCameraCon;
	}
	public DevConInfo getRelayCo(){
		return mRelayCo;
	}
	public DevConSuccInfo getDevConSuccInfo(){
		return mDevConSuccInfo;
	}
	/**
	 * Returns true only on the first call after creation or onCancelled, false afterwards.
	 */
	public boolean isAutoOnBtn(){
		if(isAutoOnBtn){
			isAutoOnBtn = false;
			return true;
		}else{
			return false;
		}
	}
	public boolean isListenIFrameBtn(){
		if(!isListenIFrameBtn){
			isListenIFrameBtn = true;
			return false;
		}else{
			return true;
		}
	}
	public boolean isListenMotionBtn(){
		if(!isListenMotionBtn){
			isListenMotionBtn = true;
			return false;
		}else{
			return true;
		}
	}
	
	public void isIFrameCheck(boolean isChecked){
		isIFrameCheck = isChecked;
	}
	
	public void isMotionCheck(boolean isChecked){
		isMotionCheck = isChecked;
	}
	
	public boolean isTransOn(){
		return isTransOn;
	}
	public boolean isVideoOn(){
		return isVideoOn;
	} 
	/**
	 * Reports false while video is off, even if the flag is still set.
	 */
	public boolean isRecordOn(){
		if(!isVideoOn){
			return false;
		}else{
			return isRecordOn;
		} 
	}
	
	public boolean isSoundOn(){
		if(!isTransOn){
			return false;
		}else{
			return isSoundOn;
		} 
	} 

	public boolean canSwitchSound(){
		if(isTransOn){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Both branches hold the layout's lock, which OnAudioData also takes, so the flag, decoder and
	 * track change together. Turning off stops the track but keeps it, and drops the decoder.
	 */
	public void soundSwitch() {
		if (!canSwitchSound()) {
			Toast.makeText(mContext, mContext.getString(R.string.SOUND_OPEN_WARN), Toast.LENGTH_SHORT).show();
		} else {
			synchronized (this) {
				if(isSoundOn){
					Tools.setLogText(mCamera.camera.CameraName,mContext.getString(R.string.stopAudio));
					vgSetup.SwitchAudio(0);
					if(mAudioPlayer != null)
						mAudioPlayer.stop();
					audio = null;
				}else{
					// The decoder is created and opened before audio is switched on at the device, so
					// OnAudioData has a decoder for the first packet. A track stopped earlier plays again.
					audio = new AudioCodec();
					Tools.setLogText(mCamera.camera.CameraName,mContext.getString(R.string.startAudio));
					audio.open();
					vgSetup.SwitchAudio(1);
					if(mAudioPlayer != null)
						mAudioPlayer.play();
				}
				// Flipped only after the device and the track have been switched.
				isSoundOn = !isSoundOn;
			}
		}
	} 
	public void setCamera(GroupCamObject camera){
		mCamera = camera;
	}
	
	public GroupCamObject getCamera(){
		return mCamera;
	}

	/**
	 * Refuses, returning false, while video is on, so a running session keeps its camera.
	 */
	public boolean clearCamera(){
		if(isVideoOn){
			return false;
		}else{
			mCamera = null;
			return true;
		}
	}

	/**
	 * mCamera must be set before the task is built, because its constructor reads the camera name
	 * and calls play() at once. isVideoOn is true from here; isTransOn waits for OnAuthenticate.
	 */
	public void startTrans(GroupCamObject camera){
		ifFirstFps = true;
		mSV.startRun();
		mCamera = camera;

		getTransTask = new GetPBTSAsyncTask();
		isVideoOn = true; 
	} 
	
	/**
	 * Tears the session down: the limit timer, the audio track under the lock, and any recording.
	 * The task's onCancelled then stops video and destroys the view and setup, and resets
	 * videoState to 0 after the RECORD_EMPTY set here.
	 */
	public void stopTrans(){
		if(timer!=null)
			timer.cancel();
		isTransOn = false;
		videoState = RECORD_EMPTY;
		synchronized (this) {
			if(mAudioPlayer != null){
				mAudioPlayer.stop();
				mAudioPlayer.release();
				mAudioPlayer = null;
			}
		}
		if(isRecordOn){
			closeRecord();
		}
		if (getTransTask != null) {
			getTransTask.onCancelled();
		}
		mSV.stopRun();
	}
	
	/**
	 * Needs a camera set. The progress bar stays up until message 4. A user play seeks to
	 * playSecond and then resets isPlayByUser, so later frames send progress again. Otherwise
	 * playback starts at replaySecond.
	 */
	public void playVideo(){ 
		Tools.setLogText(mCamera.camera.CameraName,mContext.getString(R.string.StartPlayCamera));
		ifFirstFps = true;
		restartPlay = true;
		isVideoOn = true;
		progressBar.setMessage(mContext.getString(R.string.waitingForMedia) + "[" + mCamera.camera.CameraName + "]···");
		progressBar.show();
		if(getTransTask != null){
			if(isPlayByUser){
				vgSetup.PlaybackPlay(playSecond);
				mSV.startRun();
				isPlayByUser = false;
			}else{
				mSV.startRun();
				vgSetup.PlaybackPlay(replaySecond);
			}
		}
	}

	/**
	 * closeRecord clears isRecordOn before vgSetup.Stop, so frames still arriving are not written.
	 * hasNextFrame is cleared, so getBitmap returns null until a new frame is shown.
	 */
	public void stopVideo(){
		Tools.setLogText(mCamera.camera.CameraName,mContext.getString(R.string.stopplay));
		synchronized (this) {
			if(mAudioPlayer != null){
				mAudioPlayer.stop();
				mAudioPlayer.release();
				mAudioPlayer = null;
			}
		}
		if(isRecordOn){
			closeRecord();
		}
		if (getTransTask != null) {
			if (vgSetup != null) {
				vgSetup.Stop();
			}
			isVideoOn = false;
			videoState = PLAYBACK_FINISH;
			progressBar.dismiss();
			mImageView.setVisibility(View.GONE);
			mMainActivityHandler.sendEmptyMessage(PLAYBACK_FINISH);
		}
		mSV.stopRun();
		hasNextFrame = false;
	}	
	
	/**
	 * Stores state 9, which has no case in updateVideoState.
	 */
	public void resumeVideo(){
		Tools.setLogText(mCamera.camera.CameraName,mContext.getString(R.string.resume));
		if (getTransTask != null) {
			videoState = 9;
			vgSetup.Resume();
		}
	}
	
	public void pauseVideo(){
		Tools.setLogText(mCamera.camera.CameraName,mContext.getString(R.string.pause));
		if (getTransTask != null) {
			videoState = 8;
			vgSetup.Pause();
		}
	}

    /**
     * Returns null before the first shown frame. Otherwise the pixel array from mSV must hold at
     * least width × height ARGB values for createBitmap.
     */
    public Bitmap getBitmap(){
		Tools.setLogText(mCamera.camera.CameraName,mContext.getString(R.string.picture));
		if (hasNextFrame == false) {
			return null;
		}
		return Bitmap.createBitmap(mSV.getpicture(), mSV.getAVIwidth(),mSV.getAVIheight(), Bitmap.Config.ARGB_8888);
	}
	
	public void reDrawImageItem(){
		
	}
	
	public String getCameraName(){
		return mCamera.camera.CameraName;
	}
	
	/**
	 * Returns -1 when no record path is available or can be had, 0 when the AVI opened, and
	 * otherwise openAVI's own code. The file takes the current frame size and the measured fps.
	 */
	public int openRecord(){
		Tools.setLogText(mCamera.camera.CameraName,mContext.getString(R.string.startVideo));
		int aviOpen = 0;
		try {
			// recordAccess can throw IOException, which is caught below and reported as -1.
			String path = SDOperation.recordAccess(this.getContext(), mCamera.camera.CameraName);
			if (path == null) {
				ErrorMessage.show(mContext.getString(R.string.RECORD_ERROR), mContext);
				return -1;
			}
			aviOpen = aviContainer.openAVI(path, mSV.getAVIwidth(), mSV.getAVIheight(), statFPS.getFPS());
			if (aviOpen == 0) {
				isRecordOn = true;
				Toast.makeText(mContext, mContext.getString(R.string.recordStart), Toast.LENGTH_SHORT).show();
			}
			else
				Toast.makeText(mContext, mContext.getString(R.string.recordFailure), Toast.LENGTH_SHORT).show();
		} 
		catch (IOException e) {
			e.printStackTrace();
			ErrorMessage.show(mContext.getString(R.string.RECORD_ERROR), mContext);
			aviOpen = -1;
		}
		return aviOpen;
	}
	
	/**
	 * The flag is cleared before closing, so OnVideoData, which checks it, stops writing frames.
	 */
	public void closeRecord(){
		Tools.setLogText(mCamera.camera.CameraName,mContext.getString(R.string.stopVideo));
		isRecordOn = false;
		aviContainer.closeAVI();
		Toast.makeText(mContext, mContext.getString(R.string.recordStop), Toast.LENGTH_SHORT).show();
	}
	
	
	/**
	 * Not an Android AsyncTask. It receives the library's view and setup callbacks and moves UI
	 * work onto mTaskHandler.
	 */
	private class GetPBTSAsyncTask implements VGSink.IVGViewSink, AudioRecorder.GsmCoderCallback, VideoCodec.VideoCodecCallback,VGSink.IVGSetupSink{ 

		/**
		 * Day and hour of the latest non-empty hour or minute answer. updateTimeView refills an
		 * adapter only when these still match the selected items, so an answer for an older
		 * selection is not shown.
		 */
		private Integer mDayTag = 0;
		private Integer mHourTag = 0;
		/**
		 * Last error code from OnViewError, shown by message 8's dialog.
		 */
		private int error = 0;
		private Handler mTaskHandler;
		
	    
		public GetPBTSAsyncTask() { 
		
			// The no-argument Handler binds to the looper of the thread running startTrans, so the
			// messages below run there.
			mTaskHandler = new Handler(){

				@Override
				public void handleMessage(Message msg) {
					// Codes: 1 finished, 2 authenticating, 3 authenticated, 4 frame shown, 5/6/7
					// day, hour and minute lists ready, 8 view error, 9 state refresh after a
					// play's first frame.
					switch(msg.what){
					case 1:
						Toast.makeText(mContext, mContext.getString(R.string.PLAYBACK_FINISH), Toast.LENGTH_LONG).show();
						stopTrans();
						break;
					case 2:
						progressBar.setMessage(mContext.getString(R.string.Authenticationing) + "[" + mCamera.camera.CameraName + "]···");
						progressBar.show();
						break;
					case 3:
						progressBar.setMessage(mContext.getString(R.string.waitingForMedia) + "[" + mCamera.camera.CameraName + "]···");
						progressBar.show();
						// The play-time limit applies only in Platform mode with a non-zero
						// nPlayTime.
						if(FenvoVelApplication.playType.equals("Platform")&&FenvoVelApplication.userInfo.nPlayTime!=0){
							setPlayTime();
						}
						// Gives mSV this handler so it can post to it. The day request starts the
						// chain that messages 5, 6 and 7 continue.
						mSV.sethand(mTaskHandler);
						vgSetup.GetDayInfo();
					
						break;
					case 4:
						// Frames may still be reported after a stop, so the surface is shown only
						// while video is on.
						if(isVideoOn){
						mImageView.setVisibility(View.VISIBLE);
							if (progressBar != null)
								progressBar.dismiss();
							hasNextFrame = true;
						}
						
						break;
						
					// Selecting the first day requests its hours, and case 6 likewise requests
					// minutes for the first hour. Case 7 marks the first minute and plays from
					// second 0 only while no data has arrived yet.
					case 5: 
						updateTimeView(UPDATE_DAYS);
						if(mDays.size() != 0){
							listenDayList(0);
						}
						break;
					case 6:
						updateTimeView(UPDATE_HOURS);
						if(mHours.size() != 0){
							listenHourList(0);
						}
						break;
					case 7:
						updateTimeView(UPDATE_MINUTES);
						minuteAdapter.setSelectItem(0);
						if(isFirstPlay){ 
							vgSetup.PlaybackPlay(0);
						}
						break;
						
					// OnViewError set videoState to 1, so updateVideoState reports the failed
					// connection and cancels. The dialog then shows the stored code.
					case 8:
						updateVideoState(videoState);
						stopVideo();
						ErrorMessage.showDialog(mContext, error);
						break;
						
					// Runs with the 6 set by OnVideoData, which resends playSpeed to the new play.
					case 9:
						updateVideoState(videoState); 
						break;
						
					default:
						break;
					}
				}
				
			};
			
	    	// mTaskHandler must exist before play(), because callbacks may post to it as soon as the
	    	// connection starts.
	    	mName = mCamera.camera.CameraName;
	    	
			// Shows the waiting-for-connection text before play() opens the view.
			videoState = 2;
	        updateVideoState(videoState);
			play();
			Log.v(TAG, "GetPBTSAsyncTask: create VGView and VGSetup!");
		} 
		/**
		 * Fires once, nPlayTime seconds later (60 gives 60000 ms), on the timer's own thread. It
		 * sends 50 to the host and cancels itself.
		 */
		public void setPlayTime(){
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					
					mMainActivityHandler.sendEmptyMessage(50);
					timer.cancel();
				}
			}, FenvoVelApplication.userInfo.nPlayTime*1000);
		 }
		/**
		 * Platform mode opens through the shared user. LOCAL mode uses the user of the NVR
		 * matching nPlatformID, or the camera's own serial when that ID is 0. Any other mode
		 * searches the direct NVR list by ID and uses the NVR name as key. Each branch passes 4,1
		 * for NAS types, 4,0 for SD types and 3,0 otherwise. If no NVR matches, requestData and
		 * vgSetup keep their earlier values.
		 */
		public void play(){
			CameraInfo.CameraType type = app.getCameraType();
			if(FenvoVelApplication.playType.equals("Platform")){
				requestData = new VGView(FenvoVelApplication.mUser, this);
				vgSetup = new VGSetup(requestData,this);
				if(type == CameraInfo.CameraType.SERVER_NAS){
					requestData.ViewCamera(mCamera.camera.CameraSerialNO, mCamera.nPlatformID, 4, 1);
				}else if(type == CameraInfo.CameraType.SERVER_SD){
					requestData.ViewCamera(mCamera.camera.CameraSerialNO, mCamera.nPlatformID, 4, 0);
				}else{
					requestData.ViewCamera(mCamera.camera.CameraSerialNO, mCamera.nPlatformID, 3, 0);
				}
			}else{  
				if(FenvoVelApplication.playType.equals("LOCAL")){
					if(mCamera.nPlatformID!=0){
						for(LoginNvrElement nvrElement : app.localNvrObject){
							if(nvrElement.nvr.dwNvrID == mCamera.nPlatformID){
								requestData = new VGView(FenvoVelApplication.appUser.get(nvrElement.nvr.SerialNo),this);
								if(type == CameraInfo.CameraType.LOCAL_NAS){
									requestData.ViewCamera(mCamera.camera.CameraSerialNO, mCamera.nPlatformID, 4, 1);
								}else if(type == CameraInfo.CameraType.LOCAL_SD){
									requestData.ViewCamera(mCamera.camera.CameraSerialNO, mCamera.nPlatformID, 4, 0);
								}else{
									requestData.ViewCamera(mCamera.camera.CameraSerialNO, mCamera.nPlatformID, 3, 0);
								}
								vgSetup = new VGSetup(requestData,this);
								break;
							}
						}
					}else{
						requestData = new VGView(FenvoVelApplication.appUser.get(mCamera.camera.CameraSerialNO), this);
						if(type == CameraInfo.CameraType.LOCAL_NAS){
							requestData.ViewCamera(mCamera.camera.CameraSerialNO, mCamera.nPlatformID, 4, 1);
						}else if(type == CameraInfo.CameraType.LOCAL_SD){
							requestData.ViewCamera(mCamera.camera.CameraSerialNO, mCamera.nPlatformID, 4, 0);
						}else{
							requestData.ViewCamera(mCamera.camera.CameraSerialNO, mCamera.nPlatformID, 3, 0);
						}
						vgSetup = new VGSetup(requestData,this);
					}
				}else
					for(LoginNvrElement nvrElement : FenvoVelApplication.Direct_Nvrlist){
						if(nvrElement.nvr.dwNvrID == mCamera.nPlatformID){
							requestData = new VGView(FenvoVelApplication.appDirectUser.get(nvrElement.nvr.NvrName),this);
							requestData.ViewCamera(mCamera.camera.CameraSerialNO, -269488145, 0, 0);
							if(type == CameraInfo.CameraType.DIRECT_NAS){
								requestData.ViewCamera(mCamera.camera.CameraSerialNO, -269488145, 4, 1);
							}else if(type == CameraInfo.CameraType.DIRECT_SD){
								requestData.ViewCamera(mCamera.camera.CameraSerialNO, -269488145, 4, 0);
							}else{
								requestData.ViewCamera(mCamera.camera.CameraSerialNO, -269488145, 3, 0);
							}
								vgSetup = new VGSetup(requestData,this);
		break;
						}
					}		
			}
		}
		
		
		/**
		 * Days are always refilled. Hours are refilled only if the selected day index still exists
		 * and equals mDayTag. Minutes need both the day and hour indices valid and matching the
		 * tags.
		 */
		private void updateTimeView(int what){
			switch(what) {
			case UPDATE_DAYS:
				dayAdapter.resetItems(mDays);
				break;
				
			case UPDATE_HOURS:
				if(dayAdapter.getCount()-1 >= mDPosition
						&& dayAdapter.getItem(mDPosition).equals(mDayTag)){
					hourAdapter.resetItems(mHours);
				}
				break;
				
			case UPDATE_MINUTES:
				if(dayAdapter.getCount()-1 >= mDPosition 
						&& hourAdapter.getCount()-1 >= mHPosition 
						&& dayAdapter.getItem(mDPosition).equals(mDayTag) 
						&& hourAdapter.getItem(mHPosition).equals(mHourTag)){
					minuteAdapter.resetItems(mMinutes);
				}
				break;
				
			case RECORD_EMPTY:
				ErrorMessage.show(mContext.getString(R.string.RECORD_EMPTY), mContext);
				break;
				
			case RECORD_USING:
				progressBar.dismiss();
				ErrorMessage.show(mContext.getString(R.string.RECORD_USING), mContext);
				break;
				
			case PLAYBACK_ERROR:
				progressBar.dismiss();
				ErrorMessage.show(mContext.getString(R.string.PLAYBACK_ERROR), mContext);
				break;
				
			case PLAYBACK_FINISH: 
				ErrorMessage.show(mContext.getString(R.string.PLAYBACK_FINISH), mContext);
				stopVideo();
				break;
				
			case OPERATION_ERROR:
				progressBar.dismiss();
				ErrorMessage.show(mContext.getString(R.string.OPERATION_ERROR), mContext);
				break;
			}
		}

		
		
		/**
		 * 7 hides the surface and reports finish. 6 reports to the host and resends the speed. 5
		 * and 2 show waiting texts. 4 and 1 notify and cancel. Any other value changes nothing.
		 */
		private void updateVideoState(short state){
			switch(state) {
			case 7:
				mImageView.setVisibility(View.GONE);
				mMainActivityHandler.sendEmptyMessage(PLAYBACK_FINISH);
				break;
			case 6:

				mMainActivityHandler.sendEmptyMessage(PLAYBACK_ERROR);
				vgSetup.PlaySpeed((byte)playSpeed);
				
				break;
			case 5:

				progressBar.setMessage(mContext.getString(R.string.waitingForMedia) + "[" + mCamera.camera.CameraName + "]···");
				progressBar.show();
				break;
			case 4:
				mMainActivityHandler.sendEmptyMessage(RECORD_EMPTY);
				onCancelled();
				break;
			case 2:
					progressBar.setMessage(mContext.getString(R.string.waitingForConnection) + "[" + mCamera.camera.CameraName + "]····");
					progressBar.show();
				break;
			case 1:
				ErrorMessage.show(mContext.getString(R.string.CONNECT_FAILED), mContext);
				onCancelled();
				break;
			case 0:	
				break;
			} 
		}
		
		/**
		 * Stops video first, then stops and destroys the setup and destroys the view. It does not
		 * null them, so later calls still reach the destroyed objects. Lists, adapters and flags
		 * return to their start values, except the two listen flags, which become false.
		 */
		protected void onCancelled() {
			Log.d(TAG, "PBVideoLayout.onCancelled");
			if(isVideoOn){
				stopVideo();
			}

			Log.v(TAG, "onCancelled: destroy VGView and VGSetup!");
			 
			if(vgSetup != null){
				vgSetup.Stop();
				vgSetup.destroy();
			}
			if(requestData != null){
				requestData.destroy();

			}
			
			mDays.clear();
			mHours.clear();
			mMinutes.clear();
			dayAdapter.clearAllItems();
			hourAdapter.clearAllItems();
			minuteAdapter.clearAllItems();
			isTransOn = false;
			isVideoOn = false;
			isRecordOn = false;
			isSoundOn = false;
			isAutoOnBtn = true;
			isFirstPlay = true;
			hasNextFrame = false;
			isListenIFrameBtn = false;
			isListenMotionBtn = false;
			videoState = 0;
			statFPS.reset(); 
			aviWidth = 0;
			aviHeight = 0;
			
			progressBar.dismiss();
			mImageView.setVisibility(View.GONE);
			mMainActivityHandler.sendEmptyMessage(RECORD_EMPTY);
		}

		/**
		 * Replaces the day list and empties the lower lists. Message 5 is posted only for a
		 * non-empty answer, so an empty one leaves the pickers untouched.
		 */
		@Override
		public int OnGetDayInfo(VGSetup setup, ArrayList<Integer> day) {
			Tools.setLogText(mCamera.camera.CameraName, mContext.getString(R.string.getVideoDay));
			mDays.clear();
			mHours.clear();
			mMinutes.clear();
			for (int i = 0; i < day.size(); i++) { 
				mDays.add(day.get(i));
			}
			if (!mDays.isEmpty()) {
				Message message = new Message();
				message.what = 5;
				mTaskHandler.sendMessage(message);
				Log.d(TAG, "PBVideoLayout.OnGetDayRes");
			}
			return 0;
		}

		/**
		 * The hour array has one slot per hour, and index i is kept when its byte is non-zero.
		 * [0,0,5,0,1] gives mHours [2,4].
		 */
		@Override
		public int OnGetHourInfo(VGSetup setup,int day, ArrayList<Byte> hour) {
			Tools.setLogText(mCamera.camera.CameraName, mContext.getString(R.string.getVideoMinutes));
			mHours.clear();
			mMinutes.clear();
			for(int i = 0; i < hour.size(); i++){
				if(hour.get(i) != 0){
					mHours.add(i);
				}
			}
			if (!mHours.isEmpty()) {
				mDayTag = day;
				Message message = new Message();
				message.what = 6;
				mTaskHandler.sendMessage(message);
				Log.d(TAG, "PBVideoLayout.OnGetHourRes");
			}
			return 0;
		}
		

		/**
		 * Same filtering for minutes. Both tags are set only when some minute is present.
		 */
		@Override
		public int OnGetMinuteInfo(VGSetup setup,int day, int hour, ArrayList<Byte> minute) {
			Tools.setLogText(mCamera.camera.CameraName, mContext.getString(R.string.getVideoMinutes));
			mMinutes.clear();
			for(int i = 0; i < minute.size(); i++){
				if(minute.get(i) != 0){
					mMinutes.add(i);
				}
			}
			if (!mMinutes.isEmpty()) {
				mDayTag = day;
				mHourTag = hour;
				Log.d(TAG, "PBVideoLayout.OnMinuteRes");
				Message message = new Message();
				message.what = 7;
				mTaskHandler.sendMessage(message);
			}
			return 0;
		}
		/**
		 * Each new connection attempt clears mAuthenticated. 3000 tells the host that connection
		 * info has arrived.
		 */
		@Override
		public int OnConnectInfo(VGView view, DevConInfo cameraCon,DevConInfo relayCon) {
			System.out.println("正在连接--------------------");
			// mAuthenticated stays false from here until OnAuthenticate, which sets it.
			mAuthenticated = false;
			Tools.setLogText(mCamera.camera.CameraName, mContext.getString(R.string.Accesstonetworkdata));
			mCameraCon = cameraCon;
			mRelayCo = relayCon;
			
			mMainActivityHandler.sendEmptyMessage(3000);
			return 0;
		}

		@Override
		public int OnConnect(VGView view, DevConSuccInfo succInfo) {
			System.out.println("连接成功正在认证--------------------");
			Tools.setLogText(mCamera.camera.CameraName, mContext.getString(R.string.Authenticationing));
			mDevConSuccInfo = succInfo;


			// If OnAuthenticate has already run, the authenticating text is not posted over the
			// media-waiting text.
			if(!mAuthenticated){ 
			Message message = new Message();
			message.what = 2;
			mTaskHandler.sendMessage(message);}
			mMainActivityHandler.sendEmptyMessage(4000);
			return 0;
		}

		/**
		 * Enables sound switching and marks a new play so the first frame posts message 9. Message
		 * 3 then requests the day list.
		 */
		@Override
		public int OnAuthenticate(VGView view) {
			mAuthenticated = true;
			System.out.println("认证成功正在等待媒体数据--------------------");
			Tools.setLogText(mCamera.camera.CameraName, mContext.getString(R.string.waitingForMedia));
			isTransOn = true;
			restartPlay = true;
			videoState = 5;
			Message message = new Message();
			message.what = 3;
			mTaskHandler.sendMessage(message);
			
			return 0;
		}

		@Override
		public int OnVideoData(VGView view, MediaDataInfo vdi) {
			Log.v("OBVideoLayout", "OnVideoData: thisView = " + view + "; theView = " + String.valueOf(requestData));
			if (view != requestData) {
				Log.v(TAG, "OnVideoData: drop video!");
				return 0;
			}
			// The first data after connecting ends the automatic first play of message 7.
			if (isFirstPlay) {
				Tools.setLogText(mCamera.camera.CameraName, mContext.getString(R.string.GetFirstData));
				isFirstPlay = false;
			}
			// isFirstPlay is cleared even for frames that arrive while video is off.
			if(!isVideoOn){
				return 0;
			}
			mWidth = mImageView.getWidth();
			mHeight = mImageView.getHeight();
			// Counts the frame before drawing, so mSV gets the updated rate.
			fps = statFPS.addFrame();
			imageinfo = vdi;
			mSV.updateImageItem(vdi, fps, mCamera.camera.CameraName, mWidth, mHeight);
		
			// Frame time drives the progress. Message 10 goes to the host only for plays not
			// started by the user.
			playSecond = vdi.tMediaTime;
			mProgress = ByteConversion.getSecond(playSecond);
			if(!isPlayByUser){
				mMainActivityHandler.sendEmptyMessage(10);
			}
			if (isRecordOn) {
				// The last argument is true when nSubSeq is 0.
				aviContainer.writeFrame(vdi.pRawData, vdi.nRawLen,vdi.nSubSeq == 0);
			}
			if (restartPlay) {
				restartPlay = false;
				videoState = 6;
				Message message = new Message();
				message.what = 9;
				mTaskHandler.sendMessage(message);
			} 
			return 0;
		}

		@Override
		public int OnAudioData(VGView view, MediaDataInfo adi) {
			if (view != requestData) {
				Log.v(TAG, "OnAudioData: drop audio!");
				return 0;
			}
			// Under the layout's lock, so stopping video or sound can't drop the track or decoder
			// between the check and the write.
			synchronized (PBVideoLayout.this) {
				if (isSoundOn) {
					int samplerate = AudioCodec.getSamplerate(adi.pRawData);
					// The track is built at the first packet's rate and reused for later packets,
					// whatever their rate.
					if(mAudioPlayer==null){
						initAudioTrack(samplerate);
						mAudioPlayer.play();
					}
					int ret = AudioCodec.decodeAudio(adi,audio,audioData,samplerate);
					if( ret > 0 ){
						mAudioPlayer.write(audioData, 0, ret);
					}
				}
			}

			return 0;
		}
		/**
		 * Setup, quality, Wi-Fi and module callbacks take no action and return 0.
		 */
		@Override
		public int OnSetupError(VGSetup setup, int error) {
			return 0;
		}

		@Override
		public int OnGetQuality(VGSetup setup, byte decoder, byte framerate, int bitrate) {
			return 0;
		}

		@Override
		public int OnWifiList(VGSetup setup, int num,
				ArrayList<WifiInfo> wifiList) {
			return 0;
		}

		@Override
		public int OnWifiQueryReport(VGSetup setup, int state, byte isEnable, byte signal,
				String ssid) {
			return 0;
		}

		@Override
		public int OnWifiSetReport(VGSetup setup, int state) {
			return 0;
		}

		@Override
		public int OnGetCameraModule(VGView view, DevModule cameraModule) {
			return 0;
		}

		/**
		 * Message 1 shows a toast and runs stopTrans, which closes the whole connection, not just
		 * the play.
		 */
		@Override
		public int OnPlaybackFinished(VGView view) {
			Message message = new Message();
			message.what = 1;
			mTaskHandler.sendMessage(message);
			
			Tools.setLogText(mCamera.camera.CameraName, mContext.getString(R.string.PlaybackFinish));
			return 0;
		}

		@Override
		public int OnViewError(VGView view, int errorCode) {
			// 51 is sent before the view check, so the host hears about errors from stale views
			// too. Only the current view's errors reach message 8.
			mMainActivityHandler.sendEmptyMessage(51);
			if (view != requestData) {
				return 0;
			}

			Tools.setLogText(mCamera.camera.CameraName, "(" + mContext.getString(R.string.errorCode) + errorCode + ")");
			error = errorCode;
			videoState = 1;
			Message message = new Message();
			message.what = 8;
			mTaskHandler.sendMessage(message);
			return 0;
		}

		@Override
		public void audioRecord(byte[] data) {
		}

		@Override
		public void onBmpColors(int[] pBmpColors, int width, int height) {
			
		}

    }
}
