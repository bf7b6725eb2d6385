/*
 * Stand-in for Google Play services location (a device service that cannot run here): only the
 * members that ATreinApp calls, handing on to android.location.LocationManager.
 */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the Play services client, which reads a fused provider and completes its Task later, this
 * stub asks every enabled LocationManager provider and hands back Tasks that are already complete.
 */
@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
	private final LocationManager manager;
	private final Map<LocationCallback, android.location.LocationListener> listeners = new HashMap<>();

	FusedLocationProviderClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** The newest fix that any enabled provider holds, or null. */
	public Task<Location> getLastLocation() {
		Location best = null;
		for (String provider : manager.getProviders(true)) {
			Location l = manager.getLastKnownLocation(provider);
			if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
		}
		return new Task<>(best);
	}

	public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
		removeLocationUpdates(callback);
		android.location.LocationListener listener = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				callback.onLocationResult(new LocationResult(location));
			}
		};
		listeners.put(callback, listener);
		for (String provider : manager.getProviders(true)) {
			manager.requestLocationUpdates(provider, request.interval, 0, listener, looper);
		}
		return new Task<>(null);
	}

	public Task<Void> removeLocationUpdates(LocationCallback callback) {
		android.location.LocationListener listener = listeners.remove(callback);
		if (listener != null) manager.removeUpdates(listener);
		return new Task<>(null);
	}
}
