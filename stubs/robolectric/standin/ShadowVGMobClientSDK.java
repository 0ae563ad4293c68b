package standin;

import com.pelnerio.MobileClientLib.VGMobClientSDK;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native SDK library, which can't be had: loading it does nothing, and starting
 * it loads the stand-in world (platform, devices, cameras) from its data file.
 */
@Implements(VGMobClientSDK.class)
public class ShadowVGMobClientSDK {

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static int nativeMobClientSDKInit() {
		World.get();
		return 0;
	}
}
