/*
 * Main screen of the lite build. It marks the shared ATreinApp base as lite, then handles the
 * toolbar actions for the tab screens held in mAdapter.screens, where index 1 is cast to Planner
 * and index 2 to Vertrektijden. Favourite journeys and stations are appended to the default
 * SharedPreferences, other items start separate activities, and unhandled items fall through to
 * the base class.
 */
package nl.obdedor.actutreinlite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.MenuItemCompat;

import nl.obdedor.atrein.ATreinApp;
import nl.obdedor.atrein.Instellingen;
import nl.obdedor.atrein.Over;
import nl.obdedor.atrein.activities.SpoorkaartActivity;
import nl.obdedor.atrein.activities.StationInfoActivity;
import nl.obdedor.atrein.fragments.Planner;
import nl.obdedor.atrein.fragments.Vertrektijden;

public class Hoofdscherm extends ATreinApp {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the base setup already sees the lite flag.
		isLite = true;
		super.onCreate(savedInstanceState);
	}

	public void clearPlanner(View v) {
		((Planner)mAdapter.screens[1]).clearAll();
	}
	public void shufflePlanner(View v) { ((Planner)mAdapter.screens[1]).shuffle(); }

	//! Toolmenus behandelen
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		// Planner toolmenu items
			case R.id.action_favreis:
				String favreis = ((Planner)mAdapter.screens[1]).getFavString();
				SharedPreferences shprf = PreferenceManager.getDefaultSharedPreferences(this);
				// Favourite journeys are one newline-separated string. Blank lines are collapsed
				// first, and a separator is added only when the list is non-empty, so "A\n\nB"
				// becomes "A\nB\n" before the new journey is appended.
				String favreizen = shprf.getString("favreis","").replaceAll("\n\n","\n");
				if(!favreizen.matches("")) { favreizen += "\n"; }
				SharedPreferences.Editor prfedit = shprf.edit();
				prfedit.putString("favreis",favreizen + favreis);
				prfedit.commit();
				Toast.makeText(this, "Reis opgeslagen in favorieten", Toast.LENGTH_SHORT).show();
				return true;

			case R.id.action_discard:
				((Planner)mAdapter.screens[1]).clearAll();
				return true;

			// Vertrektijden toolmenu items
			case R.id.action_refresh:
				// Refreshes whichever screen mView currently selects, not only the departures tab.
				mAdapter.screens[mView].refresh();
				try {
					((AnimationDrawable) item.getIcon()).start();
				} catch (Exception e) {
					// If the icon is not an AnimationDrawable, the failure is recorded in
					// errorCode instead of being thrown, and the item still counts as handled.
					errorCode = 102; //! TODO Errorcode hier een naam geven
				}
				return true;

			case R.id.action_favorite:
				String station = ((Vertrektijden)mAdapter.screens[2]).getStation();
				SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
				String faves = sharedPref.getString("favorieten","");
				// Stations are stored comma-separated, so adding "Y" to "X" saves "X,Y", and an
				// empty list gets no leading comma.
				if(!faves.matches("")) { faves += ","; }
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putString("favorieten",faves+station);
				editor.commit();
				Toast.makeText(this, "Station opgeslagen in favorieten", Toast.LENGTH_SHORT).show();
				return true;

			// Overige toolmenu items
			case R.id.action_split:
				((Planner)mAdapter.screens[1]).showhidevia();
				return true;

			case R.id.spoorkaart:
				startActivity(new Intent(this, SpoorkaartActivity.class));
				return true;

			case R.id.stationsinfo:
				Intent si = new Intent(this, StationInfoActivity.class);
				// The station info screen receives the station currently shown on the departures
				// tab under the "station" extra.
				si.putExtra("station",((Vertrektijden)mAdapter.screens[2]).getStation());
				startActivity(si);
				return true;

			case R.id.action_settings:
				startActivity(new Intent(this, Instellingen.class));
				return true;
            case R.id.action_about:
                startActivity(new Intent(this, Over.class));
                return true;
            case R.id.action_location_vertrektijden:
                // A position of exactly 0,0 is taken to mean no location has been received yet.
                if(lat == 0 && lon == 0) {
                    Toast.makeText(this, "Huidige locatie is (nog) niet beschikbaar", Toast.LENGTH_SHORT).show();
                }
                else {
                    findLocation();
                    ((Vertrektijden) mAdapter.screens[2]).setNewStation(lat, lon);
                }
                return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onSearchRequested() {
		// The search action view is expanded only when the departures tab at index 2 is showing,
		// and the method returns false in both cases.
		if(mView == 2)
			MenuItemCompat.expandActionView(mMenu.findItem(R.id.action_search));
		else // Nu action-search niet beschikbaar is op andere tabs
			return false;
		return false;
	}
}
