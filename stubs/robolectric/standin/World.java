package standin;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the remote side that can't be had: the platform server, the LAN and direct devices
 * and the SMS server, all inside this process. What they serve is read from the one data file
 * stubs/world.txt (system property "standin.world" names another); every answer is computed from
 * the call and that data. Their answers come on a stand-in network thread, as the native SDK's
 * callbacks come on its own threads.
 */
public class World {
	/** Error codes, from the app's ErrorMessage table. */
	public static final int ERR_CONNECT_SERVER = 10002;
	public static final int ERR_CONNECT_CAMERA = 10003;
	public static final int ERR_WRONG_USERNAME = 20105;
	public static final int ERR_WRONG_PASSWORD = 20106;
	public static final int ERR_CAMERA_FORBIDDEN = 20906;
	public static final int ERR_INVALID_SERIAL = 20902;
	public static final int ERR_NOT_LOGGED_IN = 40004;
	public static final int ERR_DEVICE_USERNAME = 40002;
	public static final int ERR_DEVICE_PASSWORD = 40003;
	public static final int ERR_PLAY_TIME = 31007;

	/** List kinds announced with OnNewListInfo. */
	public static final int LIST_NVR = 0, LIST_GROUP = 1, LIST_CAMERA = 2, LIST_CAMERA_EXTEND = 3;

	/** The owner of the LAN devices in the data file. */
	public static final String LAN = "lan";

	public static class Account {
		public String user, password, phone;
		public int purview, playTime;
		public boolean sms;
	}

	public static class Group {
		public String owner, name;
		public int nvrId, id, parent, sequence;
	}

	public static class Nvr {
		public String owner, name, serial, user, password;
		public int id;
		public boolean online;
	}

	public static class Camera {
		public String owner, name, serial, password;
		public int nvrId, id, parent, extend;
		public boolean online;
		public final List<Record> records = new ArrayList<Record>();
		/** The camera's own side: its live state, picture and sound. */
		public final LiveCamera live = new LiveCamera(this);
	}

	public static class Record {
		public final Set<Integer> kinds = new HashSet<Integer>();
		public int day, from, to;
	}

	public static class Device {
		public String ip, user, password;
		public int port;

		public String owner() {
			return ip + ":" + port;
		}
	}

	public static class Network {
		public String ssid, channel;
		public int signal;
	}

	/** A user's push registration with the platform: whether pushes are on, and where they go. */
	public static class Push {
		public boolean enabled;
		public String token;
	}

	public final Set<String> servers = new HashSet<String>();
	public String smsServer = "";
	public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	public final List<Device> devices = new ArrayList<Device>();
	public final List<Group> groups = new ArrayList<Group>();
	public final List<Nvr> nvrs = new ArrayList<Nvr>();
	public final List<Camera> cameras = new ArrayList<Camera>();
	public final List<Network> networks = new ArrayList<Network>();
	/** Push registrations the platform holds, by user. */
	public final Map<String, Push> pushes = new java.util.concurrent.ConcurrentHashMap<String, Push>();

