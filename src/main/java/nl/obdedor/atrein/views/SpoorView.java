/*
 * Shows a track label as a text view on a track background, which turns green through setGreen.
 * setSpoor decides the text, its colour and its size. A click shows a toast only in two cases: the
 * full label when it is longer than three characters, or a ready notice when the label is short
 * and the view is green.
 */
package nl.obdedor.atrein.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import nl.obdedor.atrein.R;
import nl.obdedor.atrein.interfaces.Interface;

public class SpoorView extends AppCompatTextView implements Interface {
	public SpoorView (final Context context, AttributeSet attrs){
		super(context, attrs);
        setBackgroundResource(R.drawable.spoor);
        setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                // A short label that is not green shows no toast.
                if (text.length() > 3) Toast.makeText(context, context.getString(R.string.departs_from)+text, Toast.LENGTH_SHORT).show();
                else if (green) Toast.makeText(context, context.getString(R.string.green_train_ready), Toast.LENGTH_SHORT).show();
            }
        });
	}
	public SpoorView (Context context, String spoor){
		super(context);
		setSpoor(spoor);
        setBackgroundResource(R.drawable.spoor);
	}
	public void setLarge(boolean large){
		this.large = large;
	}
    public void setGreen(boolean green){
        // The background is only reloaded when the flag really changes.
        if (green != this.green) {
            this.green = green;
            if (green) setBackgroundResource(R.drawable.spoor_groen);
            else setBackgroundResource(R.drawable.spoor);
        }
    }
	public void setSpoor(String spoor){
        // a leading '!' shows the track in red
        if (spoor.charAt(0) == '!'){
            setTextColor(ROOD);
            text = spoor.substring(1);
            SpannableString line = new SpannableString(text);
            line.setSpan(new ForegroundColorSpan(ROOD), 0, text.length(), 0);
            setText(line);
        } else {
            text = spoor;
            setText(text);
        }
		// A short label such as "5" gets 32 while large is true, and "Centraal" gets 10; call
		// setLarge before setSpoor, since the size is only chosen here.
		if (text.length() <= 3 && large) setTextSize(32);
		else setTextSize(10);
	}
	private boolean large = true;
    private String text = "";
    private boolean green = false;
}
