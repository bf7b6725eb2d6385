/*
 * Expands coded disruption texts: a text that starts with '|' has its second character turned into
 * a string resource, and any further characters are appended after it. A lookup that fails records
 * error 707 and returns the text unchanged.
 */
package nl.obdedor.atrein.objects;

import android.content.Context;

import nl.obdedor.atrein.ATreinApp;
import nl.obdedor.atrein.R;

public class StoringTeksten {

	/**
	 * Index is the character code minus 64, so these 58 entries cover codes 64 to 121, and entry 1
	 * (storingen_65) belongs to 'A'.
	 */
	static final int[] textResources = {R.string.storingen_64, R.string.storingen_65, R
			.string.storingen_66, R.string.storingen_67, R.string.storingen_68, R.string.storingen_69, R
			.string.storingen_70, R.string.storingen_71, R.string.storingen_72, R.string.storingen_73, R
			.string.storingen_74, R.string.storingen_75, R.string.storingen_76, R.string.storingen_77, R
			.string.storingen_78, R.string.storingen_79, R.string.storingen_80, R.string.storingen_81, R
			.string.storingen_82, R.string.storingen_83, R.string.storingen_84, R.string.storingen_85, R
			.string.storingen_86, R.string.storingen_87, R.string.storingen_88, R.string.storingen_89, R
			.string.storingen_90, R.string.storingen_91, R.string.storingen_92, R.string.storingen_93, R
			.string.storingen_94, R.string.storingen_95, R.string.storingen_96, R.string.storingen_97, R
			.string.storingen_98, R.string.storingen_99, R.string.storingen_100, R.string.storingen_101,
			R.string.storingen_102, R.string.storingen_103, R.string.storingen_104, R.string.storingen_105,
			R.string.storingen_106, R.string.storingen_107, R.string.storingen_108, R.string.storingen_109,
			R.string.storingen_110, R.string.storingen_111, R.string.storingen_112, R.string.storingen_113,
			R.string.storingen_114, R.string.storingen_115, R.string.storingen_116, R.string.storingen_117,
			R.string.storingen_118, R.string.storingen_119, R.string.storingen_120, R.string.storingen_121};

	public static String getStoringText(Context context, String text) {
		// Texts shorter than two characters, or not starting with '|', are returned as they are.
		if ((text.length() >= 2) && (text.charAt(0) == '|')) {
			try {
				// For example "|AB" gives 'A'-64=1, so the string of storingen_65 followed by "B";
				// a character outside 64..121 indexes out of range and lands in the catch.
				text = text.length() == 2 ? context.getString(textResources[(text.charAt(1) - 64)]) : context
						.getString(textResources[(text.charAt(1) - 64)]) + text.substring(2);
			} catch (Exception e) {
				ATreinApp.errorCode = 707;
			}
		}
		return text;
	}
}
