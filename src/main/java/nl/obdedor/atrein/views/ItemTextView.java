/*
 * Text view for list rows, with uniform padding from R.dimen.bar, a minimum height, black
 * vertically centred text and the theme's pressable background.
 */
package nl.obdedor.atrein.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import nl.obdedor.atrein.R;
import nl.obdedor.atrein.interfaces.Interface;

public class ItemTextView extends AppCompatTextView implements Interface {

	public ItemTextView(Context context) {
		super(context);
		init(context);
	}

	public ItemTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		int padding = getResources().getDimensionPixelSize(R.dimen.bar);
		int minHeight = getResources().getDimensionPixelSize(R.dimen.default_height);

		setPadding(padding, padding, padding, padding);
		setTextColor(Color.BLACK);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinHeight(minHeight);

		TypedValue outValue = new TypedValue();
		// Resolving the theme attribute with references followed gives a resource id that
		// setBackgroundResource can use.
		context.getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);
		// The view must be clickable for the background to show its pressed state.
		setClickable(true);
		setBackgroundResource(outValue.resourceId);
	}

}
