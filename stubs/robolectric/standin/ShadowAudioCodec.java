package standin;

import com.pelnerio.lib.AudioCodec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native codec library (GSM and AAC audio), which can't be had. No served library
 * codes GSM, so this is a plain codec of its own: a block of 160 16-bit samples (320 bytes, 20 ms
 * at 8 kHz) becomes 33 bytes, the first 0xD0 with a shift, then 32 means of 5 samples each,
 * shifted to fit a byte; decoding repeats each mean 5 times. The stand-in has no AAC codec: its
 * handle stays 0.
 */
@Implements(AudioCodec.class)
public class ShadowAudioCodec {
	static final int BLOCK_IN = 320, BLOCK_OUT = 33;

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected int nativeCreateGsm() {
		return World.get().open(this);
	}

	@Implementation
	protected int nativeCreateAac(int minorType, int bitsPerSample) {
		return 0;
	}

	@Implementation
	protected void nativeDestroyGsm(int handle) {
		if (World.get().session(handle, ShadowAudioCodec.class) == this) {
			World.get().close(handle);
		}
	}

	@Implementation
	protected void nativeGsmEncode(int handle, byte[] in, byte[] out, int blocks) {
		if (World.get().session(handle, ShadowAudioCodec.class) == this) {
			encode(in, out, blocks);
		}
	}

	@Implementation
	protected void nativeGsmDecode(int handle, byte[] in, byte[] out, int blocks) {
		if (World.get().session(handle, ShadowAudioCodec.class) == this) {
			decode(in, out, blocks);
		}
	}

	static void encode(byte[] in, byte[] out, int blocks) {
		for (int b = 0; b < blocks; b++) {
			int[] mean = new int[32];
			int shift = 0;
			for (int i = 0; i < 32; i++) {
				for (int j = 0; j < 5; j++) {
					int at = b * BLOCK_IN + (i * 5 + j) * 2;
					mean[i] += (short) ((in[at] & 0xff) | in[at + 1] << 8);
				}
				mean[i] /= 5;
				while ((mean[i] >> shift) > 127 || (mean[i] >> shift) < -128) {
					shift++;
				}
			}
			out[b * BLOCK_OUT] = (byte) (0xD0 | shift);
			for (int i = 0; i < 32; i++) {
				out[b * BLOCK_OUT + 1 + i] = (byte) (mean[i] >> shift);
			}
		}
	}

	static void decode(byte[] in, byte[] out, int blocks) {
		for (int b = 0; b < blocks; b++) {
			int shift = in[b * BLOCK_OUT] & 0x0f;
			for (int s = 0; s < 160; s++) {
				int sample = in[b * BLOCK_OUT + 1 + s / 5] << shift;
				out[b * BLOCK_IN + 2 * s] = (byte) sample;
				out[b * BLOCK_IN + 2 * s + 1] = (byte) (sample >> 8);
			}
		}
	}
}
