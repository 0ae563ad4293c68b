/*
 * List adapter showing integers copied from a given list, with the row at mSelectItem highlighted
 * by a background drawable. resetItems and clearAllItems replace the contents, and setSelectItem
 * moves the highlight and invalidates the list so every row is redrawn.
 */
package com.fenvoVel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvinex.iviewer.R;

import java.util.ArrayList;

public class TimeListAdapter extends BaseAdapter {
	private LayoutInflater mLayoutinflater = null;
	private ArrayList<Integer> mSelect = new ArrayList<Integer>();
	/**
	 * Defaults to 0, so the first row is highlighted until setSelectItem is called.
	 */
	private int mSelectItem = 0;
	
	public TimeListAdapter(Context context,ArrayList<Integer> list){
		mLayoutinflater = LayoutInflater.from(context);
		// The values are copied, so later changes to the caller's list do not show.
		mSelect.addAll(list);
	}

	public int getCount() {
		return mSelect.size();
	}

	public Object getItem(int position) {
		return mSelect.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView == null){
			 convertView = mLayoutinflater.inflate(R.layout.pbtime_item, null);	
		}	
		TextView timeTxt = (TextView)convertView.findViewById(R.id.timeTxt);
		timeTxt.setText(String.valueOf(mSelect.get(position)));
		if(position == mSelectItem){    
			convertView.setBackgroundResource(R.drawable.pbtime_item_bg);    
		}else{  
			// A recycled row may still carry the highlight, so other rows are reset to a
			// transparent background.
			convertView.setBackgroundColor(0);    
		}

		// Sets a minimum row height of 40 px.
		convertView.setMinimumHeight(40);
		return convertView;

	}
	
	public void resetItems(ArrayList<Integer> temp){
		mSelect.clear();
		mSelect.addAll(temp);
		this.notifyDataSetChanged();
	}
	
	public void clearAllItems(){
		mSelect.clear();
		this.notifyDataSetChanged();
	}
	
	public void setSelectItem(int selectItem) {
		mSelectItem = selectItem;
		notifyDataSetInvalidated();
	}
}
