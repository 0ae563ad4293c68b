/*
 * Feeds a list view with one row per WifiInfo, showing its name, channel, a Connected label, a
 * signal-strength icon and a lock icon. setData replaces the backing list by reference, and
 * getCount, getItem and getView all read that same list. getView reuses recycled rows through a
 * Holder kept in the row's tag, fills the text fields, then hands the two image views to
 * setWifiIcon, which picks drawables from the item's qual and Flags strings.
 */
package com.fenvoVel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinex.iviewer.R;
import com.pelnerio.MobileClientLib.WifiInfo;

import java.util.ArrayList;

public class WifiListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	private ArrayList<WifiInfo> list = new ArrayList<WifiInfo>();
	private Context context;

	public WifiListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public void setData(ArrayList<WifiInfo> wlistInfo) {
		// Stores the caller's list itself, not a copy, so later changes to it show up here; a null
		// list makes getCount throw.
		list = wlistInfo;
	}
	
	public ArrayList<WifiInfo> getData(){
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public WifiInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			view = inflater.inflate(R.layout.wifi_list_item, null);
			view.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
			view = convertView;
		}

		// These lookups run on every call, for new and recycled rows alike.
		holder.wifi_name = (TextView) view.findViewById(R.id.wifi_name);
		holder.wifi_static = (TextView) view.findViewById(R.id.wifi_static);
		holder.wifi_channel = (TextView) view.findViewById(R.id.wifi_channel);
		holder.wifi_level = (ImageView) view.findViewById(R.id.wifi_level);
		holder.wifipwd = (ImageView) view.findViewById(R.id.wifiPwd);

		WifiInfo item = getData().get(position);
		holder.wifi_name.setText(item.ssid);
		holder.wifi_channel.setText(item.channel);
		if (item.wifi_static == true) {
			holder.wifi_static.setText(context.getString(R.string.Connected));
		} else {
			// Cleared explicitly so a recycled row does not keep an earlier Connected label.
			holder.wifi_static.setText("");
		}
		
		setWifiIcon(holder.wifi_level, holder.wifipwd, item);
		return view;
	}
	
	//设置图标
	public void setWifiIcon(ImageView wifiImage,ImageView wifiLock,WifiInfo info)
	{
		// qual is parsed as an int, so a non-numeric value throws NumberFormatException. Buckets:
		// 0 or less gives wifi05, 1 to 20 wifi04, 21 to 59 wifi03, 60 to 79 wifi02, 80 and up
		// wifi01; for example "45" selects wifi03.
		if (Integer.parseInt(info.qual) <= 0) {
			wifiImage.setImageResource(R.drawable.wifi05);

		} else if (Integer.parseInt(info.qual) > 0
				&& Integer.parseInt(info.qual) <= 20) {
			wifiImage.setImageResource(R.drawable.wifi04);
		} else if (Integer.parseInt(info.qual) > 20
				&& Integer.parseInt(info.qual) < 60) {
			wifiImage.setImageResource(R.drawable.wifi03);
		} else if (Integer.parseInt(info.qual) >= 60
				&& Integer.parseInt(info.qual) < 80) {
			wifiImage.setImageResource(R.drawable.wifi02);
		} else {
			wifiImage.setImageResource(R.drawable.wifi01);
		}

		// An empty Flags string selects the lock drawable and any other value selects locked.
		if (info.Flags.equals("")) {
			wifiLock.setImageResource(R.drawable.lock);
		} else {
			wifiLock.setImageResource(R.drawable.locked);
		}
	}

	/**
	 * Row views cached on each row's tag.
	 */
	class Holder {
		ImageView wifi_level;
		ImageView wifipwd;
		TextView wifi_name;
		TextView wifi_static;
		TextView wifi_channel;
	}

}
