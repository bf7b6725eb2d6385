/*
 * These tests cover the departures tab of the main screen (page 2 of the pager) and the
 * stand-alone departures screen. The tab goes from nearby stations or a search to a station's
 * departures, and from a departure to the ride and station info screens. Favourites are kept as a
 * comma-separated "favorieten" preference. They are added from the menu and deleted through the
 * long-press menu, both here and on the planner's quick-trip list (page 1), and the tests follow
 * the stored string through each change. openTab() sets the activity and tab fields, and item()
 * and the other checks depend on those fields.
 */
package nl.obdedor.atrein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import nl.obdedor.actutreinlite.Hoofdscherm;
import nl.obdedor.atrein.activities.RitInfoActivity;
import nl.obdedor.atrein.activities.StationInfoActivity;
import nl.obdedor.atrein.activities.VertrektijdenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The departures tab and the departures screen of its own. */
@RunWith(RobolectricTestRunner.class)
public class VertrektijdenTest extends AppTest {
	/**
	 * The activity and tab view set by openTab(). Other tests assign the activity directly.
	 */
	private Hoofdscherm a;
	private View tab;

	private void openTab() {
		a = Robolectric.buildActivity(Hoofdscherm.class).setup().get();
		settle();
		((TabLayout) a.findViewById(R.id.tabbar)).getTabAt(2).select();
		settle();
		tab = a.mAdapter.screens[2].getView();
	}

	/**
	 * Runs a menu item on the main screen and lets the result settle.
	 */
	private void item(int id) {
		a.onOptionsItemSelected(a.mMenu.findItem(id));
		settle();
	}

	/** Long-presses a favourite and chooses Delete in its menu. */
	private static void delete(View favourite) {
		favourite.performLongClick();
		// Item 0 of the long-press menu is Delete.
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
	}

	/** The planner's quick-trip entry of a favourite station. */
	private View quickFavourite(String name) {
		ArrayList<View> found = new ArrayList<>();
		// Searches only the planner's quick_trips view. get(0) throws when nothing matches, which
		// fails the test.
		a.mAdapter.screens[1].getView().findViewById(R.id.quick_trips).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	@Test
	public void departuresTabFromStationsNearToRideAndStationInfo() {
		// With a location fix, the tab opens on stations near Utrecht, Amersfoort Centraal among
		// them.
		giveLocation(52.0894, 5.1101);
		openTab();
		assertNotNull(row(tab, "Amersfoort Centraal"));
		row(tab, "Utrecht Centraal").performClick();
		settle();
		assertNotNull(row(tab, "Intercity 523"));
		row(tab, "Intercity 3024").performClick();
		Intent ride = shadowOf(a).getNextStartedActivity();
		assertEquals(RitInfoActivity.class.getName(), ride.getComponent().getClassName());
		// The ride intent carries the train number and the station whose departures were shown.
		assertEquals("3024", ride.getStringExtra("treinnummer"));
		assertEquals("Utrecht Centraal", ride.getStringExtra("station"));

		item(R.id.stationsinfo);
		Intent info = shadowOf(a).getNextStartedActivity();
		assertEquals(StationInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("Utrecht Centraal", info.getStringExtra("station"));
	}

	@Test
	public void locationItemToastsWithoutFixAndListsStationsNearWithOne() {
		openTab();
		search(a.mMenu, "Zwolle");
		item(R.id.action_location_vertrektijden);
		// Without a fix, the location item gives a toast and leaves the Zwolle departures in
		// place.
		assertEquals("Huidige locatie is (nog) niet beschikbaar", ShadowToast.getTextOfLatestToast());
		assertNotNull(row(tab, "Intercity 528"));

		// the user allows location in the dialog the app asked with
		giveLocation(52.0894, 5.1101);
		ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
		// Two results of 0 (PERMISSION_GRANTED) answer the app's own request, so the location item
		// then lists nearby stations in place of Zwolle's departures.
		a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0, 0});
		settle();
		item(R.id.action_location_vertrektijden);
		assertNotNull(row(tab, "Amersfoort Centraal"));
		assertNull(row(tab, "Intercity 528"));
	}

