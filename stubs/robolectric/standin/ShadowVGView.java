package standin;

import com.pelnerio.MobileClientLib.DevConInfo;
import com.pelnerio.MobileClientLib.DevConSuccInfo;
import com.pelnerio.MobileClientLib.DevModule;
import com.pelnerio.MobileClientLib.MediaDataInfo;
import com.pelnerio.MobileClientLib.VGView;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.codecs.h264.encode.H264FixedRateControl;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native SDK's view: a connection from a user session to one camera. ViewCamera
 * connects on the stand-in network thread (connection info, connect, authenticate, camera model),
 * then a stream thread sends the camera's picture as H.264 frames (jcodec) at its quality, and its
 * sound as GSM blocks while the setup asked for it, until Stop or destroy. A camera the session
 * can't reach gets OnViewError with a code of ErrorMessage's table. ViewCamera with channel 4
 * (stream 0 SD, 1 NAS) or 3 (network storage) opens the camera's recordings of that storage
 * instead: the view connects and waits for the setup's PlaybackPlay, whose stream sends the
 * recording from that second on (0: the first recording from its start), at the pace asked, until its end (OnPlaybackFinished). A later
 * ViewCamera on the same view replaces what it showed before, stream included.
 */
@Implements(VGView.class)
public class ShadowVGView {
	@RealObject
	VGView view;
	private int userHandle, handle;
	private volatile int calls;
	/** The camera once connected, null before; the storage of its recordings viewed (0: live). */
	volatile World.Camera camera;
	volatile int storage;
	/** Whether the setup asked for the sound, and (recordings) for the stretches with motion only. */
	volatile boolean sound, motion;
	final List<ShadowVGSetup> setups = new CopyOnWriteArrayList<ShadowVGSetup>();
	private Stream stream;
	private boolean stopped;

	static ShadowVGView of(int handle) {
		return World.get().session(handle, ShadowVGView.class);
	}

	@Implementation
	protected int nativeCreateView(int userHandle) {
		if (ShadowVGUser.of(userHandle) == null) {
			return 0;
		}
		this.userHandle = userHandle;
		return handle = World.get().open(this);
	}

	@Implementation
	protected int nativeDestroyView(int handle) {
		if (of(handle) != this) {
			return -1;
		}
		stop();
		World.get().close(handle);
		return 0;
	}

	/**
	 * Called as ViewCamera(serial, id or NVR id, channel, stream): the camera is found by serial;
	 * channel 4 with stream 0 or 1 views its SD or NAS recordings, channel 3 its network ones.
	 */
	@Implementation
	protected int nativeViewCamera(int handle, String serial, int id, int channel, int stream) {
		if (of(handle) != this) {
			return -1;
		}
		int call = ++calls, kind = channel == 3 ? 3 : channel == 4 ? (stream == 1 ? 2 : 1) : 0;
		stop();
		synchronized (this) {
			camera = null;
			stopped = false;
		}
		World.get().post(() -> connect(handle, serial, call, kind));
		return 0;
	}

	private void connect(int handle, String serial, int call, int kind) {
		if (call != calls) {
			return;
		}
		World world = World.get();
		World.Camera c = world.camera(serial);
		ShadowVGUser user = ShadowVGUser.of(userHandle);
		World.Nvr nvr = c == null ? null : world.nvr(c.owner, c.nvrId);
		int error = c == null ? World.ERR_INVALID_SERIAL
				: user == null || !user.reaches(c) ? World.ERR_CAMERA_FORBIDDEN
				: !c.online || c.nvrId != 0 && (nvr == null || !nvr.online) ? World.ERR_CONNECT_CAMERA : 0;
		if (of(handle) != this) {
			return;
		}
		if (error != 0) {
			view.OnViewError(view, error);
			return;
		}
		// Every stand-in device answers in this process: both ends are this machine, the camera's
		// ports follow its id, the relay's are the platform's.
		int local = World.ipToInt("127.0.0.1"), port = 20000 + c.id;
		ArrayList<Integer> ips = new ArrayList<Integer>();
		ips.add(local);
		view.OnConnectInfo(view, new DevConInfo(c.id, local, port, port, port, ips, DevConInfo.NetworkType_Both,
				c.serial, c.password.getBytes()), new DevConInfo(0, local, 8000, 8000, 8001, ips,
				DevConInfo.NetworkType_HasPublicIp, "", new byte[0]));
		view.OnConnect(view, new DevConSuccInfo(c.id, local, port, DevConSuccInfo.ProtocolType_UDP,
				c.nvrId != 0 ? DevConSuccInfo.ConnectType_Relay : DevConSuccInfo.ConnectType_Direct_Initiatively));
		view.OnAuthenticate(view);
		view.OnGetCameraModule(view, new DevModule("0", "0", "0"));
		synchronized (this) {
			if (of(handle) != this || stopped || call != calls) {
				return;
			}
			camera = c;
			storage = kind;
		}
		if (kind != 0) {
			return;
		}
		for (ShadowVGSetup setup : setups) {
			setup.tellQuality();
		}
		synchronized (this) {
			if (of(handle) == this && !stopped && call == calls) {
				stream = new Stream(handle, null, 0);
				stream.start();
			}
		}
	}

	/** The recordings of the camera in the storage viewed. */
	List<World.Record> records() {
		List<World.Record> list = new ArrayList<World.Record>();
		for (World.Record r : camera.records) {
			if (r.kinds.contains(storage)) {
				list.add(r);
			}
		}
		return list;
	}

