/*
 * Shows the push log as a snapshot taken once in onCreate, with each entry followed by a blank
 * line. It closes with a slide-out animation on the back button or the Back key. It reads
 * FenvoVelApplication.pushLog and the landscape setting but writes nothing back.
 */
package com.pelnerio.viewerNew.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvoVel.util.Tools;
import com.velvinex.iviewer.R;
import com.pelnerio.viewerNew.data.FenvoVelApplication;

public class PushLogActivity extends Activity {
	private Button back=null;
	private TextView pushLog=null;
	private String pushStr="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_activity);
		back=(Button)findViewById(R.id.backBtn);
		pushLog=(TextView) findViewById(R.id.pushLog);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
		// Entries added later appear only when the screen is opened again; for entries "x" and "y"
		// this gives "x\r\n\r\ny\r\n\r\n".
		for(int i=0;i<FenvoVelApplication.pushLog.size();i++){
			pushStr+=FenvoVelApplication.pushLog.get(i)+"\r\n\r\n";
		}
		pushLog.setText(pushStr);
	}
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	// The Back key goes through the button so both close the screen with the same
	        	// animation.
	        	back.performClick();
	           }
	        return false;
	    }
	 @Override
		protected void onResume() {
			super.onResume();
			Tools.switchlandandvar(this, FenvoVelApplication.landscape);
		}
}
