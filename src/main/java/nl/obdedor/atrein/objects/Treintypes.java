/*
 * Maps a two-character code of '|' followed by one character to a train type name; other texts
 * pass through.
 */
package nl.obdedor.atrein.objects;

import nl.obdedor.atrein.ATreinApp;

public class Treintypes {

	static final String[] trainTypeNames = {"CityNightLine", "EuroNight", "Sprinter", "Stoptrein",
			"Sneltrein", "Intercity", "Fyra", "ICE", "Thalys", "TGV", "Eurostar", "Stopbus i.p.v. trein",
			"Snelbus i.p.v. trein", "Tram i.p.v. trein", "Metro i.p.v. trein", "Intercity direct",
			"Speciale Trein", "Int. Trein", "Bus", "Trein", "Extra Trein", "RE 19"};

	public static String getTreintype(String text) {
		if ((text.length() == 2) && (text.charAt(0) == '|')) {
			try {
				// Character minus 64 indexes the list, so '@' gives CityNightLine; past the 22
				// names, error 705 is set and the text is kept.
				text = trainTypeNames[(text.charAt(1) - 64)];
			} catch (Exception e) {
				ATreinApp.errorCode = 705;
			}
		}
		return text;
	}

}
