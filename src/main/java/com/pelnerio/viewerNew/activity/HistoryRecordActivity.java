/*
 * Lists saved connection settings through HistoryRecordAdapter and hands one back to the activity
 * that launched this one. The edit and back buttons switch between a browse mode and an edit mode.
 * In browse mode, tapping a row stores the chosen setting in the static theSelectedSetting field.
 * It also puts the row's name into the launch intent as the "historyname" extra, returns RESULT_OK
 * and finishes. In edit mode, tapping a row toggles its checkbox and records the choice in the
 * adapter, and the edit button, now labelled delete, deletes the marked rows once confirmed.
 */
package com.pelnerio.viewerNew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.fenvoVel.util.Tools;
import com.velvinex.iviewer.R;
import com.pelnerio.viewerNew.adapter.HistoryRecordAdapter;
import com.pelnerio.viewerNew.data.FenvoVelApplication;
import com.pelnerio.viewerNew.data.FenvoVelSharedPrefs;

public class HistoryRecordActivity extends Activity {

	// Components
	private Button btnBack = null;
	private Button btnEdit = null;
	private ListView historyList = null;
	// Adapter used to connect data to ListView
	HistoryRecordAdapter mHistoryAdapter = null;
	// Flag indicate whether it is edit state or not
	private boolean mIsEditing = false;
	//Store intent
	Intent mIntent = null;

	/**
	 * Static variable storing the setting the user selected in the list.
	 */
	public static FenvoVelSharedPrefs.AllSettingElement theSelectedSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("HistoryRecordActivity.onCreate", "HistoryRecordActivity onCreate");
		setContentView(R.layout.history);

		initializeComponents();
		// bindData needs historyList from initializeComponents, and attachTriggers needs both the
		// views and the adapter, so these three calls must stay in this order.
		bindData();
		attachTriggers();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Tools.switchlandandvar(this,FenvoVelApplication.landscape);
		// The item-click handler later writes its result extras into this intent, so it must be
		// set before any row can be tapped.
		mIntent = this.getIntent();
		Log.d("HistoryRecordActivity.onResume", "onResume. intent: " + this.mIntent + "; call activity: " + this.getCallingActivity());
	}

	private void initializeComponents() {
		historyList = (ListView) findViewById(R.id.historyList);
		historyList.setEmptyView(findViewById(R.id.empty));

		btnBack = (Button) findViewById(R.id.backBtn);
		btnEdit = (Button) findViewById(R.id.editBtn);
	}

	private void bindData() {
		mHistoryAdapter = new HistoryRecordAdapter(this);
		historyList.setAdapter(mHistoryAdapter);
	}

	private void attachTriggers() {
		// Disable edit state or quit activity
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Leaving edit mode drops the rows marked for deletion, so cancelling never
				// deletes anything; outside edit mode the button closes the screen.
				if (mIsEditing) {
					mIsEditing = false;
					mHistoryAdapter.setEdit(mIsEditing);
					mHistoryAdapter.clearDelItems();

					btnEdit.setText(getString(R.string.edit));
					btnBack.setText(getString(R.string.back));
				} else {
					// Quit activity
					HistoryRecordActivity.this.finish();
				}
			}
		});

		// Edit item in list or delete items
		btnEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d("HistoryRecordActivity", "edit.");
				
				// delete the selected items
				if (mIsEditing) {
					// In edit mode this button carries the delete label, so a press asks for
					// confirmation instead of toggling the mode again.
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
					// The row's tag is the adapter's ViewHolder; the checkbox state after the
					// toggle is passed to both adapter lists so the screen and the adapter agree.
					HistoryRecordAdapter.ViewHolder viewHolder = (HistoryRecordAdapter.ViewHolder) view.getTag();
					viewHolder.checkBox.toggle();
					
					// Update adapter
					mHistoryAdapter.updateCheckedList(position, viewHolder.checkBox.isChecked());
					mHistoryAdapter.updateDelItems(position, viewHolder.checkBox.isChecked());
					Log.d("HistoryRecordActivity.setOnItemClickListener", position + " isChecked: " + viewHolder.checkBox.isChecked());
				} else {//return the selected setting to the caller
					Log.d("HistoryRecordActivity.setOnItemClickListener", position + " isSelected.");
					theSelectedSetting = mHistoryAdapter.getItem(position);
					Bundle bundle = new Bundle();
					// The returned name is read from the row's text view, not from the setting
					// object.
					bundle.putString("historyname", ((HistoryRecordAdapter.ViewHolder)view.getTag()).textView.getText().toString());
					mIntent.putExtras(bundle);
					setResult(RESULT_OK, mIntent);
					finish();
				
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
		// A null listener means Cancel only closes the dialog, and nothing is deleted.
		builder.setNegativeButton(getString(R.string.cancel), null);
		builder.show();
	}

}
