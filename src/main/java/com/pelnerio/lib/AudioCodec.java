/*
 * Wraps the native GSM and AAC codecs of the Codec library behind two handles. open creates both
 * and close destroys them; while a handle is zero, its encode and decode calls do nothing and the
 * AAC ones return 0. decodeAudio picks the codec from a frame's media type, and getSamplerate
 * reads the rate from an AAC header.
 */
package com.pelnerio.lib;

import android.util.Log;

import com.pelnerio.MobileClientLib.MediaDataInfo;

public class AudioCodec {
	
	private static final int BITS_PER_SAMPLE = 16;
	private static final int MINOR_TYPE = 1;
	
	private int mHandle = 0;
	private int mAACHandle = 0;
	
	/**
	 * decodeAudio decodes GSM with block 3 and reports this fixed 960-byte length instead of a
	 * decoder result.
	 */
	static final public int GSM_OUT_DATA_LEN = (320*3);
	
	public static final int AAC_OUT_DATA_LEN = (1024*2);
	
	public AudioCodec()
	{
		
	}

	/**
	 * Must run before any encode or decode; until then both handles are zero.
	 */
	public void open()
	{
		mHandle = nativeCreateGsm();
		mAACHandle = nativeCreateAac(MINOR_TYPE, BITS_PER_SAMPLE);
	}

	/**
	 * Zeroing each handle makes a second close harmless and turns later codec calls into no-ops.
	 */
	public void close()
	{
		if ( mHandle != 0) {
			nativeDestroyGsm(mHandle);
			mHandle = 0;
		}
		
		if(mAACHandle != 0)
		{
			nativeDestroyAac(mAACHandle);
			mAACHandle = 0;
		}
	}
	
	public void gsmEncode(
			byte[] in, byte[] out, int block)
	{
		if ( mHandle != 0) {
			nativeGsmEncode( mHandle, in, out, block);
		}
	}

	public void gsmDecode( 
			byte[] in, byte[] out, int block)
	{
		if ( mHandle != 0) {
			nativeGsmDecode( mHandle, in, out, block);
		}
	}
	
	public long aacEncode(byte[] in,byte[]out,int len)
	{
		if(mAACHandle != 0)
			return nativeAacEncode(mAACHandle, in, out, len);
		else
			return 0;
	}
	
	public int aacDecode(byte[] in,byte[]out,int len)
	{
		
		if ( mAACHandle != 0) {
			return nativeAacDecode( mAACHandle, in, out, len);
		}
		
		return 0;
	}
	
	/**
	 * audioLen only reaches the AAC decoder; GSM decoding ignores it.
	 */
	public static int decodeAudio(MediaDataInfo audioinfo,AudioCodec audioCodec,byte[]audioOut,int audioLen)
	{
		Log.e("Bining", "audioinfo.nMediaType："+audioinfo.nMediaType);
		int nRet = 0;
		
			// The GSM types decode as GSM. The AAC types decode as AAC and return that
			// decoder's length. Any other type logs and returns 0.
			if (audioinfo.nMediaType == MediaDataInfo.GSM16K 
					|| audioinfo.nMediaType == MediaDataInfo.GSM8K) {
					audioCodec.gsmDecode(
							audioinfo.pRawData, 
							audioOut, 
							3);
						
				nRet = GSM_OUT_DATA_LEN;
			} 
			else if(audioinfo.nMediaType == MediaDataInfo.AAC16K)
			{
				return audioCodec.aacDecode(audioinfo.pRawData, audioOut, audioLen);
			}
			else if(audioinfo.nMediaType == MediaDataInfo.AAC8K)
			{
				return audioCodec.aacDecode(audioinfo.pRawData, audioOut, audioLen);
			}
			else
			{
				Log.e("AudioCodec", "error nMediaType :" + audioinfo.nMediaType);
			}
		
		return nRet;
	}
	
	public static int getSamplerate(byte[] audiodata)
	{
		// Reads the 4-bit sampling frequency index from bits 2 to 5 of the third header byte, as
		// laid out in an AAC ADTS header, so the array needs at least three bytes. Example: 0x50 &
		// 0x3c = 0x10, shifted right by 2 gives 4, which returns 44100. Index 11 and indices 13 to
		// 15 fall to the 8000 default.
		int sampleRateIndex = (audiodata[2] & 0x3c) >> 2;
		Log.e("Bining", "getSamplerate："+sampleRateIndex);
		switch(sampleRateIndex)
		{
		case 4:
			return 44100;
			
		case 3:
			return 48000;
			
		case 2:
			return 64000;
			
		case 5:
			return 32000;
			
		case 6:
			return 24000;
			
		case 7:
			return 22050;
			
		case 8:
			return 16000;
			
		case 9:
			return 12000;
			
		case 10:
			return 11025;
			
		case 12:
			return 7350;
			
		case 1:
			return 88200;
			
		case 0:
			return 96000;
			
		default:
			return 8000;
		}
	}

	private native int nativeCreateGsm();
	private native int nativeCreateAac(int minorType,int nBitspersample);
	private native void nativeDestroyGsm( int handle);
	private native void nativeDestroyAac(int handle);
	private native void nativeGsmEncode( 
			int handle,
			byte[] buffer_in, byte[] buffer_out, int len);
	private native void nativeGsmDecode( 
			int handle,
			byte[] buffer_in, byte[] buffer_out, int len);
	private native int nativeAacEncode(int handle,byte[] buffer_in,byte[] buffer_out,int len);
	
	private native int nativeAacDecode(int handle,byte[] buffer_in,byte[] buffer_out,int len);
	
	static {
		// Loads the native library when the class is initialized, before any native method can
		// run.
		System.loadLibrary( "Codec");
	}
}
