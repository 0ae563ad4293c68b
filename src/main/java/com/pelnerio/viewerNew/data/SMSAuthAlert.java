/*
 * Shows a modal dialog asking for an SMS code that SMSAuth checks for the given ip. The button
 * inside the dialog sends a message to the phone and, on success, starts a GetSMSTimer that posts
 * to this object's Handler. handleMessage then relabels and disables the button, re-enabling it at
 * 0. OK keeps the dialog open on a wrong code. A right code, or Cancel, finishes the SMS session
 * and stops the timer, and only a right code reaches the AuthCallback.
 */
package com.pelnerio.viewerNew.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvoVel.net.SMSAuth;
import com.fenvoVel.util.GetSMSTimer;
import com.velvinex.iviewer.R;

import java.lang.reflect.Field;

public class SMSAuthAlert implements Handler.Callback
{
	private Handler handler = null;
	private Activity activity = null;
	private long ip = 0;
	private String phone = null;
	private AuthCallback callback = null;
	private View view;
	private SMSAuth smsAuth;
	private EditText txtAuth;
	private Button btnAuth;
	/**
	 * Null until the first successful send, and each later send replaces it with a new timer.
	 */
	private GetSMSTimer timer = null;
	
	public SMSAuthAlert(Activity activity, final long ip, final String phone, final AuthCallback callback)
	{
		handler = new Handler(this);
		this.activity = activity;
		this.ip = ip;
		this.phone = phone;
		this.callback = callback;
		// getListener must run before the builder because it inflates view, and setView would
		// otherwise get null.
		DialogInterface.OnClickListener listener = getListener();
		new AlertDialog.Builder(activity).setView(view).setTitle(R.string.smsAuth).setCancelable(false)
		.setPositiveButton(R.string.ok, listener).setNegativeButton(R.string.cancel, listener).show();
	}
	
	private DialogInterface.OnClickListener getListener()
	{
		smsAuth = new SMSAuth(ip);
		view = LayoutInflater.from(activity).inflate(R.layout.smsauth, null);
		txtAuth = (EditText) view.findViewById(R.id.smsAuthCodeTxt);
		btnAuth = (Button) view.findViewById(R.id.getSMSAuthCodeBtn);
		
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{	
				try
				{
					// Setting mShowing to false keeps the dialog open after a button press. Where the
					// field can't be had, the buttons still do their work and the dialog closes.
					Field field = null;
					try
					{
						field = dialog.getClass().getSuperclass().getDeclaredField("mShowing"); 
						field.setAccessible(true);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					switch (which)
					{
					
						case DialogInterface.BUTTON_POSITIVE:
							String msg = String.valueOf(txtAuth.getText());
							boolean result = smsAuth.checkRandNo(msg);
							Log.d("SMSAuthDialog", "SMSAuthDialog.result: " + result);
							if (!result)
							{
								if (field != null) field.set(dialog, false);
								Toast.makeText(activity, R.string.smsAuthFail, Toast.LENGTH_SHORT).show();
							}
							else
							{
								if (field != null) field.set(dialog, true);
								smsAuth.SMSFinish();
								if (timer != null) {
									timer.stopTimer();
								}
								// result is always true here, so the callback is never told of a
								// failure.
								callback.onAuthRet(result);
							}
							break;
							
						case DialogInterface.BUTTON_NEGATIVE:
							if (field != null) field.set(dialog, true);
							smsAuth.SMSFinish();
							if (timer != null) {
								timer.stopTimer();
							}
							break;
					}
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		};
		
		btnAuth.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A nonzero result counts as failure, so no timer starts and the button keeps its
				// state.
				if (smsAuth.sendShortMsg(phone) != 0){
					Toast.makeText(activity, R.string.getSMSAuthCodeFail, Toast.LENGTH_SHORT).show();
					return;
				}
				// The timer posts to handler, whose callback is this object, so its messages
				// arrive in handleMessage.
				timer = new GetSMSTimer(handler);
			}
		});
		return listener;
	}
	
	private void btnState(boolean state, String str) {
		btnAuth.setEnabled(state);
		btnAuth.setText(str);
	}
	
	@Override
	public boolean handleMessage(Message msg) 
	{
		if (msg.what == 0) {
			btnState(true, activity.getString(R.string.getSMSAuthCode));
		} else {
			// With what 30 the disabled button shows "30" followed by the again text.
			btnState(false, String.valueOf(msg.what) + activity.getString(R.string.getSMSAuthCodeAgain));
		}
		// Returning false lets the Handler run its own handleMessage as well.
		return  false;
	}

	public interface AuthCallback
	{
		public void onAuthRet(boolean suc);
	}
}
