package standin;

import com.fenvoVel.util.AVIContainer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the native AVI writer library, which can't be had: a plain writer that stores the
 * frames it is given in the named file, as the width, height and frame rate (ints), then per frame
 * a key-frame flag (boolean), its length (int) and its bytes; closing closes the file.
 */
@Implements(AVIContainer.class)
public class ShadowAVIContainer {
	private DataOutputStream mOut;

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected int constructor() {
		return World.get().open(this);
	}

	private boolean mine(int handle) {
		return World.get().session(handle, ShadowAVIContainer.class) == this;
	}

	@Implementation
	protected synchronized int openAVI(int handle, String file, int width, int height, int frameRate) {
		if (!mine(handle)) {
			return -1;
		}
		try {
			mOut = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
			mOut.writeInt(width);
			mOut.writeInt(height);
			mOut.writeInt(frameRate);
			return 0;
		} catch (IOException e) {
			mOut = null;
			return -1;
		}
	}

	@Implementation
	protected synchronized void writeFrame(int handle, byte[] data, int length, boolean keyFrame) {
		if (!mine(handle) || mOut == null) {
			return;
		}
		try {
			mOut.writeBoolean(keyFrame);
			mOut.writeInt(length);
			mOut.write(data, 0, length);
		} catch (IOException e) {
			closeAVI(handle);
		}
	}

	@Implementation
	protected synchronized void closeAVI(int handle) {
		if (!mine(handle) || mOut == null) {
			return;
		}
		try {
			mOut.close();
		} catch (IOException e) {
			// the file keeps what was written
		}
		mOut = null;
	}

	@Implementation
	protected synchronized boolean isOpen(int handle) {
		return mine(handle) && mOut != null;
	}

	@Implementation
	protected int destructor(int handle) {
		if (!mine(handle)) {
			return -1;
		}
		closeAVI(handle);
		World.get().close(handle);
		return 0;
	}
}
