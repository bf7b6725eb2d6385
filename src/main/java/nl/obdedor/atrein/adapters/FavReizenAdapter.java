/*
 * Turns newline-separated text into list rows, one per line, with fields split on double quotes.
 * The constructor parses everything up front. getView then formats each row as a route of two or
 * three stops. It adds a second line with a date and time only when the row's encoded date is not
 * earlier than the number passed in as serverCcDate. Empty lines become two-field rows, which
 * getView shows as blank text.
 */
package nl.obdedor.atrein.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import nl.obdedor.atrein.R;
import nl.obdedor.atrein.interfaces.Interface;

public class FavReizenAdapter extends BaseAdapter implements Interface {
    private final String[][] dataMatrix;
    private Context mContext;
    private int ccDate = 0;
    public FavReizenAdapter(Context context, String data, int serverCcDate) {
        ccDate = serverCcDate;
        mContext = context;
        String[] dataLines = data.split("\n");
        dataMatrix = new String[dataLines.length][];
        // Empty lines split to two blank fields, so they fall under getView's
        // fewer-than-five-fields rule and render empty.
        for (int i = 0; i < dataMatrix.length; i++) if (dataLines[i].length()>0) {
            dataMatrix[i] = dataLines[i].split("\"");
        } else {
            dataMatrix[i] = " \" ".split("\"");
        }
    }
    public int getCount() {
        return dataMatrix.length;
    }
    public String[] getItem(int position) {
        return dataMatrix[position];
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view;
        Context context = parent.getContext();
        String[] strings = getItem(position);
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = (TextView)inflater.inflate(R.layout.text_item, parent, false);
        } else {
            view = (TextView)convertView;
        }
        if (strings.length < 5) {
            view.setText("");
        } else {
            String[] strDate = strings[3].split("-");
            if (strDate.length > 2) {
                // The three dash-separated numbers get weights 1, 31 and 380, giving one
                // comparable number; fields "5-2-10" give 5 + 62 + 3800 = 3867.
                int intDate = Integer.valueOf(strDate[0])+(Integer.valueOf(strDate[1])*31)+(Integer.valueOf(strDate[2])*380);
                if (ccDate <= intDate) {
                    // matches("") is true only for an empty field, so an empty middle field leaves
                    // out the middle stop and its arrow.
                    if (strings[1].matches("")) {
                        view.setText(strings[0]+" > "+strings[2]+"\n"+strings[3]+" "+mContext.getString(R.string.time_around)+" "+strings[4]);
                    } else {
                        view.setText(strings[0]+" > "+strings[1]+" > "+strings[2]+"\n"+strings[3]+" "+mContext.getString(R.string.time_around)+" "+strings[4]);
                    }
                } else {
                    if (strings[1].matches("")) {
                        view.setText(strings[0]+" > "+strings[2]);
                    } else {
                        view.setText(strings[0]+" > "+strings[1]+" > "+strings[2]);
                    }
                }
            } else {
                view.setText("");
            }
        }
        return view;
    }
    public long getItemId(int position) {
        return position + 180;
    }
    public int getItemViewType(int position) {
        return 0;
    }
    public int getViewTypeCount() {
        return 1;
    }
    
}
