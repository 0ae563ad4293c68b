/*
 * Hosts three camera-list tabs in a TabActivity and switches them from a custom bottom bar of
 * three layouts. The first tab, tagged serverCam, shows ServerCamList unless the login mode is
 * "User", in which case it shows SettingActivity; the other two show LocalCamList and
 * DirectCamList. Each click selects a tab by tag and recolors all three buttons so only the chosen
 * one looks pressed. The activity finishes itself on resume once the shared isClosed flag is set.
 */
package com.pelnerio.viewerNew.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenvoVel.util.Tools;
import com.velvinex.iviewer.R;
import com.pelnerio.viewerNew.data.FenvoVelApplication;

/**
 * TabActivity is deprecated on Android, which this annotation silences.
 */
@SuppressWarnings("deprecation")
public class CameraListActivity extends TabActivity implements
		View.OnClickListener {
	private RelativeLayout bottom_layout;
	private LinearLayout platform;
	private LinearLayout lan;
	private LinearLayout direct;
	private ImageView img;
	private TextView platformText=null;
	private ImageView platView=null;
	
	private TextView lanText=null;
	private ImageView lanView=null;
	
	private TextView directText=null;
	private ImageView directView=null;
	
	private TabHost tabHost;
	private TabHost.TabSpec tabSpec;
	int startLeft;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// init must run before the listeners are attached below, since it looks up the layouts
		// they go on.
		init();
		// getTabHost needs the layout set above to hold a TabHost with the framework's tabhost id.
		tabHost = getTabHost();
		

		// FenvoVelApplication.login must be non-null here. Both branches keep the serverCam tag,
		// so onClick reaches the first tab either way.
		if (!FenvoVelApplication.login.equals("User")) {
			tabHost.addTab(tabHost
					.newTabSpec("serverCam")
					.setIndicator("ServerCam")
					.setContent(
							new Intent(this,
									ServerCamList.class)));
		} else {
			tabHost.addTab(tabHost
					.newTabSpec("serverCam")
					.setIndicator("ServerCam")
					.setContent(
							new Intent(this,
									SettingActivity.class)));
		}

		// The tags given here must match the strings onClick passes to setCurrentTabByTag.
		tabHost.addTab(tabHost.newTabSpec("localCam").setIndicator("LocalCam")
				.setContent(new Intent(this, LocalCamList.class)));
		tabHost.addTab(tabHost.newTabSpec("directCam")
				.setIndicator("DirectCam")
				.setContent(new Intent(this, DirectCamList.class)));
	
		platform.setOnClickListener(this);
		lan.setOnClickListener(this);
		direct.setOnClickListener(this);

	}

	private void init() {
		bottom_layout = (RelativeLayout) findViewById(R.id.layout_bottom);
		platform = (LinearLayout) findViewById(R.id.platform);
		platformText=(TextView) findViewById(R.id.platformText);
		lanText=(TextView) findViewById(R.id.lanText);
		directText=(TextView) findViewById(R.id.directText);
		
		platView=(ImageView) findViewById(R.id.platformView);
		lanView=(ImageView) findViewById(R.id.lanView);
		directView=(ImageView) findViewById(R.id.directView);
		
		
		lan = (LinearLayout) findViewById(R.id.lan);
		direct = (LinearLayout) findViewById(R.id.direct);

	}


	@Override
	public void onResume(){
		 super.onResume();  
         Tools.switchlandandvar(this, FenvoVelApplication.landscape); 
         
         // The flag is read on every resume, so setting it makes this activity finish the next
         // time it returns to the foreground.
         if (FenvoVelApplication.isClosed) {
				finish();
   			}
         
	}
	
	@Override  
    protected void onPause() {  
	    super.onPause();  
        
	    // Called after super.onPause, this applies the slide animations to the transition away
	    // from this activity.
	    this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);  
	} 

	@Override
	public void onClick(View v) {
		// Each case selects one tab and sets its icon to the pressed image and its text blue, and
		// resets the other two to normal images and white text; nothing here sets a highlight
		// before the first click, and a new tab would need updates in every case.
		switch (v.getId()) {
		case R.id.platform:

			tabHost.setCurrentTabByTag("serverCam");
			
			platView.setImageResource(R.drawable.platform_pressed);
			platformText.setTextColor(CameraListActivity.this.getResources().getColor(R.color.blue));
			
			lanText.setTextColor(CameraListActivity.this.getResources().getColor(R.color.white));
			lanView.setImageResource(R.drawable.lan);
			
			directText.setTextColor(CameraListActivity.this.getResources().getColor(R.color.white));
			directView.setImageResource(R.drawable.direct);
			
			break;
		case R.id.lan:

			tabHost.setCurrentTabByTag("localCam");
			
			platView.setImageResource(R.drawable.platform);
			platformText.setTextColor(CameraListActivity.this.getResources().getColor(R.color.white));
			
			lanText.setTextColor(CameraListActivity.this.getResources().getColor(R.color.blue));
			lanView.setImageResource(R.drawable.lan_pressed);
			
			directText.setTextColor(CameraListActivity.this.getResources().getColor(R.color.white));
			directView.setImageResource(R.drawable.direct);
			
			break;
		case R.id.direct:

			tabHost.setCurrentTabByTag("directCam");

			platView.setImageResource(R.drawable.platform);
			platformText.setTextColor(CameraListActivity.this.getResources().getColor(R.color.white));
			
			lanText.setTextColor(CameraListActivity.this.getResources().getColor(R.color.white));
			lanView.setImageResource(R.drawable.lan);
			
			directText.setTextColor(CameraListActivity.this.getResources().getColor(R.color.blue));
			directView.setImageResource(R.drawable.direct_pressed);
			
			break;
		
		}
	}

}
