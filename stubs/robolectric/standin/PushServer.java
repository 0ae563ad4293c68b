package standin;

import com.baidu.android.pushservice.PushManager;

/**
 * Stand-in for the push server, which can't be had: the platform pushes a message to one of its
 * users through it. It sends only to a registration the platform holds for the user (World.pushes,
 * made by SetPushInfo after a login) with pushes enabled, down the channel its token names
 * ("userId+channelId"); the stand-in push client hands it to the app when the channel is its own.
 */
public class PushServer {

	/** True when the message went to a device. */
	public static boolean send(String user, String message) {
		World.Push push = World.get().pushes.get(user);
		if (push == null || !push.enabled) {
			return false;
		}
		String[] ids = push.token.split("\\+", 2);
		return ids.length == 2 && PushManager.deliver(ids[0], ids[1], message);
	}
}
