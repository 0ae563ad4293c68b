package standin;

import com.pelnerio.lib.AudioCodec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native codec library (GSM and AAC audio), which can't be had.
 */
@Implements(AudioCodec.class)
public class ShadowAudioCodec {

	@Implementation
	protected static void __staticInitializer__() {
	}
}
