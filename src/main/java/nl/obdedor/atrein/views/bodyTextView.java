/*
 * A text view with black text and padding taken from dimension resources: the horizontal margin on
 * the left and right, the vertical margin on the top and bottom. Both constructors run the same
 * init, so views made in code and in XML look alike.
 */
package nl.obdedor.atrein.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import nl.obdedor.atrein.R;
import nl.obdedor.atrein.interfaces.Interface;

public class bodyTextView extends AppCompatTextView implements Interface {
    public bodyTextView(Context context){
        super(context);
        init(context);
    }
    public bodyTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }
    private void init(Context context){
        // getDimensionPixelSize gives whole pixels, which is what setPadding expects.
        int pad_h = getResources().getDimensionPixelSize(R.dimen.text_horizontal_margin);
        int pad_v = getResources().getDimensionPixelSize(R.dimen.text_vertical_margin);
        setPadding(pad_h, pad_v, pad_h, pad_v);
        // Because this runs after the super constructor, it overrides any textColor given in XML.
        setTextColor(Color.BLACK);
    }
}
