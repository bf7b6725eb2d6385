package nl.obdedor.atrein.views;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import nl.obdedor.atrein.interfaces.Interface;

/**
 * This layout extends LinearLayout and has the special property that you can hide and show its children with a click
 */
public class ToggleView extends LinearLayoutCompat implements Interface {
	public ToggleView( Context context ) {
		super(context);
		setOrientation(HORIZONTAL);
		setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				toggleChildren();
			}
		});
	}
	/**
	 * Swaps shown and hidden children. If every child was visible, all of them get hidden and are
	 * then shown again, so a click never leaves the row empty.
	 */
	public void toggleChildren(){
		int vis = GONE;
		for (int i=0; i<getChildCount(); i++){
			View child = getChildAt(i);
			if (child.getVisibility() == VISIBLE) child.setVisibility(GONE);
			else {
				child.setVisibility(VISIBLE);
                vis = VISIBLE;
            }
		}
		if (vis == GONE) for (int i=0; i<getChildCount(); i++) getChildAt(i).setVisibility(VISIBLE);
	}
}
