/*
 * Shows login history rows read from DatabaseHelper, each labelled with the username and the
 * server. Every add, update or delete opens the helper, writes, closes it and reloads the whole
 * list into mHistoryData. Deletion is two-step: callers mark rows with updateDelItems and
 * updateCheckedList, then deleteItems removes the marked rows in descending index order and clears
 * both marks. mSystemServerlist is used only to turn a system server's ip into its name.
 */
package com.pelnerio.viewerNew.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvinex.iviewer.R;
import com.pelnerio.viewerNew.data.DatabaseHelper;
import com.pelnerio.viewerNew.data.FenvoVelSharedPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class HistoryRecordAdapter extends BaseAdapter {
    private static final String TAG = "HistoryRecordAdapter";
    private DatabaseHelper mDbHelper;
    Context mContext = null;
    boolean mIsEditing = false;
    List<Boolean> mCheckedList = new ArrayList<Boolean>();
    /**
     * Reverse-ordered TreeSet keeps marked indices unique and largest first, e.g. marking 0, 5 and
     * 2 iterates as 5, 2, 0.
     */
    Set<Integer> mDelItems = new TreeSet<Integer>(Collections.reverseOrder());
    List<FenvoVelSharedPrefs.AllSettingElement> mHistoryData;
    /**
     * System servers loaded once in the constructor; used by findNameByIpOnSystemLocal.
     */
    List<FenvoVelSharedPrefs.ServerElement> mSystemServerlist = new ArrayList<FenvoVelSharedPrefs.ServerElement>();
    public HistoryRecordAdapter(Context context) {
        mContext = context;
        mDbHelper = new DatabaseHelper(mContext);
        mHistoryData = Collections.synchronizedList(new ArrayList<FenvoVelSharedPrefs.AllSettingElement>());
        mHistoryData = fetchDataFromDB();
        mSystemServerlist = FenvoVelSharedPrefs.getSystemServerList(mContext);
        // mCheckedList is sized from the data loaded here; addItem adds a flag for its row.
        for (int i = 0; i < mHistoryData.size(); i++) {
            mCheckedList.add(false);
        }
        Log.d(TAG + ".HistoryRecordAdapter", "mHistoryData size: " + mHistoryData.size() +
                "; checked size: " + mCheckedList.size());
    }

    public int getCount() {
        return mHistoryData.size();
    }

    public FenvoVelSharedPrefs.AllSettingElement getItem(int index) {
        return mHistoryData.get(index);
    }

    public long getItemId(int index) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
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

        // username@servername[ip:port] for a custom server, username@servername otherwise
        FenvoVelSharedPrefs.AllSettingElement setting = mHistoryData.get(position);
        StringBuilder sb = new StringBuilder();
        sb.append(setting.mAccount.mUsername).append("@");

        // A system server shows the name matched by ip, or nothing after "@" when no system server
        // has that ip.
        if (setting.mUseCustomServer) {
            sb.append(setting.mCustomServer.mServername).append("[").append(setting.mCustomServer.mServerip)
                    .append(":").append(setting.mCustomServer.mServerport).append("]");
        } else {
            String ip = setting.mSystemServer.mServerip;
            String serverName = findNameByIpOnSystemLocal(ip);
            Log.d(TAG + ".getView", "ip: " + ip + "; name: " + serverName);
            sb.append(serverName);
        }
        holder.textView.setText(sb);

        // Checkbox state is read by position from the parallel mCheckedList.
        holder.checkBox.setChecked(mCheckedList.get(position));
        if (mIsEditing) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getDropDownView(position, convertView, parent);

    }

    public void setEdit(boolean isEditing) {
        mIsEditing = isEditing;
        notifyDataSetChanged();
    }

    public void updateCheckedList(int index, boolean isChecked) {
        // Out-of-range indices are ignored instead of throwing.
        if (index < mCheckedList.size())
            mCheckedList.set(index, isChecked);
    }

    /**
     * Resets both selection structures; deleteItems calls it after removing rows.
     */
    public void clearDelItems() {
        Collections.fill(mCheckedList, false);
        mDelItems.clear();
    }

    public void updateDelItems(int index, boolean checked) {
        if (checked) {
            mDelItems.add(index);
        } else {
            // The int is boxed here, so the set removes the value index rather than a position.
            mDelItems.remove(index);
        }
    }

    /**
     * Any exception from a delete is caught and printed, and notifyDataSetChanged still runs; rows
     * deleted before the failure stay deleted. With marks {4, 1}, row 4 is deleted and its flag
     * removed, then row 1.
     */
    public void deleteItems() {
        try {
            Log.d(TAG + ".deleteItems", "before del: " + mHistoryData.toString() + "\n" + mDelItems.toString());
            // mDelItems is in descending order, so removing one index leaves the rest valid
            for(int n : mDelItems){  
                deleteItem(n);
                mCheckedList.remove(n);
            }
            clearDelItems();
            Log.d(TAG + ".deleteItems", "after  del: " + mHistoryData.toString() + "\n" + mDelItems.toString());
        } catch (Exception e) {
            e.printStackTrace();

        }
        notifyDataSetChanged();
    }

    /**
     * Deletes by the row's mId, which must parse as an int or parseInt throws, then reloads the
     * list; it leaves mCheckedList alone, so deleteItems removes the matching flag itself.
     */
    public void deleteItem(int index) {
        Log.d(TAG + ".deleteItem", "deleteItem");
        mDbHelper.open();
        mDbHelper.deleteHistoryRow(Integer.parseInt(mHistoryData.get(index).mId));
        mDbHelper.close();
        mHistoryData = fetchDataFromDB(); // reload to show
        notifyDataSetChanged();
    }
    
    /**
     * Overwrites the database row with the id of the entry at index using values built from
     * setting, then reloads the list; mCheckedList is not changed.
     */
    public void updateItem(int index, FenvoVelSharedPrefs.AllSettingElement setting) {
        Log.d(TAG + ".deleteItem", "updateItem");
        mDbHelper.open();
        mDbHelper.updateHistoryRow(Integer.parseInt(mHistoryData.get(index).mId), DatabaseHelper.constructInsertCv(setting));
        mDbHelper.close();
        mHistoryData = fetchDataFromDB(); // reload to show
        notifyDataSetChanged();
    }
    
    /**
     * Inserts a new row and appends one false flag so mCheckedList grows along with the reloaded
     * list.
     */
    public void addItem(FenvoVelSharedPrefs.AllSettingElement setting) {
        Log.d(TAG + ".deleteItem", "updateItem");
        mDbHelper.open();
        mDbHelper.insertHistoryRow(DatabaseHelper.constructInsertCv(setting));
        mDbHelper.close();
        mHistoryData = fetchDataFromDB(); // reload to show
        mCheckedList.add(false);
        notifyDataSetChanged();
    }

    /**
     * Opens the helper only for this read and returns whatever selectAllHistory gives.
     */
    private List<FenvoVelSharedPrefs.AllSettingElement> fetchDataFromDB() {
        mDbHelper.open();
        List<FenvoVelSharedPrefs.AllSettingElement> result = mDbHelper.selectAllHistory();
        mDbHelper.close();
        return result;
    }

    public static class ViewHolder {
        public TextView textView;
        public CheckBox checkBox;
    }
    /**
     * Case-insensitive match on ip; the first matching server wins and "" is returned when none
     * match; ip must be non-null because equalsIgnoreCase is called on it.
     */
    private String findNameByIpOnSystemLocal(final String ip) {
        String result = "";
        for (FenvoVelSharedPrefs.ServerElement server : mSystemServerlist) {
            if (ip.equalsIgnoreCase(server.mServerip)) {
                result = server.mServername;
                break;
            }
        }
        return result;
        
    }
}
