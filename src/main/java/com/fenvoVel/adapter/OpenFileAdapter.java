package com.fenvoVel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvinex.iviewer.R;

import java.io.File;
import java.util.List;

/**
 * Rows of the file manager: folders and files with their icons; the "rootPath" and "upperPath"
 * rows lead to the root and one folder up.
 */
public class OpenFileAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mItemName;
	private List<String> mItemPath;

	public OpenFileAdapter(Context context, List<String> itemName, List<String> itemPath) {
		mContext = context;
		mItemName = itemName;
		mItemPath = itemPath;
	}

	public int getCount() {
		return mItemName.size();
	}

	public Object getItem(int position) {
		return mItemName.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public String getFilePath(int position) {
		return mItemPath.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only when it is a TextView, and each call sets its padding,
		// text and icon again, so nothing from an earlier row carries over.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		row.setPadding(10, 10, 10, 10);
		String name = mItemName.get(position);
		int icon;
		if (name.equals("rootPath")) {
			name = mContext.getString(R.string.rootPath);
			icon = R.drawable.back;
		} else if (name.equals("upperPath")) {
			name = mContext.getString(R.string.upperPath);
			icon = R.drawable.back;
		} else if (new File(mItemPath.get(position)).isDirectory()) {
			icon = R.drawable.folderclose;
		} else {
			icon = R.drawable.file;
		}
		row.setText(name);
		row.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		return row;
	}

	/**
	 * The MIME type that ACTION_VIEW opens the file with, from its extension.
	 */
	public String getMIMEType(File file) {
		String name = file.getName();
		String end = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		if (end.equals("jpg") || end.equals("jpeg") || end.equals("png") || end.equals("bmp")) {
			// "jpg" becomes image/jpeg, while "png" stays image/png.
			return "image/" + (end.equals("jpg") ? "jpeg" : end);
		}
		if (end.equals("avi")) {
			return "video/x-msvideo";
		}
		if (end.equals("mp4") || end.equals("3gp")) {
			// "3gp" becomes video/3gpp, while "mp4" stays video/mp4.
			return "video/" + (end.equals("3gp") ? "3gpp" : end);
		}
		return "*/*";
	}
}
