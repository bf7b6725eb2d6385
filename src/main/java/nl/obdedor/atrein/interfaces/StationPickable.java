package nl.obdedor.atrein.interfaces;

import android.view.View;

/**
 * Activities implementeren deze interface zodat geselecteerde stations eraan kunnen worden
 * doorgegeven
 */

public interface StationPickable {

	String getCurrentStation();
	
	void setNewStation(String stationDisplay, String station);

	/**
	 * These match Activity's own method signatures, so an Activity meets them without extra code.
	 */
	void registerForContextMenu(View v);

	void unregisterForContextMenu(View v);

}
