/*
 * Shows a camera's Wi-Fi state and nearby networks, and lets the user switch Wi-Fi on or off or
 * join a network. onCreate takes the VGSetup and camera from VideoViewActivity, registers this
 * activity as the sink and sends WifiQuery. The VGSink callbacks store their results in fields and
 * post a code to handler, which updates the radio group and the list. User actions go back out
 * through WifiSet, and a successful set starts a fresh query.
 */
package com.pelnerio.viewerNew.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvoVel.adapter.WifiListAdapter;
import com.velvinex.iviewer.R;
import com.pelnerio.MobileClientLib.CameraInfo;
import com.pelnerio.MobileClientLib.VGSetup;
import com.pelnerio.MobileClientLib.VGSink;
import com.pelnerio.MobileClientLib.WifiInfo;
import com.pelnerio.viewerNew.data.ErrorMessage;

import java.util.ArrayList;

public class WifiListActivity extends Activity implements VGSink.IVGSetupSink{
	private VGSetup setup = null;
	private CameraInfo camera = null;
	/**
	 * Last list received in OnWifiList; null until one arrives, and shared by the callbacks, the
	 * handler and the off branch of the radio listener.
	 */
	private ArrayList<WifiInfo> list = null;
	private ListView listview = null;
	private WifiListAdapter wifiListAdapter = null;
	private Button back = null;
	/**
	 * Set from wifiState in OnWifiQueryReport and read by the handler to choose which radio to
	 * check.
	 */
	private boolean wifiSwitch = false;
	/**
	 * Network to mark as connected, taken from a query report or from the network the user just
	 * tried to join, and matched against list entries by equals.
	 */
	private String ssid;
	private RadioButton on = null;
	private RadioButton off = null;
	private RadioGroup mswitch = null;
	/**
	 * Most recent progress dialog; the handler dismisses it on any message, whichever call that
	 * message answers.
	 */
	private ProgressDialog progress = null;
	/**
	 * True means the next radio change came from the user and should be sent to the camera. The
	 * handler clears it just before a programmatic setChecked that changes the check, and the
	 * listener sets it back.
	 */
	private boolean flag = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_list);
		listview = (ListView) findViewById(R.id.listview);
		mswitch = (RadioGroup) findViewById(R.id.mswitch);
		on = (RadioButton) findViewById(R.id.on);
		off = (RadioButton) findViewById(R.id.off);
		back = (Button) findViewById(R.id.back);
		wifiListAdapter = new WifiListAdapter(WifiListActivity.this);
		listview.setAdapter(wifiListAdapter);
		// Requires VideoViewActivity.theVideoViewActivityInstance to be set already; setup and
		// camera come from it rather than being created here.
		setup = VideoViewActivity.theVideoViewActivityInstance.getSetup();
		camera = VideoViewActivity.theVideoViewActivityInstance.getCamera();
		// The sink is set before WifiQuery so that the query's reports arrive at this activity.
		setup.SetSink(this);
		setup.WifiQuery(camera.dwCameraID);
		// Indeterminate and cancelable; it stays up until handler receives its next message.
		progress = ProgressDialog.show(WifiListActivity.this, "", getString(R.string.getmess), true, true);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mswitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// flag is false when the check was set programmatically from a query report
				if (on.getId() == checkedId) {
					if (!flag) {
						flag = true;
					} else {
						// Switching on sends an empty ssid and password.
						setup.WifiSet(camera.dwCameraID, (byte) 1, "", "");
					}
				}
				if (off.getId() == checkedId) {
					if (!flag) {
						flag = true;
					} else {
						setup.WifiSet(camera.dwCameraID, (byte) 0, "", "");
						// Switching off also empties the shown list at once, without waiting for a
						// report from the camera.
						if (list != null) {
							list.clear();
							wifiListAdapter.setData(list);
							wifiListAdapter.notifyDataSetChanged();
						}
					}
				}
				
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final WifiInfo infoWifi = wifiListAdapter.getItem(position);
				View view2 = View.inflate(WifiListActivity.this, R.layout.login, null);
				final Dialog dialog = new Dialog(WifiListActivity.this, R.style.dialog2);
				dialog.setContentView(view2);
				dialog.show();
				TextView login = (TextView) view2.findViewById(R.id.login);
				TextView cancel = (TextView) view2.findViewById(R.id.cancel);
				final EditText text1 = (EditText) view2.findViewById(R.id.text2);
				login.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String password = text1.getText().toString();
						// Storing the ssid lets OnWifiSetReport mark this network once the set is
						// confirmed; the new progress dialog replaces the field and closes on the
						// next handler message.
						setup.WifiSet(camera.dwCameraID, (byte) 1, infoWifi.ssid, password);
						ssid = infoWifi.ssid;
						progress = ProgressDialog.show(WifiListActivity.this, "", getString(R.string.watting), true, true);
						dialog.dismiss();
					}
				});
				cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public int OnSetupError(VGSetup setup, int error) {
		// The error code travels in arg1 of message 3 so the handler can show it.
		handler.sendMessage(handler.obtainMessage(3, error, 0));
		return 0;
	}

	@Override
	public int OnWifiQueryReport(VGSetup setup, int camera, byte switchstate, byte wifiState, String ssid) {
		// Only wifiState decides the switch: 0 means off and any other value on, so a report with
		// wifiState 0 leads the handler to check the off radio.
		if (wifiState == 0) {
			wifiSwitch = false;
		} else {
			wifiSwitch = true;
		}
		this.ssid = ssid;
		Message message = new Message();
		message.what = 0;
		handler.sendMessage(message);
		return 0;
	}

	@Override
	public int OnWifiList(VGSetup setup, int camera, ArrayList<WifiInfo> list) {
		// Marks only the first entry whose ssid equals the stored one; if no ssid has been stored,
		// nothing matches because equals(null) is false.
		for (WifiInfo wifiInfo : list) {
			if (wifiInfo.ssid.equals(ssid)) {
				wifiInfo.wifi_static = true;
				break;
			}
		}
		this.list = list;
		Message message = new Message();
		message.what = 2;
		handler.sendMessage(message);
		return 0;
	}

	@Override
	public int OnWifiSetReport(VGSetup setup, int camera) {
		// Clears every mark first, so afterwards at most one entry, the network just set, is
		// marked.
		if (list != null) {
			for (WifiInfo wifiInfo : list) {
				wifiInfo.wifi_static = false;
			}
			for (WifiInfo wifiInfo : list) {
				if (wifiInfo.ssid.equals(ssid)) {
					wifiInfo.wifi_static = true;
					break;
				}
			}
		}
		Message message = new Message();
		message.what = 1;
		handler.sendMessage(message);
		return 0;
	}

	/**
	 * Message codes: 0 is the query report, 1 means a set succeeded, 2 means a new list arrived,
	 * 3 means the query or set failed (arg1 the error).
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Any report or error ends the wait shown by progress.
			if (progress != null) {
				progress.dismiss();
			}
			if (msg.what == 0) {
				if (wifiSwitch) {
					// Cleared first, when the check changes, so the listener this triggers does
					// not send WifiSet back to the camera.
					flag = on.isChecked();
					on.setChecked(true);
				} else {
					flag = off.isChecked();
					off.setChecked(true);
				}
			} else if(msg.what == 1) {
				Toast.makeText(WifiListActivity.this, getString(R.string.settingsucc), Toast.LENGTH_LONG).show();
				// Re-queries so the radios follow the camera's state after the change.
				setup.WifiQuery(camera.dwCameraID);
				if (list != null) {
					wifiListAdapter.setData(list);
					wifiListAdapter.notifyDataSetChanged();
				}
			} else if (msg.what == 2) {
				if (list != null) {
					wifiListAdapter.setData(list);
					wifiListAdapter.notifyDataSetChanged();
				}
			} else if (msg.what == 3) {
				ErrorMessage.showDialog(WifiListActivity.this, msg.arg1);
			}
		}
		
	};
	/**
	 * The remaining sink callbacks ignore their data and return 0.
	 */
	@Override
	public int OnGetDayInfo(VGSetup setup, ArrayList<Integer> info) {
		return 0;
	}
	@Override
	public int OnGetHourInfo(VGSetup setup, int day, ArrayList<Byte> info) {
		return 0;
	}
	@Override
	public int OnGetMinuteInfo(VGSetup setup, int hour, int day,
			ArrayList<Byte> info) {
		return 0;
	}
	@Override
	public int OnGetQuality(VGSetup setup, byte width, byte height, int fps) {
		return 0;
	}
}
