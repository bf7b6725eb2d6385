/*
 * Abstract base activity that shows four screens in a tabbed ViewPager, keeps app-wide state in
 * static fields and follows the device location to look up the nearest station. onCreate applies
 * language and theme from preferences, builds the pager adapter and picks the start tab; onResume
 * starts fused location updates when the "locatie" preference is on, and onPause stops them. A
 * location fix whose time differs by more than five seconds from the last accepted one restarts
 * loader 1. onLoadFinished parses that loader's UrlLoader result into the nearest-station fields
 * and notifies the planner screen. setMenu rebuilds the action bar menu whenever a tab is
 * selected, and static helpers move the server index through baseUrls.
 */
package nl.obdedor.atrein;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Locale;

import nl.obdedor.atrein.controllers.UrlLoader;
import nl.obdedor.atrein.fragments.AFragment;
import nl.obdedor.atrein.fragments.Planner;
import nl.obdedor.atrein.fragments.Verstoringen;
import nl.obdedor.atrein.fragments.Vertrektijden;
import nl.obdedor.atrein.fragments.Werkzaamheden;
import nl.obdedor.atrein.interfaces.Interface;
import nl.obdedor.atrein.objects.Verkortingen;

/**
 * Subclasses must supply onSearchRequested; the activity itself is the callback for tab selection,
 * location fixes and the nearest-station loader.
 */
public abstract class ATreinApp extends AppCompatActivity implements Interface, TabLayout.OnTabSelectedListener, LocationListener, LoaderManager.LoaderCallbacks<String> {

	/**
	 * Number of pager screens; it sizes MyAdapter.screens, the save and restore loops and the
	 * offscreen page limit.
	 */
	public static final int NUM_ITEMS = 4;
	public FragmentManager mManager;
	public ViewPager mPager;
	public MyAdapter mAdapter;
	public Menu mMenu;
	public boolean isLite;
	/**
	 * Time in milliseconds, from Location.getTime(), of the last fix that triggered a station
	 * lookup; starting at 0 lets the first real fix pass the five-second check.
	 */
	public long locationTime=0;
	/**
	 * Set by startLocationUpdates and cleared by stopLocationUpdates; findLocation registers
	 * updates only while this is false.
	 */
	public boolean scanningLocation = false;

	/**
	 * Static coordinates that onCreateLoader hands to UrlLoader; findLocation resets both to 0
	 * when location use is off.
	 */
	public static double lat, lon;
	/**
	 * Filled by onLoadFinished from the loader response; both stay at their initial value until a
	 * response has at least two parts.
	 */
	public static String nearestStation = "", nearestStation_display = "";
	/**
	 * Index of the current screen; setMenu and onBackPressed update it, and onBackPressed compares
	 * it with startView.
	 */
	public static int mView;
	/**
	 * Start tab from the "startscherm" preference, clamped to 0..3; Back returns here before it
	 * closes the activity.
	 */
	private static int startView;
	public static boolean useLocation = true;
	@SuppressWarnings("deprecation")
	public static ArrayList<String> wifiAccessPoints = new ArrayList<>();
	public static boolean scanningWifi = false;
	/**
	 * Index into baseUrls; it is saved in onPause, read back in onCreate and kept in range with
	 * modulo.
	 */
	public static int useServer = 0;

	/**
	 * Alternative endpoints; reportFailingServerConnection walks through them in order and wraps
	 * back to the first.
	 */
	public static final String[] baseUrls = {
			"https://trainserver.example/3xt5z/d16/d16h.php?alt=1&q=",
			"https://trainserver.example/3xt5z/d16/d16h.php?alt=2&q=",
			"https://trainserver.example/3xt5z/d16/d16h.php?alt=3&q=" };

	public static String language = "en";
	/**
	 * Set by updateLanguageAndTheme; accentTextColor is then resolved from this style's
	 * accentTextColor attribute.
	 */
	public static int theme = R.style.InterRegio;
	public static int accentTextColor = DONKERBLAUW;
	/**
	 * Station last picked or submitted in the departure-times search.
	 */
	protected static String selectedStation = "";

