package nl.obdedor.atrein;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import java.time.Clock;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import nl.obdedor.trainserver.TrainServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;

/**
 * Test helper: the stand-in server on a free loopback port (its clock at noon) with baseUrls
 * pointed at it, and ways
 * to let the loaders finish and to read what a screen shows.
 */
public abstract class AppTest {
	protected static final ZoneId AMS = ZoneId.of("Europe/Amsterdam");
	protected TrainServer server;

	@Before
	public void startServer() throws Exception {
		server = TrainServer.start(0);
		// The stand-in's clock at noon today, so that trains run whenever the tests do
		server.setClock(Clock.fixed(ZonedDateTime.now(AMS).withHour(12).withMinute(0).toInstant(), AMS));
		for (int i = 0; i < ATreinApp.baseUrls.length; i++) ATreinApp.baseUrls[i] = server.baseUrl(i + 1);
		ATreinApp.useServer = 0;
		ATreinApp.errorCode = 0;
		ATreinApp.lat = 0;
		ATreinApp.lon = 0;
		ATreinApp.nearestStation = "";
		ATreinApp.nearestStation_display = "";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Grants location and gives the LocationManager a fix. */
	protected static void giveLocation(double lat, double lon) {
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	/** Lets the loaders' background threads finish and their results reach the screen. */
	protected static void settle() {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(40); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	/** Every text that a view and its visible children show, one per line. */
	protected static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v == null || v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
	}

	/** The visible row of the first list below root that shows text (null if none does). */
	protected static View row(View root, String text) {
		ListView l = list(root);
		for (int i = 0; i < l.getChildCount(); i++)
			if (("\n" + texts(l.getChildAt(i))).contains("\n" + text + "\n")) return l.getChildAt(i);
		return null;
	}

	/** Types a station into the search item of the action bar and submits it. */
	protected static void search(Menu menu, String text) {
		MenuItem item = menu.findItem(R.id.action_search);
		item.expandActionView();
		((SearchView) item.getActionView()).setQuery(text, true);
		settle();
	}

	/** Types the start of a station name into the search item and takes the first suggestion. */
	protected static void suggest(Menu menu, String start) {
		MenuItem item = menu.findItem(R.id.action_search);
		item.expandActionView();
		SearchView.SearchAutoComplete field = item.getActionView().findViewById(R.id.search_src_text);
		field.requestFocus();
		field.setText(start);
		settle();
		field.showDropDown(); // the list waits for window focus, which the host's window never gets
		settle();
		shadowOf(ShadowListPopupWindow.getLatestListPopupWindow().getListView()).performItemClick(0);
		settle();
	}

	/** The first visible ListView below v. */
	protected static ListView list(View v) {
		if (v instanceof ListView && v.isShown()) return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = list(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		return null;
	}
}
