package nl.obdedor.atrein.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import nl.obdedor.atrein.ATreinApp;
import nl.obdedor.atrein.R;
import nl.obdedor.atrein.interfaces.Interface;

// Abstract class for default Fragment settings
public abstract class AFragment extends Fragment implements Interface {
	ATreinApp act;

	FragmentManager fm;

	//	Make sure we can access the activity
	public void setActivity(ATreinApp a) {
		act = a;
	}

	// Keep a reference to the hosting activity
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast requires the host activity to be ATreinApp. Any value passed to setActivity is
		// replaced here.
		act = (ATreinApp) getActivity();
	}

	// Return a (retry) button
	public TextView reloadButton() {
		final TextView button = new TextView( act );
		// Set text and image for reload button
		button.setText( getString(R.string.click_to_refresh) );
		button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.refresh_white, 0, 0);

		// Set background of load button to the theme's plain background color
		TypedValue outValue = new TypedValue();
		// With resolveRefs true, outValue.data holds the color value itself, not a reference to
		// it.
		getContext().getTheme().resolveAttribute( R.attr.plainBackgroundColor , outValue , true );
		button.setBackgroundColor( outValue.data );

		// Set Text color white
		button.setTextColor( Color.WHITE );
		// Set text centered horizontally
		button.setGravity(Gravity.CENTER_HORIZONTAL);
		// On click, call refresh()
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				refresh();

				// Index 1 is the top drawable set above. The cast below needs refresh_white to be
				// an AnimationDrawable.
				button.setText( getString( R.string.loading ) );
				// Start the 3-bar loading image
				((AnimationDrawable)button.getCompoundDrawables()[1]).start();
			}
		});
		return( button );
	}

	/**
	 * Reloader, for if the reload- button is pressed
	 */
	public abstract void refresh();
}
