package standin;

import com.fenvoVel.net.SMSAuth;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native SMS library, which can't be had.
 */
@Implements(SMSAuth.class)
public class ShadowSMSAuth {

	@Implementation
	protected static void __staticInitializer__() {
	}
}
