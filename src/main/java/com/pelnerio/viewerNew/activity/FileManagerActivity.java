package com.pelnerio.viewerNew.activity;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvoVel.adapter.OpenFileAdapter;
import com.fenvoVel.util.SDOperation;
import com.velvinex.iviewer.R;
import com.pelnerio.viewerNew.data.ErrorMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: activity used to browse and open files
 * 
 */
public class FileManagerActivity extends ListActivity {

	// Store fileRootPath
	private String mRootPath = null;

	// Button to back
	private Button btnBack = null;
	// TextView to display file path
	private TextView txtPath = null;

	// Adapter used to connect data to view
	private OpenFileAdapter openfileAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.openfile);

		// Root directory; getFileCatalog compares every path against this value by string equality
		// to decide whether to show the root and parent entries.
		mRootPath = SDOperation.getFileRootPath(this);

		btnBack = (Button) this.findViewById(R.id.backBtn);
		txtPath = (TextView) this.findViewById(R.id.pathTxt);

		// Back to last view
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FileManagerActivity.this.finish();
			}
		});

		getFileCatalog(mRootPath);
	}

	// Display ListItem content when user click it
	protected void onListItemClick(ListView listview, View v, int position,
			long id) {
		// Get the item's file path at this position in list
		String path = openfileAdapter.getFilePath(position);
		// The path comes from the current adapter, so positions always refer to the list most
		// recently built by getFileCatalog.
		File file = new File(path);

		// List next catalog when the path is directory
		if (file.isDirectory()) {
			// Directories reload the list in place with no back stack; the Back button closes the
			// whole activity.
			getFileCatalog(path);
		} else {
			openFile(file);
		}
	}

	/**
	 * Get the catalog of given path
	 * 
	 * @param path
	 *            file path you want to get catalog
	 */
	private void getFileCatalog(String path) {
		File file = new File(path);
		// Return if the directory is missing and can't be created
		if (!file.exists()) {
			// mkdirs also creates missing parents, so the root directory is created on the first
			// visit.
			if (!file.mkdirs()) {
				ErrorMessage.show(this.getString(R.string.OPENFILE_ERROR),
						this);
				return;
			}
		}
		// The label shows the string resource followed directly by the full path.
		txtPath.setText(this.getString(R.string.fileDir) + path);

		List<String> itemName = new ArrayList<String>();
		List<String> itemPath = new ArrayList<String>();
		// Don't add the root and upper directory entries when current path is RootPath
		if (!path.equals(mRootPath)) {
			// When present, these two entries always take positions 0 and 1, ahead of the
			// directory contents.
			itemName.add("rootPath");
			itemPath.add(mRootPath);

			itemName.add("upperPath");
			itemPath.add(file.getParent());
		}

		File[] files = file.listFiles();
		// listFiles returns null when the directory can't be read
		if (files != null) {
			for (int i = 0; i < files.length; ++i) {
				File temp = files[i];
				itemName.add(temp.getName());
				itemPath.add(temp.getPath());
			}
		}

		// A new adapter replaces the old one on every navigation.
		openfileAdapter = new OpenFileAdapter(this, itemName, itemPath);
		this.setListAdapter(openfileAdapter);
	}

	/**
	 * Open file as proper format
	 * 
	 * @param file
	 *            file you want to open
	 */
	private void openFile(File file) {
		Intent intent = new Intent();
		// The viewer is started in a new task rather than in this activity's task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);

		// The MIME type decides which installed app can handle ACTION_VIEW for this file.
		String type = openfileAdapter.getMIMEType(file);
		intent.setDataAndType(Uri.fromFile(file), type);
		// No installed app may view this type
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ErrorMessage.show(this.getString(R.string.OPENFILE_ERROR), this);
		}
	}

}
