/*
 * Converts primitives to and from big-endian byte arrays, chars to and from bytes, and UTC
 * calendar values to epoch seconds.
 */
package com.fenvoVel.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ByteConversion {
	public static byte[] shortToByteArray(short n) {
		byte[] b = new byte[2];
		for (int i = 0; i < 2; i++) {
			// The offset runs from high to low, so 0x1234 gives {0x12, 0x34}.
			int offset = (b.length - 1 - i) * 8;
			b[i] = (byte) ((n >>> offset) & 0xff);
		}
		return b;
	}

	public static final short byteArrayToShort(byte[] b) {
		// b[0] keeps its sign and b[1] is masked, so {0xFF, 0xFE} gives -2.
		return (short) (((b[0]) << 8) + (b[1] & 0xFF));
	}

	public static byte[] intToByteArray(int n) {
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++) {
			int offset = (b.length - 1 - i) * 8;
			b[i] = (byte) ((n >>> offset) & 0xff);
		}
		return b;
	}

	public static final int byteArrayToInt(byte[] b) {
		return (((b[0]) << 24) + ((b[1] & 0xFF) << 16) + ((b[2] & 0xFF) << 8) + (b[3] & 0xFF));
	}

	public static byte[] charArrayToByteArray(char[] c,int count) {
		byte[] b=new byte[count];
		for(int i=0;i<count;i++)
			b[i]=(byte) (c[i]&0x7f);
		return b;
	}
	
	public static char[] ByteArrayToCharArray(byte[] b, int count) {
		char[] c=new char[count];
		for(int i=0;i<count;i++)
			c[i]=(char) b[i];
		return c;
	}

	public static int dateToSecond(int ndate, int nhour, int nminute){
		// ndate packs year*10000 + month*100 + day; the month is made 0-based for the calendar.
		int nyear=ndate/10000;
		ndate=ndate%10000;
		int nmonth=(ndate)/100;
		ndate=ndate%100;
		int nday=ndate;
		TimeZone timezone = TimeZone.getTimeZone("UTC");  
		GregorianCalendar g = new GregorianCalendar(nyear, nmonth-1, nday,nhour,nminute);
		g.setTimeZone(timezone);
		long msec = g.getTimeInMillis();
		int nsec=(int)(msec/1000);
		return nsec;
	}
	
	public static int getSecond(int nsecond){
		Calendar c =Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The long cast keeps the multiply from overflowing; the result is the second within the
		// minute, 0 to 59.
		c.setTimeInMillis((long)nsecond*1000);
		return c.get(Calendar.SECOND);
	}
	
	public static byte booleanToByte(boolean boo) {
		byte by = 0;
		if (boo) {
			by = 1;
		} else {
			by = 0;
		}
		return by;
	}

	public static final boolean byteToBoolean(byte by) {
		boolean boo = false;
		// Only 1 maps to true.
		if (by == 1) {
			boo = true;
		} else {
			boo = false;
		}
		return boo;
	}
}
