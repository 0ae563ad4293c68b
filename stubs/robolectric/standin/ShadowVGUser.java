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
	/** LAN: true between LanExploreStart and LanExploreStop. */
	volatile boolean exploring;
	/** LAN: the NVR logged in to (its cameras are listed and reached; 0: none), or the camera. */
	volatile int lanNvr;
	volatile World.Camera lanCamera;
	/** The NVR id the SDK lists a direct device's cameras under. */
	public static final int DEVICE_NVR = 0xefefefef;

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
			if (owner == null && mode == LAN) {
				return; // nothing found on the LAN yet
			}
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
		return who != null && camera.owner.equals(who) && (mode != LAN || lanReaches(camera));
	}

	/** A LAN login reaches its camera or its NVR's cameras; exploring, the cameras without password. */
	private boolean lanReaches(World.Camera camera) {
		World.Camera logged = lanCamera;
		return logged != null ? camera == logged
				: camera.nvrId == lanNvr && (lanNvr != 0 || camera.password.isEmpty());
	}

	@Implementation
	protected int nativeLanExploreStart(int handle) {
		if (of(handle) != this) {
			return -1;
		}
		exploring = true;
		return nativeLanExploreFlush(handle);
	}

	/** Searches the LAN again: what it finds is listed and announced, while exploring. */
	@Implementation
	protected int nativeLanExploreFlush(int handle) {
		if (of(handle) != this) {
			return -1;
		}
		world().post(() -> {
			if (exploring && of(handle) == this) {
				owner = World.LAN;
				listed = true;
				announce(handle);
			}
		});
		return 0;
	}

	@Implementation
	protected int nativeLanExploreStop(int handle) {
		if (of(handle) != this) {
			return -1;
		}
		exploring = false;
		return 0;
	}

	/**
	 * Called as (1, NVR id, user, password) for a LAN NVR,
	 * as (device id, camera id, "", password) for a LAN camera.
	 */
	@Implementation
	protected int nativeLanExploreLogin(int handle, int deviceId, int id, String name, String password) {
		if (of(handle) != this) {
			return -1;
		}
		world().post(() -> {
			World.Nvr nvr = deviceId == 1 ? world().nvr(World.LAN, id) : null;
			World.Camera camera = null;
			for (World.Camera c : world().cameras(World.LAN, 0, 0)) {
				if (nvr == null && c.id == deviceId && c.id == id) {
					camera = c;
				}
			}
			String right = nvr != null ? nvr.password : camera != null ? camera.password : null;
			if (right == null) {
				error(handle, World.ERR_CONNECT_CAMERA);
			} else if (nvr != null && !nvr.user.equals(name)) {
				error(handle, World.ERR_DEVICE_USERNAME);
			} else if (!right.equals(password)) {
				error(handle, World.ERR_DEVICE_PASSWORD);
			} else {
				lanNvr = nvr != null ? nvr.id : 0;
				lanCamera = camera;
				authenticated(handle, World.LAN);
			}
		});
		return 0;
	}

	@Implementation
	protected int nativeDirectLogin(int handle, String ip, int port, String name, String password) {
		if (of(handle) != this) {
			return -1;
		}
		world().post(() -> {
			World.Device device = world().device(ip, port);
			if (device == null) {
				error(handle, World.ERR_CONNECT_CAMERA);
			} else if (!device.user.equals(name)) {
				error(handle, World.ERR_DEVICE_USERNAME);
			} else if (!device.password.equals(password)) {
				error(handle, World.ERR_DEVICE_PASSWORD);
			} else {
				authenticated(handle, device.owner());
			}
		});
		return 0;
	}

	/** A device took the login: the session sees that owner's lists. */
	private void authenticated(int handle, String who) {
		if (of(handle) == this) {
			owner = who;
			user.OnConnect(user);
			user.OnAuthenticate(user, new UserInfo(0, 0, 0, 0, ""));
		}
	}

	/**
	 * The data file's NVR id for the one a caller asks for (-1: none): a direct device's cameras are
	 * asked for under DEVICE_NVR, and a LAN session serves the LAN's top level (0) and its own NVR's.
	 */
	private int served(int nvrId) {
		if (mode == DIRECT) {
			return nvrId == DEVICE_NVR ? 0 : -1;
		}
		return mode == LAN && nvrId != lanNvr && nvrId != 0 ? -1 : nvrId;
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
			for (World.Group g : world().groups(owner, served(nvrId))) {
				list.add(new GroupInfo(g.id, g.parent, g.sequence, g.name));
			}
		}
		return list;
	}

	ArrayList<CameraInfo> cameraList(int kind, int nvrId) {
		ArrayList<CameraInfo> list = new ArrayList<CameraInfo>();
		if (listed) {
			for (World.Camera c : world().cameras(owner, served(nvrId), kind)) {
				list.add(new CameraInfo(c.nvrId != 0 ? c.nvrId : c.id, c.id, c.parent, c.extend, c.online, c.name, c.serial,
						c.password.getBytes()));
			}
		}
		return list;
	}
}
