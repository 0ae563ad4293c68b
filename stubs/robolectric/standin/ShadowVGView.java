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
 * can't reach gets OnViewError with a code of ErrorMessage's table.
 */
@Implements(VGView.class)
public class ShadowVGView {
	@RealObject
	VGView view;
	private int userHandle;
	/** The camera once connected, null before. */
	volatile World.Camera camera;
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
		return World.get().open(this);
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

	/** Called as ViewCamera(serial, id or NVR id, channel, stream): the camera is found by serial. */
	@Implementation
	protected int nativeViewCamera(int handle, String serial, int id, int channel, int kind) {
		if (of(handle) != this) {
			return -1;
		}
		World.get().post(() -> connect(handle, serial));
		return 0;
	}

	private void connect(int handle, String serial) {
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
				c.nvrId != 0 ? 3 : DevConSuccInfo.ConnectType_Direct_Initiatively));
		view.OnAuthenticate(view);
		view.OnGetCameraModule(view, new DevModule("0", "0", "0"));
		synchronized (this) {
			if (of(handle) != this || stopped) {
				return;
			}
			camera = c;
		}
		for (ShadowVGSetup setup : setups) {
			setup.tellQuality();
		}
		synchronized (this) {
			if (of(handle) == this && !stopped) {
				stream = new Stream(handle);
				stream.start();
			}
		}
	}

	/** Turns the camera's sound on or off for this view. */
	synchronized void audio(boolean on) {
		if (stream != null) {
			stream.audio = on;
		}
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

	/** Sends the camera's frames, and its sound while asked, to the view. */
	private class Stream extends Thread {
		final int handle;
		volatile boolean running = true, audio;
		private H264Encoder encoder;
		private int[] size;
		private int kbps, fps, seq, sub;
		private final short[] samples = new short[480];
		private final byte[] pcm = new byte[960];

		Stream(int handle) {
			super("stand-in camera " + camera.serial);
			setDaemon(true);
			this.handle = handle;
		}

		@Override
		public void run() {
			LiveCamera live = camera.live;
			live.viewers.add(ShadowVGView.this);
			long start = System.currentTimeMillis(), nextVideo = start, nextAudio = start;
			try {
				while (running && of(handle) == ShadowVGView.this) {
					long now = System.currentTimeMillis();
					if (now >= nextVideo) {
						video(live, now, start);
						nextVideo = now + 1000 / live.fps;
					}
					if (!audio) {
						nextAudio = now;
					} else if (now >= nextAudio) {
						sound(live, now, start);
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

		private void video(LiveCamera live, long now, long start) {
			int[] wanted = live.size();
			if (encoder == null || wanted[0] != size[0] || wanted[1] != size[1] || live.kbps != kbps || live.fps != fps) {
				size = wanted;
				kbps = live.kbps;
				fps = live.fps;
				encoder = new H264Encoder(new H264FixedRateControl(kbps * 1000 / fps / (size[0] / 16 * size[1] / 16)));
			}
			Picture picture = Picture.create(size[0], size[1], ColorSpace.YUV420J);
			live.paint(picture, now);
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
			view.OnVideoData(view, new MediaDataInfo(camera.id, (int) (now / 1000), (int) (now - start), seq, sub,
					MediaDataInfo.FlipType_None, MediaDataInfo.MediaFmt_VideoH264, bytes.length, bytes, 0));
		}

		private void sound(LiveCamera live, long now, long start) {
			live.sound(samples, now);
			for (int i = 0; i < samples.length; i++) {
				pcm[2 * i] = (byte) samples[i];
				pcm[2 * i + 1] = (byte) (samples[i] >> 8);
			}
			byte[] gsm = new byte[99];
			ShadowAudioCodec.encode(pcm, gsm, 3);
			view.OnAudioData(view, new MediaDataInfo(camera.id, (int) (now / 1000), (int) (now - start), seq, sub,
					MediaDataInfo.FlipType_None, MediaDataInfo.MediaFmt_AudioGSM, gsm.length, gsm, MediaDataInfo.GSM8K));
		}
	}
}
