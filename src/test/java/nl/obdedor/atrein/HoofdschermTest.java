package nl.obdedor.atrein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import nl.obdedor.actutreinlite.Hoofdscherm;
import nl.obdedor.atrein.fragments.Planner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HoofdschermTest {
	@Test
	public void opensOnPlannerWithFourTabsAndKeepsTheLiteGate() {
		Hoofdscherm a = Robolectric.buildActivity(Hoofdscherm.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		TabLayout tabs = a.findViewById(R.id.tabbar);
		String[] titles = a.getResources().getStringArray(R.array.screen_titles);
		assertEquals(4, tabs.getTabCount());
		for (int i = 0; i < 4; i++) assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
		assertEquals(1, a.mPager.getCurrentItem());
		assertNotNull(a.mMenu.findItem(R.id.action_split));

		// Lite: no favourite trips card and no way to save a trip from the overview
		assertEquals(View.GONE, a.findViewById(R.id.fav_trips).getVisibility());
		((Planner) a.mAdapter.screens[1]).activeView = 4;
		a.setMenu(1);
		assertNotNull(a.mMenu.findItem(R.id.action_refresh));
		assertNull(a.mMenu.findItem(R.id.action_favreis));
	}
}
