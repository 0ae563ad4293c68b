package com.pelnerio.viewerNew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.fenvoVel.util.Tools;
import com.velvinex.iviewer.R;
import com.pelnerio.viewer.preferences.DirectHistoryBean;
import com.pelnerio.viewer.preferences.LoginCheckBoxPreferences;
import com.pelnerio.viewer.preferences.LoginChekBox;
import com.pelnerio.viewerNew.adapter.DirectHistoryRecordAdapter;
import com.pelnerio.viewerNew.data.FenvoVelApplication;

import java.util.Arrays;

/**
 * Shows the direct-connection history kept in the "directHistory" preferences. The chosen entry is
 * stored in FenvoVelApplication.directObject instead of being returned as an activity result.
 */
public class HistoryRecordDirectActivity extends Activity {

	// Components
	private Button btnBack = null;
	private Button btnEdit = null;
	private ListView historyList = null;
	// Adapter used to connect data to ListView
	DirectHistoryRecordAdapter mHistoryAdapter = null;
	// Flag indicate whether it is edit state or not
	private boolean mIsEditing = false;
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.history);
		Log.d("HistoryRecordActivity.onCreate", "HistoryRecordActivity onCreate");

		// Both shared lists are cleared first so that opening this screen again does not duplicate
		// entries.
		FenvoVelApplication.object.clear();				
		FenvoVelApplication.directMessage.clear(); 		// clear the data
		
		
		LoginCheckBoxPreferences	login  = new LoginCheckBoxPreferences(HistoryRecordDirectActivity.this,"directHistory");
		login.getSPMembers();
		LoginChekBox			loginCheckBox  	= login.getUser("directHistory");
		
		// stored entries are separated by "bx"
		if(loginCheckBox != null){
		// Entries are joined by "bx". For example, "a_b_c_dbxe_f_g_h" gives two entries.
		// String.split drops trailing empty pieces.
		String []  s = loginCheckBox.push.split("bx");
		for(int i=0;i<s.length;i++){
			FenvoVelApplication.directMessage.add(s[i]);
		  }
		}
		
		//display data in list
		 for(String p : FenvoVelApplication.directMessage){
	        	// Each entry is user_password_ip_port. For example, "a_b_c_d" gives a, b, c, d. The
	        	// ip and port hold no "_", so a password holding "_" is all that lies between the user
	        	// and the ip: "a_b_x_c_d" gives a, b_x, c, d.
	        	String [] st =p.split("_");
	        	DirectHistoryBean data = new DirectHistoryBean(st[0], TextUtils.join("_", Arrays.copyOfRange(st, 1, st.length-2)), st[st.length-2],st[st.length-1]);
	        	FenvoVelApplication.object.add(data);
	        }
		
		// The lists are filled before the adapter is created and bound.
		initializeComponents();
		bindData();
		attachTriggers();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Tools.switchlandandvar(this,FenvoVelApplication.landscape);
		
	}

	private void initializeComponents() {
		historyList = (ListView) findViewById(R.id.historyList);
		historyList.setEmptyView(findViewById(R.id.empty));

		btnBack = (Button) findViewById(R.id.backBtn);
		btnEdit = (Button) findViewById(R.id.editBtn);
	}

	private void bindData() {
		mHistoryAdapter = new DirectHistoryRecordAdapter(this);
		historyList.setAdapter(mHistoryAdapter);
	}

	private void attachTriggers() {
		// Disable edit state or quit activity
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				if (mIsEditing) {
					mIsEditing = false;
					mHistoryAdapter.setEdit(mIsEditing);

					btnEdit.setText(getString(R.string.edit));
					btnBack.setText(getString(R.string.back));
				} else {
					// Quit activity
					HistoryRecordDirectActivity.this.finish();
				}
			}
		});

		// Edit item in list or delete items
		btnEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d("HistoryRecordActivity", "edit.");
				
				// delete the selected items
				if (mIsEditing) {
					showDeleteAlterDialog();
				} else { // edit state
					mIsEditing = true;
					mHistoryAdapter.setEdit(mIsEditing);

					btnEdit.setText(getString(R.string.delete));
					btnBack.setText(getString(R.string.done));
				}
			}
		});

		// Edit the setting item or use this setting for next connection
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, //
					View view, int position, long id) {
				// edit state
				if (mIsEditing) {
					DirectHistoryRecordAdapter.ViewHolder viewHolder = (DirectHistoryRecordAdapter.ViewHolder) view.getTag();
					viewHolder.checkBox.toggle();
					
					// Update adapter
					mHistoryAdapter.updateCheckedList(position, viewHolder.checkBox.isChecked());
					Log.d("HistoryRecordActivity.setOnItemClickListener", position + " isChecked: " + viewHolder.checkBox.isChecked());
				} else {//store the selected entry and close
					Log.d("HistoryRecordActivity.setOnItemClickListener", position + " isSelected.");
					// The selection goes into a static application field and no result is set, so
					// the caller must read directObject.
					FenvoVelApplication.directObject = mHistoryAdapter.getItem(position);
					
					HistoryRecordDirectActivity.this.finish();
				
				}
			}
		});
	}

	private void showDeleteAlterDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.delete);
		builder.setMessage(getString(R.string.deleteAlert));
		
		builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Delete the selected items
				mHistoryAdapter.deleteItems();
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), null);
		builder.show();
	}

}
