/*
 * Copies the given text, trimmed of leading and trailing whitespace, to the system clipboard when
 * constructed.
 */
package com.fenvoVel.data.struct;

import android.content.Context;
import android.text.ClipboardManager;

public class CopyLog {

	public CopyLog(String log,Context context)
	{
		ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(log.trim());		   
	}
}
