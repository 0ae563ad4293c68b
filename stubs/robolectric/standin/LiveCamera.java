package standin;

import org.jcodec.common.model.Picture;

import java.io.ByteArrayOutputStream;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for a camera's own side, which can't be had: its state (PTZ position, quality, alarm
 * output, Wi-Fi, what it heard through its speaker), its picture and its sound. One per camera of
 * the world (World.Camera.live), so every view of a camera sees the same camera. The picture is a
 * function of the time asked for, so a view can also paint it for a time gone by: its recordings.
 * In them something moves only in the first 5 s of every 20 s (the stretches its motion detection
 * marks); the recorded scene is still in between.
 */
public class LiveCamera {
	/** PTZ codes: 0x4000 with direction bits, and the plain focus, iris and scan codes. */
	static final int PTZ = 0x4000, RIGHT = 0x02, LEFT = 0x04, UP = 0x08, DOWN = 0x10, ZOOM_IN = 0x20,
			ZOOM_OUT = 0x40, FOCUS_FAR = 0x80, FOCUS_NEAR = 1, IRIS_OPEN = 2, IRIS_CLOSE = 4, SCAN_ON = 0x2001,
			SCAN_OFF = 0x2002;

	private final World.Camera camera;
	/** Quality: frames per second, resolution on CalculateBPS.getResNumber's scale, kbps. */
	public volatile int fps = 8, res = 1, kbps = 80;
	/** Where it looks, in picture widths; zoom in percent; focus and iris in seconds of pressing. */
	public double pan, tilt, zoom = 100, focus, iris;
	public boolean scanning;
	private int motion;
	private long settled = System.currentTimeMillis();
	/** The alarm output is on until this time (ms). */
	public volatile long alarmUntil;
	public volatile boolean wifiOn;
	public String wifiSsid = "", wifiPassword = "";
	public boolean voice;
	/** The GSM blocks it was sent while its speaker was on. */
	public final ByteArrayOutputStream heard = new ByteArrayOutputStream();
	/** The views it streams to. */
	public final Set<ShadowVGView> viewers = new CopyOnWriteArraySet<ShadowVGView>();

	LiveCamera(World.Camera camera) {
		this.camera = camera;
	}

	private int seed() {
		return camera.serial.hashCode() * 0x9E3779B1;
	}

	/** Moves the PTZ position on by the motion in progress up to now. */
	private void settle(long now) {
		double s = (now - settled) / 1000.0;
		settled = now;
		if ((motion & PTZ) != 0) {
			pan += s * 0.5 * (((motion & RIGHT) != 0 ? 1 : 0) - ((motion & LEFT) != 0 ? 1 : 0));
			tilt += s * 0.5 * (((motion & DOWN) != 0 ? 1 : 0) - ((motion & UP) != 0 ? 1 : 0));
			zoom = Math.max(100, Math.min(400, zoom + s * 50 * (((motion & ZOOM_IN) != 0 ? 1 : 0)
					- ((motion & ZOOM_OUT) != 0 ? 1 : 0))));
			focus -= (motion & FOCUS_FAR) != 0 ? s : 0;
		} else {
			focus += motion == FOCUS_NEAR ? s : 0;
			iris += motion == IRIS_OPEN ? s : motion == IRIS_CLOSE ? -s : 0;
		}
		pan += scanning ? s * 0.25 : 0;
	}

	synchronized void ptz(int code) {
		settle(System.currentTimeMillis());
		if (code == SCAN_ON || code == SCAN_OFF) {
			scanning = code == SCAN_ON;
		} else {
			motion = code;
		}
	}

	public synchronized double[] position() {
		settle(System.currentTimeMillis());
		return new double[] { pan, tilt, zoom, focus, iris };
	}

	synchronized void quality(int fps, int res, int kbps) {
		this.fps = Math.max(1, Math.min(25, fps));
		this.res = res;
		this.kbps = kbps;
	}

