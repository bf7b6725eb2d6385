/*
 * Builds a horizontal row with dividers, holding one text view per '$'-separated change entry. The
 * first character of an entry picks a message from ctw_text. The rest of the entry is a
 * '+'-separated list of station codes, which are turned into full names and filled into that
 * message. The change type also chooses between red text and small italic accent text.
 */
package nl.obdedor.atrein.views;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import nl.obdedor.atrein.ATreinApp;
import nl.obdedor.atrein.R;
import nl.obdedor.atrein.interfaces.Interface;
import nl.obdedor.atrein.objects.Verkortingen;

public class WijzigingView extends LinearLayoutCompat implements Interface {
	public WijzigingView( Context context, final String wijziging, int color, int height ) {
		super(context);
		setOrientation(HORIZONTAL);
		String[] lines = wijziging.split("\\$");
		// One params object with weight 1 is shared by all entries, so each entry gets an equal
		// share of the width.
		LayoutParams tv_params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		setShowDividers(SHOW_DIVIDER_MIDDLE);
		setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.divih));
		for ( int i=0; i<lines.length; ++i ){
			TextView tv = new TextView(context);
			tv.setLayoutParams(tv_params);
			tv.setPadding(4, 0, 4, 0);
			// An empty entry is still added as a blank view, which keeps its slot in the row.
			if ( lines[ i ].length() > 0 ){
                // the first character encodes the change type, counted from '@'
                int ctw = 26;
                try {
                   // The index is the character code minus 64, so '@' gives 0 and 'A' gives 1.
                   // Characters past '\' fall outside ctw_text, and the lookups below then fail,
                   // ending with errorCode 805.
                   ctw = lines[i].charAt(0) - 64;
                } catch (Exception e){
                    ATreinApp.errorCode = 804;
                }
                    String[] stations = lines[i].substring(1).split("\\+");
                    String via = "";
                    String via_fn = "";
                    String dest_fn = "";
                    // For "asd+ut+gvc", via_fn holds the first name, dest_fn holds "Ut, Gvc"-style
                    // names, and via holds all three names joined by ", ". Empty codes are
                    // skipped.
                    for (int j=0; j<stations.length; ++j)
                        if (stations[j].length() > 0){
                            String fn = Verkortingen.getFullName(stations[j]);
                            if (j != 0) {
                                if (via.length() > 0) via += ", ";
                                if (j != 1 && dest_fn.length() > 0) dest_fn += ", ";
                                dest_fn += fn;
                            } else via_fn += fn;
                            via += fn;
                        }
                    // Types 0 to 7 and 25 are shown in red; all others use the accent colour at 11
                    // in italics.
                    if (8 > ctw || ctw == 25) {
                        tv.setTextColor(ROOD);
                    } else {
                        tv.setTextColor(ATreinApp.accentTextColor);
                        tv.setTextSize(11);
                        tv.setTypeface(null, Typeface.ITALIC);
                    }
                    try {
                        // A message with two placeholders throws on the single argument, so the
                        // catch retries with the first name and the remaining names.
                        tv.setText(context.getString(ctw_text[ctw], via));
                    } catch (Exception e){
                        try {
                            tv.setText(context.getString(ctw_text[ctw], via_fn, dest_fn));
                        } catch (Exception ee){
                            ATreinApp.errorCode = 805;
                        }
                    }
			}
			addView(tv);
		}
	}
	/**
	 * The entries are named by character code from 64 to 92, and the index is that code minus 64.
	 */
	final static int ctw_text[] = {
     R.string.wijziging_64, R.string.wijziging_65, R.string.wijziging_66, R.string.wijziging_67,
     R.string.wijziging_68, R.string.wijziging_69, R.string.wijziging_70, R.string.wijziging_71,
     R.string.wijziging_72, R.string.wijziging_73, R.string.wijziging_74, R.string.wijziging_75,
     R.string.wijziging_76, R.string.wijziging_77, R.string.wijziging_78, R.string.wijziging_79,
     R.string.wijziging_80, R.string.wijziging_81, R.string.wijziging_82, R.string.wijziging_83,
     R.string.wijziging_84, R.string.wijziging_85, R.string.wijziging_86, R.string.wijziging_87,
     R.string.wijziging_88, R.string.wijziging_89, R.string.wijziging_90, R.string.wijziging_91,
    R.string.wijziging_92
	};
}
