/*
 * Robolectric tests of the main activity and its four tabs: the start tab, how the menu follows
 * the tab, Back, location permission, and the settings and about screens. Each test builds
 * Hoofdscherm against the local train server that AppTest starts, and calls settle() where loader
 * results must land before the asserts. The lite gate hides the favourite trips card and leaves
 * the save-trip item out of the menu.
 */
package nl.obdedor.atrein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import nl.obdedor.actutreinlite.Hoofdscherm;
import nl.obdedor.atrein.fragments.Planner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HoofdschermTest extends AppTest {
	@Test
	public void opensOnPlannerWithFourTabsAndKeepsTheLiteGate() {
		Hoofdscherm a = Robolectric.buildActivity(Hoofdscherm.class).setup().get();
		settle();

		TabLayout tabs = a.findViewById(R.id.tabbar);
		String[] titles = a.getResources().getStringArray(R.array.screen_titles);
		assertEquals(4, tabs.getTabCount());
		for (int i = 0; i < 4; i++) assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
		// With no startscherm saved, the pager opens on tab 1, the planner.
		assertEquals(1, a.mPager.getCurrentItem());
		assertNotNull(a.mMenu.findItem(R.id.action_split));

		// Lite: no favourite trips card and no way to save a trip from the overview
		assertEquals(View.GONE, a.findViewById(R.id.fav_trips).getVisibility());
		((Planner) a.mAdapter.screens[1]).activeView = 4;
		a.setMenu(1);
		assertNotNull(a.mMenu.findItem(R.id.action_refresh));
		assertNull(a.mMenu.findItem(R.id.action_favreis));
	}

	@Test
	public void approximateLocationAloneIsEnough() {
		Hoofdscherm a = Robolectric.buildActivity(Hoofdscherm.class).setup().get();
		// The activity asks for location under code 192; the result below is delivered by hand,
		// fine denied and coarse granted.
		assertEquals(192, shadowOf(a).getLastRequestedPermission().requestCode);
		giveLocation(52.0894, 5.1101);
		shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		a.onRequestPermissionsResult(192, new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
				new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
		settle();
		// Coarse location alone leaves the locatie setting on, and the fix is enough to find the
		// nearest station.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("locatie", true));
		assertEquals("ut", ATreinApp.nearestStation);
	}

	@Test
	public void opensOnTheChosenTabAndTheMenuFollowsTheTab() {
		// startscherm is stored as a string; commit() writes it before the activity reads it.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("startscherm", "3").commit();
		Hoofdscherm a = Robolectric.buildActivity(Hoofdscherm.class).setup().get();
		settle();
		assertEquals(3, a.mPager.getCurrentItem());
		assertNotNull(a.mMenu.findItem(R.id.spoorkaart));
		// Tab 3's menu has the map item but no search.
		assertNull(a.mMenu.findItem(R.id.action_search));

		((TabLayout) a.findViewById(R.id.tabbar)).getTabAt(2).select();
		assertEquals(2, a.mPager.getCurrentItem());
		assertNotNull(a.mMenu.findItem(R.id.action_search));
		assertNotNull(a.mMenu.findItem(R.id.action_favorite));

		// Back goes to the start tab first
		a.onBackPressed();
		assertEquals(3, a.mPager.getCurrentItem());
	}

	@Test
	public void opensSettingsAndAbout() {
		Hoofdscherm a = Robolectric.buildActivity(Hoofdscherm.class).setup().get();
		a.onOptionsItemSelected(a.mMenu.findItem(R.id.action_settings));
		Intent settings = shadowOf(a).getNextStartedActivity();
		// Builds the settings screen from the started intent and checks that each key has a
		// preference.
		Instellingen i = Robolectric.buildActivity(Instellingen.class, settings).setup().get();
		for (String key : new String[] {"startscherm", "locatie", "language", "theme", "jaarkaart", "hsl", "kaart", "werkzaamheden", "landen", "uitstapzijde"})
			assertNotNull(key, i.findPreference(key));
		// By now these defaults are stored: startscherm 1 and uitstapzijde on.
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app()).getString("startscherm", null));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("uitstapzijde", false));

		a.onOptionsItemSelected(a.mMenu.findItem(R.id.action_about));
		Over over = Robolectric.buildActivity(Over.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// The about screen shows its version line.
		assertTrue(texts(over.getWindow().getDecorView()).contains("Versie 9.9"));
	}
}
