/*
 * Stand-in for Google Play services location (a device service that cannot run here): only the
 * members that ATreinApp calls, handing on to android.location.LocationManager.
 */
package com.google.android.gms.location;

public final class LocationRequest {
	public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

	long interval = 60000;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setInterval(long millis) {
		interval = millis;
		return this;
	}

	/** The LocationManager has no fastest interval; the interval alone is handed on. */
	public LocationRequest setFastestInterval(long millis) {
		return this;
	}

	/** Every enabled provider is asked, whatever the priority. */
	public LocationRequest setPriority(int priority) {
		return this;
	}
}
