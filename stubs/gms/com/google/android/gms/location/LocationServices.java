/*
 * Stand-in for Google Play services location (a device service that cannot run here): only the
 * members that ATreinApp calls, handing on to android.location.LocationManager.
 */
package com.google.android.gms.location;

import android.app.Activity;

public final class LocationServices {
	public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
		return new FusedLocationProviderClient(activity);
	}
}
