/*
 * These tests cover the ride screen for one train, reached either from a tapped departure or from
 * an intent that carries a train number and a station. Each test builds the activity with
 * Robolectric, calls settle(), and then looks for rows by their text. The first test grants
 * storage access before opening the ride, so the map row is built and its overlays can be counted,
 * drawn and rebound. The second test leaves that access ungranted and checks that the screen asks
 * for it, and that a later grant does not ask again.
 */
package nl.obdedor.atrein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import nl.obdedor.atrein.activities.RitInfoActivity;
import nl.obdedor.atrein.activities.VertrektijdenActivity;
import nl.obdedor.atrein.adapters.RitInfoAdapter;
import nl.obdedor.atrein.views.GroundOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ride of one train. */
@RunWith(RobolectricTestRunner.class)
public class RitInfoTest extends AppTest {
	/**
	 * Builds a ride screen for the given train number, with Utrecht Centraal as the station, in
	 * the same way a tapped departure would send it.
	 */
	private static RitInfoActivity ride(String train) {
		Intent i = new Intent(app(), RitInfoActivity.class).putExtra("treinnummer", train).putExtra("station", "Utrecht Centraal");
		RitInfoActivity r = Robolectric.buildActivity(RitInfoActivity.class, i).setup().get();
		settle();
		return r;
	}

	/**
	 * Finds the list row whose item is a String array with the station name at index 4. Positions
	 * are taken as child indices, which only holds while the list shows from its first row. It
	 * returns null when no visible row matches, or when the data is too short to have an index 4.
	 */
	private static View rowOf(ListView l, String station) {
		for (int i = 0; i < l.getChildCount(); i++) {
			String[] d = (String[]) l.getItemAtPosition(i);
			if (d.length > 4 && d[4].equals(station)) return l.getChildAt(i);
		}
		return null;
	}

	@Test
	public void tappedDepartureShowsStopsPartsAndTheTrainOnTheMap() {
		// The storage grant comes before the screens are built, so the ride shows its map instead
		// of the permission note that the second test expects.
		shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		VertrektijdenActivity v = Robolectric.buildActivity(VertrektijdenActivity.class,
				new Intent(app(), VertrektijdenActivity.class).putExtra("station", "Utrecht Centraal")).setup().get();
		settle();
		row(v.findViewById(android.R.id.content), "Intercity 3024").performClick();
		// The ride is built from the intent that the departures screen started, so the train
		// number and station arrive exactly as the click sent them.
		RitInfoActivity r = Robolectric.buildActivity(RitInfoActivity.class, shadowOf(v).getNextStartedActivity()).setup().get();
		settle();
		View root = r.findViewById(android.R.id.content);
		assertNotNull(row(root, "Nijmegen - Amsterdam Centraal"));
		assertNotNull(row(root, "Vertr. 12:01"));
		assertNotNull(row(root, "Aank. 12:28"));

		// a passed stop is collapsed; a tap opens it
		assertNull(row(root, "Nijmegen"));
		// The collapsed stop has no text row yet, so it is found through its adapter data and then
		// clicked to expand it.
		rowOf(list(root), "Nijmegen").performClick();
		assertNotNull(row(root, "Nijmegen"));

		// The map is one of the list's children, so it is found by scanning them by type.
		MapView map = null;
		for (int i = 0; i < list(root).getChildCount(); i++)
			if (list(root).getChildAt(i) instanceof MapView) map = (MapView) list(root).getChildAt(i);
		int carriages = 0;
		for (Overlay o : map.getOverlays()) if (o instanceof GroundOverlay) carriages++;
		// Each carriage of the train is one GroundOverlay on the map, which gives 10 carriages for
		// train 3024.
		assertEquals(10, carriages);
		// Drawing onto a 400×300 bitmap runs every overlay's drawing code without a real screen.
		map.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));

		// the map row bound again (scrolling) replaces its overlays and stops the old location overlay
		MyLocationNewOverlay me = null;
		for (Overlay o : map.getOverlays()) if (o instanceof MyLocationNewOverlay) me = (MyLocationNewOverlay) o;
		int overlays = map.getOverlays().size();
		ListView l = list(root);
		// The map view is passed back as the convertView, which binds the same row again as
		// scrolling would. Afterwards the overlay count must be unchanged, not doubled.
		l.getAdapter().getView(l.getPositionForView(map), map, l);
		assertEquals(overlays, map.getOverlays().size());
		// The location overlay held from before the rebind must have been switched off, so it does
		// not keep tracking.
		assertFalse(me.isMyLocationEnabled());
		// an empty ride has no map fields
		new RitInfoAdapter(r, "").getView(0, null, l);
	}

	@Test
	public void unknownTrainIsSaidAndWithoutStorageAccessTheMapIsAskedFor() {
		// Train 99 has no ride, so the screen shows a not-found row that includes the number.
		assertNotNull(row(ride("99").findViewById(android.R.id.content), "Train not found: 99"));

		RitInfoActivity r = ride("3024");
		// Storage access was never granted in this test, so a note row takes the map's place and
		// the activity asks for WRITE_EXTERNAL_STORAGE.
		assertNotNull(row(r.findViewById(android.R.id.content), "Allow storage access to see the train on the map."));
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(r).getLastRequestedPermission().requestedPermissions[0]);

		// a granted request is not asked again
		Object asked = shadowOf(r).getLastRequestedPermission();
		shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Request code 180 with a granted result stands for the user allowing access in the system
		// dialog.
		r.onRequestPermissionsResult(180, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertSame(asked, shadowOf(r).getLastRequestedPermission());
	}
}