	/**
	 * Countdown set to 3 by reportWifiLogin; each onResume lowers it by one until it reaches zero.
	 */
	public static int wifiLoginWasDisplayed = 0;

	/**
	 * Holds all four screen fragments in its own array instead of creating them on demand, so the
	 * activity can reach each screen by index and swap in restored instances.
	 */
	public class MyAdapter extends FragmentPagerAdapter {
		public final AFragment[] screens = new AFragment[NUM_ITEMS];
		/**
		 * Titles come from the screen_titles array; getPageTitle falls back to the superclass for
		 * positions past its end.
		 */
		public final String[] titles = getResources().getStringArray(R.array.screen_titles);

		@SuppressWarnings("deprecation")
		public MyAdapter(FragmentManager fm) {
			super(fm);
			// The activity keeps this manager for putFragment and getFragment in the save and
			// restore handlers.
			mManager = fm;
			screens[0] = Verstoringen.newInstance(VERSTORINGEN);
			screens[1] = new Planner();
			if(screens[2]==null) screens[2]=new Vertrektijden();
			screens[3] = Werkzaamheden.newInstance(WERKZAAMHEDEN);
			// Retained so each screen keeps its instance across configuration changes.
			screens[0].setRetainInstance(true);
			screens[1].setRetainInstance(true);
			screens[2].setRetainInstance(true);
			screens[3].setRetainInstance(true);
		}

		@Override
		public Fragment getItem(int position) {
			return screens[position];
		}

		@Override
		public CharSequence getPageTitle(int position) {
			if (position < titles.length)
				return titles[position];
			return super.getPageTitle(position);
		}

		@Override
		public int getCount() {
			return NUM_ITEMS;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every item as changed on notifyDataSetChanged,
			// so fragments replaced in screens are picked up.
			return POSITION_NONE;
		}
	}

	public void initializeWifiManager() {

	}
	public void requestWifiUpdate() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// The theme has to be set before setContentView for the inflated layout to use it.
		updateLanguageAndTheme(sharedPref);
		setContentView(R.layout.hoofdscherm);

		mAdapter = new MyAdapter(getSupportFragmentManager());
		mPager = findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// A limit of NUM_ITEMS-1 keeps all four screens alive in the pager, so switching tabs does
		// not recreate them.
		mPager.setOffscreenPageLimit(NUM_ITEMS-1);
		useServer = Integer.parseInt(sharedPref.getString("useserver","0"));
		// Modulo pulls a stored index back into range, for example a saved 4 with three URLs
		// becomes 1.
		useServer = useServer%baseUrls.length;
		// matches("yes") needs the whole stored value to be exactly yes, the value
		// reportTheTerribleBug writes.
		if(sharedPref.getString("terriblebug","").matches("yes"))
			hasTheTerribleBug = true;

		// Only on a fresh start: after recreation mView comes from onRestoreInstanceState instead.
		if (savedInstanceState == null) {
			String s = sharedPref.getString("startscherm", "1");
			int a = Integer.parseInt(s);
			// Clamp to the four tabs, for example a stored 7 becomes 3 and -2 becomes 0.
			a = Math.max(0,Math.min(3,a));
			mView = a;
			startView = a;
			mPager.setCurrentItem(mView);
		}

