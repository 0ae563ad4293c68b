/*
 * Shows one camera's live stream as a tile in a grid, with a background image, a text progress bar
 * and a drawing surface stacked at a one-pixel inset so the layout's own background color forms a
 * selection border. startVideo builds a GetTSAsyncTask, which opens a view and a setup channel
 * through the device library; the library's callbacks post connection stages to the handler at the
 * end of the class, which updates the progress bar and marks the stream ready. Video frames go to
 * mSV and, while recording, into an AVI file; audio packets go to a looper thread that decodes
 * them into an AudioTrack, and microphone data flows back through the recorder callback. A camera
 * must be set through setCamera or startVideo before most methods run, and stopVideo tears the
 * stream down, sharing the track with the audio thread under the layout's lock. Events for the
 * hosting screen go out as numbered messages on mMainActivityHandler.
 */
package com.fenvoVel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Handler;
import android.os.Looper;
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

import com.fenvoVel.data.struct.LoginNvrElement;
import com.fenvoVel.util.AVIContainer;
import com.fenvoVel.util.AudioRecorder;
import com.fenvoVel.util.SDOperation;
import com.fenvoVel.util.StatFPS;
import com.fenvoVel.util.Tools;
import com.velvinex.iviewer.R;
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

public class VideoLayout extends ViewGroup
{
    /**
     * Inset in pixels of every child on each side; the layout background shows through this strip
     * as the selection border.
     */
    private final static int MARGIN = 1;
    /**
     * Border colors set by setSelectedVideo: full green when selected, dark green otherwise.
     */
    private final static int COLOR_SELECTED_TRUE  = 0xFF00FF00;
    private final static int COLOR_SELECTED_FALSE = 0xFF003000;
    /**
     * Tags mark the three children; onLayout casts every child's tag to Integer, so any child
     * added here needs an Integer tag.
     */
    private final static int TAG_IMAGE_VIEW = 1;
    private final static int TAG_VIDEO_BG   = 2;
    private final static int TAG_PROGRESS_VIEW = 3;

    private Context mContext          = null;
    private Handler mMainActivityHandler = null;
    private ImageView  videoBackground = null;
    private TextProgressBar progressBar = null;
    private SurfaceView mImageView    = null;
    private SurfaceHolder mImageHolder     = null;
    /**
     * Connection for the current stream, replaced by each startVideo; it is also the callback
     * registered with the audio recorder while the microphone is on.
     */
    private GetTSAsyncTask getTSTask   = null;
    private AVIContainer aviContainer = null;
    private AudioTrack   mAudioTrack  = null;
    private AudioRecorder mAudioRecorder = null;
    private AcousticEchoCanceler echoCanceler = null;

    private GroupCamObject mCamera          = null;
    private StatFPS statFPS            = null;
    /**
     * View and setup channel opened by GetTSAsyncTask.play; requestData also identifies the
     * current stream, so callbacks from any other view are dropped.
     */
    private VGView  requestData = null;
    private VGSetup vgSetup = null;
    
    /**
     * True from startVideo until the first video frame, so the first-data log line is written once
     * per stream.
     */
    private boolean isFirstFps = false;
    private ImageSurfaceView mSV = null;
  
    private	byte[] mImage = null;
	private	String mTime = null;
	private String mName = null;
	private int mWidth=0;
	private int mHeight=0;
	private int error=0;
	/**
	 * Assigned on AudioThread's own thread once its looper is prepared, so it is set some time
	 * after the constructor returns.
	 */
	private Handler mAudioHandler;
	

	/**
	 * Message codes for the audio thread; ON and OFF also serve as the values of audioStatus.
	 */
	private final int WHAT_SOUND_ON = 11;
	private final int WHAT_SOUND_OFF = 12;
	private final int WHAT_SOUND_DATA = 13;
    /**
     * Gate read by the audio thread before decoding. Set to ON when sound is switched on or the
     * tile is reselected with sound on, and to OFF when sound is switched off, the tile is
     * deselected or the video stops.
     */
    private int  audioStatus = WHAT_SOUND_OFF;
    private boolean isSelected         = false;
	private boolean isVideoOn          = false;
	private boolean isRecordOn         = false;
	private boolean isSoundOn          = false;
	private boolean isMicroOn          = false;
	private boolean startDecode        = false;
	/**
	 * Set when the first frame is shown and cleared by updateVideoView; getBitmap returns null
	 * while this is false.
	 */
	private boolean hasNextFrame       = false; 
	private boolean isCloseByUser      = false;
	private DevModule mDevModule       = null;
	/**
	 * Set by OnAuthenticate; while true, OnConnect skips the authenticating progress message.
	 */
	private boolean  mAuthenticated                = false;
	private FenvoVelApplication app  = null;
	/**
	 * Decode buffer reused for every audio packet; only the audio thread writes it.
	 */
	byte[] audioData = new byte[2048];
	/**
	 * Last quality reported through OnGetQuality, read back by getFps, getBps and getRes.
	 */
	private byte mFps = 0;
	private int mBps = 0;
	private byte mRes = 0;
    