	@Test
	public void unknownStationOffersChoicesAndBackStepsOnce() {
		openTab();
		search(a.mMenu, "Utrekt");
		assertNotNull(row(tab, "Station not found: Utrekt"));
		// back before the reply has come: the reply does not replace the choices
		row(tab, "Utrecht Centraal").performClick();
		// Back comes before the reply has settled, so the late reply must not replace the station
		// choices.
		a.onBackPressed();
		settle();
		assertNotNull(row(tab, "Station not found: Utrekt"));
		row(tab, "Utrecht Centraal").performClick();
		settle();
		assertNotNull(row(tab, "Intercity 3024"));

		a.onBackPressed();
		settle();
		assertNotNull(row(tab, "Station not found: Utrekt"));
		// Back from the choices leaves the departures tab, and the pager ends on page 1.
		a.onBackPressed();
		settle();
		assertEquals(1, a.mPager.getCurrentItem());
	}

	@Test
	public void favouriteStationIsSavedListedAndDeletedByLongPress() {
		giveLocation(52.0894, 5.1101);
		openTab();
		suggest(a.mMenu, "Zwol");
		item(R.id.action_favorite);
		// Saving from the menu stores the chosen station, Zwolle, as the whole preference.
		assertEquals("Zwolle", prefs().getString("favorieten", ""));

		a.onBackPressed();
		settle();
		View fav = row(tab, "Zwolle");
		assertNotNull(row(tab, "Amersfoort Centraal"));
		delete(fav);
		assertEquals("", prefs().getString("favorieten", null));
		// Deleting empties the preference and hides the row at once.
		assertEquals(View.GONE, fav.getVisibility());
	}

	@Test
	public void favouriteStoredAfterACommaAndSpaceIsDeleted() {
		prefs().edit().putString("favorieten", "Zwolle, Breda").commit();
		openTab();
		delete(row(tab, "Breda"));
		// Starting from "Zwolle, Breda", deleting Breda leaves "Zwolle,". Both the space and the
		// trailing comma come from how the string is stored.
		assertEquals("Zwolle,", prefs().getString("favorieten", null));
	}

	@Test
	public void deletingAFavouriteHereLeavesAnEarlierLongPressOnThePlannerAlone() {
		prefs().edit().putString("favorieten", "Zwolle,Breda").commit();
		giveLocation(52.0894, 5.1101);
		a = Robolectric.buildActivity(Hoofdscherm.class).setup().get();
		settle();
		// A long press on the planner, dismissed without a choice, must not affect the later
		// delete on the departures tab.
		quickFavourite("Zwolle").performLongClick();
		ShadowDialog.getLatestDialog().dismiss();
		((TabLayout) a.findViewById(R.id.tabbar)).getTabAt(2).select();
		settle();
		delete(row(a.mAdapter.screens[2].getView(), "Breda"));
		assertEquals("Zwolle,", prefs().getString("favorieten", null));

		// the planner still lists Breda until it is built again; deleting it there too is harmless
		((TabLayout) a.findViewById(R.id.tabbar)).getTabAt(1).select();
		// The planner still shows Breda until it is rebuilt. Deleting it there leaves "Zwolle,"
		// unchanged.
		delete(quickFavourite("Breda"));
		assertEquals("Zwolle,", prefs().getString("favorieten", null));
	}

	@Test
	public void departuresScreenWithSearch() {
		VertrektijdenActivity v = Robolectric.buildActivity(VertrektijdenActivity.class,
				new Intent(app(), VertrektijdenActivity.class).putExtra("station", "Gouda")).setup().get();
		settle();
		View root = v.findViewById(android.R.id.content);
		assertNotNull(row(root, "Intercity 522"));
		assertNotNull(row(root, "Intercity 525"));
		assertNotNull(row(root, "Gewijzigde dienstregeling tussen Utrecht Centraal en Gouda"));
		// The search suggestion switches the screen from Gouda to Breda, so Gouda's Intercity 522
		// disappears.
		suggest(shadowOf(v).getOptionsMenu(), "Bred");
		assertNotNull(row(root, "Intercity direct 926"));
		assertNull(row(root, "Intercity 522"));
	}

	@Test
	public void departuresScreenWithoutStationListsFavourites() {
		prefs().edit().putString("favorieten", "Zwolle, Breda").commit();
		// Without a station extra, the screen lists the stored favourites, and tapping one loads
		// its departures.
		VertrektijdenActivity v = Robolectric.buildActivity(VertrektijdenActivity.class).setup().get();
		settle();
		View root = v.findViewById(android.R.id.content);
		assertNotNull(row(root, "Zwolle"));
		row(root, "Breda").performClick();
		settle();
		assertNotNull(row(root, "Intercity direct 926"));
	}
}
