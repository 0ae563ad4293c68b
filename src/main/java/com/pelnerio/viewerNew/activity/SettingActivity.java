/*
 * Shows and edits the login settings (account, a server from the system list or a custom server,
 * and the remember-password, auto-login and push options) and logs in through a VGUser. onCreate
 * loads stored settings from FenvoVelSharedPrefs into the views and restores the per-user checkbox
 * states. The list button copies the views back into tempAllSetting, saves them to preferences and
 * the history database, then calls Login. The sink callbacks post message 100 or 200 to a Handler,
 * which shows the dialogs and switches screens. On success the checkbox states are saved per user
 * and CameraListActivity starts, with an SMS check first when the user info asks for it.
 */
package com.pelnerio.viewerNew.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvoVel.util.Tools;
import com.velvinex.iviewer.R;
import com.pelnerio.MobileClientLib.UserInfo;
import com.pelnerio.MobileClientLib.VGSink.IVGUserSink;
import com.pelnerio.MobileClientLib.VGUser;
import com.pelnerio.viewer.preferences.LoginCheckBoxPreferences;
import com.pelnerio.viewer.preferences.LoginChekBox;
import com.pelnerio.viewerNew.adapter.ServerListAdapter;
import com.pelnerio.viewerNew.data.DatabaseHelper;
import com.pelnerio.viewerNew.data.ErrorMessage;
import com.pelnerio.viewerNew.data.FenvoVelApplication;
import com.pelnerio.viewerNew.data.FenvoVelSharedPrefs;
import com.pelnerio.viewerNew.data.FenvoVelSharedPrefs.AccountElement;
import com.pelnerio.viewerNew.data.FenvoVelSharedPrefs.ActiveSettingElement;
import com.pelnerio.viewerNew.data.FenvoVelSharedPrefs.AllSettingElement;
import com.pelnerio.viewerNew.data.FenvoVelSharedPrefs.ServerElement;
import com.pelnerio.viewerNew.data.NetworkAlert;
import com.pelnerio.viewerNew.data.SMSAuthAlert;
import com.pelnerio.viewerNew.data.SMSAuthAlert.AuthCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SettingActivity extends Activity implements
		Handler.Callback, OnTouchListener, OnGestureListener,
		IVGUserSink, AuthCallback {
	/**
	 * Set by updateTempSetting when the views differ from the stored active setting, and read by
	 * storeOrUpdateToPref. Being static, it is shared by every instance and exposed through the
	 * static accessors below.
	 */
	private static boolean isSettingChanged;
	Button btnConfirm = null;
	Button btnList = null;
	/**
	 * Error id saved by OnUserError just before it posts message 200, so the handler can show it.
	 */
	int error = 0;
	LinearLayout serverSpinParent = null;
	EditText txtUsername = null;
	EditText txtPassword = null;
	EditText txtIp = null;
	EditText txtPort = null;
	CheckBox rememberPwd = null;
	CheckBox autoLogin = null;
	CheckBox push = null;
	LoginCheckBoxPreferences nvrUser = null;
	LoginChekBox userState = null;
	CheckBox checkBoxCustom = null;
	EditText txtCustomServerName = null;
	EditText txtCustomServerIp = null;
	EditText txtCustomServerPort = null;
	TextView demoLink1 = null;
	TextView demoLink2 = null;
	private FenvoVelSharedPrefs pref = null;
	private ActiveSettingElement curSetting = null;
	/**
	 * ip, name and pwd are read back from preferences on each login click; name is used again
	 * after login to key the saved checkbox states.
	 */
	private String ip = null;
	private String name = null;
	private String pwd = null;
	private TextView textView4 = null;
	private LinearLayout liner = null;
	/**
	 * Set by a demo link just before it clicks the list button, so that click logs in to a fixed
	 * address instead of the stored one.
	 */
	private boolean isDemo1 = false;
	private boolean isDemo2 = false;
	Spinner spinServer = null;
	Button btnHistory = null;
	ServerListAdapter serverAdapter = null;
	private ProgressDialog progress = null;
	private FenvoVelSharedPrefs mPref = null;
	/**
	 * Working copy of all settings: read from preferences in fetchData, replaced by a history
	 * pick, and overwritten from the views before it is stored.
	 */
	private FenvoVelSharedPrefs.AllSettingElement tempAllSetting = null;
	FenvoVelApplication MyApp = null;
	/**
	 * False until the spinner's first selection event, which realigns the spinner to the stored
	 * server instead of taking the reported position.
	 */
	private boolean	serverHadSelected = false;
	private final static int GET_HISTORY_CODE = 1;
	private GestureDetector mGestureDetector = null;
	private static final int FLING_MIN_DISTANCE = 50;
	private static final int FLING_MIN_VELOCITY = 0;
	VGUser mUser = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("SettingActivity.onCreate", "onCreate");
		setContentView(R.layout.setting);
		// Views must be looked up before fetchData sets the spinner adapter and fillSettingView
		// writes into them. Listeners are attached afterwards, so the checkBoxCustom.setChecked
		// call made while filling does not fire its listener; fillSettingView calls
		// setCustomServerEnabled itself instead.
		initializeComponent();
		fetchData();
		fillSettingView(tempAllSetting);
		attachTriggers();
		serverHadSelected = false;
		isSettingChanged = false;
		// The activity is its own OnGestureListener, and touches on the root layout are forwarded
		// to this detector through onTouch.
		mGestureDetector = new GestureDetector(this);
		LinearLayout view = (LinearLayout) findViewById(R.id.setting);
		view.setOnTouchListener(this);
		view.setLongClickable(true);
		// Per-user states are restored first so the password is cleared only when this user did
		// not choose to remember it.
		setAutoLoginOrRemPwd();
		if (!rememberPwd.isChecked()) {
			txtPassword.setText("");
		}
	}

	/**
	 * Looks up saved states for the name now in the username field. They are stored as the strings
	 * "true"/"false". With no entry the checkboxes keep their current state. The listeners couple
	 * the boxes: a saved remPwd "false" with autoLogin "true" ends with both checked, because
	 * checking autoLogin rechecks rememberPwd.
	 */
	public void setAutoLoginOrRemPwd() {
		nvrUser = new LoginCheckBoxPreferences(SettingActivity.this,
				txtUsername.getText().toString());
		nvrUser.getSPMembers();
		userState = nvrUser.getUser(txtUsername.getText().toString());
		if (userState != null) {
			if (userState.remPwd.equals("true")) {
				rememberPwd.setChecked(true);
			} else {
				rememberPwd.setChecked(false);
			}

			if (userState.autoLogin.equals("true")) {
				autoLogin.setChecked(true);
			} else {
				autoLogin.setChecked(false);
			}
			if (userState.push.equals("true")) {
				push.setChecked(true);
			} else {
				push.setChecked(false);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Tools.switchlandandvar(this, FenvoVelApplication.landscape);
		MyApp = (FenvoVelApplication) getApplication();
		// Closes this screen when the video activity instance is missing or finishing; finish()
		// does not return early, so the rest of onResume still runs.
		if (null == VideoViewActivity.theVideoViewActivityInstance
				|| VideoViewActivity.theVideoViewActivityInstance.isFinishing()) {
			finish();
		}
		setAutoLoginOrRemPwd();
		// Auto-login fires once per process: isfirstRun is cleared on the first resume, so
		// returning to this screen later does not log in again.
		if (autoLogin.isChecked()) {
			if (FenvoVelApplication.isfirstRun) {
				btnList.performClick();
			}
		}
		FenvoVelApplication.isfirstRun = false;
		Log.d("SettingActivity.onResume", "onResume");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent content) {
		Log.d("SettingActivity.onActivityResult", "onActivityResult. requestCode: " + requestCode + 
				"; resultCode: " + resultCode);
		// RESULT_CANCELED is 0, so any other result code counts as a pick. The chosen setting
		// comes from a static field on HistoryRecordActivity; the intent only carries a name for
		// the toast.
		if (requestCode == GET_HISTORY_CODE && resultCode != 0) {
			if (HistoryRecordActivity.theSelectedSetting != null) {
				tempAllSetting = HistoryRecordActivity.theSelectedSetting;
				fillSettingView(tempAllSetting);
			}
			String name = content.getStringExtra("historyname");
			Toast.makeText(this, name, Toast.LENGTH_SHORT).show();
		}
	}

	private void initializeComponent() {
		btnConfirm = (Button) findViewById(R.id.confirmBtn);
		btnList = (Button) findViewById(R.id.listBtn);
		txtUsername = (EditText) findViewById(R.id.usernameTxt);
		txtPassword = (EditText) findViewById(R.id.pwdTxt);
		demoLink1 = (TextView) findViewById(R.id.exep1);
		demoLink2 = (TextView) findViewById(R.id.exep2);
		rememberPwd = (CheckBox) findViewById(R.id.rememberPwd);
		autoLogin = (CheckBox) findViewById(R.id.autoLogin);
		spinServer = (Spinner) findViewById(R.id.serverSpin);
		push = (CheckBox) findViewById(R.id.push);
		serverSpinParent = (LinearLayout) findViewById(R.id.serverSpinParent);
		textView4 = (TextView) findViewById(R.id.textView4);
		liner = (LinearLayout) findViewById(R.id.customServerLayout);

		checkBoxCustom = (CheckBox) findViewById(R.id.checkBox);
		txtCustomServerName = (EditText) findViewById(R.id.customNameTxt);
		txtCustomServerIp = (EditText) findViewById(R.id.customIpTxt);
		txtCustomServerPort = (EditText) findViewById(R.id.customPortTxt);

		btnHistory = (Button) findViewById(R.id.historyBtn);
	}

	private void fetchData() {
		mPref = new FenvoVelSharedPrefs(this);
		tempAllSetting = mPref.readAllSetting();

		// mSystemServerList is declared further down; the same list backs the spinner adapter.
		mSystemServerList = FenvoVelSharedPrefs.getSystemServerList(this);
		serverAdapter = new ServerListAdapter(this, mSystemServerList);
		spinServer.setAdapter(serverAdapter);
	}

	private void attachTriggers() {
		btnConfirm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// finish() only asks for the activity to close, so the intent below still starts;
				// isVideoV decides which viewer is reopened.
				finish();
				if (FenvoVelApplication.isVideoV) {
					Intent intent = new Intent(SettingActivity.this,
							VideoViewActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(SettingActivity.this,
							PBVideoViewActivity.class);
					startActivity(intent);
				}
			}
		});

		btnList.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// When the network check returns false nothing is stored and no login starts.
				if (!NetworkAlert.WithoutNetworkAlert(SettingActivity.this)) {
					return;
				}
				// Any earlier session kept in the application is destroyed before a new VGUser
				// replaces it.
				if (FenvoVelApplication.mUser != null) {
					FenvoVelApplication.mUser.destroy();
				}
				// The active setting read back here matches the views: storeSetting either wrote
				// them to preferences or found them equal to what was stored.
				storeSetting();
				pref = new FenvoVelSharedPrefs(SettingActivity.this);
				curSetting = pref.readActiveSetting();
				ip = curSetting.mServer.mServerip;
				name = curSetting.mAccount.mUsername;
				pwd = curSetting.mAccount.mPassword;

				// An empty name or password stops the login with a toast; no dialog is shown and
				// no VGUser is created.
				if (name.equals("") || pwd.equals("")) {

					Toast.makeText(SettingActivity.this,
							getString(R.string.NO_EMPTY), Toast.LENGTH_LONG)
							.show();
				} else {

					// Placeholder while logging in; the handler and onAuthRet replace it with the
					// user name on success.
					FenvoVelApplication.login = "User";

					// Indeterminate, cancelable dialog; it is dismissed in the handler on message
					// 100 or 200.
					progress = ProgressDialog.show(SettingActivity.this, "",
							getString(R.string.logging), true, true);

					mUser = new VGUser(SettingActivity.this, 0);

					Tools.setLogText(name,
							getString(R.string.palatformLogin));
					// Demo logins use fixed servers
					if (isDemo1) {
						ip = "203.0.113.10";
						// Each flag is cleared after use so a later manual login uses the stored
						// server address.
						isDemo1 = false;
					}
					if (isDemo2) {
						ip = "203.0.113.20";
						isDemo2 = false;
					}
				
					mUser.Login(ip, name, pwd);
					// Kept in the application so the next login click can destroy this session
					// first.
					FenvoVelApplication.mUser = mUser;
				}
			}
		});

		checkBoxCustom.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Log.d("SettingActivity.checkBoxCustom", "setOnCheckedChangeListener: checked: " + isChecked);
				// Swaps the spinner and its label for the custom server fields;
				// setCustomServerEnabled also toggles the spinner's parent row and the enabled
				// state of the custom fields.
				if (isChecked) {
					spinServer.setVisibility(View.GONE);
					textView4.setVisibility(View.GONE);
					liner.setVisibility(View.VISIBLE);
				} else {
					spinServer.setVisibility(View.VISIBLE);
					textView4.setVisibility(View.VISIBLE);
					liner.setVisibility(View.GONE);
				}
				setCustomServerEnabled(isChecked);
			}
		});

		rememberPwd
		.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Together with the autoLogin listener this keeps the rule that auto-login implies
				// remember-password: unchecking remember clears auto-login, and checking
				// auto-login sets remember.
				if (false == isChecked) {
					autoLogin.setChecked(false);
				}
			}
		});

		autoLogin.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (true == isChecked) {
					rememberPwd.setChecked(true);
				}
			}
		});

		serverSpinParent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A tap anywhere on the row opens the spinner's dropdown.
				spinServer.performClick();
			}
		});

		spinServer.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapterView,
					View view, int position, long id) {
				Log.d("SettingActivity.spinServer", "position: " + position + "; selected: " + serverHadSelected);
				// After the first event, the picked server goes through fillSystemServerView,
				// which stores it as the spinner tag that updateTempSetting later reads as
				// mSystemServer. On the first event the selection is moved to the stored server's
				// ip, and only when that position lies inside the adapter's range.
				if(serverHadSelected){
					ServerElement server = serverAdapter.getItem(position);
					fillSystemServerView(server);
				}else{
					serverHadSelected = true;
					int serverPosition = serverAdapter.getServerPosition(tempAllSetting.mSystemServer.mServerip);
					if (serverPosition >= 0 && serverPosition < serverAdapter.getCount()) {
						spinServer.setSelection(serverPosition);
						ServerElement server = serverAdapter.getItem(position);
						fillSystemServerView(server);
					}
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
				Log.d("SettingActivity.spinServer", "onNothingSelected");
			}
		});

		demoLink1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Custom server is unchecked so the system server path is used, then the demo
				// account is typed in and a fixed spinner entry is chosen before the synchronous
				// click starts the login.
				checkBoxCustom.setChecked(false);
				txtUsername.setText("demo1");
				txtPassword.setText("demo2");
				spinServer.setSelection(0, true);
				isDemo1 = true;
				btnList.performClick();
				// Cleared here too, for a login that stopped before using it (no network)
				isDemo1 = false;
			}
		});

		demoLink2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				checkBoxCustom.setChecked(false);
				txtUsername.setText("demo2");
				txtPassword.setText("demo1");
				spinServer.setSelection(1, true);
				isDemo2 = true;
				btnList.performClick();
				// Cleared after the click for the same reason as demoLink1, in case the login
				// returned before using the flag.
				isDemo2 = false;
			}
		});

		 btnHistory.setOnClickListener(new OnClickListener() {
			 public void onClick(View v) {
				 Intent intent = new Intent(SettingActivity.this, HistoryRecordActivity.class);	
				 // The pick comes back through onActivityResult under GET_HISTORY_CODE.
				 startActivityForResult(intent, GET_HISTORY_CODE);
			 }
		 });
	}

	public static boolean isSettingChanged() {
		return isSettingChanged;
	}

	public static void setSettingChanged(boolean isSettingChanged) {
		SettingActivity.isSettingChanged = isSettingChanged;
	}

	/**
	 * True only when the system server ip and port and the account name and password are all
	 * non-empty.
	 */
	private Boolean isSettingValid(AllSettingElement setting) {
		if (setting.mSystemServer.mServerip.length() <= 0) {
			return false;
		}
		if (setting.mSystemServer.mServerport.length() <= 0) {
			return false;
		}

		if (setting.mAccount.mUsername.length() <= 0) {
			return false;
		}
		if (setting.mAccount.mPassword.length() <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * Order matters: updateTempSetting computes isSettingChanged, which storeOrUpdateToPref
	 * checks; the history row is written either way.
	 */
	private void storeSetting() {
		updateTempSetting(tempAllSetting);
		storeOrUpdateToPref(tempAllSetting);
		storeOrUpdateToHistoryDB(tempAllSetting);
	}

	private void storeOrUpdateToPref(AllSettingElement setting) {
		if (!isSettingChanged) {
			Log.d("SettingActivity.storeOrUpdateToPref", "isSettingChanged: " + isSettingChanged);
			return;
		}
		mPref.storeAllSetting(setting);
	}

	/**
	 * A history row matches when its server equals the current one and its user name matches
	 * ignoring case, so "Admin" and "admin" on the same server share one row. The first match is
	 * overwritten by its numeric id; with no match a new row is inserted.
	 */
	private void storeOrUpdateToHistoryDB(AllSettingElement setting) {
		DatabaseHelper helper = new DatabaseHelper(this);
		helper.open();
		List<AllSettingElement> historyList = helper.selectAllHistory();
		ActiveSettingElement currentSetting = setting.getActiveSetting();

		boolean updated = false;
		Iterator<AllSettingElement> it = historyList.iterator();
		while (it.hasNext()) {
			AllSettingElement element = it.next();
			ActiveSettingElement potentialSetting = element.getActiveSetting();
			if (currentSetting.mServer.equals(potentialSetting.mServer) && 
					currentSetting.mAccount.mUsername.equalsIgnoreCase(potentialSetting.mAccount.mUsername))  {
				Log.d("SettingActivity.storeOrUpdateToHistoryDB", "update position: ");
				helper.updateHistoryRow(Integer.parseInt(element.mId),
						DatabaseHelper.constructInsertCv(setting));
				updated = true;
				break;
			}
		}
		if (updated == false) {
			Log.d("SettingActivity.storeOrUpdateToHistoryDB", "insert");
			helper.insertHistoryRow(DatabaseHelper.constructInsertCv(setting));
		}
		helper.close();
	}

	private void updateTempSetting(AllSettingElement setting) {
		setting.mAccount.mUsername = txtUsername.getText().toString();
		setting.mAccount.mPassword = txtPassword.getText().toString();

		// The system server comes from the spinner tag set by fillSystemServerView, not from the
		// adapter's selected item.
		setting.mSystemServer = (ServerElement) spinServer.getTag();

		setting.mUseCustomServer = checkBoxCustom.isChecked();
		setting.mCustomServer.mServername = txtCustomServerName
				.getText().toString();
		setting.mCustomServer.mServerip = txtCustomServerIp.getText()
				.toString();
		setting.mCustomServer.mServerport = txtCustomServerPort
				.getText().toString();

		ActiveSettingElement activeSetting = setting.getActiveSetting();
		AllSettingElement storedSetting = mPref.readAllSetting();
		ActiveSettingElement storedActiveSetting = storedSetting
				.getActiveSetting();
		// Compares only the active settings, so edits to the unused server choice do not count as
		// a change.
		if (activeSetting.equals(storedActiveSetting))
			isSettingChanged = false;
		else
			isSettingChanged = true;
	}

	/**
	 * When called from onActivityResult the listeners are already attached, so setChecked here
	 * also fires the custom checkbox listener.
	 */
	private void fillSettingView(AllSettingElement setting) {
		fillAccoutView(setting.mAccount);
		fillSystemServerView(setting.mSystemServer);
		fillCustomServerView(setting.mCustomServer);
		checkBoxCustom.setChecked(setting.mUseCustomServer);
		setCustomServerEnabled(checkBoxCustom.isChecked());
	}

	private void fillAccoutView(AccountElement account) {
		txtUsername.setText(account.mUsername);
		txtPassword.setText(account.mPassword);
	}

	/**
	 * The tag is set even when the server's ip is not in the adapter; the selection moves only for
	 * a position inside the adapter's range.
	 */
	private void fillSystemServerView(ServerElement server) {
		spinServer.setTag(server);
		int position = serverAdapter.getServerPosition(server.mServerip);
		if (position >= 0 && position < serverAdapter.getCount()) {
			spinServer.setSelection(position);
		}
	}

	private void fillCustomServerView(ServerElement server) {
		txtCustomServerName.setText(server.mServername);
		txtCustomServerIp.setText(server.mServerip);
		txtCustomServerPort.setText(server.mServerport);
	}

	/**
	 * The container looked up here has the same id as liner; its leaf views are enabled or
	 * disabled to match the checkbox.
	 */
	private void setCustomServerEnabled(boolean enable) {
		LinearLayout customServerContainer = (LinearLayout) findViewById(R.id.customServerLayout);
		if (enable) {
			serverSpinParent.setVisibility(View.GONE);
			liner.setVisibility(View.VISIBLE);
		} else {
			serverSpinParent.setVisibility(View.VISIBLE);
			liner.setVisibility(View.GONE);
		}
		setViewGroupEnabled(customServerContainer, enable);
	}

	/**
	 * Recurses through nested groups and calls setEnabled only on leaf views; the groups
	 * themselves keep their state.
	 */
	private void setViewGroupEnabled(ViewGroup vg, boolean bEnable) {
		Log.d("SettingActivity.setViewGroupEnabled", "vg.");
		for (int i = 0; i < vg.getChildCount(); i++) {
			View child = vg.getChildAt(i);
			if (child instanceof ViewGroup) {
				setViewGroupEnabled((ViewGroup) child, bEnable);
			} else {
				child.setEnabled(bEnable);
			}
		}
	}

	/**
	 * Push info is sent only when there is no user info or bit 0x100 of nPurviewInfo is clear.
	 */
	private boolean pushInfo() {
		if (FenvoVelApplication.userInfo == null
				|| (FenvoVelApplication.userInfo.nPurviewInfo & 0x100) == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Maps the default locale's country to a code for SetPushInfo: "CN" gives 0, "TW" or "HK"
	 * gives 1 (a zh_TW locale yields 1), and anything else gives 2.
	 */
	private int SysLanguage() {
		String country = Locale.getDefault().getCountry();
		if (country.endsWith("CN")) {
			return 0;
		} else if (country.endsWith("TW") || country.endsWith("HK")) {
			return 1;
		}
		return 2;
	}

	private ArrayList<ServerElement> mSystemServerList = null;

	/**
	 * Message 100 is posted by OnAuthenticate and 200 by OnUserError; dialogs and activity
	 * switches are done here.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				progress.dismiss();
				// With SMS checking the result arrives later in onAuthRet, which saves the states
				// and opens the camera list but sends no push info.
				if (FenvoVelApplication.userInfo.nIsSMSCheck) {
					new SMSAuthAlert(SettingActivity.this,
							FenvoVelApplication.userInfo.SMSServerIP,
							FenvoVelApplication.userInfo.phone,
							SettingActivity.this);
				} else {
					FenvoVelApplication.login = name;
					LoginCheckBoxPreferences nvrUser = new LoginCheckBoxPreferences(SettingActivity.this,name);
					nvrUser.getSPMembers();
					// States are saved as "true"/"false" strings, the same form
					// setAutoLoginOrRemPwd compares against.
					nvrUser.saveSPMember(name, ""+rememberPwd.isChecked(), ""+autoLogin.isChecked(), ""+push.isChecked());
					if (pushInfo()) {
						if(!FenvoVelApplication.userId.equals("")){
							// The push target is userId and channelId joined by "+", sent only
							// when userId is non-empty.
							mUser.SetPushInfo(push.isChecked(), name,FenvoVelApplication.userId + "+" + FenvoVelApplication.channelId, 2, SysLanguage());
							System.out.println("sendpush------------");
						}
					}
					Intent intent = new Intent(SettingActivity.this,
							CameraListActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			case 200:
				ErrorMessage.showDialog(SettingActivity.this, error);
				if (progress != null)
					progress.dismiss();
				break;
			}
		}

	};

	/**
	 * Handler.Callback method; it handles nothing, since the inner handler field does the work.
	 */
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * Forwards root-view touches to the gesture detector; the gesture callbacks below all return
	 * false.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public int OnConnect(VGUser user) {
		Log.v("VideoViewActivity.OnConnect", getString(R.string.SuccessfulConnection));
		System.out.println("连接成功");
		Tools.setLogText(name, getString(R.string.SuccessfulConnection));
		return 0;
	}
	@Override
	public int OnAuthenticate(VGUser user, UserInfo info) {
		Log.v("VideoViewActivity.OnAuthenticate", "认证成功");
		// User info is stored in the application before message 100 is posted, because the handler
		// and pushInfo read it from there.
		FenvoVelApplication.userInfo = info;
		System.out.println("jjjjjjjjjjjjjjj   " + info.nPurviewInfo);
		Tools.setLogText(name, getString(R.string.SuccessfulAuthentication));
		Message msg = new Message();
		msg.what = 100;
		handler.sendMessage(msg);
		return 0;
	}
	@Override
	public int OnUserError(VGUser user, int errorId) {
		// Error 21007 is ignored: no dialog is shown and the progress dialog stays open.
		if (errorId == 21007) {
			return 0;
		}
		error = errorId;
		Message msg = new Message();
		msg.what = 200;
		handler.sendMessage(msg);
		return 0;
	}

	@Override
	public void onAuthRet(boolean authenticated) {
		if (!authenticated) {
			return;
		}
		FenvoVelApplication.login = name;
		LoginCheckBoxPreferences nvrUser = new LoginCheckBoxPreferences(SettingActivity.this,name);
		nvrUser.getSPMembers();
		nvrUser.saveSPMember(name, ""+rememberPwd.isChecked(), ""+autoLogin.isChecked(), ""+push.isChecked());
		Intent intent = new Intent(SettingActivity.this,
				CameraListActivity.class);
		startActivity(intent);
		finish();
	}
	@Override
	public int OnNewListInfo(VGUser user, int first, int second, boolean firstFlag,
			boolean secondFlag) {
		return 0;
	}
	/**
	 * Gesture callbacks do nothing and return false, so no gesture is consumed.
	 */
	public boolean onDown(MotionEvent event) {
		return false;
	}
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		return false;
	}
	public void onLongPress(MotionEvent event) {

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	public void onShowPress(MotionEvent event) {

	}
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

}