    /**
     * Builds the children first, then starts the audio thread, which lives until onDestroy quits
     * its looper.
     */
    public VideoLayout(Context context, Handler mMainActivityHandler)
    {
        super(context);
        mContext = context;
        this.mMainActivityHandler = mMainActivityHandler;
        initViewGroup();
        app=(FenvoVelApplication)mContext.getApplicationContext();
        new AudioThread().start();     
    }

    /**
     * Sends message 50 to the host once, after nPlayTime seconds; for example 30 gives a 30000 ms
     * delay. The task cancels its own timer so its thread ends, and each call replaces the timer
     * field, so stopVideo cancels only the latest one.
     */
    public void setPlayTime() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				mMainActivityHandler.sendEmptyMessage(50);
				timer.cancel();
			}
		}, FenvoVelApplication.userInfo.nPlayTime * 1000);
	}
    
    /**
     * Runs a looper so audio packets are decoded and written on its own thread, one message at a
     * time in arrival order.
     */
    class AudioThread extends Thread
	{
		@Override  
		public void run()
		{
			this.setName("AudioThread");
			Looper.prepare(); 
			mAudioHandler = new Handler() {
				
				@Override
				public void handleMessage(Message msg) {
					
					if(msg.what == WHAT_SOUND_DATA)
					{
						// Under the layout's lock, so stopVideo can't drop the track between the
						// check and the write.
						synchronized (VideoLayout.this) {
							if(audioStatus == WHAT_SOUND_ON)
							{
								MediaDataInfo vgAudioInfo = (MediaDataInfo)msg.obj;
								// The rate comes from the packet itself; the track is built from
								// the first packet after it was dropped and keeps that rate until
								// stopVideo releases it.
								int samplerate = AudioCodec.getSamplerate(vgAudioInfo.pRawData);
								if (mAudioTrack == null) {
									initAudioTrack(samplerate);
									mAudioTrack.play();
								}
							
								// ret is the number of decoded bytes placed in audioData and is
								// the length written to the track.
								int ret = AudioCodec.decodeAudio(vgAudioInfo, audio, audioData, samplerate);
								mAudioTrack.write(audioData, 0, ret);
								Log.d("AudioTest", "###WriteAudioData");
							}
						}
					}
				}
			};
			Looper.loop();
		}
	}
					
    /**
     * Quits the audio looper before stopping the stream, so mAudioHandler must already have been
     * set by the audio thread; then drops the recorder reference and releases the echo canceler.
     */
    public void onDestroy()
    {
        mAudioHandler.getLooper().quit();
        stopVideo();
        mAudioRecorder = null;
        if (echoCanceler != null) {
            echoCanceler.release();
        }
    }
    
    private void initViewGroup()
    {
    	setBackgroundColor(R.color.blue);
        videoBackground = (ImageView)LayoutInflater.from(mContext).inflate(R.layout.videobackground, null);
        videoBackground.setTag(TAG_VIDEO_BG);

        progressBar=new TextProgressBar(mContext);
        progressBar.setTag(TAG_PROGRESS_VIEW);

        mImageView = (SurfaceView)LayoutInflater.from(mContext).inflate(R.layout.videoimage, null);
        mImageHolder = mImageView.getHolder(); 
        mImageView.setTag(TAG_IMAGE_VIEW);
		
        this.addView(videoBackground);
        this.addView(progressBar);
        this.addView(mImageView);
        // At this point sound and microphone are both off, so this only sets the border color,
        // before the recorder exists.
        setSelectedVideo(false);

        // The AVI container, frame counter and audio codec created here are reused across streams.
        mSV = new ImageSurfaceView(mContext,mImageHolder);
        aviContainer = new AVIContainer();
        statFPS = new StatFPS();
        
        audio=new AudioCodec();
        mAudioRecorder = AudioRecorder.getInstance();
        // The echo canceler is bound to the recorder's audio session and enabled only when the
        // device supports and offers it.
        echoCanceler = AcousticEchoCanceler.create(mAudioRecorder.getSessionId());
        if(Tools.isSupportAEC() && echoCanceler != null && AcousticEchoCanceler.isAvailable()){	
        	echoCanceler.setEnabled(true);
        }
    }
    
    /**
     * Builds a mono 16-bit streaming track at the given rate with the minimum buffer size for that
     * format. When echo cancellation is in use the track joins the recorder's audio session, where
     * the canceler was created; otherwise it gets its own session. Called from the audio thread
     * while it holds the layout's lock.
     */
    public void initAudioTrack(int samplerate){
    	if(Tools.isSupportAEC() && echoCanceler != null && AcousticEchoCanceler.isAvailable()){
	    	 mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
	                 samplerate,
	                 AudioFormat.CHANNEL_CONFIGURATION_MONO,
	                 AudioFormat.ENCODING_PCM_16BIT,
	                 AudioTrack.getMinBufferSize(samplerate,
	                                             AudioFormat.CHANNEL_CONFIGURATION_MONO,
	                                             AudioFormat.ENCODING_PCM_16BIT),
	                 AudioTrack.MODE_STREAM,
	                 mAudioRecorder.getSessionId());
    	}else{
    		mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
	                    samplerate,
	                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
	                    AudioFormat.ENCODING_PCM_16BIT,
	                    AudioTrack.getMinBufferSize(samplerate,
	                                                AudioFormat.CHANNEL_CONFIGURATION_MONO,
	                                                AudioFormat.ENCODING_PCM_16BIT),
	                    AudioTrack.MODE_STREAM);
	            
    	}
    }

    /**
     * A press selects this tile and pushes its quality and connection details to the host; the
     * event still goes on to ViewGroup.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	if (event.getAction() == MotionEvent.ACTION_DOWN) 
        {
            setSelectedVideo(true);
            updateQulityAndAttribute();
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * Sends 10 every time, 1000 only once both connection infos from OnConnectInfo are known, and
     * 2000 once OnConnect has stored a success info, after setting the global direct flag:
     * connection types 0 and 1 count as direct, any other as not.
     */
    public void updateQulityAndAttribute()
    {
    	
    	mMainActivityHandler.sendEmptyMessage(10);
    	if(mCameraCon!=null && mRelayCo!=null)
    	mMainActivityHandler.sendEmptyMessage(1000);
    	if(mDevConSuccInfo!=null)
    	{
    		if(mDevConSuccInfo.nConType == 0 || mDevConSuccInfo.nConType == 1)
        		FenvoVelApplication.isDirect=true;
        	else
        		FenvoVelApplication.isDirect=false;
    		mMainActivityHandler.sendEmptyMessage(2000);	
    	}
    }
    

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Children are measured with the layout's own specs; onLayout then sizes them to the inset
        // box.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Example: with l=0, t=0, r=320, b=240 each tagged child gets (1, 1, 319, 239), leaving a
     * one-pixel border all round. Child coordinates are relative to this view, hence r - l and b -
     * t.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int count = getChildCount();
        for (int i = 0; i < count ; i++)
        {
            View child = getChildAt(i);
            int tag = ((Integer)child.getTag()).intValue();
            if (tag == TAG_IMAGE_VIEW || tag == TAG_VIDEO_BG || tag == TAG_PROGRESS_VIEW)
                child.layout(MARGIN, MARGIN, r - l - MARGIN, b - t - MARGIN);
        }
    }

    /**
     * Only the selected view plays sound and feeds the microphone. Deselecting stops the track and
     * mutes output but keeps isSoundOn and isMicroOn, so reselecting plays the track again and
     * resumes both without a new request to the device.
     */
    public void setSelectedVideo(boolean flag)
    {
        if (flag)
        {
            setBackgroundColor(COLOR_SELECTED_TRUE);
            if (isSoundOn) {
            	if (mAudioTrack != null) {
            		mAudioTrack.play();
            	}
            	audioStatus = WHAT_SOUND_ON;
			}
            // With the microphone on, selection decides whether the recorder feeds this stream's
            // task.
            if (isMicroOn)
                mAudioRecorder.addCallback(getTSTask);          
        }
        else
        {
            setBackgroundColor(COLOR_SELECTED_FALSE);

            if (isSoundOn) {
            	if (mAudioTrack != null) {
            		mAudioTrack.stop();
            	}
            	audioStatus = WHAT_SOUND_OFF;
            }

            if (isMicroOn)
                mAudioRecorder.deleteCallback(getTSTask);
        }
        isSelected = flag;
    }


    public boolean isSelectedVideo()
    {
        return isSelected;
    }

    public boolean isVideoOn()
    {
        return isVideoOn;
    }

    /**
     * isRecordOn, isSoundOn and isMicroOn report false whenever the video is off, whatever their
     * flags hold.
     */
    public boolean isRecordOn()
    {
        if (!isVideoOn)
            return false;

        return isRecordOn;
    }

    public boolean isSoundOn()
    {
        if (!isVideoOn)
            return false;

        return isSoundOn;
    }
    
    /**
     * Null until play() has opened a setup channel.
     */
    public VGSetup getSetup(){
		return vgSetup;
    }
    public boolean isMicroOn()
    {
        if (!isVideoOn)
            return false;

        return isMicroOn;
    }

    /**
     * True only after the first frame has set connectState to 3; isVideoOn is tested first, so a
     * task that was never created is not read.
     */
    public boolean canSwitchSound()
    {
        boolean flag=isVideoOn && (getTSTask.connectState==3);
        return flag;
    }
    
    /**
     * Toggles device audio and local playback together; isSoundOn flips only when neither step
     * throws, so a failed call leaves the flag as it was.
     */
    public void soundSwitch()
    {
        boolean flag = canSwitchSound();
        if (!flag) {
			Toast.makeText(mContext, mContext.getString(R.string.SOUND_OPEN_WARN), Toast.LENGTH_SHORT).show();
        	return;
		}

        try {
            if (isSoundOn)
            {
            	Log.d("AudioTest", "###CloseAudio");
                getTSTask.closeAudio();
				if (mAudioTrack != null) {
					mAudioTrack.stop();
				}
                audioStatus = WHAT_SOUND_OFF;
            }
            else
            {
            	Log.d("AudioTest", "###PlayAudio");
            	getTSTask.openAudio();
            	// A track stopped when sound went off plays again.
            	if (mAudioTrack != null) {
            		mAudioTrack.play();
            	}
            	audioStatus = WHAT_SOUND_ON;
            }

            isSoundOn = !isSoundOn;
        }
        catch (Exception e) {
            e.printStackTrace();
            ErrorMessage.show(mContext.getString(R.string.SOUND_SWITCH_ERROR), mContext);
        }
    }
    
    /**
     * Same rule as canSwitchSound.
     */
    public boolean canSwitchMicro()
    {
        boolean flag=isVideoOn && (getTSTask.connectState==3);
        return flag;
    }
    /**
     * Passes index to the setup channel; vgSetup must have been created by play().
     */
    public void doControl(int index){
    	vgSetup.DOControl(index);
    }

    /**
     * Checks that the stream is ready and the recorder is usable, then tells the device to switch
     * voice on or off and adds or removes this stream's task as recorder callback; isMicroOn flips
     * only if none of this throws.
     */
    public void microSwitch()
    {
        boolean flag = canSwitchMicro();
        if (!flag) {
			Toast.makeText(mContext, mContext.getString(R.string.MICRO_OPEN_WARN), Toast.LENGTH_SHORT).show();
        	return;
		}

        flag=mAudioRecorder.audioState();
        if (!flag)
        {
        	Toast.makeText(mContext, mContext.getString(R.string.MICRO_SWITCH_ERROR), Toast.LENGTH_SHORT).show();
        	return;
        }

        try {
            if (isMicroOn)
            {
            	vgSetup.SwitchVoice(0);
            	Tools.setLogText(mCamera.camera.CameraName, mContext.getString(R.string.CloseMic));
                mAudioRecorder.deleteCallback(getTSTask);
            }
            else
            {
            	vgSetup.SwitchVoice(1);
            	Tools.setLogText(mCamera.camera.CameraName, mContext.getString(R.string.OpenMic));
                mAudioRecorder.addCallback(getTSTask);
            }

            isMicroOn = !isMicroOn;
        }
        catch (Exception e) {
            e.printStackTrace();
            ErrorMessage.show(mContext.getString(R.string.MICRO_SWITCH_ERROR), mContext);
        }
    }
    /**
     * Connection details from OnConnectInfo and OnConnect, kept for the getters and
     * updateQulityAndAttribute; stopping the stream does not clear them.
     */
    private DevConInfo mCameraCon    = null;
    private DevConInfo mRelayCo      =null;
    private DevConSuccInfo mDevConSuccInfo=null;
    public void setCamera(GroupCamObject camera)
    {
        mCamera = camera;
    }

    public GroupCamObject getCamera()
    {
        return mCamera;
    }

    /**
     * Refuses while the video is on and returns false; otherwise forgets the camera and returns
     * true.
     */
    public boolean clearCamera()
    {
        boolean flag = true;
        if (isVideoOn)
            flag = false;
        else
            mCamera = null;

        return flag;
    }
	Timer timer = null;
    /**
     * The camera is set before the task is built, because the task's constructor reads its name
     * and starts connecting at once.
     */
    public void startVideo(GroupCamObject camera)
    {
        mCamera = camera;
    	Tools.setLogText(mCamera.camera.CameraName, mContext.getString(R.string.StartPlayCamera));
    	isFirstFps=true;
        getTSTask   = new GetTSAsyncTask();
        mSV.startRun();
        isVideoOn = true;
    }

    /**
     * The sound, microphone and recording flags are read before updateVideoView clears them, so
     * the track, recorder callback and AVI file are closed first. The track is stopped and
     * released under the same lock the audio thread holds while writing.
     */
    public void stopVideo()
    {
		if (null!=timer) {
			timer.cancel();
		}
    	if(mCamera!=null&&isVideoOn)
    	Tools.setLogText(mCamera.camera.CameraName, mContext.getString(R.string.stopplay));
        isVideoOn=false;
        mSV.stopRun();
        
		synchronized (this) {
			if (isSoundOn) {
				if (mAudioTrack != null) {
					mAudioTrack.stop();
				}
				audioStatus = WHAT_SOUND_OFF;
			}
			// Releasing and dropping the track makes initAudioTrack run again for the next stream.
			if (mAudioTrack != null) {
				mAudioTrack.release();
			}
			mAudioTrack = null;
		}

        if (isMicroOn)
            mAudioRecorder.deleteCallback(getTSTask);
        
        // Reads the field, not isRecordOn(), which already returns false because isVideoOn was
        // cleared above.
        if (isRecordOn)
            closeRecord();

		// Tears down the library view and setup and tells the host with message 4; skipped if no
		// stream was ever started.
		if (getTSTask!=null) {
            isCloseByUser = true;
            getTSTask.updateVideoView();
		}
    }

    /**
     * On release the command is replaced by 0, so a press sends the command and a release sends 0.
     * Nothing is sent unless a stream is running, and failures are only printed.
     */
    public void sendPTZCommand(short command, boolean isPressDown)
    {
    	Tools.setLogText(mCamera.camera.CameraName, mContext.getString(R.string.ptzOrder)+"0");
        if (!isPressDown)
            command = 0;

    	if (getTSTask!=null && isVideoOn) {
            try {
				vgSetup.PTZControl(command);
				
			} catch (Exception e) {
				 e.printStackTrace();
			}
		}
   }

    /**云台扫描开*/
    public void scanOpen()
    {
        // 0x2001 is 8193 in decimal, the value written to the log.
        short command = 0x2001;
        Tools.setLogText(mCamera.camera.CameraName, mContext.getString(R.string.ptzOrder)+"8193");
        if (getTSTask!=null && isVideoOn) {
            try {
				vgSetup.PTZControl(command);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
   }
    
    /** 云台扫描关 */
    public void scanStop() {
        // 0x2002 is logged as its decimal form 8194.
        short command = 0x2002;
        Tools.setLogText(mCamera.camera.CameraName, mContext.getString(R.string.ptzOrder)+"8194");
        if (getTSTask != null && isVideoOn){
            try {
                vgSetup.PTZControl(command);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
   private AudioCodec audio=null;
	/**
	 * Handles one stream: its constructor shows the waiting message and opens the view, and it
	 * receives the library's view and setup callbacks and the recorder's microphone data.
	 * Connection stages reach the progress bar through handler, and audio packets reach the player
	 * through mAudioHandler.
	 */
	private class GetTSAsyncTask implements VGSink.IVGViewSink,AudioRecorder.GsmCoderCallback,
    VideoCodec.VideoCodecCallback,VGSink.IVGSetupSink
	{
        private HLSPROCESS hlsState     = HLSPROCESS.TS_NO;
        private TSFETCHSTATE  tsFetchSate = TSFETCHSTATE.TSFETCHSTATE_NO;
        /**
         * 0 until handler message 4 sets it to 3, which enables the sound and microphone switches.
         */
        public  short connectState = 0;
        
		
        public GetTSAsyncTask(){
        	Log.d("VideoLayout", "GetTSAsyncTask.onPreExecute");
        	mName=mCamera.camera.CameraName;
        	progressBar.setMessage(mContext.getString(R.string.waitingForConnection)+"["+mName+"]····");
            progressBar.show();
			play();
		}
        
		/**
		 * Picks how to open the view from the global play type. Platform playback uses the shared
		 * platform user and the camera's platform id; direct playback finds the NVR whose id
		 * equals the camera's platform id and uses that NVR's user; local playback does the same
		 * with local NVRs when the platform id is nonzero, and otherwise uses the user stored
		 * under the camera's own serial number. When no NVR matches, no view is opened and
		 * requestData and vgSetup keep their previous values.
		 */
		public void play(){
			 if (FenvoVelApplication.playType.equals("Platform")) {// 如果是从平台过来的
				requestData = new VGView(FenvoVelApplication.mUser,this);
				requestData.ViewCamera(mCamera.camera.CameraSerialNO, mCamera.nPlatformID, 0, 0);
				vgSetup=new VGSetup(requestData, this);
			 }
			 else{
				 if(!FenvoVelApplication.playType.equals("LOCAL"))
				 {
					 for(LoginNvrElement element : FenvoVelApplication.Direct_Nvrlist){
						 if(element.nvr.dwNvrID==mCamera.nPlatformID){
							 requestData = new VGView(FenvoVelApplication.appDirectUser.get(element.nvr.NvrName),this);
							 requestData.ViewCamera(mCamera.camera.CameraSerialNO,-269488145,0,0);
							 vgSetup=new VGSetup(requestData, this);
							 return;
						 }
					 }
				 }else{
					if (mCamera.nPlatformID != 0) {
						for(LoginNvrElement element:app.localNvrObject){
							if(element.nvr.dwNvrID==mCamera.nPlatformID){
								requestData = new VGView(FenvoVelApplication.appUser.get(element.nvr.SerialNo),this);
								requestData.ViewCamera(mCamera.camera.CameraSerialNO, mCamera.nPlatformID, 0, 0);
								vgSetup=new VGSetup(requestData, this);
								return;
							}
						}		
					}else {
						requestData = new VGView(FenvoVelApplication.appUser.get(mCamera.camera.CameraSerialNO),this);
						requestData.ViewCamera(mCamera.camera.CameraSerialNO, mCamera.nPlatformID, 0, 0);
						vgSetup=new VGSetup(requestData, this);
					}
				 }
			 }
		}
		/**
		 * Opens the shared audio decoder and asks the device to send audio; closeAudio reverses
		 * both.
		 */
		public void openAudio() {
			audio.open();
			vgSetup.SwitchAudio(1);
			Tools.setLogText(mCamera.camera.CameraName, mContext.getString(R.string.startAudio));
		}
		
		public void closeAudio() {
			audio.close();
			vgSetup.SwitchAudio(0);
			Tools.setLogText(mCamera.camera.CameraName, mContext.getString(R.string.stopAudio));
		}
		
		
		

		/**
		 * Clears the stream flags, stops and destroys the setup channel and view, hides the
		 * surface, empties mSV's video list and sends 4 to the host. The references are kept until
		 * play() replaces them on the next start.
		 */
		private void updateVideoView() {
			isVideoOn   = false;
			isRecordOn  = false;
			isSoundOn   = false;
			isMicroOn   = false;
			hasNextFrame= false;
			isCloseByUser=false;
			if(vgSetup!=null){
				vgSetup.Stop();
				vgSetup.destroy();
			}
			if(requestData!=null){
				requestData.destroy();
			}
			if (progressBar != null)
				progressBar.dismiss();
			mImageView.setVisibility(View.GONE);
			mSV.videoList.clear();
			mMainActivityHandler.sendEmptyMessage(4);
			Log.d("VideoLayout", "GetTSAsyncTask.updateVideoView");
		}

		/**
		 * Recorder callback: sends each microphone buffer whole to the device, but only while the
		 * microphone is on; send failures are printed and dropped.
		 */
		@Override
		public void audioRecord(byte[] data) {
			try {
			    if (isMicroOn)
			    	vgSetup.SendAudioData(data, data.length);
			} catch (Exception e) {
		        e.printStackTrace();
			}
		}
		/**
		 * A new connect attempt clears mAuthenticated so OnConnect can show the authenticating message
		 * again.
		 */
		@Override
		public int OnConnectInfo(VGView view, DevConInfo cameraCon, DevConInfo relayCon) {
			System.out.println("正在连接-----");
			mAuthenticated=false;
			Tools.setLogText(mCamera.camera.CameraName,mContext.getString(R.string.Accesstonetworkdata));
			mCameraCon=cameraCon;
			mRelayCo=relayCon;
			mMainActivityHandler.sendEmptyMessage(1000);
			return 0;
		}
		/**
		 * The authenticating message is posted only before authentication, so a repeated OnConnect
		 * after OnAuthenticate does not bring it back; 2000 goes to the host either way.
		 */
		@Override
		public int OnConnect(VGView view,DevConSuccInfo succInfo) {
			System.out.println("连接成功正在认证---------");
			if(succInfo.nConType == 0 || succInfo.nConType == 1)
        		FenvoVelApplication.isDirect=true;
        	else
        		FenvoVelApplication.isDirect=false;
			Tools.setLogText(mCamera.camera.CameraName,mContext.getString(R.string.Authenticationing));
			mDevConSuccInfo=succInfo;
			Message message=new Message();
	        message.what=2;
	        if(!mAuthenticated)
	        handler.sendMessage(message);
	        mMainActivityHandler.sendEmptyMessage(2000);
			return 0;
		}
		/**
		 * Hands handler to mSV and posts 3, which shows the waiting-for-media message and may
		 * start the play-time timer.
		 */
		@Override
		public int OnAuthenticate(VGView view) {
			mAuthenticated=true;
			System.out.println("认证成功-----------");
			Tools.setLogText(mCamera.camera.CameraName,mContext.getString(R.string.SuccessfulAuthentication));
			mSV.sethand(handler);
			Message message=new Message();
			message.what=3;
			handler.sendMessage(message);
			return 0;
		}
		@Override
		public int OnGetCameraModule(VGView view, DevModule module) {
			mDevModule=module;
			System.out.println("dddddddddddddddddddddddd回调属性   "+module.bCameraType+"   "+module.bMainType+"    "+module.bSubType);
			return 0;
		}
		
		/**
		 * Frames from any view but the current requestData are dropped. The surface size is read
		 * for every frame and passed on with the frame rate measured so far.
		 */
		@Override
		public int OnVideoData(VGView view, MediaDataInfo info) {
			if (view != requestData) {
				Log.v("VideoLayout", "OnVideoData: drop video!");
				return 0;
			}
			if (isFirstFps) {
				Tools.setLogText(mCamera.camera.CameraName, mContext.getString(R.string.GetFirstData));
			}
			isFirstFps = false;
			mWidth=mImageView.getWidth();
			mHeight=mImageView.getHeight();
			int fps=statFPS.addFrame();
			mSV.updateImageItem(info, fps, mCamera.camera.CameraName, mWidth,mHeight);
		
	        // While recording, the raw frame goes to the AVI; the last argument is true when
	        // nSubSeq is 0.
	        if (isRecordOn)
	            aviContainer.writeFrame(info.pRawData, info.nRawLen, info.nSubSeq == 0);
			return 0;
		}
		/**
		 * Packets are queued to the audio thread only while sound is on; that thread also checks
		 * audioStatus, so packets queued while the tile is deselected are discarded there.
		 */
		@Override
		public int OnAudioData(VGView view, MediaDataInfo info) {
			if (view != requestData) {
				Log.v("VideoLayout", "OnAudioData: drop audio!");
				return 0;
			}
			if(isSoundOn){
				Message msg = mAudioHandler.obtainMessage(WHAT_SOUND_DATA, info);
				mAudioHandler.sendMessage(msg);
			}
			return 0;
		}
		/**
		 * Every error is logged, but only the current view's error is kept and posted as 5, which
		 * sends 51 to the host and shows a dialog for the code.
		 */
		@Override
		public int OnViewError(VGView view, int errorCode) {
			Tools.setLogText(mCamera.camera.CameraName, "("+mContext.getString(R.string.errorCode)+errorCode+")");
			if (view != requestData) {
	            return 0;
	        }
			error=errorCode;
			Message message=new Message();
			message.what=5;
			handler.sendMessage(message);
			return 0;
		}

		@Override
		public void onBmpColors(int[] pBmpColors, int width, int height) {
		}
		/**
		 * Stores the reported quality and sends 10 so the host can read it back through getFps,
		 * getRes and getBps.
		 */
		@Override
		public int OnGetQuality(VGSetup setup, byte fps,
				byte resSize, int bitRate) {
			Tools.setLogText(mCamera.camera.CameraName,mContext.getString(R.string.getQulity));
			System.out.println("ddddddddddddddddddddddddrr回调also得到     "+fps+"   res"+resSize+"     "+bitRate);
			mFps = fps;
			mRes = resSize;
			mBps = bitRate;
			mMainActivityHandler.sendEmptyMessage(10);
			return 0;
		}
		/**
		 * The remaining setup callbacks are accepted and ignored, each returning 0.
		 */
		@Override
		public int OnGetDayInfo(VGSetup setup, ArrayList<Integer> list) {
			return 0;
		}
		@Override
		public int OnGetHourInfo(VGSetup setup, int day, ArrayList<Byte> list) {
			return 0;
		}
		@Override
		public int OnGetMinuteInfo(VGSetup setup, int day, int hour,
				ArrayList<Byte> list) {
			return 0;
		}
		@Override
		public int OnPlaybackFinished(VGView view) {
			return 0;
		}
		@Override
		public int OnSetupError(VGSetup setup, int errorCode) {
			return 0;
		}
		@Override
		public int OnWifiList(VGSetup setup, int result, ArrayList<WifiInfo> list) {
			return 0;
		}
		@Override
		public int OnWifiQueryReport(VGSetup setup, int result, byte isEnable,
				byte signal, String ssid) {
			return 0;
		}

		@Override
		public int OnWifiSetReport(VGSetup setup, int result) {
			return 0;
		}
	}

    public byte getFps()
    {
        return mFps;
    }
    
    public int getBps()
    {
        return mBps;
    }
    public byte getRes()
    {
        return mRes;
    }

    public DevModule getDevModule()
    {
        return mDevModule;
    }
    /**
     * Null until the first OnConnectInfo.
     */
    public DevConInfo getCameraCon()
    {
        return mCameraCon;
    }
    public DevConInfo getRelayCo()
    {
        return mRelayCo;
    }
    public DevConSuccInfo getDevConSuccInfo(){
    	return mDevConSuccInfo;
    }
    
    /**
     * Ignored unless a stream is running; the stored values change only when OnGetQuality reports
     * back, not here.
     */
    public void setQuality(byte fps, byte res, int bps)
    {
    	if (getTSTask==null||!isVideoOn)
			return;
    	 Tools.setLogText(mCamera.camera.CameraName, mContext.getString(R.string.settingQuality));
    	vgSetup.SetQuality(fps, res, bps);
    }
    
    /**
     * Returns null until the first frame is shown; after that builds an ARGB_8888 bitmap from
     * mSV's picture at its width and height.
     */
    public Bitmap  getBitmap()
    {
    	Log.e("BiningTest", "getBitmap:"+hasNextFrame);
    	if(!hasNextFrame) return null;
	    return Bitmap.createBitmap(mSV.getpicture(),mSV.getAVIwidth(),mSV.getAVIheight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * Needs a camera set; with none it throws NullPointerException.
     */
    public String getCameraName()
    {
        return mCamera.camera.CameraName;
    }
	
    /**
     * Returns 0 on success, -1 when no file path is available or can be had, and otherwise the
     * container's result. The AVI uses the picture size and measured frame rate current at
     * opening time.
     */
    public int openRecord()
    {
    	Tools.setLogText(mCamera.camera.CameraName,mContext.getString(R.string.startVideo));
        int result = 0;
        try {
            String filePath = SDOperation.recordAccess(getContext(), mCamera.camera.CameraName);
        	if(filePath == null) {
        		ErrorMessage.show(mContext.getString(R.string.RECORD_ERROR), mContext);
        		return -1;
			}
            result = aviContainer.openAVI(filePath, mSV.getAVIwidth(), mSV.getAVIheight(), statFPS.getFPS());
            // Only a 0 result sets isRecordOn, which is what makes OnVideoData begin writing
            // frames.
            if (result == 0) {
            	isRecordOn = true;
                Toast.makeText(mContext, mContext.getString(R.string.recordStart), Toast.LENGTH_SHORT).show();

			}else {
                Toast.makeText(mContext, mContext.getString(R.string.recordFailure), Toast.LENGTH_SHORT).show();
			}
        }
        catch (IOException e) {
            e.printStackTrace();
            ErrorMessage.show(mContext.getString(R.string.RECORD_ERROR), mContext);
            result = -1;
        }

        return result;
    }

    /**
     * Clears the flag before closing the container, so OnVideoData stops writing to it; stopVideo
     * also calls this for an open recording.
     */
    public void closeRecord()
    {
    	Tools.setLogText(mCamera.camera.CameraName,mContext.getString(R.string.stopVideo));
        isRecordOn = false;
        aviContainer.closeAVI();
        Toast.makeText(mContext, mContext.getString(R.string.recordStop), Toast.LENGTH_SHORT).show();
    }
	
    static enum HLSPROCESS
    {
        TS_NO,
        TS_EMPTY,
        TS_DECODING,
        SOCKET_TIMEOUT,
        SOCKET_CLOSE
    }
    
    static enum TSFETCHSTATE
    {
        TSFETCHSTATE_NO,
        TSFETCHSTATE_STARTED,
        TSFETCHSTATE_STOPED
    }
    
	// Connection progress: 2 = authenticating, 3 = waiting for media, 4 = first frame shown, 5 = error
	private Handler handler=new Handler(){

		// Built with the no-argument constructor, so it runs on the thread that created this
		// layout; callbacks post here to touch the progress bar and surface.
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				progressBar.setMessage(mContext.getString(R.string.waitingForCertification)+"["+mCamera.camera.CameraName+"]···");
				progressBar.show();
				break;
			case 3:
				progressBar.setMessage(mContext.getString(R.string.waitingForMedia)+"["+mCamera.camera.CameraName+"]···");
				progressBar.show();
				// Only platform playback with a nonzero play time arms the timer, which later
				// sends 50 to the host.
				if (FenvoVelApplication.playType.equals("Platform")) {
					if (FenvoVelApplication.userInfo.nPlayTime != 0) {
						setPlayTime();
					}
				}
				break;
			case 4:
				// Ignored after stopVideo, so a late message cannot show the surface or re-enable
				// sound and microphone for a stopped stream.
				if (isVideoOn) {
					mImageView.setVisibility(View.VISIBLE);
					if (progressBar != null) {
						progressBar.dismiss();
					}
					getTSTask.connectState = 3;
					hasNextFrame = true;
				}
				break;
			case 5:
				mMainActivityHandler.sendEmptyMessage(51);
				ErrorMessage.showDialog(mContext, error);
				break;
			}
		};
	};
}