		TabLayout tl = findViewById(R.id.tabbar);
		tl.addOnTabSelectedListener(this);

		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
		// A result may carry several fixes; each non-null one goes to onLocationChanged, whose
		// five-second check drops near duplicates.
		mLocationCallback = new LocationCallback() {
			@Override
			public void onLocationResult(LocationResult locationResult) {
				if(locationResult == null) {
					return;
				}
				for(Location location : locationResult.getLocations()) {
					if(location != null) onLocationChanged(location);
				}
			}
		};
	    }

	@Override
    	protected void onStart() {
        	super.onStart();
    	}

	@Override
    	protected void onStop() {

		super.onStop();
    	}

	@Override
    	protected void onResume() {
        	super.onResume();

		SharedPreferences sP = PreferenceManager.getDefaultSharedPreferences(this);
		// Read again on every resume so a changed setting takes effect without a restart; onPause
		// stops any updates started here.
		useLocation = sP.getBoolean("locatie", true);

		if(useLocation) {

			startLocationUpdates();

			// When permission is held, startLocationUpdates has already set scanningLocation, so
			// findLocation does not register updates a second time.
			findLocation();
		}

        	// Applied again on resume so language or theme changes made elsewhere show up when the
        	// activity returns.
        	updateLanguageAndTheme(sP);

		if(wifiLoginWasDisplayed>0) wifiLoginWasDisplayed--;
	}

	protected void updateLanguageAndTheme(SharedPreferences sP) {

        	language = sP.getString("language", "");
		// A missing or malformed value is replaced by the system language and written back, so
		// later calls find a stored two-letter code.
		if (language.length() != 2) {
			language = Locale.getDefault().getLanguage();
			SharedPreferences.Editor editor = sP.edit();
			editor.putString("language",language);
			editor.apply();
		}

		Locale myLocale = new Locale(language);
		// Sets the default locale and updates the resource configuration, so strings loaded
		// afterwards use the chosen language.
		Locale.setDefault(myLocale);
		android.content.res.Resources res = getResources();
		android.util.DisplayMetrics dm = res.getDisplayMetrics();
		android.content.res.Configuration conf = res.getConfiguration();
		conf.locale = myLocale;
		res.updateConfiguration(conf, dm);

		// Only "1" selects the InterCity style; any other stored value gives InterRegio.
		String s = sP.getString("theme","0");
		if(s.equals("1")) {
			theme=R.style.InterCity;
		}
		else {
			theme=R.style.InterRegio;
		}

		setTheme(ATreinApp.theme);

		TypedValue tV = new TypedValue();
		// Resolved after setTheme so the color belongs to the theme just chosen; tV.data holds the
		// color value.
		getTheme().resolveAttribute(R.attr.accentTextColor,tV,true);
		accentTextColor = tV.data;
	}

	private FusedLocationProviderClient mFusedLocationClient;
	private LocationCallback mLocationCallback;

    /**
     * Without either location permission it only asks for both and returns; the answer arrives in
     * onRequestPermissionsResult under code 192, which calls findLocation on a grant.
     */
    protected void startLocationUpdates() {
	    // Can we access the user's current location?
	    if (ActivityCompat.checkSelfPermission(this,
			    Manifest.permission.ACCESS_FINE_LOCATION)
			    != PackageManager.PERMISSION_GRANTED
			&&
			    ActivityCompat.checkSelfPermission(this,
					    Manifest.permission.ACCESS_COARSE_LOCATION)
					    != PackageManager.PERMISSION_GRANTED) {

		    ActivityCompat.requestPermissions(this, new String[] {
				    Manifest.permission.ACCESS_FINE_LOCATION,
				    Manifest.permission.ACCESS_COARSE_LOCATION
		    }, 192);
		    return;
	    }

	    // A cached fix, if any, goes through the same onLocationChanged path as the periodic
	    // updates.
	    mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
		    @Override
		    public void onSuccess(Location location) {
			    if (location != null) {
				    onLocationChanged(location);
			    }
		    }
	    });

	    LocationRequest locReq = LocationRequest.create();
	    // Updates come about every 60 seconds, but fixes requested by other apps may arrive as
	    // often as every 5 seconds; callbacks run on the main looper.
	    locReq.setInterval(60000);
	    locReq.setFastestInterval(5000);
	    locReq.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
	    scanningLocation=true;
	    mFusedLocationClient.requestLocationUpdates(locReq, mLocationCallback, Looper.getMainLooper());
    }

    protected void stopLocationUpdates() {
	    mFusedLocationClient.removeLocationUpdates(mLocationCallback);
	    scanningLocation=false;
    }

	@Override
	public void onLocationChanged(Location location) {

		if(location == null) return;

		// Fixes at t and t+3000 ms give one lookup, while a fix at t+6000 ms gives another.
		if(Math.abs(location.getTime() - locationTime) > 5000) {

			// Reload the nearest station for the new position
			lat = location.getLatitude();
			lon = location.getLongitude();
			locationTime = location.getTime();
			// onCreateLoader reads lat and lon when the loader is created, so destroying and
			// starting again makes loader 1 use the new position.
			getSupportLoaderManager().destroyLoader(1);
			getSupportLoaderManager().initLoader(1, null, this);
			getSupportLoaderManager().restartLoader(1, null, this);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Any failure while stopping is recorded as errorCode 201 and pausing goes on.
		try {
			stopLocationUpdates();
		}
		catch(Exception e) {
			errorCode = 201;
		}

		SharedPreferences sxp = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sxp.edit();
		// Saves the server index, which reportFailingServerConnection or reportWifiLogin may have
		// changed, so onCreate starts from it next time.
		editor.putString("useserver",Integer.toString(useServer));
		editor.apply();
	}

	/**
	 * Inflates into mMenu, so onCreateOptionsMenu must have stored it first; the search item's
	 * action view must be an ArrayAdapterSearchView.
	 */
	public void initializeVertrektijdenMenu(String[] items) {
		String sD = "actutrein";
		Log.d(sD, "inflate vertrektijden menu");
		getMenuInflater().inflate(R.menu.ab_vertrektijden, mMenu);

		final MenuItem searchItem = mMenu.findItem(R.id.action_search);
		final ArrayAdapterSearchView searchView = (ArrayAdapterSearchView) MenuItemCompat.getActionView(searchItem);
		// The station list becomes the autocomplete suggestions.
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this,R.layout.aanvullen_textview,items);
		searchView.setAdapter(adapter);
		searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings({"deprecation", "RedundantSuppression"})
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String query = adapter.getItem(position);
				searchView.setText(query);
				((Vertrektijden)mAdapter.screens[2]).setNewStation(query,query);
				selectedStation = query;
				MenuItemCompat.collapseActionView(searchItem);
            }
        });
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
				query = searchView.getQuery().toString();
                searchView.setText(query);
				((Vertrektijden)mAdapter.screens[2]).setNewStation(query,query);
				selectedStation = query;
                MenuItemCompat.collapseActionView(searchItem);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning true marks every text change as handled by this listener.
                return true;
            }
        });

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		String sD = "actutrein";
		// Save UI state changes to the savedInstanceState.
		for(int i=0;i<NUM_ITEMS;i++) {
			if(mAdapter.screens[i] != null) {
				try {
					// Each existing screen is stored under "actutrein" plus its index, the keys
					// onRestoreInstanceState looks up.
					mManager.putFragment(savedInstanceState,sD+Integer.toString(i), mAdapter.screens[i]);
				}
				catch(Exception e) {
					// A failed save is recorded as errorCode 203 and the loop goes on with the
					// next screen.
					errorCode=203;
				}
			}
		}

		savedInstanceState.putDouble("lat",lat);
		savedInstanceState.putDouble("lon",lon);
		savedInstanceState.putInt("mView",mView);
	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String sD = "actutrein";
		String name;
		for(int i=0;i<NUM_ITEMS;i++) {
			try {
				name = sD + Integer.toString(i);
				// A fragment saved under the key replaces the new instance in screens and gets
				// this activity back through setActivity; a missing key gives null and the new
				// instance stays.
				AFragment mcF = (AFragment) mManager.getFragment(savedInstanceState, name);
				if (mcF != null) {
					mAdapter.screens[i] = mcF;
					mAdapter.screens[i].setActivity(this);
				}
			}
			catch(Exception e) {
				errorCode=202;
			}
		}
		// getDouble and getInt give 0 when a key is absent.
		lat=savedInstanceState.getDouble("lat");
		lon=savedInstanceState.getDouble("lon");
		mView = savedInstanceState.getInt("mView");
	}

	@Override
	public abstract boolean onSearchRequested();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		String sD = "actutrein";
		Log.d(sD,"create menu");
		this.mMenu = menu;
		// Builds the menu for the screen in mView; later tab changes rebuild it through setMenu.
		setMenu(mView);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		mPager.setAdapter(null);
		super.onDestroy();
	}

	/**
	 * The parameter shadows the static mView: the static field is updated while the parameter
	 * picks the menu. For any planner view the field becomes REISPLANNER, but the menu follows
	 * Planner.activeView, so a trip detail gets the detail menu while mView stays on the planner.
	 */
	public void setMenu(int mView) {
        	String sD="actutrein";
		this.mView = mView;
		Log.d(sD,"set menu"+mView);
		if (mView==REISPLANNER || mView==REISOVERZICHT || mView == REISDETAIL) {
			mView = ((Planner) mAdapter.screens[1]).activeView;
			this.mView = REISPLANNER;
		}
		Log.d(sD,"set menu2"+mView);
		// Before onCreateOptionsMenu has run, mMenu is null and only mView is recorded;
		// onCreateOptionsMenu then calls setMenu again.
		if (mMenu!=null) {
			Log.d(sD,"set menu3"+mView);
			// Clearing first stops menus of different screens from stacking up.
			mMenu.clear();
			MenuInflater menuInflater = getMenuInflater();

			if(mView==REISOVERZICHT) {
				// The isLite flag picks the reduced trip-overview menu.
				if (isLite) menuInflater.inflate(R.menu.ab_l_reisoverzicht, mMenu);
				else menuInflater.inflate(R.menu.ab_reisoverzicht, mMenu);
			}
			else if(mView==REISDETAIL) {
				menuInflater.inflate(R.menu.ab_reisdetail, mMenu);
			}
			else if(mView==WERKINFO) {
				menuInflater.inflate(R.menu.ab_werkinfo, mMenu);
			} else if (mView == REISPLANNER) {
				menuInflater.inflate(R.menu.ab_planner, mMenu);
			} else if (mView == VERTREKTIJDEN) {
				initializeVertrektijdenMenu(Verkortingen.getStationList());
			} else
				menuInflater.inflate(R.menu.ab_storingen, mMenu);
		}

	}

	@Override
	public void onBackPressed() {
		// The planner (index 1) and departure-times (index 2) screens get the first chance to
		// consume Back; a true result ends handling here.
		if(ATreinApp.mView==1) {
			if(((Planner)mAdapter.screens[1]).onBackPressed()) return;
		} else if(ATreinApp.mView==2) {
			if(((Vertrektijden)mAdapter.screens[2]).onBackPressed()) return;
		}
		// Otherwise Back first returns to the start tab and only closes the activity when it is
		// already there.
		if(ATreinApp.mView!=startView) {
			// Go back to the start screen
			ATreinApp.mView=startView;
			mPager.setCurrentItem(ATreinApp.mView);
		}
		else {
			// Go back to normal state (closes app)
			super.onBackPressed();
		}
	}

	/**
	 * Stops the refresh icon's frame animation when the icon is one; if the menu or item is
	 * missing the catch ends the call, so it does nothing before the menu exists.
	 */
	public void stopRefreshAnimation() {
		try {
			Drawable drawable = mMenu.findItem(R.id.action_refresh).getIcon();
			if (drawable instanceof AnimationDrawable) {
				AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
				animationDrawable.stop();
			}
		}
		catch (Exception ignored) {

		}
	}

	@SuppressWarnings("deprecation")
	public static int errorCode = 0;
	public static String errorMsg = "";

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		String sD="actutrein";
		Log.d(sD,"select tab"+tab.getPosition());
		// The tab position is the pager index that setMenu expects.
		setMenu(tab.getPosition());
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	/**
	 * Reads "locatie" into a local that shadows the static field; when it is off the coordinates
	 * are reset to 0 so no earlier position stays in lat and lon.
	 */
	public void findLocation() {

		SharedPreferences sxP = PreferenceManager.getDefaultSharedPreferences(this);
		boolean useLocation = sxP.getBoolean("locatie", true);

		if(!useLocation) {
			lat = 0;
			lon = 0;
			return;
		}

		// The client is created here if needed, so the method also works when mFusedLocationClient
		// is still null.
		if (mFusedLocationClient == null) {
			mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
		}

		// Can we access the user's current location?
		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED
				&&
				ActivityCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_COARSE_LOCATION)
						!= PackageManager.PERMISSION_GRANTED) {

			ActivityCompat.requestPermissions(this, new String[] {
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION
			}, 192);
			return;
		}

		mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
			@Override
			public void onSuccess(Location location) {
				if (location != null) {
					onLocationChanged(location);
				}
			}
		});

		// Updates are registered once; onPause clears scanningLocation through
		// stopLocationUpdates, so the next resume registers again.
		if(!scanningLocation)
			startLocationUpdates();

 	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Fine or coarse location is enough. A denial of both switches "locatie" off so later
			// resumes do not ask again.
			case 192:
				// If request is cancelled, the result arrays are empty: no denial (onResume asks
				// twice, and the second request is cancelled while the first one is open).
				if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
						|| grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
					// A grant for either permission runs findLocation again, which now passes the
					// check and starts updates.
					findLocation();	                } else if (grantResults.length > 0) {
					SharedPreferences sxP = PreferenceManager.getDefaultSharedPreferences(this);
					SharedPreferences.Editor editor = sxP.edit();
					editor.putBoolean("locatie", false);
					editor.apply();
				}
				return;
		}
	}

	/**
	 * Moves on only when the failing server is the current one, so repeated reports about an old
	 * server move the index once; with three URLs, a failure on 2 while using 2 moves to 0.
	 */
	public static void reportFailingServerConnection(int x) {
		Log.d("ATrein Failing server: ", Integer.toString(x));
		if(useServer==x) {
			useServer++;
			useServer = useServer % baseUrls.length;
		}

	}

	/**
	 * Goes back to the first server and starts the countdown that onResume lowers.
	 */
	public static void reportWifiLogin() {
		useServer = 0;
		wifiLoginWasDisplayed = 3;
	}

	public static boolean hasTheTerribleBug=false;
	/**
	 * Stores "yes" so onCreate sets the flag again on later launches.
	 */
	public static void reportTheTerribleBug(Context c) {
		hasTheTerribleBug=true;
		SharedPreferences sxP = PreferenceManager.getDefaultSharedPreferences(c);
		SharedPreferences.Editor editor = sxP.edit();
		editor.putString("terriblebug","yes");
		editor.apply();
	}

	@NonNull
	@Override
	public Loader<String> onCreateLoader(int i, @Nullable Bundle bundle) {
		// Each new loader captures lat and lon as they are now, which is why onLocationChanged
		// destroys loader 1 before starting it again.
		return new UrlLoader(this,true,lat,lon);
	}

	@Override
	public void onLoadFinished(@NonNull Loader<String> loader, String s) {

		// The response is split on double quotes: a response *Utrecht C"ut" gives parts "*Utrecht
		// C" and "ut", so the display name is "Utrecht C" and the station is "ut". If part 1 has
		// one character or fewer, the station falls back to the display name. Fewer than two parts
		// changes nothing and does not notify the planner.
		String[] sa = s.split("\"");
		if (sa.length > 1) {
			if (sa[0].length() > 1)
				nearestStation_display = sa[0].substring(1);
			if (sa[1].length() > 1)
				nearestStation = sa[1];
			else nearestStation=nearestStation_display;
			((Planner) mAdapter.screens[1]).notifyLocationChanged();
		}
		return;
	}

	@Override
	public void onLoaderReset(@NonNull Loader<String> loader) {

	}

}
