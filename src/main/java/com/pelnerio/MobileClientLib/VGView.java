/*
 * Wraps one native view created from a VGUser's native handle and keeps that handle in mHandle
 * until destroy clears it. ViewCamera passes the handle and the camera arguments straight to the
 * native side and returns its result. The class implements the view sink interface itself and
 * relays each callback to whichever sink is current, so SetSink can swap or clear the receiver
 * while the view lives.
 */
package com.pelnerio.MobileClientLib;

public class VGView implements VGSink.IVGViewSink {
	
	int mHandle = 0;
	VGUser mUser = null;
	VGSink.IVGViewSink mSink = null;
	
	public VGView( VGUser user, VGSink.IVGViewSink sink) {
		mUser = user;
		mSink = sink;
		// The user must be non-null and already hold its native handle, which is read directly
		// here.
		mHandle = nativeCreateView(user.mHandle);
	}

	/**
	 * Because destroy zeroes mHandle, an explicit destroy before finalization frees the native
	 * view only once.
	 */
	protected void finalize()
	{
		destroy();
	}	
	public void destroy()
	{
		if (mHandle != 0)
		{
			nativeDestroyView(mHandle);
			mHandle = 0;
		}
	}	
	public void SetSink( VGSink.IVGViewSink sink)
	{
		mSink = sink;
	}

	public int ViewCamera( String serialNum, int dwResolution, int dwChannel, int dwStream)
	{
		return nativeViewCamera( mHandle, serialNum, dwResolution, dwChannel, dwStream);
	}
	
	public int OnConnectInfo( VGView user, DevConInfo infoFrom, DevConInfo infoTo)
	{
		// Every callback returns -1 when no sink is set, otherwise the sink's own return value.
		if ( mSink == null) return -1;
		return mSink.OnConnectInfo( user, infoFrom, infoTo);
	}
	public int OnConnect( VGView user, DevConSuccInfo consuccinfo)
	{
		if ( mSink == null) return -1;
		return mSink.OnConnect( user, consuccinfo);
	}
	public int OnAuthenticate( VGView user)
	{
		if ( mSink == null) return -1;
		return mSink.OnAuthenticate( user);
	}	
	public int OnGetCameraModule( VGView user, DevModule module)
	{
		if ( mSink == null) return -1;
		return mSink.OnGetCameraModule( user, module);
	}
	public int OnVideoData( VGView user, MediaDataInfo mediaData)
	{
		if ( mSink == null) return -1;
		return mSink.OnVideoData( user, mediaData);
	}		
	public int OnAudioData( VGView user, MediaDataInfo mediaData)
	{
		if ( mSink == null) return -1;
		return mSink.OnAudioData( user, mediaData);
	}
	public int OnPlaybackFinished( VGView view) 
	{
		if ( mSink == null) return -1;
		return mSink.OnPlaybackFinished( view);
	}	
	public int OnViewError( VGView view, int errorcode)
	{
		if ( mSink == null) return -1;
		return mSink.OnViewError( view, errorcode);
	}	
	
	private native int nativeCreateView( int user_handle);
	private native int nativeDestroyView( int view_handle);
	private native int nativeViewCamera( int view_handle, String serialNum, int dwResolution, int dwChannel, int dwStream); 
}