	/**
	 * Plays the recording that holds a second (UTC) from there on; a second not recorded is refused.
	 * Second 0, no time at all, plays the first recording from its start.
	 */
	void play(int second) {
		World.Record record = null;
		for (World.Record r : records()) {
			record = r.from <= second && second < r.to || second == 0 && (record == null || r.from < record.from) ? r : record;
		}
		second = second == 0 && record != null ? record.from : second;
		if (record == null) {
			World.get().post(() -> {
				if (of(handle) == this) {
					view.OnViewError(view, World.ERR_PLAY_TIME);
				}
			});
			return;
		}
		stop();
		synchronized (this) {
			if (of(handle) == this) {
				stream = new Stream(handle, record, second);
				stream.start();
			}
		}
	}

	/** The recording played, or null. */
	synchronized Stream playing() {
		return stream != null && stream.record != null ? stream : null;
	}

	/** Ends the stream; no callback of it comes after this returns. */
	void stop() {
		Stream s;
		synchronized (this) {
			s = stream;
			stream = null;
			stopped = true;
		}
		if (s != null) {
			s.running = false;
			s.interrupt();
			if (s != Thread.currentThread()) {
				try {
					s.join(5000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	/**
	 * Sends the camera's frames, and its sound while asked, to the view: live, or a recording from a
	 * second on, at a pace (recorded time per time passing), held while paused.
	 */
	class Stream extends Thread {
		final int handle;
		final World.Record record;
		volatile boolean running = true;
		private double at, pace = 1;
		private long wall = System.currentTimeMillis();
		private volatile boolean paused;
		private H264Encoder encoder;
		private int[] size;
		private int kbps, fps, seq, sub;
		private final short[] samples = new short[480];
		private final byte[] pcm = new byte[960];

		Stream(int handle, World.Record record, int second) {
			super("stand-in camera " + camera.serial);
			setDaemon(true);
			this.handle = handle;
			this.record = record;
			at = second * 1000.0;
		}

		/** The recorded time (ms) reached now; motion-only, the still stretches are skipped. */
		synchronized long time() {
			long now = System.currentTimeMillis();
			at += paused ? 0 : (now - wall) * pace;
			wall = now;
			at = motion ? LiveCamera.nextMotion((long) at) : at;
			return (long) at;
		}

		synchronized void pace(double pace) {
			time();
			this.pace = pace;
		}

		synchronized void hold(boolean paused) {
			time();
			this.paused = paused;
		}

		@Override
		public void run() {
			LiveCamera live = camera.live;
			if (record == null) {
				live.viewers.add(ShadowVGView.this);
			}
			long start = System.currentTimeMillis(), nextVideo = start, nextAudio = start;
			try {
				while (running && of(handle) == ShadowVGView.this) {
					long now = System.currentTimeMillis(), time = record == null ? now : time();
					boolean held = record != null && paused, audio = sound && !held;
					if (record != null && time >= record.to * 1000L) {
						view.OnPlaybackFinished(view);
						return;
					}
					if (now >= nextVideo) {
						if (!held) {
							video(live, time, start);
						}
						nextVideo = now + 1000 / live.fps;
					}
					if (!audio) {
						nextAudio = now;
					} else if (now >= nextAudio) {
						sound(live, time, start);
						nextAudio += 60;
					}
					long wait = (audio ? Math.min(nextVideo, nextAudio) : nextVideo) - System.currentTimeMillis();
					if (wait > 0) {
						Thread.sleep(wait);
					}
				}
			} catch (InterruptedException e) {
				// stopped
			} finally {
				live.viewers.remove(ShadowVGView.this);
			}
		}

		private void video(LiveCamera live, long time, long start) {
			int[] wanted = live.size();
			if (encoder == null || wanted[0] != size[0] || wanted[1] != size[1] || live.kbps != kbps || live.fps != fps) {
				size = wanted;
				kbps = live.kbps;
				fps = live.fps;
				encoder = new H264Encoder(new H264FixedRateControl(kbps * 1000 / fps / (size[0] / 16 * size[1] / 16)));
			}
			Picture picture = Picture.create(size[0], size[1], ColorSpace.YUV420J);
			live.paint(picture, time, record == null || LiveCamera.moving(time));
			VideoEncoder.EncodedFrame frame = encoder.encodeFrame(picture,
					ByteBuffer.allocate(encoder.estimateBufferSize(picture)));
			if (frame.isKeyFrame()) {
				seq++;
				sub = 0;
			} else {
				sub++;
			}
			ByteBuffer data = frame.getData();
			byte[] bytes = new byte[data.remaining()];
			data.get(bytes);
			view.OnVideoData(view, new MediaDataInfo(camera.id, (int) (time / 1000), media(time, start), seq, sub,
					MediaDataInfo.FlipType_None, MediaDataInfo.MediaFmt_VideoH264, bytes.length, bytes, 0));
		}

		/** Media time: live, ms since the stream began; recorded, the UTC second. */
		private int media(long time, long start) {
			return (int) (record == null ? time - start : time / 1000);
		}

		private void sound(LiveCamera live, long time, long start) {
			live.sound(samples, time);
			for (int i = 0; i < samples.length; i++) {
				pcm[2 * i] = (byte) samples[i];
				pcm[2 * i + 1] = (byte) (samples[i] >> 8);
			}
			byte[] gsm = new byte[99];
			ShadowAudioCodec.encode(pcm, gsm, 3);
			view.OnAudioData(view, new MediaDataInfo(camera.id, (int) (time / 1000), media(time, start), seq, sub,
					MediaDataInfo.FlipType_None, MediaDataInfo.MediaFmt_AudioGSM, gsm.length, gsm, MediaDataInfo.GSM8K));
		}
	}
}
