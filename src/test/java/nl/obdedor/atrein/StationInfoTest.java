/*
 * These tests cover the station facilities screen, reached by a station extra in the intent.
 * @Before fixes the server clock at noon on a Sunday, so the bike rental's "Nu open" state and its
 * opening hours depend on a known day. bikes() scrolls to the end of the list and clicks the bike
 * rental row to show its hours. One test goes from Utrecht Centraal to Zwolle through a search
 * suggestion. The other starts without a station and reaches Zwolle through the favourites and a
 * correction.
 */
package nl.obdedor.atrein;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import java.time.Clock;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;

import nl.obdedor.atrein.activities.StationInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Station facilities. */
@RunWith(RobolectricTestRunner.class)
public class StationInfoTest extends AppTest {
	@Before
	public void sundayNoon() {
		// Takes the next or same Sunday in AMS at 12:00 as a fixed instant. A Sunday is needed
		// because Zwolle's rental is closed that day, while Utrecht's opens at 6:00.
		server.setClock(Clock.fixed(ZonedDateTime.now(AMS).with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY))
				.withHour(12).withMinute(0).toInstant(), AMS));
	}

	private static StationInfoActivity open(Intent i) {
		StationInfoActivity a = Robolectric.buildActivity(StationInfoActivity.class, i).setup().get();
		settle();
		return a;
	}

	/** Scrolls to the end, where the bike rental is, and opens its opening hours. */
	private static View bikes(StationInfoActivity a, String place) {
		ListView l = list(a.findViewById(android.R.id.content));
		// Jumping to the last position and letting 100 ms pass makes the list lay out its end
		// rows, so row() can find the rental.
		l.setSelection(l.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View bikes = row(l, place);
		bikes.performClick();
		return bikes;
	}

	@Test
	public void facilitiesBikeRentalWithOpeningHoursAndAnotherStation() {
		StationInfoActivity a = open(new Intent(app(), StationInfoActivity.class).putExtra("station", "Utrecht Centraal"));
		View root = a.findViewById(android.R.id.content);
		assertNotNull(row(root, "21 platforms"));
		assertNotNull(row(root, "Lounge"));
		assertNotNull(row(root, "Lost property"));

		View bikes = bikes(a, "OV-fiets Jaarbeursplein");
		// At Sunday noon the 6:00 - 1:30 Sunday hours are in force, so Utrecht's rental reads as
		// open.
		assertTrue(texts(bikes).contains("Nu open"));
		assertTrue(texts(bikes).contains("Zondag:"));
		assertTrue(texts(bikes).contains("6:00 - 1:30"));

		// Typing "Zwol" and picking the suggestion switches the same screen to Zwolle, which has
		// 16 platforms in place of 21.
		suggest(shadowOf(a).getOptionsMenu(), "Zwol");
		assertNotNull(row(root = a.findViewById(android.R.id.content), "16 platforms"));
		assertNull(row(root, "21 platforms"));
	}

	@Test
	public void withoutStationTheFavouritesShowAndAMistypedOneOffersChoices() {
		// The stored list is "Breda, Zwole", with a space after the comma and "Zwole" misspelled,
		// to test both the splitting and the not-found path.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("favorieten", "Breda, Zwole").commit();
		// the departures tab's stationsinfo item sends "" while no station is chosen
		StationInfoActivity a = open(new Intent(app(), StationInfoActivity.class).putExtra("station", ""));
		View root = a.findViewById(android.R.id.content);
		assertNotNull(row(root, "Favoriete stations"));
		assertNotNull(row(root, "Breda"));
		// Tapping the misspelled favourite yields a not-found row that offers choices, one of
		// which is Zwolle.
		row(root, "Zwole").performClick();
		settle();
		root = a.findViewById(android.R.id.content);
		assertNotNull(row(root, "Station not found: Zwole"));
		row(root, "Zwolle").performClick();
		settle();
		assertNotNull(row(a.findViewById(android.R.id.content), "16 platforms"));
		// closed on Sundays: not open now, and no Sunday in the opening hours
		View bikes = bikes(a, "OV-fiets Stationsplein");
		// Zwolle's rental has no Sunday hours, so at Sunday noon it is not open and no "Zondag:"
		// line appears.
		assertFalse(texts(bikes).contains("Nu open"));
		assertTrue(texts(bikes).contains("Zaterdag:"));
		assertFalse(texts(bikes).contains("Zondag:"));
	}
}
