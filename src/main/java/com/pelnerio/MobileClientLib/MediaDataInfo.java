/*
 * Carries one chunk of media with its camera, timestamps, sequence numbers, orientation and
 * format. IVGViewSink.OnAudioData and OnVideoData each receive one, with every field public and
 * set once by the constructor.
 */
package com.pelnerio.MobileClientLib;

public class MediaDataInfo {
	public MediaDataInfo(int cameraId, int cameraTime, int mediaTime, int iSeq, int subSeq, int nFlipType, int nMediaFormat, int rawLen, byte[] rawData, int nMediaType) {
		dwCameraID = cameraId;
		tCameraTime = cameraTime;
		tMediaTime = mediaTime;
		nISeq = iSeq;
		nSubSeq = subSeq;
		this.nFlipType = nFlipType;
		this.nMediaFormat = nMediaFormat;
		nRawLen = rawLen;
		// pRawData is kept by reference, and nRawLen is stored as given, never checked against
		// pRawData.length.
		pRawData = rawData;
		this.nMediaType = nMediaType;
	}
	
	public final static int			MediaFmt_AudioGSM					 = 0x00;
    public final static int			MediaFmt_VideoH264					 = 0x01;
   
    
    public final static int			FlipType_None						 = 0x00;
    public final static int			FlipType_MirrorH					 = 0x01;
    public final static int			FlipType_MirrorV					 = 0x10;
    /**
     * FlipType_Rotate equals FlipType_MirrorH | FlipType_MirrorV, since 0x01 | 0x10 = 0x11.
     */
    public final static int			FlipType_Rotate						 = 0x11;

    
	public		int				dwCameraID;
    public		int				tCameraTime;
    public		int				tMediaTime;
    
    public		int				nISeq;
    public		int				nSubSeq;

    public		int				nFlipType;
    
    public		int				nMediaFormat;
    public		int				nRawLen;
    public		byte[]			pRawData;
    
    public		int				nMediaType;
    public final static int	GSM8K						= 0x21;
    public final static int AAC16K						= 0x42;
    public final static int	GSM16K						= 0x22;
    public final static int	AAC8K						= 0x41;

}
