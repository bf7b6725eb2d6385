/*
 * Rebuilds a number string in which each character of 64 or more stands for the value minus 64,
 * and lower characters are copied as they are.
 */
package nl.obdedor.atrein.objects;

import android.util.Log;

public class UnsignedBin {

	public static String getStr(String text) {
		String output = "";
		for (int i = 0; i < text.length(); i++) {
			int value = text.charAt(i);
			int value2 = value & 0xFF;
			Log.d("value", Integer.toString(value2));
			Log.d("value", Integer.toString(value));
			Log.d("value", Integer.toString((byte) value));
			if (value >= 64) {
				// digits 0-9 after the first get a leading zero
				if (value > 64 + 9 || output.length() == 0) {
					// For example "AB" gives "1" for 'A', then "02" for 'B', so "102".
					output += Integer.toString(value2 - 64);
				} else {
					output += "0" + Integer.toString(value - 64);
				}
			} else {
				output += (char) value;
			}
		}
		Log.d("nummertje" + text, output);
		return output;
	}

}
