package com.pelnerio.viewerNew.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.velvinex.iviewer.R;

/**
 * Network checks made before the app goes online: no network at all, or a mobile data network
 * that may cost the user money.
 */
public class NetworkAlert {

	public interface NetworkAlertCallback {
		/** isCancel is true when the app may go on, false when the user declined. */
		void onNetworkAlert(boolean isCancel);
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * True with a connected network; otherwise tells the user and returns false.
	 */
	public static boolean WithoutNetworkAlert(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info != null && info.isConnected()) {
			return true;
		}
		Toast.makeText(context, context.getString(R.string.noNetwork), Toast.LENGTH_LONG).show();
		return false;
	}

	/**
	 * On mobile data, asks whether to go on unless the user already agreed, and keeps the answer.
	 * The callback is called on every path.
	 */
	public static void DataflowAlert(Context context, final NetworkAlertCallback callback) {
		final FenvoVelApplication app = (FenvoVelApplication) context.getApplicationContext();
		NetworkInfo info = activeNetwork(context);
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE
				|| app.getIgnoreflowfee()) {
			callback.onNetworkAlert(true);
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.warn))
				.setMessage(context.getString(R.string.dataflowAlert))
				.setCancelable(false)
				.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						app.ignoreflowfee(true);
						callback.onNetworkAlert(true);
					}
				})
				.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						app.ignoreflowfee(false);
						callback.onNetworkAlert(false);
					}
				})
				.show();
	}
}
