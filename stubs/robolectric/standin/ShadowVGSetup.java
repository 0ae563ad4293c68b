package standin;

import com.pelnerio.MobileClientLib.VGSetup;
import com.pelnerio.MobileClientLib.WifiInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.TreeSet;
import java.util.function.Consumer;

/**
 * Stand-in for the native SDK's setup: the commands to the camera a view is connected to (quality,
 * PTZ, alarm output, sound, talk, Wi-Fi, stop), which change that camera's state in the world
 * (LiveCamera), and on a view of its recordings the playback commands: the days, hours and minutes
 * recorded in the view's storage, play from a second, pause, resume, speed and motion only.
 * Reports come on the stand-in network thread through the VGSetup that asked; the quality is told
 * once a live view is connected, and again to every viewer when it changes.
 */
@Implements(VGSetup.class)
public class ShadowVGSetup {
	@RealObject
	VGSetup setup;
	private ShadowVGView view;
	private int handle;
	private boolean told;

	static ShadowVGSetup of(int handle) {
		return World.get().session(handle, ShadowVGSetup.class);
	}

	/** The camera of a live setup's view once connected, or null. */
	private LiveCamera camera(int handle) {
		World.Camera c = of(handle) == this ? view.camera : null;
		return c == null ? null : c.live;
	}

	@Implementation
	protected int nativeCreateSetup(int viewHandle) {
		view = ShadowVGView.of(viewHandle);
		if (view == null) {
			return 0;
		}
		handle = World.get().open(this);
		view.setups.add(this);
		if (view.camera != null) {
			World.get().post(this::tellQuality);
		}
		return handle;
	}

	@Implementation
	protected int nativeDestroySetup(int handle) {
		if (of(handle) != this) {
			return -1;
		}
		view.setups.remove(this);
		World.get().close(handle);
		return 0;
	}

	/** Tells the quality once, when both this setup and its view's connection exist. */
	void tellQuality() {
		synchronized (this) {
			if (told) {
				return;
			}
			told = true;
		}
		quality();
	}

	void quality() {
		LiveCamera live = camera(handle);
		if (live != null) {
			setup.OnGetQuality(setup, (byte) live.fps, (byte) live.res, live.kbps);
		}
	}

	/** Called as SetQuality(fps, resolution, kbps). */
	@Implementation
	protected int nativeSetQuality(int handle, byte fps, byte res, int kbps) {
		LiveCamera live = camera(handle);
		if (live == null) {
			return -1;
		}
		live.quality(fps, res, kbps);
		World.get().post(() -> {
			for (ShadowVGView viewer : live.viewers) {
				for (ShadowVGSetup s : viewer.setups) {
					s.quality();
				}
			}
		});
		return 0;
	}

	@Implementation
	protected int nativePTZControl(int handle, int code) {
		LiveCamera live = camera(handle);
		if (live == null) {
			return -1;
		}
		live.ptz(code);
		return 0;
	}

	/** Called as DOControl(seconds): the alarm output is on for that long. */
	@Implementation
	protected int nativeDOControl(int handle, int seconds) {
		LiveCamera live = camera(handle);
		if (live == null) {
			return -1;
		}
		live.alarm(seconds);
		return 0;
	}

	/** The view of a playback setup once connected, or null. */
	private ShadowVGView playback(int handle) {
		return of(handle) == this && view.camera != null && view.storage != 0 ? view : null;
	}

	@Implementation
	protected int nativeGetDayInfo(int handle) {
		ShadowVGView v = playback(handle);
		if (v == null) {
			return -1;
		}
		World.get().post(() -> {
			TreeSet<Integer> days = new TreeSet<Integer>();
			for (World.Record r : v.records()) {
				days.add(r.day);
			}
			if (of(handle) == this) {
				setup.OnGetDayInfo(setup, new ArrayList<Integer>(days));
			}
		});
		return 0;
	}

	/** Called as GetHourInfo(day): 24 flags, set for the hours recorded. */
	@Implementation
	protected int nativeGetHourInfo(int handle, int day) {
		return flags(handle, World.daySeconds(day), 3600, 24, list -> setup.OnGetHourInfo(setup, day, list));
	}

	/** Called as GetMinuteInfo(day, hour): 60 flags, set for the minutes recorded. */
	@Implementation
	protected int nativeGetMinuteInfo(int handle, int day, int hour) {
		return flags(handle, World.daySeconds(day) + hour * 3600, 60, 60, list -> setup.OnGetMinuteInfo(setup, day, hour, list));
	}

