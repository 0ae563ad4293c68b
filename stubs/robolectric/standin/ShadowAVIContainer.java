package standin;

import com.fenvoVel.util.AVIContainer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native AVI writer library, which can't be had.
 */
@Implements(AVIContainer.class)
public class ShadowAVIContainer {

	@Implementation
	protected static void __staticInitializer__() {
	}
}
