/*
 * Drives the platform camera list after a demo1 login and checks what FenvoVelApplication.groupCam
 * holds as the list changes: the tree rows, collapsing a group, search, refresh, switching to
 * playback lists, tapping cameras and logging out. Every test starts from list(), which opens the
 * viewer's serverCam settings tab, logs in and waits for the rows to arrive. Rows are then read
 * through rows() and row(), so the assertions follow the shared static list rather than the
 * ListView itself.
 */
package com.pelnerio.viewerNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelnerio.MobileClientLib.CameraInfo;
import com.pelnerio.viewerNew.activity.CameraListActivity;
import com.pelnerio.viewerNew.activity.ServerCamList;
import com.pelnerio.viewerNew.activity.SettingActivity;
import com.pelnerio.viewerNew.activity.VideoViewActivity;
import com.pelnerio.viewerNew.data.FenvoVelApplication;
import com.pelnerio.viewerNew.data.GroupCamObject;
import com.velvinex.iviewer.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The platform camera list, after a login as demo1. */
public class PlatformListTest extends AppTest {

	private VideoViewActivity viewer;

	/**
	 * Login completes later, so this returns only once Front door appears among the rows; before
	 * that, row() would give -1 for names the tests click.
	 */
	private ServerCamList list() {
		viewer = viewer();
		login(tab(viewer, "serverCam", SettingActivity.class), "demo1", "demo2");
		ServerCamList list = tab(next(CameraListActivity.class), "serverCam", ServerCamList.class);
		waitFor(() -> rows().contains("Front door"));
		return list;
	}

	/** The rows shown: group names and camera names, top to bottom. */
	private static List<String> rows() {
		List<String> rows = new ArrayList<String>();
		// Iterates over a copy of groupCam, so the loop does not walk the shared list while the
		// app's own work may be replacing it.
		for (GroupCamObject row : new ArrayList<GroupCamObject>(FenvoVelApplication.groupCam)) {
			// A row with a group set yields its GroupName; any other row yields its camera's
			// CameraName.
			rows.add(row.group != null ? row.group.GroupName : row.camera.CameraName);
		}
		return rows;
	}

	/**
	 * Gives -1 for a name not shown, for example Lobby while Office is collapsed.
	 */
	private static int row(String name) {
		return rows().indexOf(name);
	}

	@Test
	public void treeShowsGroupsNvrsAndCameras() {
		ServerCamList list = list();
		assertEquals(List.of("Platform", "Office", "Lobby", "Front door", "Reception", "Warehouse", "Dock",
				"South Site", "Canteen", "Canteen Till", "Parking", "Shop NVR", "Shop door", "Shop till"), rows());
		// Offline cameras stay in the tree: Dock is listed but flagged offline.
		assertFalse(FenvoVelApplication.groupCam.get(row("Dock")).camera.IsOnline);
		assertEquals(7, FenvoVelApplication.groupCam.get(row("Shop till")).nPlatformID);

		ListView view = (ListView) list.findViewById(R.id.tblistview);
		// The first click on Office collapses it and hides its children; the second reopens it in
		// place, so rows 1 to 4 read Office, Lobby, Front door, Reception again.
		shadowOf(view).performItemClick(row("Office"));
		idle();
		assertFalse(rows().contains("Lobby"));
		shadowOf(view).performItemClick(row("Office"));
		idle();
		assertEquals(List.of("Office", "Lobby", "Front door", "Reception"), rows().subList(1, 5));

		// With "door" typed, the expected rows hold Front door alone, with no group rows; cancel
		// brings back the whole tree, Warehouse included.
		type(list, R.id.searchText, "door");
		assertEquals(List.of("Front door"), rows());
		click(list, R.id.cancel);
		assertTrue(rows().contains("Warehouse"));

		String done = list.getString(R.string.listSuccess);
		// Two log lines ending in listSuccess are awaited, one from the load in list() and one
		// from this refresh, so the check below sees the reloaded rows.
		click(list, R.id.refreshBtn);
		waitFor(() -> FenvoVelApplication.logText.stream().filter(line -> line.endsWith(done)).count() == 2);
		assertTrue(rows().contains("Front door"));
	}

	@Test
	public void playbackTypeSwitchesTheList() {
		ServerCamList list = list();
		ListView view = (ListView) list.findViewById(R.id.tblistview);
		// closing and opening a group keeps the live list as shown, to be shown again as it is
		shadowOf(view).performItemClick(row("Office"));
		idle();
		shadowOf(view).performItemClick(row("Office"));
		idle();
		// The first tap on the playback button switches to a playback list with fewer rows than
		// the live tree; the second tap opens the popup of four playback types.
		click(list, R.id.playbackLinear);
		assertEquals(List.of("Platform", "Office", "Lobby", "Front door", "Shop NVR"), rows());
		click(list, R.id.playbackLinear);
		PopupWindow types = shadowOf(list.getApplication()).getLatestPopupWindow();
		assertTrue(types.isShowing());
		ListView items = (ListView) types.getContentView();
		assertEquals(4, items.getCount());
		// Choosing type 1 closes the popup and swaps in that type's list, here Platform, Parking
		// and Shop NVR.
		shadowOf(items).performItemClick(1);
		idle();
		assertFalse(types.isShowing());
		assertEquals(List.of("Platform", "Parking", "Shop NVR"), rows());
		// currentCamList goes back to the live tree, so Shop till is present again.
		click(list, R.id.currentCamList);
		assertTrue(rows().contains("Shop till"));
		// a camera tapped in the kept list is found among the live cameras the viewer steps through
		shadowOf(view).performItemClick(row("Reception"));
		idle();
		// The viewer's camera index is checked against getCams(SERVER), the live cameras, not
		// against the rows shown.
		List<GroupCamObject> live = ((FenvoVelApplication) list.getApplication()).getCams(CameraInfo.CameraType.SERVER);
		assertEquals("Reception", live.get(FenvoVelApplication.index).camera.CameraName);
	}

	@Test
	public void tapOnAnOnlineCameraSelectsItForTheViewer() {
		ServerCamList list = list();
		ListView view = (ListView) list.findViewById(R.id.tblistview);
		// Dock is offline, so tapping it starts no viewer.
		shadowOf(view).performItemClick(row("Dock"));
		idle();
		assertEquals(null, started(VideoViewActivity.class));

		shadowOf(view).performItemClick(row("Reception"));
		idle();
		assertTrue(started(VideoViewActivity.class) != null);
		// A tap on an online camera hands it to the viewer as the selected camera, flags it to
		// play and closes the list.
		assertEquals("Reception", ((FenvoVelApplication) list.getApplication()).getSelectCamera().camera.CameraName);
		assertTrue(VideoViewActivity.getNeededToPlay());
		assertTrue(list.isFinishing());
	}

	@Test
	public void userButtonLogsOut() {
		ServerCamList list = list();
		// The user button logs out: the login name falls back to User, the rows empty and the tab
		// host is started again.
		click(list, R.id.user);
		assertEquals("User", FenvoVelApplication.login);
		assertEquals(0, rows().size());
		assertTrue(started(CameraListActivity.class) != null);
	}
}
