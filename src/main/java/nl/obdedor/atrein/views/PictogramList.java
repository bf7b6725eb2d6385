/*
 * Lays out a row of Pictogram views, one per character of a code string, in this LinearLayout.
 */
package nl.obdedor.atrein.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import nl.obdedor.atrein.interfaces.Interface;

public class PictogramList extends LinearLayout implements Interface {

	public PictogramList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PictogramList(Context context, String pictogram) {
		super(context);
		setPictogrammen(pictogram);
		init(context);
	}
	
	public PictogramList(Context context, String pictogram, ViewPager vp, int mSelectedPage) {
		super(context);
		init(context);
		setPictogrammen(pictogram);
	}

	private void init(Context context) {
	}
	
	public void setPictogrammen(String pictogrammen) {
		// Earlier icons are cleared first, so a new code replaces the row instead of adding to it.
		// An empty string leaves the row empty.
		removeAllViews();
		for(int i = 0; i < pictogrammen.length(); i++)
			addView(new Pictogram(getContext(), pictogrammen.charAt(i)));
	}
}
