/*
 * Provides a single-line station entry field that offers autocomplete from Verkortingen' station
 * list. The constructors differ only in styling: the first adds a fixed width and a background,
 * the second a width and height, and the XML one leaves size, colour and text to attributes.
 * getAutoCorrectedLocation turns the typed text into a string resource name and returns that
 * string, or the raw text when no match is found.
 */
package nl.obdedor.atrein.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import nl.obdedor.atrein.ATreinApp;
import nl.obdedor.atrein.R;
import nl.obdedor.atrein.interfaces.Interface;
import nl.obdedor.atrein.objects.Verkortingen;

public class StationInvoer extends AppCompatAutoCompleteTextView implements Interface {
	public StationInvoer( Context context, int width, String text ) {
		super( context );
		// work as editable combobox
		String[] stations = Verkortingen.getStationList();
		ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.aanvullen_textview, stations);
		setAdapter(adapter);
		setTextSize(15);
		setSingleLine(true);
		setMaxLines(1);
		setText(text);
		setWidth(width);
		setTextColor(ZWART);
		setBackgroundResource(R.drawable.button);
	}
	public StationInvoer (Context context, int width, int height, String text) {
		super(context);
		// work as editable combobox
		String[] stations = Verkortingen.getStationList();
		ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.aanvullen_textview, stations);
		setAdapter(adapter);
		setTextSize(15);
		setSingleLine(true);
		setMaxLines(1);
		setText(text);
		setWidth(width);
		setHeight(height);
		setTextColor(ZWART);
	}
	public StationInvoer (Context context, AttributeSet attrs) {
		super(context, attrs);
		String[] stations = Verkortingen.getStationList();
		ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.aanvullen_textview, stations);
		setAdapter(adapter);
		setSingleLine(true);
		setMaxLines(1);
	}
    public String getAutoCorrectedLocation(Context context){
        // Only letters are kept, and in lower case, so "Den Haag-C" becomes the resource name
        // "denhaagc".
        String text = getText().toString().replaceAll("[^a-zA-Z]", "").toLowerCase();
        String result;
        try {
            // getIdentifier returns 0 for an unknown name, and getString(0) then throws, which
            // lands in the catch.
            result = context.getString(getResources().getIdentifier(text, "string", context.getPackageName()));
        }catch (Exception e){
            // On a failed lookup the text is returned unchanged and the shared ATreinApp.errorCode
            // is set to 803.
            result = getText().toString();
            ATreinApp.errorCode=803;
        }
        return result;
    }
}
