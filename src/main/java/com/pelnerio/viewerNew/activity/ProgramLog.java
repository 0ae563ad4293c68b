/*
 * Shows the application's log text on a screen that refreshes itself. onCreate fills the view at
 * once and starts this activity as a worker thread, which every two seconds rebuilds logString
 * from FenvoVelApplication.logText and signals the handler to redraw on the UI thread. The
 * volatile logString and isOpenThread are the state the two threads share. The copy button puts
 * logString on the clipboard, and the back button or Back key closes the screen, stops the loop
 * and opens MoreActivity.
 */
package com.pelnerio.viewerNew.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvoVel.data.struct.CopyLog;
import com.fenvoVel.util.Tools;
import com.velvinex.iviewer.R;
import com.pelnerio.viewerNew.data.FenvoVelApplication;

public class ProgramLog extends Activity implements Runnable{
	private TextView textlog=null;
	private Button copy=null,back=null;
	/**
	 * The loop checks this only between sleeps, so after it is cleared one more pass may still
	 * run.
	 */
	private volatile boolean isOpenThread=true;
	/**
	 * Written by the worker and read on the UI thread by the handler and by copy; volatile so each
	 * read sees the latest whole string.
	 */
	private volatile String logString="";
	private Message mes=null;
	private int version=Build.VERSION.SDK_INT;
	/**
	 * Created while the activity is built, so it runs on that thread's looper, where the TextView
	 * may be touched; the message carries nothing and only signals a fresh logString.
	 */
	private Handler handler =new Handler(){
		public void handleMessage(Message msg) {
			textlog.setText(logString);
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.program_log_activity);
		textlog=(TextView)findViewById(R.id.logtext);
		copy=(Button)findViewById(R.id.copy);
		back=(Button)findViewById(R.id.backBtn);
		// The worker's first rebuild comes 2000 ms later, so the fill below shows the log right
		// away.
		new Thread(this).start();

		// For entries "a" and "b" this gives "a\r\nb\r\n".
		for(String str:FenvoVelApplication.logText)
			logString+=str+"\r\n";
		textlog.setText(logString);
		copy.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Below API 11 the text goes through CopyLog and from 11 on through
				// ClipboardManager.
				if(version < 11){
					new CopyLog(logString,ProgramLog.this);
					Toast.makeText(ProgramLog.this, getString(R.string.copytext), Toast.LENGTH_SHORT).show();
				}else if( version >= 11){
					copy(logString, ProgramLog.this);
					Toast.makeText(ProgramLog.this, getString(R.string.copytext), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(ProgramLog.this, "error", Toast.LENGTH_SHORT).show();
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// finish() alone does not stop the worker; clearing the flag does.
				isOpenThread=false;
				startActivity(new Intent(ProgramLog.this,MoreActivity.class));
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		Tools.switchlandandvar(this, FenvoVelApplication.landscape);
	}
	@Override
	protected void onDestroy() {
		// However the screen ends, the refresh loop ends after its current sleep.
		isOpenThread=false;
		super.onDestroy();
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Routed through the button so the Back key also stops the loop and opens
			// MoreActivity.
			back.performClick();
           }
        return false;
    }
    public void copy(String string, Context context) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
        clip.setPrimaryClip(ClipData.newPlainText(null,logString));
    }

	// Rebuilds the log text every two seconds and posts it to the UI thread
	@Override
	@SuppressWarnings("static-access")
	public void run() {
		while(isOpenThread){
			try {
				Thread.currentThread().sleep(2000);
				mes=new Message();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Built apart and then set whole, so the screen and copy never read a half-built text
			String text="";
			for(String str:FenvoVelApplication.logText){
				text+=str+"\r\n";
			}
			logString=text;
			handler.sendMessage(mes);
		}
	}

}
