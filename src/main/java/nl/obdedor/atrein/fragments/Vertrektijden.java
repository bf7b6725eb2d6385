/*
 * Shows departure data for a chosen station, or for coordinates, through loader 7 and a
 * StationAdapter list. When no station or the current location is chosen, entries from the
 * comma-separated "favorieten" setting are added. setNewStation keeps the current station and data
 * in the prev fields, so onBackPressed can step back once. curStation decides in onCreateLoader
 * whether to load by name or by coordinates. The fragment is given to the adapter as its station
 * delegate. Its context menu removes a favourite by the tag of the long-pressed view.
 */
package nl.obdedor.atrein.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import nl.obdedor.atrein.ATreinApp;
import nl.obdedor.atrein.R;
import nl.obdedor.atrein.adapters.StationAdapter;
import nl.obdedor.atrein.controllers.UrlLoader;
import nl.obdedor.atrein.interfaces.StationPickable;
import nl.obdedor.atrein.views.LoadingScreen;

public class Vertrektijden extends AFragment implements LoaderManager.LoaderCallbacks<String>, StationPickable {

    private FrameLayout rootView;
    private View selectedView;

    /**
     * Allows one automatic retry when a load returns too little data or nothing to show. Nothing
     * here resets it.
     */
    private int refreshCount = 0;
    /**
     * The prev fields hold one step of history, filled by setNewStation and cleared in
     * onBackPressed.
     */
    private String prevData;
    private String curData;
    private String favData;

    private String prevStation;
    private String curStation;
    private String prevStationDisplay;
    private String curStationDisplay;

    /**
     * Marks that curStation stands for coordinates in mLat and mLon rather than a station name; it
     * is also used as the display text.
     */
    private static final String LOCATIE = "Huidige locatie";
    double mLat;
    double mLon;
    int mNum;
    int width;

    private ListView listView;
    private SwipeRefreshLayout swipeContainer;
	
	private boolean refreshRequested = false;
	

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if ( savedInstanceState != null ) {
            prevData = savedInstanceState.getString("prevData");
            curData = savedInstanceState.getString("curData");
            prevStation = savedInstanceState.getString("prevStation");
            curStation = savedInstanceState.getString("curStation");
            prevStationDisplay = savedInstanceState.getString("prevStationDisplay");
            curStationDisplay = savedInstanceState.getString("curStationDisplay");
        }
        act = (ATreinApp) getActivity();

        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
        // Without arguments the station and display name are empty and the coordinates are 0.0.
        curStation = getArguments() != null ? getArguments().getString("station") : "";
        curStationDisplay = getArguments() != null ? getArguments().getString("stationDisplay") : "";
        mLat = getArguments() != null ? getArguments().getDouble("lat") : 0.0;
        mLon = getArguments() != null ? getArguments().getDouble("lon") : 0.0;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        act = (ATreinApp) getActivity();
        fm = getFragmentManager();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;

        rootView = (FrameLayout) inflater.inflate(R.layout.refreshable_frame,container,false);

