/*
 * Robolectric tests that drive the planner tab against the local train server: form checks,
 * swapping and clearing, the via field, planning a trip, opening its legs, stepping back with
 * Back, and quick trips from the nearest station. open() builds Hoofdscherm, waits, takes
 * screens[1] as the Planner and sets the time to 12:00. That time matches the server clock, which
 * AppTest fixes at noon so that trains run. A test must call open() before field() or
 * clickFirstOption(), since both read p.
 */
package nl.obdedor.atrein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import nl.obdedor.actutreinlite.Hoofdscherm;
import nl.obdedor.atrein.fragments.Planner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlannerTest extends AppTest {
	private Hoofdscherm a;
	private Planner p;

	private void open() {
		a = Robolectric.buildActivity(Hoofdscherm.class).setup().get();
		settle();
		p = (Planner) a.mAdapter.screens[1];
		field(R.id.time).setText("12:00");
	}

	private TextView field(int id) {
		return p.getView().findViewById(id);
	}

	/** Taps the first trip option in the planner's list. */
	private void clickFirstOption() {
		ListView l = list(p.getView());
		ListAdapter ad = l.getAdapter();
		for (int i = 0; i < ad.getCount(); i++)
			if (ad.getItemViewType(i) == 5) {
				ad.getView(i, null, l).performClick();
				settle();
				return;
			}
		throw new AssertionError("no trip option in\n" + texts(l));
	}

	@Test
	public void plansATripShowsItsLegsAndStepsBack() {
		open();
		field(R.id.from).setText("Amsterdam Centraal");
		field(R.id.to).setText("Eindhoven Centraal");
		p.getView().findViewById(R.id.plan_trip).performClick();
		settle();
		// activeView is 4 for the option list and 5 for one option's legs; Back steps from 5 to 4
		// to 1 and keeps the form.
		assertEquals(4, p.activeView);
		assertNotNull(a.mMenu.findItem(R.id.action_refresh));
		ListView options = list(p.getView());
		assertTrue(options.getAdapter().getCount() > 2);
		// › separates origin and destination in the summary.
		assertTrue(texts(p.getView()).contains("Amsterdam Centraal \u203A Eindhoven Centraal"));

		clickFirstOption();
		assertEquals(5, p.activeView);
		String legs = texts(p.getView());
		assertTrue(legs, legs.contains("Utrecht Centraal") && legs.contains("Eindhoven Centraal"));
		assertTrue(legs, legs.contains("€"));

		a.onBackPressed();
		assertEquals(4, p.activeView);
		a.onBackPressed();
		assertEquals(1, p.activeView);
		assertEquals("Amsterdam Centraal", field(R.id.from).getText().toString());
	}

	@Test
	public void checksTheFormSwapsClearsAndHidesVia() {
		open();
		p.getView().findViewById(R.id.plan_trip).performClick();
		// Each toast names the first field that is missing, and the planner stays on the form.
		assertEquals(a.getString(R.string.no_origin_station), ShadowToast.getTextOfLatestToast());
		field(R.id.from).setText("Gouda");
		p.getView().findViewById(R.id.plan_trip).performClick();
		assertEquals(a.getString(R.string.no_goal_station), ShadowToast.getTextOfLatestToast());
		assertEquals(1, p.activeView);

		// Called with null as its View; from and to swap places.
		a.shufflePlanner(null);
		assertEquals("Gouda", field(R.id.to).getText().toString());
		assertEquals("", field(R.id.from).getText().toString());
		// action_split toggles the via field off and on.
		a.onOptionsItemSelected(a.mMenu.findItem(R.id.action_split));
		assertEquals(View.GONE, field(R.id.via).getVisibility());
		a.onOptionsItemSelected(a.mMenu.findItem(R.id.action_split));
		assertEquals(View.VISIBLE, field(R.id.via).getVisibility());
		a.clearPlanner(null);
		assertEquals("", field(R.id.to).getText().toString());

		// Only a via: it becomes the destination
		field(R.id.from).setText("Gouda");
		field(R.id.via).setText("Zwolle");
		p.getView().findViewById(R.id.plan_trip).performClick();
		settle();
		// The summary shows Zwolle as the destination.
		assertTrue(texts(p.getView()).contains("Gouda \u203A Zwolle"));
	}

	@Test
	public void plansFromTheNearestStation() {
		// The fix is given before open(), so the nearest station is known when the planner first
		// shows.
		giveLocation(52.0894, 5.1101);
		open();
		assertEquals("ut", ATreinApp.nearestStation);
		View quick = p.getView().findViewById(R.id.quick_trips);
		assertTrue(texts(quick).contains("Utrecht Centraal"));
		field(R.id.quick_to).setText("Zwolle");
		// Enter on quick_to plans straight from the nearest station to the typed name.
		field(R.id.quick_to).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
		settle();
		assertEquals(4, p.activeView);
		clickFirstOption();
		String legs = texts(p.getView());
		assertTrue(legs, legs.contains("Utrecht Centraal") && legs.contains("Zwolle"));
	}
}
