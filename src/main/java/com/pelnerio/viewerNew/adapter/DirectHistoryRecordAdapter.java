/*
 * Lists saved direct connections as "@" + ip + ":" + port, with checkboxes shown only while
 * editing. deleteItems removes each checked row from FenvoVelApplication.object and directMessage
 * together, then rewrites the stored history from what is left in directMessage.
 */
package com.pelnerio.viewerNew.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvinex.iviewer.R;
import com.pelnerio.viewer.preferences.DirectHistoryBean;
import com.pelnerio.viewer.preferences.LoginCheckBoxPreferences;
import com.pelnerio.viewerNew.data.FenvoVelApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rows come from FenvoVelApplication.object. mCheckedList is a parallel list, filled with false
 * once at construction and kept aligned by index.
 */
public class DirectHistoryRecordAdapter extends BaseAdapter {

    Context mContext = null;
    boolean mIsEditing = false;
    List<Boolean> mCheckedList = new ArrayList<Boolean>();

    public DirectHistoryRecordAdapter(Context context) {
        mContext = context;

        for (int i = 0; i < FenvoVelApplication.object.size(); i++) {
            mCheckedList.add(false);
        }
    }

    public int getCount() {
        return FenvoVelApplication.object.size();
    }

    public DirectHistoryBean getItem(int index) {
        return FenvoVelApplication.object.get(index);
    }

    public long getItemId(int index) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup group) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.history_item, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView
                    .findViewById(R.id.nameTV);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.checkBox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Label is "@", the ip, ":" and the port, read from the bean at this position.
        holder.textView.setText("@" + FenvoVelApplication.object.get(position).getIp() + ":" + FenvoVelApplication.object.get(position).getPort());
        holder.checkBox.setChecked(mCheckedList.get(position));
        // INVISIBLE rather than GONE keeps the checkbox's space, so rows keep the same layout in
        // and out of edit mode.
        if (mIsEditing) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public void setEdit(boolean isEditing) {
        mIsEditing = isEditing;
        notifyDataSetChanged();
    }

    /**
     * Index must be below mCheckedList.size(), since set throws for any other index.
     */
    public void updateCheckedList(int index, boolean isChecked) {
        mCheckedList.set(index, isChecked);
    }


    /**
     * Relies on object, directMessage and mCheckedList having the same length and order, because
     * all three are removed from at the same index.
     */
    public void deleteItems() {
        for (int i = 0; i < mCheckedList.size(); i++) {
            if (mCheckedList.get(i) == true) {
                FenvoVelApplication.object.remove(i);
                FenvoVelApplication.directMessage.remove(i);
                mCheckedList.remove(i);
                // Stepping back rechecks index i, which now holds the next entry; for flags [true,
                // true, false], i=0 removes, returns to 0, removes again, and only the false entry
                // is left.
                i--;
            }
        }
        notifyDataSetChanged();
        String directHistory = "";
        LoginCheckBoxPreferences mLoginCheckBoxPreferences = new LoginCheckBoxPreferences(mContext, "directHistory");
        mLoginCheckBoxPreferences.getSPMembers();
        Iterator<String> iterator = FenvoVelApplication.directMessage.iterator();
        while (iterator.hasNext()) {
            // Each remaining entry is followed by "bx", so entries A and B become "AbxBbx".
            directHistory = directHistory + iterator.next() + "bx";
        }
        // An empty string means no entries remain; then the "directHistory" key is removed from
        // the "mypre" preferences instead of being saved.
        if (!directHistory.equals("")) {
            mLoginCheckBoxPreferences.saveSPMember("directHistory", "null", "null", directHistory);
        } else {
            SharedPreferences mSharedPreferences = mContext.getSharedPreferences("mypre", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
            mEditor.remove("directHistory");
            mEditor.commit();
        }
    }

    public static class ViewHolder {
        public TextView textView;
        public CheckBox checkBox;
    }

}
