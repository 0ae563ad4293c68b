/*
 * Measures byte buffers: getValidCount counts through the last nonzero byte, and strlenWithCStyle
 * counts up to the first zero.
 */
package com.fenvoVel.util;

public class StringUtil {
	public static int getValidCount(byte[] b) {
		int i = 0;
		for (i = b.length - 1; i >= 0; i--) {
			if (b[i] != 0)
				break;
		}
		return i + 1;
	}

	public static int strlenWithCStyle(byte[] strbuf) {
		int len = 0;
		for (len = 0; len < strbuf.length; len++) {
			if (strbuf[len] == 0)
				break;
		}
		return len;
	}
}
