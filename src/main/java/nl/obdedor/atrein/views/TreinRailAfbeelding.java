/*
 * Adds a grey image strip with the balk drawable to the vbox inherited from TreinAfbeelding. Both
 * constructors call init after the parent constructor, so the strip is placed after anything that
 * constructor adds.
 */
package nl.obdedor.atrein.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import nl.obdedor.atrein.R;

public class TreinRailAfbeelding extends TreinAfbeelding {
	public TreinRailAfbeelding(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public TreinRailAfbeelding(Context context, String txt) {
		super(context, txt);
		init(context);
	}
	private void init(Context context) {
		ImageView tm = new ImageView(context);
		tm.setBackgroundColor(GRIJS);
		tm.setImageResource(R.drawable.balk);
		vbox.addView(tm);
	}
}
