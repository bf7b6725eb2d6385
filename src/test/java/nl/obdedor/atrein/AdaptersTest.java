/*
 * Robolectric tests that feed StationAdapter, ReisAdapter and RitInfoAdapter raw server text and
 * check the rows they draw: texts, colours, spans, visibility and the activity that a tap starts.
 * Most tests host rows in a bare Activity, call getView with no recycled view and read child views
 * by id. The last test instead drives the whole Hoofdscherm against UrlLoaderTest's Recorder,
 * whose replies it sets and whose last request it reads. It overwrites ATreinApp.baseUrls, which
 * AppTest's @Before sets again before the next test.
 */
package nl.obdedor.atrein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import nl.obdedor.actutreinlite.Hoofdscherm;
import nl.obdedor.atrein.activities.RitInfoActivity;
import nl.obdedor.atrein.activities.WerkDetailActivity;
import nl.obdedor.atrein.adapters.ReisAdapter;
import nl.obdedor.atrein.adapters.RitInfoAdapter;
import nl.obdedor.atrein.adapters.StationAdapter;
import nl.obdedor.atrein.fragments.Planner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** How the adapters read the fields of the server's rows. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest extends AppTest {
	/**
	 * Exact ARGB values as getCurrentTextColor reports them: GREY for greyed rows and fields, RED
	 * for a platform shown in red, BLACK for ordinary text.
	 */
	private static final int GREY = 0xFFD4D4D4, BLACK = 0xFF000000, RED = 0xFFFF0000;

	/**
	 * A fresh, fully set up plain Activity; shadowOf on it records which activity a row's click
	 * starts.
	 */
	private Activity act() { return Robolectric.buildActivity(Activity.class).setup().get(); }

	/**
	 * Builds row i as a new view, never a recycled one, with a throw-away FrameLayout as its
	 * parent.
	 */
	private static View row(BaseAdapter a, int i, Activity act) { return a.getView(i, null, new FrameLayout(act)); }

	private static TextView tv(View v, int id) { return v.findViewById(id); }

	/**
	 * Only the TextView's own colour; a colour carried by a span inside the text does not show
	 * here.
	 */
	private static int colour(View v, int id) { return tv(v, id).getCurrentTextColor(); }

	@Test
	public void departureRowsSplitOnBangAndStrikeHashStops() {
		Activity act = act();
		// The accent colour is a static that adapters read, so it is fixed here rather than left
		// to whatever an earlier test set.
		ATreinApp.accentTextColor = 0xFF0033AA;
		// Two departure rows, one per line; the second has no ! part and so no ride to open.
		StationAdapter a = new StationAdapter(act, "@AEC!5\"@\"|B!1234\"\"AA#xA\"\"a@+AA\"\"\"2\n"
				+ "@AE\"5\"@\"|E\"900123\"\"AA\"\"a@\"\"B\n");
		View v = row(a, 0, act);
		assertEquals("1:05", tv(v, R.id.tijd).getText().toString());
		assertEquals("+ 3 min.", tv(v, R.id.vertraging).getText().toString());
		assertEquals("Sprinter 1234", tv(v, R.id.treinnummer).getText().toString());
		assertEquals("5", tv(v, R.id.spoor).getText().toString());
		// The red platform comes from a span on the text, not from the TextView's colour, so it is
		// read from the Spanned.
		assertEquals(RED, ((Spanned) tv(v, R.id.spoor).getText()).getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
		assertEquals(BLACK, colour(v, R.id.tijd));
		assertEquals(View.VISIBLE, v.findViewById(R.id.right_arrow).getVisibility());
		Spanned dest = (Spanned) destination(v).getText();
		// Destination and the # stop are joined by three spaces, and only the stop is struck
		// through.
		assertEquals("Amsterdam Centraal   Beesd", dest.toString());
		StrikethroughSpan[] struck = dest.getSpans(0, dest.length(), StrikethroughSpan.class);
		assertEquals(1, struck.length);
		assertEquals("Beesd", dest.subSequence(dest.getSpanStart(struck[0]), dest.getSpanEnd(struck[0])).toString());
		// A row with a ride starts RitInfoActivity and passes the train number as the treinnummer
		// extra.
		v.performClick();
		Intent ride = shadowOf(act).getNextStartedActivity();
		assertEquals(RitInfoActivity.class.getName(), ride.getComponent().getClassName());
		assertEquals("1234", ride.getStringExtra("treinnummer"));

		// B greys the row; above 900000 only the type shows; without ! there is no ride to open
		View g = row(a, 1, act);
		assertEquals("Intercity", tv(g, R.id.treinnummer).getText().toString());
		assertEquals(GREY, colour(g, R.id.tijd));
		assertEquals(GREY, colour(g, R.id.treinnummer));
		assertEquals(View.INVISIBLE, g.findViewById(R.id.right_arrow).getVisibility());
		g.performClick();
		// No activity was started, so the next started activity is null.
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	/**
	 * Depends on the row layout: a change to the children of informatie breaks these casts.
	 */
	private static TextView destination(View row) {
		// the second RouteView in the information block holds the destination
		return (TextView) ((ViewGroup) ((ViewGroup) row.findViewById(R.id.informatie)).getChildAt(1)).getChildAt(0);
	}

	/**
	 * A disruption row shows title, start time, optional cause and its messages; collapsed, only
	 * the first message shows.
	 */
	@Test
	public void disruptionRowsPrefixTheirCause() {
		Activity act = act();
		StationAdapter a = new StationAdapter(act, "X7\"Storing bij %AA\"10:05\"|A\"Eerste bericht$$Tweede\tregel\n"
				+ "X8\"Geen oorzaak\"11:00\"\"Bericht\n"
				+ "X9\"Zonder berichten\"12:00\n");
		View v = row(a, 0, act);
		// texts() lists each visible non-empty TextView in order, so this pins content and order:
		// title with the station expanded, Sinds time, cause sentence, first message.
		assertEquals("Storing bij Amsterdam Centraal\nSinds 10:05\nOorzaak: een defecte trein\nEerste bericht\n", texts(v));
		v.findViewById(R.id.message_container).performClick();
		// Expanded, the second message follows with its tab turned into a line break.
		assertTrue(texts(v).endsWith("\nEerste bericht\nTweede\nregel\n"));
		View w = row(a, 1, act);
		// An empty cause field hides the cause view instead of showing an empty cause line.
		assertEquals(View.GONE, w.findViewById(R.id.cause).getVisibility());
		row(a, 2, act); // too few fields to show: no crash
	}

	@Test
	public void worksRowOpensFromAnyActivityAndShortPlannerRowsDraw() {
		Activity act = act();
		// a works row opens its detail from any activity, not only from the main screen
		row(new StationAdapter(act, "W3\"Werk\"1 - 2 maart\"Geen treinen\n"), 0, act).performClick();
		assertEquals(WerkDetailActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		// planner rows with fewer fields than the row type reads draw without them
		ReisAdapter r = new ReisAdapter(act, "*Gouda\nX4\"Storing\"10:05\nW5\"Werk\n");
		// Only checks that getView does not throw for each of the three short rows.
		for (int i = 0; i < 3; i++) row(r, i, act);
	}

	@Test
	public void bikeRentalRowsShowOpeningHoursOfTheOpenDays() {
		Activity act = act();
		// One bike rental row; of the opening-hour fields, only three days have times.
		StationAdapter a = new StationAdapter(act, "Out\"Jaarbeursplein\"12\"\"\"1\"F@T@\"F@T@\"\"\"\"\"H@R@\n");
		View v = row(a, 0, act);
		// Collapsed: name, bike count and open status.
		assertEquals("Jaarbeursplein\n12 fietsen beschikbaar\nNu open\n", texts(v));
		// A tap expands the opening hours; days without times are left out, and the days and the
		// times sit in two columns.
		v.performClick();
		assertEquals("Jaarbeursplein\n12 fietsen beschikbaar\nNu open\nOpeningstijden\nMaandag:\nDinsdag:\nZondag:\n\n"
				+ "6:00 - 20:00\n6:00 - 20:00\n8:00 - 18:00\n\n", texts(v));
		// A second tap collapses the hours again.
		v.performClick();
		assertEquals(View.GONE, v.findViewById(R.id.opening_hours).getVisibility());
	}

	@Test
	public void rideRowsReadTimesPlatformAndPassedFlags() {
		Activity act = act();
		int accent = 0xFF0033AA; // InterRegio
		// The first line is the header with station and date, the R lines are stops, the Q line is
		// a train part.
		RitInfoAdapter a = new RitInfoAdapter(act, "FIBY\"AE\"AA\n"
				+ "R2\"AE\"AF\"4\"AA\"B\"B\"5\n"
				+ "R3\"AEC\"AFE!3\"a@\"B\"\"2\n"
				+ "R3\"\"AF\"4\"xA\"\"B\"3\n"
				+ "Q2\"Intercity 2345\"120\"AA+a@\"\"bij Utrecht\n"
				+ "R4\"AG\"\"5\"xA\"\"\"3\n");
		assertEquals("Amsterdam Centraal\n9 maart 2025 1:05\n", texts(row(a, 0, act)));

		View both = row(a, 1, act);
		assertEquals("Spoor 4", tv(both, R.id.spoor).getText().toString());
		assertEquals("Aank. 1:05", tv(both, R.id.atijd).getText().toString());
		assertEquals("Vertr. 1:06", tv(both, R.id.vtijd).getText().toString());
		// A stop passed on arrival and on departure greys all four fields and starts collapsed.
		for (int id : new int[] {R.id.spoor, R.id.atijd, R.id.vtijd, R.id.station_name}) assertEquals(GREY, colour(both, id));
		assertEquals(View.GONE, both.findViewById(R.id.details).getVisibility());
		// A tap opens the details.
		both.performClick();
		assertEquals(View.VISIBLE, both.findViewById(R.id.details).getVisibility());

		// Arrived but not departed: only the arrival time greys, the changed platform is red and
		// the details start open.
		View arrived = row(a, 2, act);
		assertEquals("Almere Muziekwijk", tv(arrived, R.id.station_name).getText().toString());
		assertEquals("Spoor 3", tv(arrived, R.id.spoor).getText().toString());
		assertEquals(RED, colour(arrived, R.id.spoor));
		assertEquals("+ 3", tv(arrived, R.id.avertraging).getText().toString());
		assertEquals("+ 5", tv(arrived, R.id.vvertraging).getText().toString());
		assertEquals(GREY, colour(arrived, R.id.atijd));
		assertEquals(BLACK, colour(arrived, R.id.vtijd));
		assertEquals(View.VISIBLE, arrived.findViewById(R.id.details).getVisibility());

		// A stop with only a departure shows no arrival; the greyed departure also greys the
		// platform but not the name.
		View left = row(a, 3, act);
		assertEquals("", tv(left, R.id.atijd).getText().toString());
		assertEquals(GREY, colour(left, R.id.vtijd));
		assertEquals(GREY, colour(left, R.id.spoor));
		assertEquals(BLACK, colour(left, R.id.station_name));

		// The last stop has no departure time and shows its platform in the accent colour.
		View last = row(a, 5, act);
		assertEquals("", tv(last, R.id.vtijd).getText().toString());
		assertEquals(accent, colour(last, R.id.spoor));
		assertEquals(BLACK, colour(last, R.id.atijd));

		// A train part row shows name, speed with km/u and location.
		View part = row(a, 4, act);
		assertEquals("Intercity 2345", tv(part, R.id.treindeel_name).getText().toString());
		assertEquals("120 km/u", tv(part, R.id.speed).getText().toString());
		assertEquals("bij Utrecht", tv(part, R.id.location).getText().toString());
	}

	@Test
	public void plannerOptionsCarryTheirLegsAndAStationChoiceReplans() throws Exception {
		// Replies are set through rec.reply and the last request is read back with rec.last().
		UrlLoaderTest.Recorder rec = new UrlLoaderTest.Recorder();
		try {
			// Sends every server slot to the recorder instead of the per-test train server.
			for (int i = 0; i < ATreinApp.baseUrls.length; i++) ATreinApp.baseUrls[i] = rec.base(i + 1);
			// First reply: a list of station choices, shown in place of trips.
			rec.reply = "*Utrecht\"Utrecht Centraal\"L\"2\n*Amersfoort\"amf\"L\"0\n";
			Hoofdscherm h = Robolectric.buildActivity(Hoofdscherm.class).setup().get();
			settle();
			// Tab 1 of the pager holds the Planner.
			Planner p = (Planner) h.mAdapter.screens[1];
			((TextView) h.findViewById(R.id.from)).setText("Den Haag");
			((TextView) h.findViewById(R.id.to)).setText("Utrecht");
			h.findViewById(R.id.plan_trip).performClick();
			settle();
			// Names go into the query URL-encoded, a space as %20, with via left empty.
			assertTrue(rec.last(), rec.last().startsWith("q=a&de=Den%20Haag&via=&a=Utrecht&"));

			// field 1 (over four characters) goes to the field named by field 3; else field 0 does
			ListView l = list(p.getView());
			// The first choice has a long field 1, so Utrecht Centraal replaces the typed
			// destination.
			l.getAdapter().getView(0, null, l).performClick();
			settle();
			assertTrue(rec.last(), rec.last().startsWith("q=a&de=Den%20Haag&via=&a=Utrecht%20Centraal&"));
			// From here on every request gets two trip options, the first with two legs and a
			// price line.
			rec.reply = "=1\"AE\"BKC\"AF\"0\"\"\n"
					+ "aAE\"Den Haag HS!5\"BK\"Utrecht Centraal\"7\"@\"|E\"2345\"\"\"\"AA+a@#xA\"Ca@\"\"L\n"
					+ "aBK\"Utrecht Centraal\"8\"BS\"Amersfoort\"3\"@\"|B\"6012\"\"B\"\"AA\"\"\"\n"
					+ "p\"10,00\"8,00\"6,00\"17,00\"13,60\"10,20\n"
					+ "=2\"BE\"CK\"AF\"1\"\"B\n"
					+ "aBE\"Den Haag HS\"1\"CK\"Utrecht Centraal\"7\"@\"|E\"2347\"\"\"\"AA\"\"\"\n";
			l = list(p.getView());
			// Here field 1 amf has only three characters, so field 0 Amersfoort is used, and it
			// replaces the origin while the chosen destination stays.
			l.getAdapter().getView(1, null, l).performClick();
			settle();
			assertTrue(rec.last(), rec.last().startsWith("q=a&de=Amersfoort&via=&a=Utrecht%20Centraal&"));

			l = list(p.getView());
			// The same reply now shows as the two trip options.
			assertEquals(2, l.getAdapter().getCount());
			View o1 = l.getAdapter().getView(0, null, l), o2 = l.getAdapter().getView(1, null, l);
			assertEquals("1:05", tv(o1, R.id.vertrek).getText().toString());
			assertEquals("2:11", tv(o1, R.id.aankomst).getText().toString());
			assertEquals("+ 3 min.", tv(o1, R.id.vertraging_aankomst).getText().toString());
			assertEquals(View.GONE, o1.findViewById(R.id.vertraging_vertrek).getVisibility());
			assertEquals("1:06", tv(o1, R.id.reistijd).getText().toString());
			assertEquals(BLACK, colour(o1, R.id.vertrek));
			// The second option is drawn greyed.
			assertEquals(GREY, colour(o2, R.id.vertrek));

			// Opening an option lists its legs: two legs plus the price row make three.
			o1.performClick();
			settle();
			l = list(p.getView());
			assertEquals(3, l.getAdapter().getCount());
			View leg = l.getAdapter().getView(0, null, l);
			assertEquals("Den Haag HS", tv(leg, R.id.station_vertrek).getText().toString());
			assertEquals("Spoor 5", tv(leg, R.id.spoor_vertrek).getText().toString());
			// The changed departure platform is red and the unchanged arrival platform is black.
			assertEquals(RED, colour(leg, R.id.spoor_vertrek));
			assertEquals("Spoor 7", tv(leg, R.id.spoor_aankomst).getText().toString());
			assertEquals(BLACK, colour(leg, R.id.spoor_aankomst));
			assertEquals("Intercity 2345", tv(leg, R.id.treinnummer).getText().toString());
			String info = texts(leg.findViewById(R.id.informatie));
			assertTrue(info, info.contains("Stopt niet in Almere Muziekwijk\n"));
			// The exit-side line shows because the uitstapzijde setting is on.
			assertTrue(info, info.endsWith("Uitstappen: links\n"));

			View greyLeg = l.getAdapter().getView(1, null, l);
			assertEquals(GREY, colour(greyLeg, R.id.tijd_vertrek));
			assertEquals(GREY, colour(greyLeg, R.id.treinnummer));
			// Keeps only the lines that begin with a digit, leaving the six fares in order.
			assertEquals("10,00\n8,00\n6,00\n17,00\n13,60\n10,20\n", texts(l.getAdapter().getView(2, null, l)).replaceAll("(?m)^[^0-9].*\n", ""));
		} finally {
			// Stops the recorder's HTTP server even when an assertion fails, so it does not
			// outlive the test.
			rec.http.stop(0);
		}
	}
}
