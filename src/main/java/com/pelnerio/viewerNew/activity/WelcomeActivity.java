/*
 * Shows a splash animation and opens VideoViewActivity when it ends. onCreate starts the push
 * service, and each onResume runs the network data alert; only a true isCancel from it starts the
 * animation, otherwise the splash closes.
 */
package com.pelnerio.viewerNew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushManager;
import com.velvinex.iviewer.R;
import com.pelnerio.viewerNew.data.NetworkAlert;

public class WelcomeActivity extends Activity implements Animation.AnimationListener, NetworkAlert.NetworkAlertCallback {

	private ImageView welcomeView = null;
	private Animation welcomeAnim = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		//Notice: 这是百度推送方面的Api 的apikey
		  PushManager.startWork(getApplicationContext(),0, "YOUR_BAIDU_PUSH_API_KEY");   
	       
	    welcomeView = (ImageView)findViewById(R.id.welcome);
		welcomeAnim = AnimationUtils.loadAnimation(this, R.anim.welcome_anim);
		// Fill-after holds the image at the animation's last frame until the next activity
		// appears.
		welcomeAnim.setFillEnabled(true);
		welcomeAnim.setFillAfter(true);
		welcomeAnim.setAnimationListener(this);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        NetworkAlert.DataflowAlert(this, this);
    }
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Finishing keeps the splash out of the back stack.
		startActivity(new Intent(this, VideoViewActivity.class));
		finish();
	}

	@Override
	public void onNetworkAlert(boolean isCancel) {
		if(isCancel) {
			welcomeView.startAnimation(welcomeAnim);
		} else {
			finish();
		}
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Every key is reported as unhandled without calling super.onKeyDown, so the default
			// key handling, back included, is skipped during the splash.
			return false;
	}
}
