/*
 * Wraps a native AVI writer behind one integer handle: openAVI creates the native object and opens
 * the file, writeFrame and isOpen pass the handle through, and closeAVI closes and then destroys
 * it.
 */
package com.fenvoVel.util;

public class AVIContainer
{
    static
    {
        System.loadLibrary("AVIContainer");
    }

    private int    mHandle = 0;
    private native int    constructor();
    private native void   closeAVI(int handle);
    private native int    destructor(int handle);
    private native boolean  isOpen(int handle);
    private native int    openAVI(int handle, String avifile, int width, int height, int framerate);
    private native void   writeFrame(int handle, byte [] data, int len, boolean keyframe);

    public int openAVI(String avifile, int width, int height, int framerate)
    {
        // Each call makes a fresh native object and overwrites mHandle, so closeAVI reaches only
        // the latest one.
        mHandle = constructor();
        int ret = openAVI(mHandle, avifile, width, height, framerate);

        return ret;
    }

    public void closeAVI()
    {
        closeAVI(mHandle);
        destructor(mHandle);
    }

    public void writeFrame(byte [] data, int len, boolean keyframe)
    {
        writeFrame(mHandle, data, len, keyframe);
    }

    public boolean isOpen()
    {
        return isOpen(mHandle);
    }
}
