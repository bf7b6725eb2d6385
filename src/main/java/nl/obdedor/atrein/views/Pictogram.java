/*
 * Shows one facility pictogram picked by a single character. The character value minus 64 indexes
 * pictogramImages, and any value outside the table gives a transparent image. PictogramList
 * creates one of these for each character of a code string.
 */
package nl.obdedor.atrein.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import nl.obdedor.atrein.R;
import nl.obdedor.atrein.interfaces.Interface;

public class Pictogram extends AppCompatImageView implements Interface {

	/**
	 * Entries are looked up by position: entry 0 answers to character value 64, and each later
	 * entry to the next value. Reordering or inserting entries changes every code after that
	 * point.
	 */
	static final int[] pictogramImages = new int[] {
		R.drawable.trein,
		R.drawable.tram,
		R.drawable.metro,
		R.drawable.bus,
		R.drawable.boot,
		R.drawable.luchthaven,
		R.drawable.taxi,
		R.drawable.autotrein,
		R.drawable.autoverhuur,
		R.drawable.halenbrengen,
		R.drawable.parkeren,
		R.drawable.stalling,
		R.drawable.bewaaktefietsenstalling,
		R.drawable.fietskluis,
		R.drawable.fietsverhuur,
		R.drawable.ovfiets,
		R.drawable.bagage,
		R.drawable.depot,
		R.drawable.kluis,
		R.drawable.verzending,
		R.drawable.bagagehelling,
		R.drawable.rolband,
		R.drawable.gevonden,
		R.drawable.lift,
		R.drawable.helling1,
		R.drawable.gehandicapt,
		R.drawable.wachtruimte,
		R.drawable.lounge,
		R.drawable.info,
		R.drawable.ehbo,
		R.drawable.politie,
		R.drawable.telefoon,
		R.drawable.wc,
		R.drawable.kaartverkoop,
		R.drawable.opladen,
		R.drawable.inuitchecken,
		R.drawable.overstappen,
		R.drawable.douche,
		R.drawable.babyruimte,
		R.drawable.dames,
		R.drawable.heren,
		R.drawable.kinderwagen,
		R.drawable.trefpunt,
		R.drawable.stiltezone,
		R.drawable.station,
		R.drawable.hartje
	};

	public Pictogram(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Pictogram(Context context, String pictogram) {
		super(context);
		setImage(pictogram);	
	}

	public Pictogram(Context context, char arg) {
		super(context);
		setImage(arg);	
	}

	/**
	 * Out-of-range values throw ArrayIndexOutOfBoundsException, which is caught to fall back to
	 * transparent. For example, a space gives 32 - 64 = -32.
	 */
	public void setImage(char arg) {
		try {
			setImageResource(pictogramImages[arg - 64]);
		} catch(Exception e){
			setImageResource(android.R.color.transparent);
		}
	}

	public void setImage(String pictogram) {	
		// An empty string is passed on as a space, which always ends in the transparent fallback.
		setImage((pictogram.length() > 0) ? pictogram.charAt(0) : ' ');
	}
}
