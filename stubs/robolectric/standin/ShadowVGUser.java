package standin;

import com.pelnerio.MobileClientLib.CameraInfo;
import com.pelnerio.MobileClientLib.GroupInfo;
import com.pelnerio.MobileClientLib.NvrInfo;
import com.pelnerio.MobileClientLib.UserInfo;
import com.pelnerio.MobileClientLib.VGUser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;

/**
 * Stand-in for the native SDK's user: a session with the stand-in platform (mode 0), a directly
 * addressed device (mode 1) or the LAN (mode 2). Answers come on the stand-in network thread,
 * through the same VGUser that made the call. Its list cache is this session (same handle).
 */
@Implements(VGUser.class)
public class ShadowVGUser {
	public static final int PLATFORM = 0, DIRECT = 1, LAN = 2;

	@RealObject
	VGUser user;
	int mode;
	/** The list owner this session sees once logged in, null before. */
	volatile String owner;
	/** True once the lists were asked for; the cache serves them from then on. */
	volatile boolean listed;

	private World world() {
		return World.get();
	}

	/** The live session behind a handle, or null. */
	static ShadowVGUser of(int handle) {
		return World.get().session(handle, ShadowVGUser.class);
	}

	@Implementation
	protected int nativeCreateUser(int mode) {
		this.mode = mode;
		return world().open(this);
	}

	@Implementation
	protected int nativeDestroyUser(int handle) {
		world().close(handle);
		owner = null;
		listed = false;
		return 0;
	}

	/** Called as Login(server, user, password): the arguments are taken by position. */
	@Implementation
	protected int nativeLogin(int handle, String server, String name, String password) {
		if (of(handle) != this) {
			return -1;
		}
		world().post(() -> {
			World.Account account = world().accounts.get(name);
			if (!world().servers.contains(server)) {
				error(handle, World.ERR_CONNECT_SERVER);
			} else if (account == null) {
				error(handle, World.ERR_WRONG_USERNAME);
			} else if (!account.password.equals(password)) {
				error(handle, World.ERR_WRONG_PASSWORD);
			} else if (of(handle) == this) {
				owner = account.user;
				user.OnConnect(user);
				user.OnAuthenticate(user, new UserInfo(account.purview, account.playTime, account.sms ? 1 : 0,
						account.sms ? World.ipToInt(world().smsServer) : 0, account.phone));
			}
		});
		return 0;
	}

	void error(int handle, int code) {
		if (of(handle) == this) {
			user.OnUserError(user, code);
		}
	}

	@Implementation
	protected int nativeSetPushInfo(int handle, boolean isEnable, String userName, String token, int protocol, int language) {
		if (of(handle) != this || owner == null) {
			return -1;
		}
		World.Push push = new World.Push();
		push.enabled = isEnable;
		push.token = token;
		world().pushes.put(owner, push);
		return 0;
	}

	@Implementation
	protected int nativeGetCameraList(int handle) {
		if (of(handle) != this) {
			return -1;
		}
		world().post(() -> {
			if (owner == null) {
				error(handle, World.ERR_NOT_LOGGED_IN);
				return;
			}
			listed = true;
			announce(handle);
		});
		return 0;
	}

	/** Announces the lists of the owner: each NVR, the groups, the cameras' extra info, the cameras. */
	void announce(int handle) {
		for (World.Nvr nvr : world().nvrs(owner)) {
			if (of(handle) == this) {
				user.OnNewListInfo(user, World.LIST_NVR, nvr.id, true, false);
			}
		}
		if (of(handle) == this) {
			user.OnNewListInfo(user, World.LIST_GROUP, 0, true, false);
			user.OnNewListInfo(user, World.LIST_CAMERA_EXTEND, 0, true, false);
			user.OnNewListInfo(user, World.LIST_CAMERA, 0, true, true);
		}
	}

	/** True when this session can reach the camera (a view made on it may play the camera). */
	boolean reaches(World.Camera camera) {
		String who = owner;
		return who != null && camera.owner.equals(who);
	}

	@Implementation
	protected int nativeGetListCache(int handle) {
		return handle;
	}

	// The list cache (ShadowVGListCache) asks these; lists are empty until listed, never null.

	ArrayList<NvrInfo> nvrList() {
		ArrayList<NvrInfo> list = new ArrayList<NvrInfo>();
		if (listed) {
			for (World.Nvr n : world().nvrs(owner)) {
				list.add(new NvrInfo(n.id, n.online, n.name, n.serial));
			}
		}
		return list;
	}

	ArrayList<GroupInfo> groupList(int nvrId) {
		ArrayList<GroupInfo> list = new ArrayList<GroupInfo>();
		if (listed) {
			for (World.Group g : world().groups(owner, nvrId)) {
				list.add(new GroupInfo(g.id, g.parent, g.sequence, g.name));
			}
		}
		return list;
	}

	ArrayList<CameraInfo> cameraList(int kind, int nvrId) {
		ArrayList<CameraInfo> list = new ArrayList<CameraInfo>();
		if (listed) {
			for (World.Camera c : world().cameras(owner, nvrId, kind)) {
				list.add(new CameraInfo(c.nvrId != 0 ? c.nvrId : c.id, c.id, c.parent, c.extend, c.online, c.name, c.serial,
						c.password.getBytes()));
			}
		}
		return list;
	}
}
