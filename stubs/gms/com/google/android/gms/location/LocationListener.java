/*
 * Stand-in for Google Play services location (a device service that cannot run here): only the
 * members that ATreinApp calls, handing on to android.location.LocationManager.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
