/*
 * Tests the history of login settings. The UI test logs in twice through SettingActivity, once
 * with a custom server, and opens HistoryRecordActivity from the form. It checks the listed rows,
 * that tapping one fills the form through the activity result, and that edit mode deletes a row
 * for good. The second test drives DatabaseHelper directly, checking that each column returns in
 * the right field and how ids run after update, delete and insert.
 */
package com.pelnerio.viewerNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnerio.viewerNew.activity.CameraListActivity;
import com.pelnerio.viewerNew.activity.HistoryRecordActivity;
import com.pelnerio.viewerNew.activity.SettingActivity;
import com.pelnerio.viewerNew.data.DatabaseHelper;
import com.pelnerio.viewerNew.data.FenvoVelSharedPrefs.AllSettingElement;
import com.velvinex.iviewer.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The login history: each login's setting is listed, a tap fills the form, edit mode deletes. */
public class LoginHistoryTest extends AppTest {

	private static HistoryRecordActivity history(SettingActivity form) {
		click(form, R.id.historyBtn);
		return next(HistoryRecordActivity.class);
	}

	private static List<String> rows(HistoryRecordActivity history) {
		ListView list = (ListView) history.findViewById(R.id.historyList);
		// Idling first lets the list lay out, since rows are read from child views and only
		// laid-out rows count.
		idle();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(((TextView) list.getChildAt(i).findViewById(R.id.nameTV)).getText().toString());
		}
		return rows;
	}

	private static void tap(HistoryRecordActivity history, int row) {
		shadowOf((ListView) history.findViewById(R.id.historyList)).performItemClick(row);
		idle();
	}

	@Test
	public void loginsAreListedAndOneFillsTheFormOrIsDeleted() {
		SettingActivity form = login(tab(viewer(), "serverCam", SettingActivity.class), "demo1", "demo2");
		next(CameraListActivity.class);
		((CheckBox) form.findViewById(R.id.checkBox)).setChecked(true);
		type(form, R.id.customNameTxt, "Here");
		type(form, R.id.customIpTxt, "127.0.0.1");
		type(form, R.id.customPortTxt, "8000");
		login(form, "demo2", "demo1");
		next(CameraListActivity.class);
		// Opening the list again with the same settings adds no third row, as the two-row check
		// below shows.
		click(form, R.id.listBtn);
		next(CameraListActivity.class);

		HistoryRecordActivity history = history(form);
		assertEquals(List.of("demo1@Server 1", "demo2@Here[127.0.0.1:8000]"), rows(history));
		tap(history, 0);
		// receiveResult hands the history screen's result back to the form, as returning to it
		// would.
		shadowOf(form).receiveResult(history.getIntent(), shadowOf(history).getResultCode(),
				shadowOf(history).getResultIntent());
		assertEquals("demo1", ((EditText) form.findViewById(R.id.usernameTxt)).getText().toString());
		assertEquals("demo2", ((EditText) form.findViewById(R.id.pwdTxt)).getText().toString());
		// The first login used the platform server, so the custom box is cleared again.
		assertFalse(((CheckBox) form.findViewById(R.id.checkBox)).isChecked());

		history = history(form);
		click(history, R.id.editBtn);
		// In edit mode a tap marks the row; pressing edit again asks to confirm the delete.
		tap(history, 0);
		click(history, R.id.editBtn);
		assertEquals(history.getString(R.string.deleteAlert), alertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(List.of("demo2@Here[127.0.0.1:8000]"), rows(history));
		click(history, R.id.backBtn);
		// Reopening shows the same single row, so the delete reached the database.
		assertEquals(List.of("demo2@Here[127.0.0.1:8000]"), rows(history(form)));
	}

	private static void insert(DatabaseHelper db, String user, boolean custom) {
		// Arguments go: id, user, password, platform server name, address and port, custom server
		// name, address and port, then whether the custom one is used.
		db.insertHistoryRow(DatabaseHelper.constructInsertCv(new AllSettingElement("", user, "pw-" + user,
				"Server 1", "203.0.113.10", "8000", "Here", "127.0.0.1", "9000", custom)));
	}

	private static List<String> users(DatabaseHelper db) {
		List<String> users = new ArrayList<String>();
		for (AllSettingElement row : db.selectAllHistory()) {
			users.add(row.mId + ":" + row.mAccount.mUsername);
		}
		return users;
	}

	@Test
	public void historyRowsKeepTheirColumnsOrderAndIds() {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication()).open();
		insert(db, "demo1", true);
		insert(db, "demo2", false);
		List<AllSettingElement> rows = db.selectAllHistory();
		AllSettingElement first = rows.get(0);
		assertEquals("pw-demo1", first.mAccount.mPassword);
		assertEquals("203.0.113.10", first.mSystemServer.mServerip);
		assertEquals("Here", first.mCustomServer.mServername);
		assertEquals("9000", first.mCustomServer.mServerport);
		assertTrue(first.mUseCustomServer);
		assertFalse(rows.get(1).mUseCustomServer);

		// Row 1 takes row 2's values and row 2 is deleted; the next insert then gets id 3, not the
		// freed 2.
		db.updateHistoryRow(Integer.valueOf(first.mId), DatabaseHelper.constructInsertCv(rows.get(1)));
		db.deleteHistoryRow(Integer.valueOf(rows.get(1).mId));
		insert(db, "guard", false);
		assertEquals(List.of("1:demo2", "3:guard"), users(db));
		db.deleteAllHistory();
		assertEquals(List.of(), users(db));
		db.close();
	}
}
