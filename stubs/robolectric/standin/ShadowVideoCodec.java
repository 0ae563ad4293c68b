package standin;

import com.pelnerio.lib.VideoCodec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native codec library (H.264 video), which can't be had.
 */
@Implements(VideoCodec.class)
public class ShadowVideoCodec {

	@Implementation
	protected static void __staticInitializer__() {
	}
}
