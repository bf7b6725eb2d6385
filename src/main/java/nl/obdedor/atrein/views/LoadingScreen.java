/*
 * Builds a full-screen loading indicator in code: a centred image stacked above white status text,
 * on the theme's plainBackgroundColor.
 */
package nl.obdedor.atrein.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.obdedor.atrein.R;
import nl.obdedor.atrein.interfaces.Interface;

public class LoadingScreen extends LinearLayout implements Interface {

	private final TextView tv;
	
	public LoadingScreen(Context context, int imageID) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);

		final ImageView iv = new ImageView(context);
		tv = new TextView(context);

		final TypedValue mTypedValue = new TypedValue();
		// With resolveRefs set to true, the final colour ends up in data, so the background
		// follows the current theme.
		getContext().getTheme().resolveAttribute(R.attr.plainBackgroundColor, mTypedValue, true);
		this.setBackgroundColor(mTypedValue.data);

		// The size is a fixed 320 by 320 pixels, not dp.
		iv.setLayoutParams(new LayoutParams(320, 320));
		tv.setText(context.getString(R.string.loading));
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);

		addView(iv);
		addView(tv);
		iv.setImageResource(imageID);
	}
	
	/**
	 * Replaces the default loading text shown under the image.
	 */
	public void setText(String s) {
		tv.setText(s);
	}

}