	/** Answers with a flag for each of n steps of seconds from a start: whether any of it is recorded. */
	private int flags(int handle, int start, int step, int n, Consumer<ArrayList<Byte>> answer) {
		ShadowVGView v = playback(handle);
		if (v == null) {
			return -1;
		}
		World.get().post(() -> {
			ArrayList<Byte> list = new ArrayList<Byte>();
			for (int i = 0; i < n; i++) {
				byte set = 0;
				for (World.Record r : v.records()) {
					set |= r.from < start + (i + 1) * step && r.to > start + i * step ? 1 : 0;
				}
				list.add(set);
			}
			if (of(handle) == this) {
				answer.accept(list);
			}
		});
		return 0;
	}

	@Implementation
	protected int nativePlaybackPlay(int handle, int second) {
		ShadowVGView v = playback(handle);
		if (v == null) {
			return -1;
		}
		v.play(second);
		return 0;
	}

	@Implementation
	protected int nativePause(int handle) {
		return hold(handle, true);
	}

	@Implementation
	protected int nativeResume(int handle) {
		return hold(handle, false);
	}

	private int hold(int handle, boolean paused) {
		ShadowVGView.Stream s = playback(handle) == null ? null : view.playing();
		if (s == null) {
			return -1;
		}
		s.hold(paused);
		return 0;
	}

	/**
	 * Called as PlaySpeed(code) as listenSpeedBar encodes it: n from 1 to 32 (2^progress on the bar's
	 * fast side) plays at n times the recorded pace (1 normal, the code the app starts with), 32 + n
	 * at 1/n of it (the slow side).
	 */
	@Implementation
	protected int nativePlaySpeed(int handle, byte code) {
		ShadowVGView.Stream s = playback(handle) == null ? null : view.playing();
		int n = code & 0xff;
		if (s == null || n == 0) {
			return -1;
		}
		s.pace(n <= 32 ? n : 1.0 / (n - 32));
		return 0;
	}

	/** Called as PlayMotion(1 on, 0 off): only the recorded stretches with motion are played. */
	@Implementation
	protected int nativePlayMotion(int handle, int type) {
		ShadowVGView v = playback(handle);
		if (v == null) {
			return -1;
		}
		v.motion = type == 1;
		return 0;
	}

	@Implementation
	protected int nativeStop(int handle) {
		if (of(handle) != this) {
			return -1;
		}
		view.stop();
		return 0;
	}

	@Implementation
	protected int nativeSwitchAudio(int handle, int type) {
		if (camera(handle) == null) {
			return -1;
		}
		view.sound = type == 1;
		return 0;
	}

	@Implementation
	protected int nativeSwitchVoice(int handle, int type) {
		LiveCamera live = camera(handle);
		if (live == null) {
			return -1;
		}
		live.voice(type == 1);
		return 0;
	}

	@Implementation
	protected int nativeSendAudioData(int handle, byte[] data, int length) {
		LiveCamera live = camera(handle);
		if (live == null) {
			return -1;
		}
		live.hear(data, length);
		return 0;
	}

	/**
	 * Reports the camera's Wi-Fi (on or off in both state places, the app reads the second; SSID of
	 * the network joined) and what it sees.
	 */
	@Implementation
	protected int nativeWifiQuery(int handle, long cameraId) {
		LiveCamera live = camera(handle);
		if (live == null) {
			return -1;
		}
		World.get().post(() -> {
			World.Network joined = live.joined();
			ArrayList<WifiInfo> list = new ArrayList<WifiInfo>();
			if (live.wifiOn) {
				for (World.Network n : World.get().networks) {
					list.add(new WifiInfo(n.ssid, String.valueOf(n.signal), n.channel));
				}
			}
			if (of(handle) == this) {
				setup.OnWifiQueryReport(setup, 0, (byte) (live.wifiOn ? 1 : 0), (byte) (live.wifiOn ? 1 : 0),
						joined == null ? "" : joined.ssid);
				setup.OnWifiList(setup, list.size(), list);
			}
		});
		return 0;
	}

	/** Called as WifiSet(camera id, on, ssid, password). */
	@Implementation
	protected int nativeWifiSet(int handle, long cameraId, byte on, String ssid, String password) {
		LiveCamera live = camera(handle);
		if (live == null) {
			return -1;
		}
		World.get().post(() -> {
			int state = live.wifi(on == 1, ssid, password);
			if (of(handle) == this) {
				setup.OnWifiSetReport(setup, state);
			}
		});
		return 0;
	}
}
