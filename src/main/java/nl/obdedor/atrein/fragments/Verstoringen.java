/*
 * Shows a list built from one string that a UrlLoader fetches using three settings: the "kaart"
 * and "werkzaamheden" switches and the "landen" value. The view first shows a loading screen. Each
 * onResume or swipe calls refresh, which rereads the settings and restarts loader 6.
 * onLoadFinished stores the string in curData, and refreshViews then puts either a StationAdapter
 * list or a reload button into rootView. refreshCount is shared by both paths and allows one
 * automatic retry on empty data. A long press on a row offers sharing or copying that row's text
 * lines.
 */
package nl.obdedor.atrein.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import nl.obdedor.atrein.ATreinApp;
import nl.obdedor.atrein.R;
import nl.obdedor.atrein.adapters.StationAdapter;
import nl.obdedor.atrein.controllers.UrlLoader;
import nl.obdedor.atrein.views.LoadingScreen;

public class Verstoringen extends AFragment implements LoaderManager.LoaderCallbacks<String> {

	/**
	 * The frame whose only child is swapped between the loading screen, the reload layout and the
	 * swipe container holding the list.
	 */
	private FrameLayout rootView;
    private String curData;
    private ListView listView;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Counts automatic retries for empty data, in both onLoadFinished and refreshViews. Nothing
     * here resets it, so only one automatic retry happens in the fragment's life.
     */
    private int refreshCount = 0;
    int mNum;
	int width;
	/**
	 * Booleans from settings are kept as "1" or "0" strings because they are handed to UrlLoader
	 * in that form.
	 */
	String str_Werk = "0";
    String str_Map = "1";
    String landen = "";
	
	private boolean refreshRequested = false;
	
	/**
     * Create a new instance of Verstoringen, providing "num" as an argument.
     */
    public static Verstoringen newInstance(int num) {
    	Verstoringen f = new Verstoringen();
        // A retained instance keeps its fields, such as curData, across a configuration change
        // instead of being rebuilt.
        f.setRetainInstance(true);

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if ( savedInstanceState != null ) {
            curData = savedInstanceState.getString("curData");
        }
        act = (ATreinApp) getActivity();

        // Without arguments mNum falls back to 1.
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults: the map switch gives "1", the works switch gives "0", and "landen" gives "NL".
        str_Map = settings.getBoolean("kaart",true) ? "1" : "0";     
        str_Werk = settings.getBoolean("werkzaamheden", false) ? "1" : "0";
        landen = settings.getString("landen","NL");
    }
	
	/**
	 * Settings are reread before the restart because onCreateLoader builds the new UrlLoader from
	 * these fields. A change made in settings while the fragment was paused therefore applies to
	 * the next load.
	 */
	public void refresh() {
		refreshRequested = true;
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
	    str_Map = settings.getBoolean("kaart",true) ? "1" : "0";     
	    str_Werk = settings.getBoolean("werkzaamheden", false) ? "1" : "0";
	    landen = settings.getString("landen","NL");
	    // restartLoader drops any load still running for id 6 and calls onCreateLoader again.
	    getLoaderManager().restartLoader(6, null, this);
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
        // Long-pressing a row opens share_menu, which is handled in onContextItemSelected.
        registerForContextMenu(listView);

        // The swipe container is detached here and comes back only when refreshViews has data to
        // show.
        showLoadingScreen();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("curData", curData);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a restored state is drawn at once; a fresh start waits for the load that onResume
        // triggers.
        if ( savedInstanceState != null ) {
            curData = savedInstanceState.getString("curData");
            refreshViews();
        }
    }

    @Override
    public void onResume() {
    	super.onResume();
        // Every resume, including the first display, starts a new load.
        refresh();
    }

    public Loader<String> onCreateLoader(int id, Bundle bundle) {
        return new UrlLoader(getActivity().getApplicationContext(),VERSTORINGEN,str_Werk,landen,str_Map);
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        act.stopRefreshAnimation();

        // A first empty result is not shown and triggers one retry. For example, "" then "" gives
        // refreshCount 1 and a retry, then the second "" is stored and refreshViews shows the
        // reload button without retrying again.
        if (refreshCount == 0 &&(data.equals(""))) {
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

    private void showLoadingScreen() {
    	swipeContainer.setRefreshing(true);
        LoadingScreen screen = new LoadingScreen(getActivity(),R.drawable.storing);
        screen.setText(getString(R.string.loading));
        rootView.removeAllViews();
        rootView.addView(screen);
    }

    private void refreshViews() {
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }

        // matches("") is true only for the empty string, so null or empty data gets a reload
        // button on the theme's plain background colour.
        if (curData == null || curData.matches("")) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            TypedValue tv = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.plainBackgroundColor, tv, true);
            layout.setBackgroundColor(tv.data);
            layout.addView(reloadButton());
            rootView.removeAllViews();
            rootView.addView(layout);

            // This retry shares refreshCount with onLoadFinished, so at most one automatic retry
            // happens across both.
            if (refreshCount == 0) {
                refreshCount++;
                refresh();
            }
            return;
        }

        StationAdapter adapter = new StationAdapter(getContext(),curData);
        // Passes the screen width in pixels, measured in onCreateView.
        adapter.setMinWidth(width);
        listView.setAdapter(adapter);
        rootView.removeAllViews();
        rootView.addView(swipeContainer);
    }

    @Override
    public void onLoaderReset(Loader<String> arg0) {

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.share_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if(info == null) return false;
        // Each adapter item is a String array; its entries are joined with newlines for both menu
        // actions.
        String[] strings = (String[]) listView.getAdapter().getItem(info.position);

        switch (item.getItemId()) {
            case R.id.action_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.join("\n",strings));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                return true;
            case R.id.action_copy:
            	// Below SDK 11 the older text ClipboardManager is used; newer versions receive a
            	// labelled ClipData.
            	if(Build.VERSION.SDK_INT < 11) {
                	ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
                	clipboard.setText(TextUtils.join("\n",strings));
                } else {
                	android.content.ClipboardManager clipboard = (android.content.ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
                	android.content.ClipData clip = android.content.ClipData.newPlainText("Actutrein verstoringen:", TextUtils.join("\n",strings));
                	clipboard.setPrimaryClip(clip);
                }
            	
            	return true;
            default:
                return super.onContextItemSelected(item);
        }
    }
}
