package standin;

import com.pelnerio.MobileClientLib.CameraInfo;
import com.pelnerio.MobileClientLib.GroupInfo;
import com.pelnerio.MobileClientLib.NvrInfo;
import com.pelnerio.MobileClientLib.VGListCache;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/**
 * Stand-in for the native SDK's list cache: serves what the user session behind the handle has
 * been sent, for a list kind (0 live, 1 SD, 2 NAS, 3 network/NVR storage) and an NVR (0: none).
 * The callers pass (mode, kind, nvr id, ...) whatever the wrapper's parameter names say. Lists are
 * never null.
 */
@Implements(VGListCache.class)
public class ShadowVGListCache {

	@Implementation
	protected ArrayList<NvrInfo> nativeGetNvrList(int handle, int mode, int nvrId) {
		ShadowVGUser user = ShadowVGUser.of(handle);
		return user == null ? new ArrayList<NvrInfo>() : user.nvrList();
	}

	@Implementation
	protected ArrayList<CameraInfo> nativeGetCameraList(int handle, int mode, int kind, int nvrId,
			int extendInfo, boolean isOnline, boolean isRecord) {
		ShadowVGUser user = ShadowVGUser.of(handle);
		return user == null ? new ArrayList<CameraInfo>() : user.cameraList(kind, nvrId);
	}

	@Implementation
	protected ArrayList<GroupInfo> nativeGetGroupList(int handle, int mode, int kind, int nvrId,
			int sequence, boolean isOnline, boolean isSortByName) {
		ShadowVGUser user = ShadowVGUser.of(handle);
		return user == null ? new ArrayList<GroupInfo>() : user.groupList(nvrId);
	}

	@Implementation
	protected int nativeClearPlatformList(int handle) {
		ShadowVGUser user = ShadowVGUser.of(handle);
		if (user == null) {
			return -1;
		}
		user.listed = false;
		return 0;
	}
}
