package nl.obdedor.atrein.interfaces;

import org.osmdroid.views.MapView;

/**
 * Interface voor activities die een osmdroid-kaart gebruiken
 */

public interface MapActivity {

	/**
	 * Gives the activity the osmdroid MapView it should use.
	 */
	void setMap(MapView mapView); 
	
}
