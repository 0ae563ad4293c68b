package standin;

import android.util.Log;

import com.fenvoVel.net.SMSAuth;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.SecureRandom;

/**
 * Stand-in for the native SMS library and the SMS server behind it, which can't be had. A session
 * opens only with the world's SMS server; a code is "sent" by writing it to the log (tag
 * "SMSServer"), the stand-in server's only way out, and only to a phone of an account that must
 * pass the SMS check. The check accepts the code last sent in the session.
 */
@Implements(SMSAuth.class)
public class ShadowSMSAuth {
	public static final String LOG_TAG = "SMSServer";
	private static final SecureRandom RANDOM = new SecureRandom();

	private volatile String mLastCode;

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected long nativeSMSInit(long host) {
		World world = World.get();
		return (int) host == World.ipToInt(world.smsServer) ? world.open(this) : 0;
	}

	@Implementation
	protected void nativeSMSFinish(long handle) {
		World.get().close((int) handle);
		mLastCode = null;
	}

	@Implementation
	protected int nativeSendShortMsg(long handle, String phone) {
		if (World.get().session((int) handle, ShadowSMSAuth.class) != this) {
			return -1;
		}
		for (World.Account account : World.get().accounts.values()) {
			if (account.sms && account.phone.equals(phone)) {
				mLastCode = String.format("%06d", RANDOM.nextInt(1000000));
				Log.i(LOG_TAG, "code " + mLastCode + " sent to " + phone);
				return 0;
			}
		}
		return World.ERR_WRONG_USERNAME;
	}

	@Implementation
	protected boolean nativeCheckRandNo(long handle, String code) {
		String expected = mLastCode;
		return World.get().session((int) handle, ShadowSMSAuth.class) == this && expected != null
				&& expected.equals(code);
	}
}
