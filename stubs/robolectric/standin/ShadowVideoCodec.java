package standin;

import com.pelnerio.MobileClientLib.MediaDataInfo;
import com.pelnerio.lib.VideoCodec;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

/**
 * Stand-in for the native codec library (H.264 video), which can't be had: decodes with jcodec's
 * H264Decoder, turns each picture into ARGB pixels (row stride = width), mirrors them as the
 * frame's flip type says and calls back onBmpColors on the decoding thread. Frames that can't be
 * decoded (a P frame before any key frame) give no picture.
 */
@Implements(VideoCodec.class)
public class ShadowVideoCodec {
	private VideoCodec.VideoCodecCallback mCallback;
	private H264Decoder mDecoder;
	private byte[][] mBuffer;

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected int nativeCreateDecoder(VideoCodec.VideoCodecCallback callback) {
		mCallback = callback;
		mDecoder = new H264Decoder();
		mBuffer = Picture.create(1920, 1088, ColorSpace.YUV420J).getData();
		return World.get().open(this);
	}

	@Implementation
	protected void nativeDestroyDecoder(int handle) {
		if (World.get().session(handle, ShadowVideoCodec.class) == this) {
			World.get().close(handle);
		}
	}

	@Implementation
	protected void nativeDecode(int handle, byte[] data, int length, int flipType) {
		if (World.get().session(handle, ShadowVideoCodec.class) != this) {
			return;
		}
		Picture yuv;
		try {
			yuv = mDecoder.decodeFrame(ByteBuffer.wrap(data, 0, length), mBuffer);
		} catch (RuntimeException e) {
			return;
		}
		if (yuv == null) {
			return;
		}
		Picture rgb = Picture.create(yuv.getWidth(), yuv.getHeight(), ColorSpace.RGB);
		ColorUtil.getTransform(yuv.getColor(), ColorSpace.RGB).transform(yuv, rgb);
		int width = yuv.getCroppedWidth(), height = yuv.getCroppedHeight();
		byte[] p = rgb.getPlaneData(0);
		int[] colors = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int from = 3 * (y * yuv.getWidth() + x);
				int tx = (flipType & MediaDataInfo.FlipType_MirrorH) != 0 ? width - 1 - x : x;
				int ty = (flipType & MediaDataInfo.FlipType_MirrorV) != 0 ? height - 1 - y : y;
				colors[ty * width + tx] = 0xff000000 | (p[from] + 128) << 16 | (p[from + 1] + 128) << 8 | (p[from + 2] + 128);
			}
		}
		mCallback.onBmpColors(colors, width, height);
	}
}
