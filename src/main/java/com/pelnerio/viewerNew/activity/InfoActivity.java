package com.pelnerio.viewerNew.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenvoVel.util.Tools;
import com.velvinex.iviewer.R;
import com.pelnerio.viewerNew.data.FenvoVelApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * FileName: InfoActivity.java
 * 
 * Description: Activity for showing the software information.
 * 
 */
public class InfoActivity extends Activity {
	/** Button to back to the last view. */
	Button btnBack = null;
	/** Button to show about dialog. */
	Button btnAbout = null;
	/** TextView to display information about the software. */
	TextView tvInfo = null;

	/** The about dialog. */
	private Dialog mDialog;
	/** the version code of this Application*/
	int versionCode = 0;
	/** the version name. */
	String versionName = "";
	/** the build date. */
	String buildDate = "";

	/**
	 * Shows app info and opens an about dialog with the version name and code.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.info);

		initializeComponent();
		attachTriggers();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void initializeComponent() {
		btnBack = (Button) findViewById(R.id.backBtn);
		btnAbout = (Button) findViewById(R.id.aboutBtn);
		tvInfo = (TextView) findViewById(R.id.infoTextView);
	}

	private void attachTriggers() {
		// Display the software information on the TextView
		getAppInfo();
		String infoText = this.getString(R.string.infoText);
		tvInfo.setText(infoText);

		// Back to the last view
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Close this activity
				InfoActivity.this.finish();
				InfoActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
		btnAbout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Set about information
				String title = getString(R.string.about) + " " + getString(R.string.app_name);
				// The format gets versionName and then versionCode, so the placeholders in
				// aboutText must follow that order and those types.
				String text = String.format( getString(R.string.aboutText) , versionName, versionCode);
				
				// Initialize dialog
				View aboutDialog = getLayoutInflater().inflate(R.layout.dialog_about, null, false);
				TextView aboutTV = (TextView)aboutDialog.findViewById(R.id.abouttv);
				aboutTV.setText(text);
				TextView okTV = (TextView)aboutDialog.findViewById(R.id.aboutok);
				
				// Dismiss the dialog on OK
				okTV.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						InfoActivity.this.mDialog.dismiss();
					}
				});
				
				// Create and show the dialog
				InfoActivity.this.mDialog = new Dialog(InfoActivity.this);
				// requestFeature must be called before setContentView, or the window rejects it.
				InfoActivity.this.mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				InfoActivity.this.mDialog.setTitle("");
				InfoActivity.this.mDialog.setContentView(aboutDialog);
				InfoActivity.this.mDialog.show();
			}
		});
	}

	/**
	 * Get the application's version name, version code and build date.
	 */
	private void getAppInfo() {
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			// If the package lookup fails, versionName stays "" and versionCode stays 0.
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// This is the date the screen was opened, formatted as year-month-day.
		buildDate = format.format(new Date());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Routing Back through the button also plays the slide-out animation. super.onKeyDown
			// is not called, so the default back handling does not run.
			btnBack.performClick();
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Tools.switchlandandvar(this,FenvoVelApplication.landscape);
	}
	
	
}
