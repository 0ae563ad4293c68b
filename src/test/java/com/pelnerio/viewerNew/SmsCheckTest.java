/*
 * Logs in as guard, an account whose login ends in an SMS code dialog, and checks that dialog.
 * Asking for a code disables its button and logs the message under SMSServer. A wrong code is
 * refused with a toast while the dialog stays open, and the code taken from the logged message
 * closes it and opens the camera list.
 */
package com.pelnerio.viewerNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import com.pelnerio.viewerNew.activity.CameraListActivity;
import com.pelnerio.viewerNew.activity.SettingActivity;
import com.pelnerio.viewerNew.data.FenvoVelApplication;
import com.velvinex.iviewer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** An account with the SMS check gets the code dialog after login; only the code sent passes. */
public class SmsCheckTest extends AppTest {

	@Test
	public void onlyTheCodeSentFinishesTheLogin() {
		SettingActivity form = login(tab(viewer(), "serverCam", SettingActivity.class), "guard", "guard1");
		// The dialog comes only after the server answers, so the test waits until the latest alert
		// holds the get-code button.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.getSMSAuthCodeBtn) != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Button getCode = (Button) dialog.findViewById(R.id.getSMSAuthCodeBtn);
		EditText code = (EditText) dialog.findViewById(R.id.smsAuthCodeTxt);

		getCode.performClick();
		waitFor(() -> !getCode.isEnabled());
		assertTrue(getCode.getText().toString().endsWith(form.getString(R.string.getSMSAuthCodeAgain)));
		List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("SMSServer");
		String message = sent.get(sent.size() - 1).msg;
		// The logged message ends with the phone number it went to; its second space-separated
		// word is the code entered below.
		assertTrue(message.endsWith("15550001111"));

		// A wrong code must leave the dialog open and start no camera list.
		code.setText("12345x");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(form.getString(R.string.smsAuthFail), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertNull(started(CameraListActivity.class));

		code.setText(message.split(" ")[1]);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		next(CameraListActivity.class);
		assertEquals("guard", FenvoVelApplication.login);
	}
}
