/*
 * Records 8 kHz mono 16-bit audio, encodes each block with the AudioCodec GSM encoder and passes
 * the encoded bytes to every registered callback. One shared instance owns the recorder. Adding a
 * callback starts the capture thread if it is not already running, and removing the last callback
 * stops it.
 */
package com.fenvoVel.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.pelnerio.lib.AudioCodec;

import java.util.concurrent.CopyOnWriteArrayList;

public class AudioRecorder {
	public interface GsmCoderCallback {
		public abstract void audioRecord(byte[] data);
	}
	
	private AudioRecord audioRecord = null;
	private GsmThread gsmThread = null;
	private AudioCodec audioCoder = new AudioCodec();
	/**
	 * Copy-on-write lets the capture thread iterate while callers add or remove callbacks.
	 */
	private CopyOnWriteArrayList<GsmCoderCallback> callbacks = new CopyOnWriteArrayList<GsmCoderCallback>();
	private volatile boolean isRecording = false;
	
	/**
	 * 960 bytes are 480 samples, or 60 ms at 8000 Hz; each read asks for this many even when the
	 * recorder buffer is larger.
	 */
	private static int AudioDataSize  = 960;//有硬件自动调整，所返回的最小缓冲区大小如果大于这个值，自动用最小缓冲区初始化
	private static int EncodeDataSize = 99;

	private byte[] audioData = new byte[AudioDataSize];
	/**
	 * One array is handed to every callback and overwritten on the next loop, so a callback that
	 * keeps the data must copy it.
	 */
	private byte[] encodeData = new byte[EncodeDataSize];
	
	private static AudioRecorder mInstance = null;
	public static AudioRecorder getInstance() {
		if(mInstance == null) {
			mInstance = new AudioRecorder();
		}
		return mInstance;
	}
	
	private AudioRecorder() {
		// Example: a minimum of 640 keeps 960, while a minimum of 1280 is used instead.
		int bufSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		if(AudioDataSize > bufSize) {
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 8000,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, AudioDataSize);
		} else {
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 8000,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufSize);
		}
	}
	
	public boolean audioState() {	
		return (audioRecord.getState() == AudioRecord.STATE_INITIALIZED);
	}
	
	public void addCallback(GsmCoderCallback callback) {
		callbacks.add(callback);
		startRecord();
	}
	
	public void deleteCallback(GsmCoderCallback callback) {
		callbacks.remove(callback);
		stopRecord();
	}
	
	public int getSessionId() {
		return audioRecord.getAudioSessionId();
	}
	
	private void startRecord() {
		// The flag stops a second addCallback from opening the coder again or starting another
		// thread.
		if(!isRecording) {
			isRecording = true;
			audioCoder.open();//初始化编码器
			audioRecord.startRecording();//start audioRecord capture
			gsmThread = new GsmThread();
			gsmThread.start();
		}
	}
	
	private void stopRecord() {
		if(callbacks.isEmpty() && isRecording) {
			isRecording = false;
			// The capture thread ends its last read and encode before the coder is closed
			try {
				gsmThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			audioCoder.close();
			audioRecord.stop();
			gsmThread.interrupt();
			gsmThread = null;
		}
	}
	
	private class GsmThread extends Thread {
		@Override
		public void run() {
			try {
				// The loop also ends once the list empties, even before stopRecord clears the
				// flag.
				while(isRecording && !callbacks.isEmpty()) {
					audioRecord.read(audioData, 0, AudioDataSize);			
					audioCoder.gsmEncode(audioData, encodeData, 3); 
					for(GsmCoderCallback callback : callbacks) {
						callback.audioRecord(encodeData);
					}
				}
			}catch (Throwable t) {
				// Any error ends the loop, clears the recording flag and closes the coder and
				// recorder; the next added callback starts capture again.
				isRecording = false;
				audioCoder.close();
				audioRecord.stop();
				t.printStackTrace();
			}
		}
	}
	
}