	/** The frame size of the resolution set: QCIF, CIF, D1, then the high resolutions. */
	synchronized int[] size() {
		return res <= 2 ? new int[] { 176, 144 } : res <= 4 ? new int[] { 352, 288 }
				: res <= 7 ? new int[] { 704, 576 } : new int[] { 1280, 720 };
	}

	synchronized void alarm(int seconds) {
		alarmUntil = System.currentTimeMillis() + seconds * 1000L;
	}

	synchronized boolean alarmOn() {
		return System.currentTimeMillis() < alarmUntil;
	}

	synchronized void voice(boolean on) {
		voice = on;
	}

	/** Switches its Wi-Fi; with an SSID, joins that network of the world. Gives 0, or -1 for none. */
	synchronized int wifi(boolean on, String ssid, String password) {
		if (on && !ssid.isEmpty()) {
			if (network(ssid) == null) {
				return -1;
			}
			wifiSsid = ssid;
			wifiPassword = password;
		}
		wifiOn = on;
		return 0;
	}

	/** The network it has joined while its Wi-Fi is on, or null. */
	synchronized World.Network joined() {
		return wifiOn ? network(wifiSsid) : null;
	}

	private static World.Network network(String ssid) {
		for (World.Network n : World.get().networks) {
			if (n.ssid.equals(ssid)) {
				return n;
			}
		}
		return null;
	}

	synchronized void hear(byte[] data, int length) {
		if (voice) {
			heard.write(data, 0, Math.min(length, data.length));
		}
	}

	/** Whether something moves in the recorded scene at a time (ms). */
	static boolean moving(long time) {
		return Math.floorMod(time, 20000) < 5000;
	}

	/** The time itself if something moves then, else the start of the next stretch with motion. */
	static long nextMotion(long time) {
		return moving(time) ? time : time - Math.floorMod(time, 20000) + 20000;
	}

	/**
	 * Paints what the camera sees at a time into a YUV 4:2:0 picture: a checkerboard in the
	 * camera's own colour, moved by pan and tilt, scaled by zoom, lit by the iris, crossed by a
	 * bar that sweeps once every 4 s while something moves, with a red border while the alarm
	 * output is on.
	 */
	void paint(Picture picture, long time, boolean moving) {
		double[] p = position();
		boolean alarm = time < alarmUntil;
		int w = picture.getWidth(), h = picture.getHeight();
		byte[][] d = picture.getData();
		double bar = (time % 4000) / 4000.0, scale = 100 / p[2];
		int squares = 4 + (seed() & 7), light = (int) Math.max(-40, Math.min(40, p[4] * 20));
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double u = (x - w / 2.0) / w * scale + p[0], v = (y - h / 2.0) / w * scale + p[1];
				int luma = ((int) Math.floor(u * squares) + (int) Math.floor(v * squares) & 1) == 0 ? -60 : 60;
				if (moving && Math.abs(x / (double) w - bar) < 0.02) {
					luma = 100;
				}
				d[0][y * w + x] = (byte) Math.max(-128, Math.min(127, luma + light));
			}
		}
		for (int y = 0; y < h / 2; y++) {
			for (int x = 0; x < w / 2; x++) {
				boolean border = alarm && (x < 4 || y < 4 || x >= w / 2 - 4 || y >= h / 2 - 4);
				d[1][y * w / 2 + x] = (byte) (border ? -40 : (seed() >> 8) % 100);
				d[2][y * w / 2 + x] = (byte) (border ? 110 : (seed() >> 16) % 100);
			}
		}
	}

	/** Its sound at a time: 8 kHz 16-bit samples of a tone in the camera's own pitch. */
	void sound(short[] samples, long time) {
		double pitch = 300 + Math.floorMod(seed(), 500);
		for (int i = 0; i < samples.length; i++) {
			samples[i] = (short) (8000 * Math.sin(2 * Math.PI * pitch * (time / 1000.0 + i / 8000.0)));
		}
	}
}
