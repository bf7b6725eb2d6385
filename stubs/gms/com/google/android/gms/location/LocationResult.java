/*
 * Stand-in for Google Play services location (a device service that cannot run here): only the
 * members that ATreinApp calls, handing on to android.location.LocationManager.
 */
package com.google.android.gms.location;

import android.location.Location;

import java.util.Collections;
import java.util.List;

public final class LocationResult {
	private final List<Location> locations;

	LocationResult(Location location) {
		locations = Collections.singletonList(location);
	}

	public List<Location> getLocations() {
		return locations;
	}
}
