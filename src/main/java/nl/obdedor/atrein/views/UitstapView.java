/*
 * Shows which side to leave from: a first character of 'L' or 'R' picks the left or right text.
 */
package nl.obdedor.atrein.views;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import nl.obdedor.atrein.R;
import nl.obdedor.atrein.interfaces.Interface;

public class UitstapView extends AppCompatTextView implements Interface {
	public UitstapView (Context context, String uitstap){
		super(context);
		// An empty string is skipped so that charAt(0) is never read. Any other first letter gets
		// no text but still gets the size and grey colour.
		if (uitstap.length()>0){
			if (uitstap.charAt(0) == 'L') setText(context.getString(R.string.exit_left));
			else if (uitstap.charAt(0) == 'R') setText(context.getString(R.string.exit_right));
			setTextSize(14);
			setTextColor(GRIJS);
		}
	}
}
