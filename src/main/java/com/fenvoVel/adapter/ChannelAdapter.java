/*
 * Spinner adapter with two fixed choices taken from SIDELENGTH_OF_CHANNELS. The dropdown shows
 * each value squared, and the closed spinner shows the channelspinner layout with no text set.
 */
package com.fenvoVel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.velvinex.iviewer.R;

public class ChannelAdapter extends ArrayAdapter<Integer> {
	  
	/**
	 * Side lengths; getItemId returns the value itself, not the position.
	 */
	static final Integer [] SIDELENGTH_OF_CHANNELS={
			1,
			2
	};
	
	Context  mContext = null;
	public ChannelAdapter(Context context) {
		super(context, android.R.layout.simple_spinner_item);
		mContext = context;
	}

	@Override
	public int getCount() {
		return SIDELENGTH_OF_CHANNELS.length;
	}

	@Override
	public Integer getItem(int position) {
		return SIDELENGTH_OF_CHANNELS[position];
	}

	@Override
	public long getItemId(int position) {
		return SIDELENGTH_OF_CHANNELS[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.channelspinner,null);
		}
		
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_spinner_dropdown_item,null);
		}
		
		CheckedTextView t = (CheckedTextView) convertView;
		// The square is shown, so side length 2 is listed as "4".
		t.setText(Integer.toString(SIDELENGTH_OF_CHANNELS[position] * SIDELENGTH_OF_CHANNELS[position]));
		return convertView;
	}
}