        swipeContainer = rootView.findViewById(R.id.swiperefresh);
        swipeContainer.setColorSchemeResources(R.color.blue, R.color.dark_blue, R.color.lightgray);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        listView = swipeContainer.findViewById(R.id.listview);
        showLoadingScreen();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("prevData", prevData);
        outState.putString("curData", curData);
        outState.putString("prevStation", prevStation);
        outState.putString("curStation", curStation);
        outState.putString("prevStationDisplay", prevStationDisplay);
        outState.putString("curStationDisplay", curStationDisplay);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Saved values are applied again because onCreate overwrote curStation and its display
        // name with the argument.
        if ( savedInstanceState != null ) {
            prevData = savedInstanceState.getString("prevData");
            curData = savedInstanceState.getString("curData");
            prevStation = savedInstanceState.getString("prevStation");
            curStation = savedInstanceState.getString("curStation");
            prevStationDisplay = savedInstanceState.getString("prevStationDisplay");
            curStationDisplay = savedInstanceState.getString("curStationDisplay");
        } else {
            // With no saved state and no station, a single stored favourite becomes the station.
            // "Utrecht" is used as is, while "A,B" or an empty setting leaves curStation empty.
            if(curStation.matches("")) {
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(act);
                String temp = settings.getString("favorieten","");
                if(temp.indexOf(',') == -1) {
                    curStation = temp;
                }
            }
        }
    }

    public void onResume() {
    	super.onResume();
        // Every resume, including the first display, reloads the current station.
        refresh();
    }

    public Loader<String> onCreateLoader(int id, Bundle bundle) {

        // With no station, the coordinates come from the static ATreinApp.lat and ATreinApp.lon.
        if(curStation.matches("")) {
            mLat = ATreinApp.lat;
            mLon = ATreinApp.lon;
        }

        // A latitude of 0.0 counts as no position. With no station and no position, the next
        // branch builds a name loader with the empty name.
        if(curStation.equals("") && mLat != 0.0) {
            return new UrlLoader(getActivity().getApplicationContext(), mLat, mLon);
        }

        // LOCATIE loads by the mLat and mLon set in setNewStation(lat, lon); any other name loads
        // by that name.
        if (!curStation.equals(LOCATIE)) {
            return new UrlLoader(getActivity().getApplicationContext(),curStation);
        } else {
            return new UrlLoader(getActivity().getApplicationContext(),mLat, mLon);
        }
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        act.stopRefreshAnimation();

        // A first result shorter than 2 characters triggers one retry instead of being shown.
        if (refreshCount == 0 && (data.length() < 2)) {
            refreshCount++;
            refresh();
            return;
        }

        refreshRequested = false;

        if (curData == null || !curData.equals(data)){
            curData = data;
        }

        refreshViews();
    }
    
    /**
     * Restarting loader 7 makes onCreateLoader read curStation and the coordinates as they are
     * now.
     */
    public void refresh() {
        refreshRequested = true;
        getLoaderManager().restartLoader(7, null, this);
    }

    /**
     * Returns the plain name when the display text equals it; otherwise the display text, a double
     * quote and the name. For example, display X and station Y give X"Y.
     */
    public String getStation() {
    	if (curStation.equals(curStationDisplay)) {
    		return curStation;
    	} else {
    		return  curStationDisplay+"\"" + curStation;
    	}
    }

    @Override
    public void onLoaderReset(Loader<String> arg0) {

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.delete_menu, menu);
        // Kept so that onContextItemSelected knows which view was long-pressed; this must run
        // before that method.
        this.selectedView = v;
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        View v = selectedView;
        // The long-pressed view's tag holds the station name shown.
        String stationName = ((String) v.getTag());
        switch (item.getItemId()) {
            case R.id.action_delete:
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(act);
                SharedPreferences.Editor edit = settings.edit();
                String temp = settings.getString("favorieten","");
                // The matching entry is blanked but keeps its slot, so deleting B from "A,B,C"
                // stores "A,,C". Only the first match is cleared. An entry stored with one leading
                // space, as in "A, B", matches the name shown without it. The view is hidden even
                // if no entry matched.
                String[] stringList= temp.split(",");
                for(int i = 0; i < stringList.length; i++) {
                    if(stringList[i].equals(stationName) || stringList[i].equals(" " + stationName)) {
                        stringList[i] = "";
                        // Rebuilds the list by joining every slot with commas, including empty
                        // ones, so the slot positions stay the same.
                        String favorietenlist = "";
                        for(int j = 0; j < stringList.length; j++) {
                            if(j != 0)
                                favorietenlist += ",";
                            favorietenlist += stringList[j];
                        }
                        edit.putString("favorieten", favorietenlist);
                        Toast.makeText(act, getString(R.string.station_deleted), Toast.LENGTH_SHORT).show();
                        // commit writes the setting synchronously before the row is hidden.
                        edit.commit();
                        break;
                    }
                }
                v.setVisibility(View.GONE);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    private void showLoadingScreen() {
    	swipeContainer.setRefreshing(true);
        LoadingScreen screen = new LoadingScreen(getActivity(),R.drawable.vertr);
        // Uses curStationDisplay, so setNewStation must set it before calling this.
        screen.setText(getString(R.string.loading_what, curStationDisplay));
        rootView.removeAllViews();
        rootView.addView(screen);
    }

    private void refreshViews() {
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }

        // Favourites are rebuilt on each call from the current setting, so a deletion shows on the
        // next redraw.
        favData = "";
    	if(curStation.matches("") || curStation.equals(LOCATIE)) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(act);
			String temp = settings.getString("favorieten","");
			// Splitting "" gives one empty entry, so the loop runs once and adds nothing. Empty
			// slots left by deletions, as in "A,,C", are skipped by the length check.
			String[] stringList= temp.split(",");
			for(int i = 0; i < stringList.length; i++) {
				if(i == 0 && temp.length() > 0) {
					// The header is added once, before the first name, and only when favourites
					// are stored, so that the no-station hint below can show.
					favData +="Z"+getString(R.string.faved_stations)+"\n";
				}
				if(stringList[i].length() > 0) {
	    			// One leading space is removed, so " B" from "A, B" is listed as B.
	    			if(stringList[i].charAt(0) == ' ') {
	    				stringList[i] = stringList[i].substring(1);
	    			}
					
					// Each name gets the "*" prefix and the quoted suffix in the line format
					// StationAdapter reads.
					favData +="*"+stringList[i]+"\"\"m\"\n";
				}
			}

            // The no-station hint appears only when there are no favourites and no data.
            if (favData.equals("") && (curData == null || curData.equals(""))) {
                   favData +="\nF"+getString(R.string.no_station)+"\nF"
                           + getString(R.string.search_station_text)+"\n ";
            }
    	}

        // With no data and no station, or the current location, the list shows favourites or the
        // hint rather than a reload button.
        if ((curData == null || curData.equals("")) && (curStation.matches("") || curStation.equals(LOCATIE))) {
            StationAdapter adapter = new StationAdapter(getContext(), curData + favData);
            adapter.setMinWidth(width);
            adapter.setStationDelegate(this);
            listView.setAdapter(adapter);
            rootView.removeAllViews();
            rootView.addView(swipeContainer);
            return;
        }
        // A named station with empty data gets the reload button, with one retry that shares
        // refreshCount with onLoadFinished.
        if (curData == null || curData.equals("")) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            TypedValue tv = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.plainBackgroundColor, tv, true);
            layout.setBackgroundColor(tv.data);
            layout.addView(reloadButton());
            rootView.removeAllViews();
            rootView.addView(layout);

            if (refreshCount == 0) {
                refreshCount++;
                refresh();
            }
            return;
        }

        // Favourite lines, present only for an empty station or the current location, follow the
        // loaded data.
        StationAdapter adapter = new StationAdapter(getContext(), curData + favData);
        adapter.setMinWidth(width);
        adapter.setStationDelegate(this);
        listView.setAdapter(adapter);
        rootView.removeAllViews();
        rootView.addView(swipeContainer);

    }

    public boolean onBackPressed() {

        // Returns false when there is no step to restore. Because prevData is cleared after use,
        // only one step back is possible.
        if (prevData != null) {
            curData = prevData;
            curStation = prevStation;
            curStationDisplay = prevStationDisplay;

            prevData = null;
            prevStation = null;

            // A load of the station left behind must not replace the restored data.
            getLoaderManager().destroyLoader(7);
            refreshViews();
            return true;
        }

        return false;
    }

    @Override
    public void setNewStation(String stationDisplay, String station) {
        // The current station and data are saved before being overwritten, so onBackPressed can
        // restore them.
        prevStation = curStation;
        prevStationDisplay = curStationDisplay;
        curStationDisplay = stationDisplay;
        curStation = station;

        prevData = curData;
        // Emptying curData means a redraw before the load ends falls into the empty-data branches
        // of refreshViews.
        curData = "";
        showLoadingScreen();
        // Restarted after the fields change so that onCreateLoader loads the new station.
        getLoaderManager().restartLoader(7, null, this);
    }

    public void setNewStation(double lat, double lon) {
        prevStation = curStation;
        prevStationDisplay = curStationDisplay;
        // curStation is not empty here, so onCreateLoader keeps the mLat and mLon set below
        // instead of reading ATreinApp.
        curStation = LOCATIE;
        curStationDisplay = LOCATIE;

        prevData = curData;
        curData = "";

        // Set before restartLoader because onCreateLoader reads them for LOCATIE.
        mLat = lat;
        mLon = lon;

        showLoadingScreen();
        getLoaderManager().restartLoader(7, null, this);
    }

    @Override
    public String getCurrentStation() {
        return curStation;
    }
}
