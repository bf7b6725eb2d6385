/*
 * SearchView subclass that gives callers direct access to its inner autocomplete text field, so
 * they can attach an ArrayAdapter of suggestions, react to a picked item and set the query text.
 * Both constructors look up the field in initialize, and every other method forwards to it.
 */
package nl.obdedor.atrein;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.SearchView;

public class ArrayAdapterSearchView extends SearchView {

    private SearchAutoComplete mSearchAutoComplete;

    public ArrayAdapterSearchView(Context context) {
        super(context);
        initialize(context);

	    // Only this constructor installs the listener; returning true tells SearchView both
	    // suggestion events are handled, so it takes no default action for them.
	    this.setOnSuggestionListener(new OnSuggestionListener() {
	    	@Override
		public boolean onSuggestionSelect(int i) {
			return true;
		}

		@Override
		public boolean onSuggestionClick(int i) {
		  	return true;
		}
		});
    }



    public ArrayAdapterSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public void initialize(Context context) {

        // search_src_text is the inner text field of the AppCompat SearchView layout; initialize
        // must run before the setters, which all use this field.
        mSearchAutoComplete = findViewById(R.id.search_src_text);

        mSearchAutoComplete.setHint(context.getString(R.string.search_station));

        setOnItemClickListener(null);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mSearchAutoComplete.setOnItemClickListener(listener);
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        mSearchAutoComplete.setAdapter(adapter);
    }

    public void setText(String query) {
        mSearchAutoComplete.setText(query);
    }
}
