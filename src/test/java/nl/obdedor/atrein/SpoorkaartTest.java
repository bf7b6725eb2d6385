/*
 * These tests cover the track map, a zoomable and pannable view inside a fragment, together with
 * the popup for a tapped station. open() keeps the map and popup views in fields, and the touch
 * helpers (touch, tap, pinch) dispatch synthetic MotionEvents straight to the map. After a
 * gesture, idle() advances the main looper so that a single tap is only taken once the double-tap
 * time has passed. panToUtrecht() moves Utrecht Centraal to the centre, so the later taps can aim
 * at fixed screen points.
 */
package nl.obdedor.atrein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import nl.obdedor.actutreinlite.Hoofdscherm;
import nl.obdedor.atrein.activities.SpoorkaartActivity;
import nl.obdedor.atrein.activities.StationInfoActivity;
import nl.obdedor.atrein.activities.VertrektijdenActivity;
import nl.obdedor.atrein.views.KaartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The track map. */
@RunWith(RobolectricTestRunner.class)
public class SpoorkaartTest extends AppTest {
	/**
	 * This field is set by open(), and every touch helper depends on it, so open() must run first.
	 */
	private KaartView map;
	private View popup;

	private SpoorkaartActivity open() {
		SpoorkaartActivity a = Robolectric.buildActivity(SpoorkaartActivity.class).setup().get();
		settle();
		// The fragment's root holds the map as child 0 and the popup as child 1, and open()
		// depends on that order.
		ViewGroup root = (ViewGroup) a.getSupportFragmentManager().findFragmentById(R.id.spoorkaart_fragment).getView();
		map = (KaartView) root.getChildAt(0);
		popup = root.getChildAt(1);
		return a;
	}

	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// A single-pointer event with the same down time and event time. It is recycled after
		// dispatch because obtain() takes it from a pool.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		map.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Lets time pass: a single tap counts once the double-tap time is over. */
	private static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Drags the map so that Utrecht Centraal (200 px right of and 854 px above the centre at the start) comes to the centre. */
	private void panToUtrecht() {
		// The drag moves -100,+420 and then -100,+434, a total of -200,+854. That carries Utrecht
		// from 200 px right of and 854 px above the centre onto the centre.
		float cx = map.getWidth() / 2f, cy = map.getHeight() / 2f;
		touch(MotionEvent.ACTION_DOWN, cx + 100, cy - 420);
		touch(MotionEvent.ACTION_MOVE, cx, cy);
		touch(MotionEvent.ACTION_MOVE, cx - 100, cy + 434);
		touch(MotionEvent.ACTION_UP, cx - 100, cy + 434);
		// Waiting 500 ms lets the gesture finish before the next tap, so the two are not read as a
		// double tap.
		idle(500);
	}

	@Test
	public void menuOpensTheMapAndATappedStationGivesItsDeparturesOrFacilities() {
		Hoofdscherm h = Robolectric.buildActivity(Hoofdscherm.class).setup().get();
		// The track map item in the main screen's menu must start SpoorkaartActivity. The map is
		// then opened on its own.
		h.onOptionsItemSelected(h.mMenu.findItem(R.id.spoorkaart));
		assertEquals(SpoorkaartActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());

		SpoorkaartActivity a = open();
		panToUtrecht();
		tap(map.getWidth() / 2f, map.getHeight() / 2f);
		idle(500);
		assertEquals(View.VISIBLE, popup.getVisibility());
		// The popup lists the station name followed by its two options, and texts() separates each
		// piece of text with a newline.
		assertEquals("Utrecht Centraal\nVertrektijden\nStationsinformatie\n", texts(popup));

		popup.findViewById(R.id.option_stationsinfo).performClick();
		Intent info = shadowOf(a).getNextStartedActivity();
		assertEquals(StationInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("Utrecht Centraal", info.getStringExtra("station"));
		popup.findViewById(R.id.option_vertrektijden).performClick();
		// The Departures option's intent is used to build the departures screen, which shows that
		// it carries the station Utrecht Centraal.
		VertrektijdenActivity v = Robolectric.buildActivity(VertrektijdenActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		settle();
		assertNotNull(row(v.findViewById(android.R.id.content), "Intercity 3024"));
	}

	@Test
	public void doubleTapAndPinchZoomAboutTheFingersAndPanningStopsAtTheEdge() {
		open();
		panToUtrecht();
		// (x, y) lies 60 px right of and 80 px below the centre. The drag that follows moves the
		// map by that amount, so Utrecht ends up under (x, y).
		float x = map.getWidth() / 2f + 60, y = map.getHeight() / 2f + 80;
		touch(MotionEvent.ACTION_DOWN, x - 60, y - 80);
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		tap(x, y);
		idle(500);
		assertEquals(View.VISIBLE, popup.getVisibility());

		// a double tap zooms 2.5 times, Utrecht stays under the finger, and the popup closes
		tap(x, y);
		// Waiting only 100 ms keeps the two taps inside the double-tap time, so they count as one
		// double tap.
		idle(100);
		tap(x, y);
		idle(500);
		// The double tap sets the scale to exactly 2.5, which is why the tolerance is zero.
		assertEquals(2.5f, map.mScaleFactor, 0);
		assertEquals(View.GONE, popup.getVisibility());
		tap(x, y);
		idle(500);
		// A tap at the same point opens Utrecht again, which proves that the zoom kept the station
		// under the finger.
		assertEquals("Utrecht Centraal\nVertrektijden\nStationsinformatie\n", texts(popup));
		// a tap beside any station closes it
		tap(x + 100, y);
		idle(500);
		assertEquals(View.GONE, popup.getVisibility());

		// pinching the fingers twice as far apart doubles the scale
		pinch(x, y, 100, 150, 300);
		// The fingers move from 150 to 300 px on each side of (x, y), twice as far apart, so the
		// scale goes from 2.5 to about 5.
		assertEquals(5f, map.mScaleFactor, 0.01f);

		// panning far to the right stops at the map's left edge
		for (int i = 0; i < 40; i++) {
			// Each pass drags 399 px to the right. Forty passes go well past the map's edge, and
			// the translation must clamp at 0.
			touch(MotionEvent.ACTION_DOWN, 0, y);
			touch(MotionEvent.ACTION_MOVE, 399, y);
			touch(MotionEvent.ACTION_UP, 399, y);
		}
		assertEquals(0f, map.translateX, 0);
	}

	/** Two fingers above and below (x, y), at the given distances from it in turn. */
	private void pinch(float x, float y, float... d) {
		// Pointer 0 keeps id 0 and pointer 1 gets id 1, so the gesture sees two separate fingers.
		MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		p[1].id = 1;
		// The sequence is: first finger down, second finger down (index 1), two moves, second
		// finger up, first finger up.
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_UP};
		// The distance for each event: both downs use d[0], the moves use d[1] and then d[2], and
		// both ups keep d[2], so lifting the fingers adds no motion.
		float[] ds = {d[0], d[0], d[1], d[2], d[2], d[2]};
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < actions.length; i++) {
			// Only the first DOWN and the final UP carry one pointer; the four events between them
			// carry two.
			int n = i == 0 || i == 5 ? 1 : 2;
			MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
			for (int j = 0; j < n; j++) { c[j] = new MotionEvent.PointerCoords(); c[j].x = x; c[j].y = y + (j == 0 ? -ds[i] : ds[i]); }
			// Events are 20 ms apart and share one down time, so they form a single gesture.
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], n, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
			map.dispatchTouchEvent(e);
			e.recycle();
		}
	}
}
