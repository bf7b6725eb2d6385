/*
 * Puts an invisible 16 by 16 pixel tap target on a station's x,y point inside a RelativeLayout,
 * and shows the station's name in a toast when it is tapped.
 */
package nl.obdedor.atrein.views;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import nl.obdedor.atrein.interfaces.Interface;
import nl.obdedor.atrein.objects.Station;

public class StationButton extends View implements Interface
{
	public
	StationButton(Context context, final Station station){
		super(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(16, 16);
		// Subtracting half the size centres the square on the point; x=100 gives a left margin of
		// 92.
		params.leftMargin = station.x-8;
		params.topMargin = station.y-8;
		setLayoutParams(params);
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(context, station.name, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
