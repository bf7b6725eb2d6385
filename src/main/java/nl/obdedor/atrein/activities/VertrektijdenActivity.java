/*
 * Shows departure times for one station. onCreate takes the station from the intent, records the
 * screen width, shows a loading screen and starts loader 4; onLoadFinished replaces it with a list
 * built by StationAdapter, sized to at least that width. The station field is shared by the search
 * suggestions, a submitted query and setNewStation, each of which overwrites it and restarts
 * loader 4, so onCreateLoader builds a loader for the new station. When no station is chosen, the
 * favourite stations from preferences are added to the list.
 */
package nl.obdedor.atrein.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import nl.obdedor.atrein.ATreinApp;
import nl.obdedor.atrein.ArrayAdapterSearchView;
import nl.obdedor.atrein.Instellingen;
import nl.obdedor.atrein.Over;
import nl.obdedor.atrein.R;
import nl.obdedor.atrein.adapters.StationAdapter;
import nl.obdedor.atrein.controllers.UrlLoader;
import nl.obdedor.atrein.interfaces.Interface;
import nl.obdedor.atrein.interfaces.StationPickable;
import nl.obdedor.atrein.objects.Verkortingen;
import nl.obdedor.atrein.views.LoadingScreen;

public class VertrektijdenActivity extends AppCompatActivity implements Interface, LoaderManager.LoaderCallbacks<String>, StationPickable {

