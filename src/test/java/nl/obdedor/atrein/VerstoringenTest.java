/*
 * These tests cover the disruptions and works lists of the main screen and their settings. open()
 * stores the start tab in the "startscherm" preference before Hoofdscherm is built, so the
 * activity opens on that tab. rowTypes() turns the list adapter into a comma-separated string of
 * item view types, which the tests search for the map row (12), disruption rows (6) and works rows
 * (7). The tests also cover sharing a row through its long-press menu, opening one work in
 * WerkDetailActivity, and falling back to the next server when the first refuses connections.
 */
package nl.obdedor.atrein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import nl.obdedor.actutreinlite.Hoofdscherm;
import nl.obdedor.atrein.activities.WerkDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VerstoringenTest extends AppTest {
	/**
	 * The preference is committed before the activity is built, so the start tab is already set
	 * when the activity reads it.
	 */
	private Hoofdscherm open(int tab) {
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("startscherm", "" + tab).commit();
		Hoofdscherm a = Robolectric.buildActivity(Hoofdscherm.class).setup().get();
		settle();
		return a;
	}

	/**
	 * For example, a map row and then two disruptions yield "12,10,6,6,". Each type is followed by
	 * a comma, so ",7," matches a whole type and never a part of one.
	 */
	private static String rowTypes(ListAdapter ad) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ad.getCount(); i++) sb.append(ad.getItemViewType(i)).append(',');
		return sb.toString();
	}

	@Test
	public void showsDisruptionsWithMapAndSharesOrCopiesARow() {
		Hoofdscherm a = open(0);
		ListView l = list(a.mAdapter.screens[0].getView());
		String types = rowTypes(l.getAdapter());
		// map row (12) first, then the disruptions (6), no works (7) by default
		assertTrue(types, types.startsWith("12,10,6,6,"));
		assertFalse(types, types.contains(",7,"));
		String shown = texts(l);
		assertTrue(shown, shown.contains("No trains between Utrecht Centraal and Arnhem Centraal"));
		assertTrue(shown, shown.contains(a.getString(R.string.work_cause)));

		// Long-press a disruption, then copy it
		int row = types.split(",").length - 1;
		while (l.getAdapter().getItemViewType(row) != 6) row--;
		// ListView only has children for the rows in view, so the list scrolls to the row first
		// and the child index is worked out from the first visible position.
		l.setSelection(row);
		settle();
		int child = row - l.getFirstVisiblePosition();
		l.getChildAt(child).performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = menu.getListView();
		// Item 1 of the long-press menu copies the row, and the copied text must contain the row's
		// title, which is element 1 of its data.
		items.performItemClick(items.getChildAt(1), 1, 1);
		ClipboardManager cb = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		String title = ((String[]) l.getAdapter().getItem(row))[1];
		assertTrue(cb.getPrimaryClip().getItemAt(0).getText().toString().contains(title));
	}

	@Test
	public void settingsChooseWorksCountriesAndMap() {
		// Turning works on, the map off and choosing NL,BE means the list has no leading map row,
		// does have works rows, and shows a Belgian disruption.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("werkzaamheden", true)
				.putBoolean("kaart", false).putString("landen", "NL,BE").commit();
		Hoofdscherm a = open(0);
		ListView l = list(a.mAdapter.screens[0].getView());
		String types = rowTypes(l.getAdapter());
		assertFalse(types, types.startsWith("12,"));
		assertTrue(types, types.contains(",7,"));
		assertTrue(texts(l).contains("Delays between Antwerpen and Breda"));
	}

	@Test
	public void listsWorksAndOpensOne() {
		Hoofdscherm a = open(3);
		ListView l = list(a.mAdapter.screens[3].getView());
		ListAdapter ad = l.getAdapter();
		int works = 0, first = -1;
		for (int i = 0; i < ad.getCount(); i++)
			if (ad.getItemViewType(i) == 7) { works++; if (first < 0) first = i; }
		assertTrue(works > 1);
		// getView with a null convertView builds a new row for the first work, and clicking it
		// must start WerkDetailActivity.
		ad.getView(first, null, l).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(WerkDetailActivity.class.getName(), detail.getComponent().getClassName());
		WerkDetailActivity d = Robolectric.buildActivity(WerkDetailActivity.class, detail).setup().get();
		String shown = texts(d.getWindow().getDecorView());
		String[] work = (String[]) ad.getItem(first);
		// The detail screen shows fields 1 and 5 of the work's data array.
		assertTrue(shown, shown.contains(work[1]) && shown.contains(work[5]));
	}

	@Test
	public void aFailingServerIsToldAndTheNextOneAsked() throws Exception {
		// A port that was bound and then closed refuses connections, so the disruptions tab shows
		// error code 514 and the server index moves to 1.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		ATreinApp.baseUrls[0] = "http://127.0.0.1:" + closed.getLocalPort() + "/?alt=1&q=";
		closed.close();
		Hoofdscherm a = open(0);
		assertTrue(texts(a.mAdapter.screens[0].getView()).contains("error code 514"));
		assertEquals(1, ATreinApp.useServer);

		// Refresh asks the next server, which answers, so the disruptions appear.
		a.onOptionsItemSelected(a.mMenu.findItem(R.id.action_refresh));
		settle();
		assertTrue(texts(a.mAdapter.screens[0].getView()).contains("No trains between Utrecht Centraal and Arnhem Centraal"));
	}
}
