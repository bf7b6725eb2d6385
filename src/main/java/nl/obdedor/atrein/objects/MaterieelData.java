/*
 * Turns one material-type character into two parallel arrays: the top-view drawable of each wagon
 * and the length of each wagon. A character with no wagon set leaves both arrays empty. This
 * includes every character that is not listed.
 */
package nl.obdedor.atrein.objects;

import nl.obdedor.atrein.R;

// Klein object om gegevens over soorten materieel op te slaan
public class MaterieelData {
	/**
	 * Wherever the constructor fills these, both arrays get the same size and order, so index i
	 * gives the drawable and the length of wagon i. The empty defaults mean zero wagons.
	 */
	public int[] resources = {};
	public double[] lengths = {};

    //Plaatjes en wagonlengtes van verschillende materieeltypes
	public MaterieelData(char c) {
		// Many cases only reach break. They end exactly like default, with both arrays still
		// empty.
		switch (c) {
		// Default shares this group, so any unlisted character also ends with empty arrays.
		default: case '0': case '1': case '2': case '3': case '5': case '4':
		case '6': case '7': case '8': case '9': case ':': case ';':
		case '<': case '=': case '>': case '?': case '@': case 'A': case 'B':
		break;
		
		case 'C':
			// The end wagons come first and last and the middle ones sit between them. For C the
			// four lengths add up to 26.89 + 26.4 + 26.4 + 21.39 = 101.08.
			resources = new int[] {R.drawable.top_ddz_k,R.drawable.top_ddz_m,R.drawable.top_ddz_m,R.drawable.top_ddz_mk};
			lengths = new double[] {26.89,26.4,26.4,21.39};
			break;
			
		case 'D':
			// D is the C set with two extra middle wagons, so there are six entries in each array.
			resources = new int[] {R.drawable.top_ddz_k,R.drawable.top_ddz_m,R.drawable.top_ddz_m,R.drawable.top_ddz_m,R.drawable.top_ddz_m,R.drawable.top_ddz_mk};
			lengths = new double[] {26.89,26.4,26.4,26.4,26.4,21.39};
			break;
			
		case 'E': case 'F': case 'G': case 'H': case 'I': case 'J': case 'K':
			
			break;
			
		case 'L':
			resources = new int[] {R.drawable.top_icm_k,R.drawable.top_icm_m,R.drawable.top_icm_k};
			lengths = new double[] {27.05,26.5,27.05};
			break;
			
		case 'M':
			resources = new int[] {R.drawable.top_icm_k,R.drawable.top_icm_m,R.drawable.top_icm_m,R.drawable.top_icm_k};
			lengths = new double[] {27.05,26.5,26.5,27.05};
			break;
			
		case 'n': case 'N': case 'O': case 'P': case 'Q': case 'R': case 'S': case 'T': case 'U':
			
			break;
		case 'V':
			resources = new int[] {R.drawable.top_slt_k,R.drawable.top_slt_m,R.drawable.top_slt_m,R.drawable.top_slt_k};
			lengths = new double[] {19.09,15.59,15.59,19.09};
			break;
			
		case 'W':
			resources = new int[] {R.drawable.top_slt_k,R.drawable.top_slt_m,R.drawable.top_slt_m,R.drawable.top_slt_m,R.drawable.top_slt_m,R.drawable.top_slt_k};
			lengths = new double[] {19.09,15.59,15.59,15.59,15.59,19.09};
			break;
			
		case 'X': case 'Y': case 'Z': case '[': case '\\':
			
			break;
			
		// Three characters, two of them outside ASCII, share this four-wagon set.
		case ']': case 'p': case '\u00a7':
			resources = new int[] {R.drawable.top_virm_k,R.drawable.top_virm_m,R.drawable.top_virm_m,R.drawable.top_virm_k};
			lengths = new double[] {27.53,26.75,26.75,27.53};
			break;
			
		case '^': case '\u00a8':
			resources = new int[] {R.drawable.top_virm_k,R.drawable.top_virm_m,R.drawable.top_virm_m,R.drawable.top_virm_m,R.drawable.top_virm_m,R.drawable.top_virm_k};
			lengths = new double[] {27.53,26.75,26.75,26.75,26.75,27.53};
			break;
			
		case '_': case '`': case '\u00a4': case '\u00a5':
		case 'a': case 'b': case 'c': case 'd': case 'e':
		case 'f': case 'g': case 'h': case 'i': case 'j':
		case 'k': case 'l': case 'm': case 'o':

			break;
			
		case 'r': case 's': case 't': case 'u':
		case 'v': case 'w': case 'x': case 'y': case 'z':
			break;
			
		case '{':
			// Both entries use the same end drawable, which gives a two-wagon set with no middle
			// wagon.
			resources = new int[] {R.drawable.top_flirt_r_k,R.drawable.top_flirt_r_k};
			lengths = new double[] {22.85,22.85};
			break;
			
		case '|':
			resources = new int[] {R.drawable.top_flirt_ns_k,R.drawable.top_flirt_ns_m,R.drawable.top_flirt_ns_k};
			lengths = new double[] {22.85,17.5,22.85};
			break;
			
		case '}':
			resources = new int[] {R.drawable.top_flirt_ns_k,R.drawable.top_flirt_ns_m,R.drawable.top_flirt_ns_m,R.drawable.top_flirt_ns_k};
			lengths = new double[] {22.85,17.5,17.5,22.85};
			break;
			
		case '\u00a9': case '\u00aa': case '\u00ab': case '\u00ac':
		case '\u00a1': case '\u00a2': case '\u00a3': case '\u00ae':
			break;
		case '\u00af':
			// The same pattern: an end wagon, a middle wagon and the end drawable again, with
			// lengths 21.68 + 16.2 + 21.68 = 59.56.
			resources = new int[] {R.drawable.top_sng_k,R.drawable.top_sng_m,R.drawable.top_sng_k};
			lengths = new double[] {21.68,16.2,21.68};
			break;
			
		case '\u00b0':
			resources = new int[] {R.drawable.top_sng_k,R.drawable.top_sng_m,R.drawable.top_sng_m,R.drawable.top_sng_k};
			lengths = new double[] {21.68,16.2,16.2,21.68};
			break;

		}
	}
}