	private final AtomicInteger mNextHandle = new AtomicInteger(1);
	private final Map<Integer, Object> mSessions = new HashMap<Integer, Object>();
	private final ExecutorService mNetwork = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "stand-in network");
		t.setDaemon(true);
		return t;
	});

	private static World sWorld;

	public static synchronized World get() {
		if (sWorld == null) {
			sWorld = new World(System.getProperty("standin.world", "stubs/world.txt"));
		}
		return sWorld;
	}

	World(String path) {
		try (BufferedReader in = new BufferedReader(new FileReader(path))) {
			String line;
			while ((line = in.readLine()) != null) {
				if (!line.trim().isEmpty() && !line.startsWith("#")) {
					parse(line.split("\\|"));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("stand-in world data: " + path, e);
		}
	}

	private static String text(String field) {
		String s = field.trim();
		return s.equals("-") ? "" : s;
	}

	private static int number(String field) {
		return Integer.parseInt(field.trim());
	}

	private void parse(String[] f) {
		switch (text(f[0])) {
		case "server":
			servers.add(text(f[1]));
			break;
		case "smsserver":
			smsServer = text(f[1]);
			break;
		case "account":
			Account a = new Account();
			a.user = text(f[1]);
			a.password = text(f[2]);
			a.purview = number(f[3]);
			a.playTime = number(f[4]);
			a.sms = number(f[5]) == 1;
			a.phone = text(f[6]);
			accounts.put(a.user, a);
			break;
		case "direct":
			Device d = new Device();
			d.ip = text(f[1]);
			d.port = number(f[2]);
			d.user = text(f[3]);
			d.password = text(f[4]);
			devices.add(d);
			break;
		case "group":
			Group g = new Group();
			g.owner = text(f[1]);
			g.nvrId = number(f[2]);
			g.id = number(f[3]);
			g.parent = number(f[4]);
			g.sequence = number(f[5]);
			g.name = text(f[6]);
			groups.add(g);
			break;
		case "nvr":
			Nvr n = new Nvr();
			n.owner = text(f[1]);
			n.id = number(f[2]);
			n.online = number(f[3]) == 1;
			n.name = text(f[4]);
			n.serial = text(f[5]);
			n.user = text(f[6]);
			n.password = text(f[7]);
			nvrs.add(n);
			break;
		case "camera":
			Camera c = new Camera();
			c.owner = text(f[1]);
			c.nvrId = number(f[2]);
			c.id = number(f[3]);
			c.parent = number(f[4]);
			c.extend = number(f[5]);
			c.online = number(f[6]) == 1;
			c.name = text(f[7]);
			c.serial = text(f[8]);
			c.password = text(f[9]);
			cameras.add(c);
			break;
		case "record":
			Record r = new Record();
			for (String kind : text(f[2]).split(",")) {
				r.kinds.add(Integer.parseInt(kind));
			}
			r.day = number(f[3]);
			String[] span = text(f[4]).split("-");
			r.from = daySeconds(r.day) + clockSeconds(span[0]);
			r.to = daySeconds(r.day) + clockSeconds(span[1]);
			camera(text(f[1])).records.add(r);
			break;
		case "wifi":
			Network w = new Network();
			w.ssid = text(f[1]);
			w.signal = number(f[2]);
			w.channel = text(f[3]);
			networks.add(w);
			break;
		case "camwifi":
			LiveCamera l = camera(text(f[1])).live;
			l.wifiOn = number(f[2]) == 1;
			l.wifiSsid = text(f[3]);
			l.wifiPassword = text(f[4]);
			break;
		default:
			throw new IllegalArgumentException("stand-in world data: " + String.join("|", f));
		}
	}

	/** UTC seconds of 00:00 on a YYYYMMDD day. */
	public static int daySeconds(int day) {
		return (int) (java.time.LocalDate.of(day / 10000, day / 100 % 100, day % 100).toEpochDay() * 86400);
	}

	private static int clockSeconds(String hhmm) {
		String[] p = hhmm.trim().split(":");
		return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60;
	}

	/** An IPv4 address as the SDK passes it in an int, first byte highest. */
	public static int ipToInt(String ip) {
		int value = 0;
		for (String part : ip.split("\\.")) {
			value = (value << 8) | Integer.parseInt(part);
		}
		return value;
	}

	public Camera camera(String serial) {
		for (Camera c : cameras) {
			if (c.serial.equals(serial)) {
				return c;
			}
		}
		return null;
	}

	public List<Nvr> nvrs(String owner) {
		List<Nvr> list = new ArrayList<Nvr>();
		for (Nvr n : nvrs) {
			if (n.owner.equals(owner)) {
				list.add(n);
			}
		}
		return list;
	}

	public Nvr nvr(String owner, int id) {
		for (Nvr n : nvrs(owner)) {
			if (n.id == id) {
				return n;
			}
		}
		return null;
	}

	public List<Group> groups(String owner, int nvrId) {
		List<Group> list = new ArrayList<Group>();
		for (Group g : groups) {
			if (g.owner.equals(owner) && g.nvrId == nvrId) {
				list.add(g);
			}
		}
		return list;
	}

	/** An owner's cameras behind one NVR (0: not behind one); kind 0 all, else those recorded there. */
	public List<Camera> cameras(String owner, int nvrId, int kind) {
		List<Camera> list = new ArrayList<Camera>();
		for (Camera c : cameras) {
			if (c.owner.equals(owner) && c.nvrId == nvrId && (kind == 0 || recordedOn(c, kind))) {
				list.add(c);
			}
		}
		return list;
	}

	private static boolean recordedOn(Camera c, int kind) {
		for (Record r : c.records) {
			if (r.kinds.contains(kind)) {
				return true;
			}
		}
		return false;
	}

	/** The direct device at that address and port, or null. */
	public Device device(String ip, int port) {
		for (Device d : devices) {
			if (d.ip.equals(ip) && d.port == port) {
				return d;
			}
		}
		return null;
	}

	/** Registers a session object (user, view, setup, SMS) and gives its non-zero handle. */
	public synchronized int open(Object session) {
		int handle = mNextHandle.getAndIncrement();
		mSessions.put(handle, session);
		return handle;
	}

	public synchronized void close(int handle) {
		mSessions.remove(handle);
	}

	/** The session behind a handle, or null for 0, a closed handle or another kind of session. */
	public synchronized <T> T session(int handle, Class<T> kind) {
		Object s = mSessions.get(handle);
		return kind.isInstance(s) ? kind.cast(s) : null;
	}

	/** Runs an answer on the stand-in network thread, after the answers posted before it. */
	public void post(Runnable answer) {
		mNetwork.execute(() -> {
			try {
				answer.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		});
	}
}
