/*
 * Loads one string through loader 8, using the "landen" setting and fixed flags, and shows it as a
 * StationAdapter list inside a plain frame. onCreate starts the loader once, and only refresh
 * loads again; onResume does not. After each result is shown, onLoadFinished destroys the loader.
 * onCreateView reuses a frame already built, so the shown list survives a view rebuild.
 * refreshCount allows one automatic retry on empty data, shared between onLoadFinished and
 * refreshViews.
 */
package nl.obdedor.atrein.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import nl.obdedor.atrein.ATreinApp;
import nl.obdedor.atrein.R;
import nl.obdedor.atrein.adapters.StationAdapter;
import nl.obdedor.atrein.controllers.UrlLoader;
import nl.obdedor.atrein.views.LoadingScreen;

public class Werkzaamheden extends AFragment implements LoaderManager.LoaderCallbacks<String> {

    private FrameLayout rootView;
    private String curData;
    /**
     * Counts automatic retries for empty data; nothing here resets it, so at most one happens.
     */
    private int refreshCount = 0;
    int mNum;
	int width;

	private boolean refreshRequested = false;
	private String landen = "NL";
	
	 /**
     * Create a new instance of Werkzaamheden, providing "num" as an argument.
     */
    public static Werkzaamheden newInstance(int num) {
    	Werkzaamheden f = new Werkzaamheden();
        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	Log.d("actutreinw","oncreate");
        super.onCreate(savedInstanceState);

        if ( savedInstanceState != null ) {
            curData = savedInstanceState.getString("curData");
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
	    // Read before initLoader because onCreateLoader passes landen to UrlLoader.
	    landen = settings.getString("landen","NL");
        act = (ATreinApp) getActivity();
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
        // Starts or reconnects to loader 8 once per fragment creation.
        getLoaderManager().initLoader(8, null, this);
    }
    
    public void refresh() {
    	Log.d("actutreinw","refresh");
		refreshRequested = true;
		// The setting is reread so that the restarted loader uses the current country value.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
	    landen = settings.getString("landen","NL");
	    getLoaderManager().restartLoader(8, null, this);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	Log.d("actutreinw","oncreateview");
        act = (ATreinApp) getActivity();
        fm = getFragmentManager();

		// A frame built earlier is returned as is, keeping the list or reload layout it already
		// holds.
		if(rootView != null) {
			return rootView;
		}

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;

        rootView = (FrameLayout) inflater.inflate(R.layout.frame,container,false);

        showLoadingScreen();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    	Log.d("actutreinw","onsave");
        super.onSaveInstanceState(outState);
        outState.putString("curData", curData);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	Log.d("actutreinw","onactivitycreated");
        super.onActivityCreated(savedInstanceState);

        if ( savedInstanceState != null ) {
            curData = savedInstanceState.getString("curData");
            refreshViews();
        }
    }

    public void onResume() {
    	super.onResume();
        
    	Log.d("actutreinw","onresume");
    }

    public Loader<String> onCreateLoader(int id, Bundle bundle) {
   	 Log.d("actutreinw","oncreateloader");
    	
        // Only landen comes from settings; the two flags are fixed at "1" and "0".
        return new UrlLoader(getActivity().getApplicationContext(),WERKZAAMHEDEN,"1",landen,"0");
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
    	Log.d("actutreinw","onloadfinished");
        act.stopRefreshAnimation();

        // A first empty result is not shown and triggers one retry; a second empty result is
        // stored and leads to the reload button.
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
        // Dropping loader 8 after its result is shown means a later initLoader starts a new load
        // instead of delivering this result again.
        getLoaderManager().destroyLoader(8);
    }

    private void showLoadingScreen() {
    	Log.d("actutreinw","showloading");
        // This loading screen does not start a swipe spinner, because this frame has no swipe
        // container.
        LoadingScreen screen = new LoadingScreen(getActivity(),R.drawable.inv_werkzaamheden);
        screen.setText(getString(R.string.loading));
        rootView.removeAllViews();
        rootView.addView(screen);
    }

    private void refreshViews() {
    	Log.d("actutreinw","refreshviews");
        if (curData == null || curData.matches("")) {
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
        
        // A new ListView is inflated without a parent on each call and becomes the frame's only
        // child.
        ListView lv = (ListView) getActivity().getLayoutInflater().inflate(R.layout.general_list_no_divider, null,false);
        StationAdapter adapter = new StationAdapter(getContext(),curData);
        adapter.setMinWidth(width);
        // The adapter is also given the activity through setContext.
        adapter.setContext(act);
        lv.setAdapter(adapter);
        rootView.removeAllViews();
        rootView.addView(lv);
    }

    @Override
    public void onLoaderReset(Loader<String> arg0)
    {
    	Log.d("actutreinw","onloaderreset");
    }
}
