/*
 * Drives the direct-device tab through its screens. Each test opens the third tab of the list
 * screen and adds devices through the add form. It then waits for the list to finish logging in
 * before checking the camera rows, the alert, the player or the stored direct history. The add
 * helper depends on three steps in order: the form finishing, the list being paused and resumed to
 * pick up the entry, and the progress dialog closing to show the login was answered.
 */
package com.pelnerio.viewerNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnerio.viewerNew.activity.AddDirectEquipment;
import com.pelnerio.viewerNew.activity.DirectCamList;
import com.pelnerio.viewerNew.activity.HistoryRecordDirectActivity;
import com.pelnerio.viewerNew.activity.PBVideoViewActivity;
import com.pelnerio.viewerNew.activity.VideoViewActivity;
import com.pelnerio.viewerNew.data.FenvoVelApplication;
import com.velvinex.iviewer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.World;

/** Directly addressed devices (third tab) and the history of direct logins. */
public class DirectTest extends AppTest {

	/**
	 * Set by list(); form() and add() click on it, so list() must run first in each test.
	 */
	private DirectCamList list;

	private DirectCamList list() {
		return list = tab(viewer(), "directCam", DirectCamList.class);
	}

	private AddDirectEquipment form() {
		// The list's add button starts AddDirectEquipment, and next waits for that intent before
		// building the form.
		click(list, R.id.addBtn);
		return next(AddDirectEquipment.class);
	}

	/** Fills the add form, taps OK and comes back to the list, which logs in; waits for the answer. */
	private void add(String ip, String port, String user, String password) {
		AddDirectEquipment form = form();
		type(form, R.id.ip, ip);
		type(form, R.id.port, port);
		type(form, R.id.username, user);
		type(form, R.id.password, password);
		click(form, R.id.ok);
		// OK finishes the form only when the IP and port pass its checks, so a rejected entry
		// stops the test here.
		assertTrue(form.isFinishing());
		// Pausing and resuming the list is what makes it read the new entry and start the login.
		resume(list);
		// Taken right after the resume, the latest dialog is the login progress, and its closing
		// marks the login's answer.
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		waitFor(() -> !progress.isShowing());
	}

	private static void resume(Activity activity) {
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
	}

