/*
 * Backs a list with exactly seven rows, each inflated from cameralist_item with a Holder cached in
 * the view tag and given the same fixed label.
 */
package com.pelnerio.viewerNew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvinex.iviewer.R;

public class CameraListAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Context context = null;
	public CameraListAdapter(Context ctx) {
		this.context = ctx;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count is fixed at 7, whatever data exists.
		return 7;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cameralist_item, null);
			holder.cameraName = (TextView) convertView.findViewById(R.id.cameraName);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Position is not used, so every row shows this same text.
		holder.cameraName.setText("\u5927\u5bb6\ufffd?  ");
		return convertView;
	}
	class Holder {
		TextView cameraName;
	}
}