	String station;
	protected Menu mMenu;
	/**
	 * Screen width in pixels, read once in onCreate and passed to the adapter as its minimum
	 * width.
	 */
	int width;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		/* Try to pick up the station to fetch vertrektijden information for */
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			station = extras.getString("station");
		}
		// An empty string stands for no station chosen; onLoadFinished tests for it to decide
		// whether to add the favourites.
		if(station == null) {
			station = "";
		}

		/* Set the theme, remember the screen width, give the loading screen the wkz image, get the Loader Manager */
		setTheme(ATreinApp.theme);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;

		setContentView(new LoadingScreen(this, R.drawable.wkz));
		// Id 4 names this screen's only loader; all reloads below reuse it so the manager replaces
		// it instead of running two.
		getSupportLoaderManager().initLoader(4, null, this);
	}

	/**
	 * On save instance state
	 * Save instance information
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putString("station", station);
	}

	/**
	 *  On restore instance state
	 *  Restore instance information
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after onCreate has already called initLoader, so the restored value only
		// reaches later reloads and getCurrentStation.
		station = savedInstanceState.getString("station");
	}

	/**
	 * Build and return the correct UrlLoader for this activity
	 */
	@Override
	public Loader<String> onCreateLoader(int id, Bundle args)
	{
		// The loader captures the station field when it is created, so every station change sets
		// the field first.
		UrlLoader loader = new UrlLoader(this, station);
		loader.setView(VERTREKTIJDEN);
		return loader;
	}

	/**
	 * Update the view - replace the loading screen with the listview
	 */
	@Override
	public void onLoadFinished(Loader<String> loader, String data)
	{
		// This checks the station rather than the data, so with no station chosen the favourites
		// are appended to whatever the load returned instead of replacing it.
		if(station.matches("")) {
			/* No station chosen: show the favourite stations */
			SharedPreferences settings           = PreferenceManager.getDefaultSharedPreferences(this);
			String            savedStations      = settings.getString("favorieten", "");
			// "Utrecht, Gouda" splits into "Utrecht" and " Gouda"; an empty preference gives one
			// empty element, which the length check skips.
			String[]          savedStationArray  = savedStations.split(",");
			int               i                  = 0;

			for(i = 0; i < savedStationArray.length; ++i) {
				// The header is added once, before the first entry, and only when some favourites
				// are stored.
				if(i == 0 && savedStations.length() > 0) {
					data += "F" + getString(R.string.faved_stations) + "\n";
				}
				if(savedStationArray[i].length() > 0) {
					// One leading space is dropped to match the ", " separator: " Gouda" becomes
					// "Gouda".
					if(savedStationArray[i].charAt(0) == ' ') {
						savedStationArray[i] = savedStationArray[i].substring(1);
					}
					// "Gouda" becomes the line *Gouda""m" and a newline, handed to StationAdapter.
					data  += "*" + savedStationArray[i] + "\"\"m\"\n";
				}
			}
			// Still empty only when the load returned nothing and no favourites are stored; the
			// list then shows the no-station text and the search hint.
			if(data.matches("")) {
				data = "\nF" + getString(R.string.no_station) + "\nF" + getString(R.string.search_station_text) + "\n ";
			}
		}

		// A list layout without dividers, inflated without a parent because it becomes the whole
		// content view.
		ListView root = (ListView) getLayoutInflater().inflate(R.layout.general_list_no_divider, null, false);
		StationAdapter adapter = new StationAdapter(this, data);
		adapter.setStationDelegate(this);
		// The width read in onCreate, so it is not read again later.
		adapter.setMinWidth(width);
		root.setAdapter(adapter);
		setContentView(root);
	}

	/** Reset the loader */
	@Override
	public void onLoaderReset(Loader<String> loader)
	{

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		this.mMenu = menu;
		getMenuInflater().inflate(R.menu.ab_stationsinfo, mMenu);
		final MenuItem searchItem = mMenu.findItem(R.id.action_search);
		// The cast needs the menu's search item to use ArrayAdapterSearchView as its action view.
		final ArrayAdapterSearchView searchView = (ArrayAdapterSearchView)MenuItemCompat.getActionView(searchItem);
		final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.aanvullen_textview, Verkortingen.getStationList());

		searchView.setAdapter(adapter);
		searchView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Picking a suggestion takes the station name from the suggestion text.
				station = adapter.getItem(position);
				searchView.setText(station);
				setContentView(new LoadingScreen(VertrektijdenActivity.this, R.drawable.wkz));
				// Destroying, initialising and restarting loader 4 makes onCreateLoader run again
				// with the new station instead of reusing the old loader.
				getSupportLoaderManager().destroyLoader(4);
				getSupportLoaderManager().initLoader(4, null, VertrektijdenActivity.this);
				getSupportLoaderManager().restartLoader(4, null, VertrektijdenActivity.this);
				MenuItemCompat.collapseActionView(searchItem);
			}
		});
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
		{
			@Override
			public boolean onQueryTextSubmit(String query)
			{
				// A submitted query is used exactly as typed, without checking it against the
				// suggestion list.
				station = searchView.getQuery().toString();
				searchView.setText(station);
				setContentView(new LoadingScreen(VertrektijdenActivity.this, R.drawable.wkz));
				getSupportLoaderManager().destroyLoader(4);
				getSupportLoaderManager().initLoader(4, null, VertrektijdenActivity.this);
				getSupportLoaderManager().restartLoader(4, null, VertrektijdenActivity.this);
				MenuItemCompat.collapseActionView(searchItem);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText)
			{
				return true;
			}
		});

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemID = item.getItemId();
		switch(itemID) {
			case R.id.action_settings:
				startActivity(new Intent(this, Instellingen.class));
				return true;
			case R.id.action_about:
				startActivity(new Intent(this, Over.class));
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onSearchRequested()
	{
		// Since super is not called, the search key opens the action-bar search field and no
		// system search dialog.
		MenuItemCompat.expandActionView(mMenu.findItem(R.id.action_search));
		return false;
	}

	@Override
	public void setNewStation(String stationDisplay, String newStation)
	{
		// The display name is not used here. Only the station name drives the reload.
		station = newStation;
		// Stations picked from the list show the vertr image while loading, whereas searches show
		// wkz.
		setContentView(new LoadingScreen(this, R.drawable.vertr));
		getSupportLoaderManager().destroyLoader(4);
		getSupportLoaderManager().initLoader(4, null, this);
		getSupportLoaderManager().restartLoader(4, null, this);
	}

	@Override
	public String getCurrentStation()
	{
		// Returns the station last chosen, which may still be loading.
		return station;
	}
}