	private static String text(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void deviceCamerasAreListedAndOpenOnATap() {
		list();
		add("127.0.0.1", "9000", "admin", "1234");
		// Rows arrive in steps, so the test waits for the last camera before comparing the whole
		// list: the device row named "@ip:port", then its cameras.
		waitFor(() -> rowNames().contains("Stairs"));
		assertEquals(List.of("@127.0.0.1:9000", "Porch", "Stairs"), rowNames());
		shadowOf((ListView) list.findViewById(R.id.tblistview)).performItemClick(rowNames().indexOf("Porch"));
		idle();
		// A tap starts the viewer, stores the tapped camera as the selected one and sets the play
		// flag.
		assertTrue(started(VideoViewActivity.class) != null);
		assertEquals("Porch", ((FenvoVelApplication) list.getApplication()).getSelectCamera().camera.CameraName);
		assertTrue(VideoViewActivity.getNeededToPlay());
	}

	/** The SD recording of a device camera plays, and the live stream the player asks for first gives way to it. */
	@Test
	public void deviceCameraRecordingPlaysAlone() {
		list();
		add("127.0.0.1", "9000", "admin", "1234");
		waitFor(() -> rowNames().contains("Porch"));
		// Two clicks on the playback bar, then the first entry of the popup opened last, switch
		// the list to recordings before the camera is tapped, so the tap opens
		// PBVideoViewActivity.
		click(list, R.id.playbackLinear);
		click(list, R.id.playbackLinear);
		shadowOf((ListView) shadowOf(list.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(0);
		idle();
		shadowOf((ListView) list.findViewById(R.id.tblistview)).performItemClick(rowNames().indexOf("Porch"));
		idle();
		PBVideoViewActivity player = next(PBVideoViewActivity.class);
		ListView minutes = (ListView) player.findViewById(R.id.minutelist);
		// Once the minute list holds exactly one entry, 30, the live stream asked for first must
		// already have been dropped, which leaves CAM9001 with no live viewers.
		waitFor(() -> minutes.getCount() == 1 && Integer.valueOf(30).equals(minutes.getAdapter().getItem(0)));
		assertTrue(World.get().camera("CAM9001").live.viewers.isEmpty());
		shadowOf(minutes).performItemClick(0);
		try {
			waitFor(() -> player.mSelectedVideo.getBitmap() != null);
		} finally {
			// stopTrans runs in finally, so the transfer ends even when the wait times out.
			player.mSelectedVideo.stopTrans();
		}
	}

	@Test
	public void wrongCredentialsShowTheError() {
		list();
		add("127.0.0.1", "9000", "admin", "0000");
		// A wrong password shows invalidPassword in an alert and adds no camera rows.
		assertEquals(list.getString(R.string.invalidPassword), alertMessage());
		assertFalse(rowNames().contains("Porch"));
	}

	@Test
	public void formTakesOnlyAValidAddressAndAPort() {
		list();
		AddDirectEquipment form = form();
		// Each pair must be refused: an address with three parts, a part over 255, a host name, an
		// empty port, and an eleven-digit port.
		String[][] refused = { { "127.0.0", "9000" }, { "300.0.0.1", "9000" }, { "host", "9000" },
				{ "127.0.0.1", "" }, { "127.0.0.1", "99999999999" } };
		for (String[] entry : refused) {
			type(form, R.id.ip, entry[0]);
			type(form, R.id.port, entry[1]);
			click(form, R.id.ok);
			assertEquals(form.getString(R.string.IP_PORT_ILLEGAL), ShadowToast.getTextOfLatestToast());
			assertFalse(form.isFinishing());
		}
		type(form, R.id.port, "9000");
		click(form, R.id.ok);
		assertTrue(form.isFinishing());
		assertEquals(9000, FenvoVelApplication.port);
	}

	@Test
	public void historyListsTheLoginsFillsTheFormAndDeletes() {
		list();
		// The password contains "_", and later the form gets it back whole; two logins on
		// different ports give two history rows, with 9000 first.
		add("127.0.0.1", "9000", "admin", "00_00");
		add("127.0.0.1", "9001", "admin", "1234");
		AddDirectEquipment form = form();
		click(form, R.id.historyRecords);
		HistoryRecordDirectActivity history = next(HistoryRecordDirectActivity.class);
		ListView rows = (ListView) history.findViewById(R.id.historyList);
		assertEquals(2, rows.getCount());
		TextView first = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.nameTV);
		assertEquals("@127.0.0.1:9000", first.getText().toString());
		// Picking a row closes the history; resuming the form makes it show the picked login.
		shadowOf(rows).performItemClick(0);
		assertTrue(history.isFinishing());
		resume(form);
		assertEquals("9000", text(form, R.id.port));
		assertEquals("00_00", text(form, R.id.password));

		click(form, R.id.historyRecords);
		history = next(HistoryRecordDirectActivity.class);
		rows = (ListView) history.findViewById(R.id.historyList);
		// Edit mode, the first row selected and a second edit press bring up a confirmation, and
		// its positive button deletes the row, leaving only the 9001 login in
		// FenvoVelApplication.object.
		click(history, R.id.editBtn);
		shadowOf(rows).performItemClick(0);
		click(history, R.id.editBtn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, rows.getCount());
		assertEquals("9001", FenvoVelApplication.object.get(0).getPort());
	}

	@Test
	public void historyRecordKeepsEachLoginOnceTheLastAtTheEnd() {
		list();
		add("127.0.0.1", "9000", "admin", "0000");
		add("127.0.0.1", "9001", "admin", "1234");
		add("127.0.0.1", "9000", "admin", "0000");
		// The repeated 9000 login is stored once, after the 9001 one, under "directHistory" in the
		// "mypre" preferences.
		assertEquals("directHistory/null/null/admin_1234_127.0.0.1_9001bxadmin_0000_127.0.0.1_9000bx",
				list.getSharedPreferences("mypre", 0).getString("directHistory", ""));
		// The same address with a new password becomes the newest entry, and it is the one the add
		// form opens with.
		add("127.0.0.1", "9000", "admin", "12_34");
		AddDirectEquipment form = form();
		assertEquals("127.0.0.1", text(form, R.id.ip));
		assertEquals("9000", text(form, R.id.port));
		assertEquals("admin", text(form, R.id.username));
		assertEquals("12_34", text(form, R.id.password));
	}
}
