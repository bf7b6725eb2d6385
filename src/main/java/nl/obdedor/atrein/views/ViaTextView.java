/*
 * Decodes two '+'-separated lists of station codes, each with an optional ":time". The route
 * becomes a one-line "via" summary, and the stops become a list with one stop per line. A tap
 * switches between the two, and a long press always shows the stops. The listeners share the
 * DisplayingDetail flag to know which form is on screen.
 */
package nl.obdedor.atrein.views;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import nl.obdedor.atrein.ATreinApp;
import nl.obdedor.atrein.R;
import nl.obdedor.atrein.interfaces.Interface;
import nl.obdedor.atrein.objects.TijdBin;
import nl.obdedor.atrein.objects.Verkortingen;

public class ViaTextView extends AppCompatTextView implements Interface {
	public ViaTextView (Context context, final String encoded_via, String encoded_stops){
		super(context);
		setTextColor(ATreinApp.accentTextColor);
        final String via;
        // "asd:0930+ut:1000" gives two lines, each a full name plus the time from TijdBin; a part
        // without exactly one colon is shown raw.
        String[] stops_split = encoded_stops.split("\\+");
        String s = "";
		for ( int j = 0; j < stops_split.length; ++j){
			String[] via_hhmm = stops_split[j].split(":");
			if (j!=0) s += "\n";
			if (via_hhmm.length == 2) s += Verkortingen.getFullName(via_hhmm[0])+" "+ TijdBin.getStr(via_hhmm[1]);
			else s += stops_split[j];
		}
        final String stops = s;
        String[] stations_split = encoded_via.split("\\+");
        String t = "";
		// Via entries are joined with ", "; a bare code gets its full name with no time, and a
		// part with more than one colon stays raw.
		for ( int i = 0; i < stations_split.length; ++i){
			String[] via_hhmm = stations_split[i].split(":");
			if (i!=0) t += ", ";
			if (via_hhmm.length == 2) t += Verkortingen.getFullName(via_hhmm[0])+" "+ TijdBin.getStr(via_hhmm[1]);
			else if (via_hhmm.length == 1) t += Verkortingen.getFullName(via_hhmm[0]);
			else t += stations_split[i];
		}
		via = t;
		// matches("") holds only for an empty result, in which case there is no summary and only
		// the stops list is shown.
		if (!via.matches("")){
			setText(context.getString(R.string.via)+" "+via);
			setTextSize(14);
			setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if ( DisplayingDetail ) {
                        setText(context.getString(R.string.via)+" "+via);
                        setTextSize(14);
                        DisplayingDetail = false;
					}
					else {
						setText(stops);
                        setTextSize(12);
                        DisplayingDetail = true;
                    }
				}
			});
		}else{
			setText(stops);
            setTextSize(12);
			// With no via text there is nothing to switch to, so a tap just shows the stops list
			// again.
			setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View v) {
                    setText(stops);
                    setTextSize(12);
                }
            });
		}
		// Returning true consumes the long press, so no click follows it. Setting the flag makes
		// the next tap return to the summary.
		setOnLongClickListener(new OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				setText(stops);
                setTextSize(14);
                DisplayingDetail = true;
                return true;
			}
		});
	}
	boolean DisplayingDetail=false;
}
