/*
 * Serves as a "more" menu reached from the video screens. Its back control finishes this activity
 * and opens VideoViewActivity or PBVideoViewActivity, depending on the shared
 * FenvoVelApplication.isVideoV flag. Three rows open ProgramLog, InfoActivity and PushLogActivity,
 * each with a slide-left animation. The switch can only set the shared landscape flag to true and
 * apply it; turning it off only shows a toast. onResume sets the switch from that flag each time
 * the screen returns.
 */
package com.pelnerio.viewerNew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenvoVel.util.Tools;
import com.velvinex.iviewer.R;
import com.pelnerio.viewerNew.data.FenvoVelApplication;
import com.xing.xing.jar.SwitchButton;

 public class MoreActivity extends Activity{

	 
	 	private RelativeLayout log = null;
		private Button btn = null;
		private RelativeLayout help = null;
		private SwitchButton switchButton = null;
		private RelativeLayout push = null;
		
	 	
	 	
		@Override
		protected void onCreate(Bundle savedInstanceState) {	
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.more_activity);
		
			btn = (Button)this.findViewById(R.id.back);
			log = (RelativeLayout)this.findViewById(R.id.log);
			help = (RelativeLayout)this.findViewById(R.id.help);
			switchButton = (SwitchButton)this.findViewById(R.id.switchButton);
			push = (RelativeLayout)this.findViewById(R.id.push);
				
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					// This activity is finished first, so the video screen started next replaces
					// it and does not sit on top of it.
					finish();
					
					
					// Go back to the live or playback video view
					if(FenvoVelApplication.isVideoV){
						startActivity(new Intent(MoreActivity.this,VideoViewActivity.class));
					}else{
						startActivity(new Intent(MoreActivity.this,PBVideoViewActivity.class));
					}
					
					
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}

			});
			
			
			log.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(MoreActivity.this,ProgramLog.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
			
			
			
			// Landscape switch listener
			switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Only a true value is ever written, so the landscape flag cannot be cleared
					// from here; unchecking leaves the flag unchanged.
					if(isChecked){
						FenvoVelApplication.landscape = isChecked;
						Tools.switchlandandvar(MoreActivity.this,FenvoVelApplication.landscape);
					}else{
						
								Toast.makeText(MoreActivity.this, getString(R.string.recoveryVertical), Toast.LENGTH_LONG).show();
								return;
							}
				}
			});
			
			
			// Help / info page
			help.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(MoreActivity.this,InfoActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
			
			// Push log listener
			push.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(MoreActivity.this,PushLogActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
		}
	
		
		
		
		@Override  
		protected void onResume() {
			super.onResume();
			// Restores the switch from the shared flag, so a switch the user turned off shows the
			// real setting again on return.
			switchButton.setChecked(FenvoVelApplication.landscape);
			Tools.switchlandandvar(this,FenvoVelApplication.landscape);
		}  
		
		public boolean onKeyDown(int keyCode, KeyEvent event) { 
			
		    // Repeated key events from a held back key are ignored, so only one back action runs
		    // per press.
		    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		    	btn.performClick();  
			return false;
		    
		}
				
		
		 
		protected void onStop() {
			super.onStop();
		}
		
		
		
}
