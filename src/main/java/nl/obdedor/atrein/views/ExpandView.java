/*
 * Gives a vertical list that toggles on click between showing only its first two children and
 * showing all of them. Child 0 must be a TextView, because it carries the expand or collapse icon
 * whenever there are more than two children. addTextView hides each child from the third on as it
 * is added. expand and collapse keep displayingDetail in step, so toggleState picks the opposite
 * state.
 */
package nl.obdedor.atrein.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import nl.obdedor.atrein.R;
import nl.obdedor.atrein.interfaces.Interface;

public class ExpandView extends LinearLayoutCompat implements Interface {

	/**
	 * True while the children from the third on are visible; toggleState reads it to choose
	 * collapse or expand.
	 */
	boolean displayingDetail = false;

	public ExpandView(Context context) {
		super(context);
		init(context);
	}

	public ExpandView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleState();
			}
		});
	}

	public void expand() {
		displayingDetail = true;
		// Children at index 0 and 1 always stay visible; only later ones change.
		for (int i = 2; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(VISIBLE);
		}
		if (getChildCount() > 2) {
			((TextView) getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable
					.ic_action_collapse_small, 0);
		}
	}

	public void collapse() {
		displayingDetail = false;
		for (int i = 2; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(GONE);
		}
		if (getChildCount() > 2) {
			((TextView) getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable
					.ic_action_expand_small, 0);
		}
	}

	public void toggleState() {
		if (displayingDetail) {
			collapse();
		} else {
			expand();
		}
	}

	public void addTextView(TextView textView) {
		addView(textView);
		if (getChildCount() > 2) {
			textView.setVisibility(GONE);
		}
		// The icon is set once, when the first hidden child arrives, because that is when the view
		// becomes expandable.
		if (getChildCount() == 3) {
			((TextView) getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable
					.ic_action_expand_small, 0);
		}
	}
}
