package standin;

import com.pelnerio.MobileClientLib.VGSetup;
import com.pelnerio.MobileClientLib.WifiInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;

/**
 * Stand-in for the native SDK's setup: the commands to the camera a view is connected to (quality,
 * PTZ, alarm output, sound, talk, Wi-Fi, stop), which change that camera's state in the world
 * (LiveCamera). Reports come on the stand-in network thread through the VGSetup that asked; the
 * quality is told once the view is connected, and again to every viewer when it changes.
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
		view.audio(type == 1);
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

	/** Reports the camera's Wi-Fi (on, signal and SSID of the network joined) and what it sees. */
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
				setup.OnWifiQueryReport(setup, 0, (byte) (live.wifiOn ? 1 : 0), (byte) (joined == null ? 0 : joined.signal),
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
