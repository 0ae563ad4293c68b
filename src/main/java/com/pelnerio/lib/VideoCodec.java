package com.pelnerio.lib;

/**
 * Holds a native H.264 decoder handle, where 0 means not open. open() must run first; until then
 * decode does nothing. Each decoded picture comes back through the callback as ARGB pixels.
 */
public class VideoCodec {

	public interface VideoCodecCallback {
		void onBmpColors(int[] bmpColors, int bmWidth, int bmHeight);
	}

	private int mHandle = 0;

	public void open(VideoCodecCallback callback)
	{
		mHandle = nativeCreateDecoder(callback);
	}

	public void close()
	{
		if ( mHandle != 0) {
			nativeDestroyDecoder(mHandle);
			mHandle = 0;
		}
	}

	public void decode(byte[] data, int length, int flipType)
	{
		if ( mHandle != 0) {
			nativeDecode(mHandle, data, length, flipType);
		}
	}

	private native int nativeCreateDecoder(VideoCodecCallback callback);
	private native void nativeDestroyDecoder(int handle);
	private native void nativeDecode(int handle, byte[] data, int length, int flipType);

	static {
		// Loads the "Codec" library on first use of the class, as AudioCodec does.
		System.loadLibrary( "Codec");
	}
}
