package nl.obdedor.atrein.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.ArrayList;

import nl.obdedor.atrein.ATreinApp;
import nl.obdedor.atrein.Instellingen;
import nl.obdedor.atrein.Over;
import nl.obdedor.atrein.R;
import nl.obdedor.atrein.adapters.RitInfoAdapter;
import nl.obdedor.atrein.controllers.UrlLoader;
import nl.obdedor.atrein.interfaces.Interface;
import nl.obdedor.atrein.interfaces.MapActivity;
import nl.obdedor.atrein.views.LoadingScreen;

import org.osmdroid.config.Configuration;
import org.osmdroid.views.MapView;

/**
 * Shows trip details for one train number, loaded by UrlLoader and listed by RitInfoAdapter. Keeps
 * the osmdroid map view in step with the activity lifecycle.
 */
public class RitInfoActivity extends AppCompatActivity implements Interface, MapActivity, LoaderManager.LoaderCallbacks<String> {

	String treinnummer, locatie = "ut";
	protected Menu mMenu;
	MapView map = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		/* Try to pick up the train number and station to fetch travel information for */
		Bundle extras = getIntent().getExtras();
		// Once any extras exist, locatie takes the "station" extra even when that extra is absent,
		// so the "ut" default only holds when the intent has no extras at all.
		if(extras != null) {
			treinnummer = extras.getString("treinnummer");
			locatie = extras.getString("station");
		}

		// An empty string replaces null, so onCreateLoader and onSaveInstanceState never receive a
		// null train number from the intent.
		if(treinnummer == null) {
			treinnummer = "";
		}

		/* Set the theme, give the loading screen the lounge image, get the Loader Manager */
		setTheme(ATreinApp.theme);
		setContentView(new LoadingScreen(this, R.drawable.lounge_large));

		// Id 2 names this loader. onCreateLoader ignores the id and reads treinnummer and locatie
		// from the fields.
		getSupportLoaderManager().initLoader(2, null, this);

		/* Request the storage permission when it has not been granted yet */
		requestPermissionsIfNecessary(new String[] {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
		});

		/* Set the user agent used by osmdroid */
		Configuration.getInstance().setUserAgentValue("nl.obdedor.actutreinlite");
	}

	/**
	 * On save instance state
	 * Save instance information
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putString("treinnummer", treinnummer);
	}

	/**
	 *  On restore instance state
	 *  Restore instance information
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// This runs after onCreate, so the restored number only reaches loaders built after this
		// point.
		super.onRestoreInstanceState(savedInstanceState);
		treinnummer = savedInstanceState.getString("treinnummer");
	}

	/**
	 * On pause
	 * Pause the map
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		// map stays null until setMap is called, and pause or resume can arrive before the list
		// and its map exist.
		if(map != null) {
			map.onPause();
		}
	}

	/**
	 * On resume
	 * Resume the map
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		if(map != null) {
			map.onResume();
		}
	}

	// Map view handed over by the adapter, so it can be paused and resumed
	@Override
	public void setMap(MapView map)
	{
		this.map = map;
	}

	/**
	 * Build and return the correct UrlLoader for this activity
	 */
	@Override
	public Loader<String> onCreateLoader(int id, Bundle args)
	{
		UrlLoader loader = new UrlLoader(this, locatie, treinnummer);
		loader.setView(RITINFO);
		return loader;
	}

	/**
	 * Update the view - replace the loading screen with the listview
	 */
	@Override
	public void onLoadFinished(Loader<String> loader, String data)
	{
		// matches("") is true only for the empty string. An empty reply shows a fixed message
		// instead of an empty list.
		if(data.matches("")) {
			data = getString(R.string.no_data_rit);
		}

		ListView root = (ListView) getLayoutInflater().inflate(R.layout.general_list, null, false);
		RitInfoAdapter adapter = new RitInfoAdapter(this, data);
		adapter.setMapDelegate(this);
		root.setAdapter(adapter);
		setContentView(root);
	}

	/** Reset the loader */
	@Override
	public void onLoaderReset(Loader<String> loader)
	{

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		this.mMenu = menu;
		getMenuInflater().inflate(R.menu.ab_werkinfo, mMenu);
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

	/**
	 * Request again every permission of the result that was denied, as long as the system still
	 * asks the user for it (not after "don't ask again" or where it is never granted)
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults)
	{
		ArrayList<String> permList = new ArrayList<>();


		for(int i = 0; i < grantResults.length;++i) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED
					&& ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]))
				permList.add(permissions[i]);
		}

		if(permList.size() > 0) {
			// This uses request code 180, the same code used by requestPermissionsIfNecessary.
			ActivityCompat.requestPermissions(this, permList.toArray(new String[]{}), 180);
		}
	}

	/**
	 * Request the given permissions from the OS, only those that are not granted yet
	 * @param permissions permission strings to request
	 */
	private void requestPermissionsIfNecessary(String[] permissions)
	{
		ArrayList<String> permList = new ArrayList<>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				// Permission is not granted
				permList.add(permission);
			}
		}
		if(permList.size() > 0) {
			ActivityCompat.requestPermissions(this, permList.toArray(new String[0]), 180);
		}
	}
}
