package com.pelnerio.viewerNew.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.pelnerio.viewerNew.data.FenvoVelSharedPrefs;

import java.util.ArrayList;

/**
 * The list is not passed to ArrayAdapter, so its own storage stays empty. Count, items and views
 * all come from mServerList.
 */
public class ServerListAdapter extends ArrayAdapter<FenvoVelSharedPrefs.ServerElement> {
	private LayoutInflater mInflater;
	private ArrayList<FenvoVelSharedPrefs.ServerElement> mServerList;
	
	public ServerListAdapter(Context context, ArrayList<FenvoVelSharedPrefs.ServerElement> serverList) {
		super(context, android.R.layout.simple_spinner_item);
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mServerList = serverList;
	}
	
	@Override
	public int getCount() {
		return mServerList.size();
	}
	
	@Override
	public FenvoVelSharedPrefs.ServerElement getItem(int position) {
		return mServerList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The id comes from the server IP's hash, so equal IPs always give equal ids.
		return mServerList.get(position).mServerip.hashCode();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("ServerListAdapter.getView", "getView");
		TextView tv = null;
		
		if (convertView == null) {
			tv = (TextView)mInflater.inflate(android.R.layout.simple_spinner_item, parent, false);
		} else {
			tv = (TextView)convertView;
		}
		
		tv.setText(mServerList.get(position).mServername);
		return tv;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		Log.d("ServerListAdapter.getDropDownView", "getDropDownView");
		CheckedTextView ctv = null;
		
		if (convertView == null) {
			ctv = (CheckedTextView)mInflater.inflate(android.R.layout.simple_spinner_dropdown_item, null);
		} else {
			ctv = (CheckedTextView)convertView;
		}
		
		ctv.setText(mServerList.get(position).mServername);
		return ctv;
	}
	
	/**
	 * Returns the first entry whose IP matches, ignoring case, or -1 when none matches.
	 */
	public int getServerPosition(String serverip) {
		int i = 0;
		
		for (i = 0; i < mServerList.size(); i++) {
			if (mServerList.get(i).mServerip.equalsIgnoreCase(serverip)) {
				break;
			}
		}
		
		if (i >= mServerList.size()) {
			i = -1;
		}
		
		return i;
	}
}
