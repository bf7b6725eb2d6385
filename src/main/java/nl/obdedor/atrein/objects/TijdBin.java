/*
 * Decodes compact strings in which each character minus 64 is a small number, giving clock times,
 * delays, dates and a digits-only integer parse.
 */
package nl.obdedor.atrein.objects;

import android.content.Context;

import nl.obdedor.atrein.ATreinApp;
import nl.obdedor.atrein.R;

public class TijdBin {

	public static String getStr(String text) {
		if (text.length() == 2) {
			// For example "AE" gives 1 and 5, shown as "1:05"; a single "E" gives "0:05".
			text = String.format("%d:%02d", text.charAt(0) - 64, text.charAt(1) - 64);
		} else if (text.length() == 1) {
			text = String.format("0:%02d", text.charAt(0) - 64);
		}
		return text;
	}

	public static String getVtgStr(String text) {
		if (text.length() == 1) {
			text = "+ " + Integer.toString(text.charAt(0) - 64) + " min.";
		} else if (text.length() == 2) {
			// Two characters are hours and minutes, so "AE" becomes "+ 1h 5 min.".
			text = "+ " + Integer.toString(text.charAt(0) - 64) + "h " + Integer
					.toString(text.charAt(1) - 64) + " min.";
		}
		return text;
	}

	public static String getShortVtgStr(String text) {
		if (text.length() == 1) {
			text = "+ " + Integer.toString(text.charAt(0) - 64);
		} else if (text.length() == 2) {
			text = "+ " + Integer.toString(text.charAt(0) - 64) + ":" + String.format("%02d", text.charAt(1) -
					64);
		}
		return text;
	}

	public static String getDatum(Context context, String text) {
		try {
			// A one-character text throws here, and the catch then records 704 and leaves the text
			// unchanged.
			int dag = text.charAt(0) - 64;
			int maand = text.charAt(1) - 64;
			if (text.length() == 2) {
				text = Integer.toString(dag) + " " + context.getResources().getStringArray(R.array
						.months)[maand];
			} else if (text.length() == 3) {
				// The third character is the year within the 2000s, and the month value indexes
				// the months array directly.
				text = Integer.toString(dag) + " " + context.getResources().getStringArray(R.array
						.months)[maand] + " 20" + Integer.toString(text.charAt(2) - 64);
			}
		} catch (Exception e) {
			ATreinApp.errorCode = 704;
		}
		return text;
	}

	public static int parseInt(String text) {
		text = text.replaceAll("[^0-9]", "");
		// Nine digits always fit in an int, so the parse cannot overflow.
		if (text.length() > 9) {
			text = text.substring(0, 9);
		}
		// Prefixing 0 turns an empty result into "0", so a text with no digits yields 0.
		return Integer.valueOf(0 + text);
	}
}
