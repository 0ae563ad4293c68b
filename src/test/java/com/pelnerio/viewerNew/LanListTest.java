/*
 * Drives the LAN tab: list() opens it from the viewer and waits until the found devices, ending
 * with the NVR, are in the rows. tap, login and opened then act on rows by name through rowNames.
 * Logins go through the dialog shown last, and success is checked by three things: a
 * VideoViewActivity intent, the camera selected in the application and the play flag. Refresh
 * progress is measured by counting logText lines that end in the success message.
 */
package com.pelnerio.viewerNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.pelnerio.viewerNew.activity.LocalCamList;
import com.pelnerio.viewerNew.activity.VideoViewActivity;
import com.pelnerio.viewerNew.data.FenvoVelApplication;
import com.velvinex.iviewer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The LAN list (second tab): the devices the LAN stand-in finds, and the logins to them. */
public class LanListTest extends AppTest {

	private LocalCamList list;

	private LocalCamList list() {
		list = tab(viewer(), "localCam", LocalCamList.class);
		waitFor(() -> rowNames().contains("Yard NVR"));
		return list;
	}

	private void tap(String name) {
		shadowOf((ListView) list.findViewById(R.id.tblistview)).performItemClick(rowNames().indexOf(name));
		idle();
	}

	/** Types into the login dialog shown last and taps its login button. */
	private static void login(String user, String password) {
		// Uses the dialog shown last; a null user leaves the user field untouched, for cameras
		// that ask only for a password.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (user != null) {
			type(dialog, R.id.text1, user);
		}
		type(dialog, R.id.text2, password);
		assertTrue(dialog.findViewById(R.id.login).performClick());
		idle();
	}

	private static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	private static long logged(String text) {
		// Counts matching lines, so a test can compare the count before and after an action.
		return FenvoVelApplication.logText.stream().filter(line -> line.endsWith(text)).count();
	}

	private void opened(String name) {
		waitFor(() -> started(VideoViewActivity.class) != null);
		assertEquals(name, ((FenvoVelApplication) list.getApplication()).getSelectCamera().camera.CameraName);
		assertTrue(VideoViewActivity.getNeededToPlay());
	}

	@Test
	public void lanDevicesAreListedAndFoundAgainOnRefresh() {
		list();
		// The group row, four cameras and the NVR; the NVR's camera Yard shows up only after the
		// NVR login in nvrLoginListsItsCameras.
		assertEquals(List.of("LAN cameras", "Upstairs", "Nursery", "Garage", "Hall", "Yard NVR"), rowNames());
		String done = list.getString(R.string.listSuccess);
		long before = logged(done);
		click(list, R.id.refreshBtn);
		// the refresh's own rebuild and one per announcement of the new search (NVR, groups, extra, cameras)
		waitFor(() -> logged(done) >= before + 5);
		assertEquals(List.of("LAN cameras", "Upstairs", "Nursery", "Garage", "Hall", "Yard NVR"), rowNames());

		// a recordings list picked after the refresh stays when the library reports its list again
		click(list, R.id.playbackLinear);
		click(list, R.id.playbackLinear);
		shadowOf((ListView) shadowOf(list.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(0);
		idle();
		List<String> sd = rowNames();
		assertFalse(sd.contains("Garage"));
		// Calls the list's callback directly, as the library does when it reports a new list; the
		// rows must still equal the recordings rows taken before.
		list.OnNewListInfo(null, 0, 0, true, true);
		idle();
		assertEquals(sd, rowNames());
	}

	@Test
	public void cameraWithoutPasswordOpensOnATap() {
		list();
		tap("Hall");
		opened("Hall");
	}

	@Test
	public void cameraWithPasswordAsksForIt() {
		list();
		tap("Garage");
		// 0000 is refused, so the test waits for invalidPassword in the alert, then taps again and
		// logs in with 1111.
		login(null, "0000");
		waitFor(() -> list.getString(R.string.invalidPassword).equals(alertMessage()));
		tap("Garage");
		login(null, "1111");
		opened("Garage");
	}

	@Test
	public void nvrLoginListsItsCameras() {
		list();
		ListView view = (ListView) list.findViewById(R.id.tblistview);
		int row = rowNames().indexOf("Yard NVR");
		// The NVR row's own button, not a tap on the row, opens the NVR login dialog; the row view
		// is built from the adapter to reach that button.
		assertTrue(view.getAdapter().getView(row, null, view).findViewById(R.id.button).performClick());
		login("admin", "4321");
		waitFor(() -> rowNames().contains("Yard"));
		// Index 0 is the group row; Yard is appended after the NVR, and the earlier rows keep
		// their order.
		assertEquals(List.of("Upstairs", "Nursery", "Garage", "Hall", "Yard NVR", "Yard"), rowNames().subList(1, 7));
		tap("Yard");
		opened("Yard");
	}
}
