package nl.obdedor.atrein.objects;

// Helpt om te bepalen wanneer een vlag-unicode-emoji zou kunnen worden toegepast
public class Location {
    /**
     * Two leading uppercase letters become regional indicator symbols; 127462 is U+1F1E6, the one
     * for A. For example, "NL" gives U+1F1F3 U+1F1F1 followed by the rest of the name. A null name
     * throws.
     */
    public static String getFlagString(String stationName) {
        if (stationName.length() > 1 && Character.isUpperCase(stationName.charAt(1)) &&
                Character.isUpperCase(stationName.charAt(0))) {
            // Regional indicator symbols: twee letters vormen samen een vlag-emoji
            int firstCC = 127462 + Character.codePointAt(stationName,0) - 'A';
            // This assumes the second character is A to Z; other uppercase characters give code
            // points outside the indicator range.
            int secondCC = 127462 + Character.codePointAt(stationName,1) - 'A';

            String flag = new String(Character.toChars(firstCC)) +
                          new String(Character.toChars(secondCC));
            return flag + stationName.substring(2);
        }
        return stationName;
    }
}
