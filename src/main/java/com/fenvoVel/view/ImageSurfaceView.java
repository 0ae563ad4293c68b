/*
 * Decodes queued video frames on a worker thread and draws each decoded image scaled onto a
 * SurfaceHolder, with a caption for time, fps and size plus the camera name. updateImageItem
 * queues frames under mLock and signals mCondition. run takes them one at a time and passes them
 * to VideoCodec, whose onBmpColors callback stores the pixels and size and draws them. startRun
 * has to come first, because frames are only queued while isRunning is set. stopRun clears
 * isRunning and wakes the worker so it can exit.
 */
package com.fenvoVel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.pelnerio.MobileClientLib.MediaDataInfo;
import com.pelnerio.lib.VideoCodec;
import com.pelnerio.viewerNew.activity.VideoViewActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.TimeZone;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ImageSurfaceView implements SurfaceHolder.Callback, Runnable,VideoCodec.VideoCodecCallback {

	private static final int mScreenWidth = VideoViewActivity.screenWidth;
	private static final int mScreenHeight = VideoViewActivity.screenHeight;
	/**
	 * Guarded by mLock. Frames are only added while the size is at most 24, so the queue holds no
	 * more than 25.
	 */
	public LinkedList<MediaDataInfo> videoList = new LinkedList<MediaDataInfo>();

	
	
	private SurfaceHolder mHolder = null;
	private int[] mBmpColors = null;	
	private String mTime = null;
	private String mName = null;
	private int mSVWidth = 0;	
	private int mSVHeight = 0;

	private int mBMWidth = 0;	
	private int mBMHeight = 0;	
	/**
	 * Once a frame is dropped because the queue is full, this stays false and later frames are
	 * dropped too, until a frame with nSubSeq 0 arrives.
	 */
	private boolean misAdd = true;

	private Canvas mCanvas = null;
	private Matrix mMatrix = null;
	private Paint mPaint = null;
	private int mTextSize = 0;
	
	private boolean isRunning = false;
	
	private Lock mLock = null;
	private Condition mCondition = null;
	
	private VideoCodec videoCodec = new VideoCodec();
		
	/**
	 * Set by startRun and cleared after the first decoded frame, so message 4 is sent once per
	 * run.
	 */
	private boolean mSendMessage = false;

	Handler mHandler = null;
	Message mes = null;
	
	public ImageSurfaceView(Context context, SurfaceHolder sHolder) {			
		mHolder = sHolder;
		mHolder.addCallback(this);
		mMatrix = new Matrix();		
		
		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		mPaint.setShadowLayer(0.5f, 1, 1, Color.BLACK);
		
		mLock = new ReentrantLock();
		mCondition = mLock.newCondition();			
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
		Log.d("ImageSurfaceView", "surfaceChanged");
		System.out.println("surfacechanged被改变");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("ImageSurfaceView", "surfaceCreated");
		System.out.println("surfaceView被创建");
		// Redraws the last decoded frame onto the new surface so it is not left blank.
		if(mBmpColors != null){
			DrawImage();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("ImageSurfaceView", "surfaceDestroyed");		
		System.out.println("销毁surfaceView");
	}
	public void sethand(Handler handler){
		this.mHandler = handler;
	}
	private void DrawImage(){	
		mCanvas = mHolder.lockCanvas();
		if(mCanvas != null){			
			try			
			{	
				mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				mCanvas.save();				
				// CENTER keeps the aspect ratio and centres the image. For example, 640x480 on a
				// 1280x720 surface scales by min(2, 1.5) = 1.5 to 960x720, with a 160 px margin on
				// each side.
				mMatrix.setRectToRect(new RectF(0, 0, mBMWidth, mBMHeight),new RectF(0, 0, mSVWidth, mSVHeight), Matrix.ScaleToFit.CENTER);
				mCanvas.setMatrix(mMatrix);					
				mCanvas.drawBitmap(mBmpColors, 0, mBMWidth, 0, 0, mBMWidth, mBMHeight,false, null);	
				// Restoring the canvas drops the matrix, so the caption is drawn in surface
				// pixels, with a text size of 4% of the surface width (51 at a width of 1280).
				mCanvas.restore();	
				mTextSize = (int) Math.round(mSVWidth * 0.04);				
				mPaint.setTextSize(mTextSize);

				mPaint.setTextAlign(Paint.Align.LEFT);
				// Using mTextSize as the baseline places the time row just inside the top edge.
				mCanvas.drawText(mTime, 5, mTextSize, mPaint);

				mPaint.setTextAlign(Paint.Align.RIGHT);
				mCanvas.drawText(mName, mSVWidth - 5, mSVHeight - 8, mPaint);
					
			}catch(Exception e){				
				e.printStackTrace();
			}finally{
				try {
					// This is in finally so the locked canvas is always posted, even if drawing
					// threw.
					mHolder.unlockCanvasAndPost(mCanvas);
				}catch (Exception e) {
					e.printStackTrace();
					System.out.println("zzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz画布结束挂了");
				}				
			}		
				
		}
	}
	
	public void updateImageItem(MediaDataInfo mediainfo,int framerate,String camName 
			,int width , int height){
		mLock.lock();  
		
		// A frame with nSubSeq 0 reopens queueing after frames were dropped.
		if(mediainfo.nSubSeq == 0){
			misAdd = true;
		}
		
		try {
			if(videoList.size() <= 24 && misAdd && isRunning)
			{
				videoList.add(mediainfo);				
			}else{
				misAdd = false;
			}
			
			String camTime = "";
			if(mediainfo.tCameraTime != 0){				
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
				// The seconds are cast to long before multiplying by 1000, so the milliseconds
				// cannot overflow an int. A value of 0 leaves the time text empty.
				Date dt = new Date((long) mediainfo.tCameraTime * 1000);
				camTime = sdf.format(dt);					
			}				

			// The caption shows the size of the last decoded bitmap, while width and height are
			// the surface size used for scaling.
			mTime = camTime + "  fps: " + framerate + "  " + mBMWidth + " x " + mBMHeight;		
			mName = camName;
			this.mSVWidth = width;this.mSVHeight = height;	
			mCondition.signal();		
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			mLock.unlock();   
		}
	}
	@Override
	public void run() {
		System.out.println("解码线程开始。。。。。。");
		
		while(isRunning){
			mLock.lock();
			MediaDataInfo mediainfo = null;	
			try {			
				// Waiting inside a loop covers spurious wakeups and the signal from stopRun, which
				// clears the queue and isRunning.
				while(videoList.isEmpty() && isRunning){
					mCondition.await();
				}
				if(!videoList.isEmpty() && isRunning){
					mediainfo = videoList.get(0);				
					videoList.remove(0);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				mLock.unlock();   				 				
			}
			// Decoding runs outside the lock, so updateImageItem can keep queuing while a frame is
			// being decoded.
			if(mediainfo != null && isRunning){	
				videoCodec.decode(mediainfo.pRawData, mediainfo.nRawLen, mediainfo.nFlipType);   
			}
		}
		System.out.println("解码线程结束。。。。。。。。。。。。。。。。。");
	}

	public int getAVIwidth() {		
		return mBMWidth;
	}
	public int getAVIheight() {
		return mBMHeight;
	}
	public int[] getpicture() {
		return mBmpColors;
	}


	public void startRun() {
		isRunning = true;
		mSendMessage = true;
		// The codec is opened with this object as its callback before the worker thread starts.
		videoCodec.open(this);
		new Thread(this).start();
	}
	
	public void stopRun() {
		// Cleared first, so onBmpColors ignores frames that arrive late and the worker leaves its
		// loop after the signal below.
		isRunning = false;
		videoCodec.close();
		mBmpColors=null;
		mLock.lock();
		try{			
			// Emptied under the lock, as the decode thread and updateImageItem use the queue
			videoList.clear();	
			mCondition.signal();	            
		} catch (Exception e) {
			e.printStackTrace();
		}finally{				 				
			mLock.unlock();   				 				
		}
	}

	@Override
	public void onBmpColors(int[] bmpColors, int bmWidth, int bmHeight) {
		if(!isRunning) return;
		
		mBmpColors = bmpColors;
		mBMWidth = bmWidth;
		mBMHeight = bmHeight;
		
		// Only the first frame after startRun sends message 4. mHandler must be set by then.
		if(mSendMessage){
			Message message = new Message();
			message.what = 4;
			mHandler.sendMessage(message);
			mSendMessage = false;
		}

		DrawImage();
	}
}
