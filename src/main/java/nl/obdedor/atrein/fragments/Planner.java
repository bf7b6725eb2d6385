/*
 * Runs a trip-planning screen inside a pager fragment that switches between three views held in
 * one frame: an input form, a result list filled by a background URL loader, and a detail list for
 * one chosen trip. The form, favourite trips, quick-trip entries and picker dialogs all write the
 * str_ query fields and the show_ display fields, then call startReisoverzicht, which sets
 * activeView and calls refresh. refresh rebuilds the loader so onCreateLoader reads the current
 * fields, and onLoadFinished stores the text in curData for the list adapter. prevData keeps one
 * earlier result so back can step to it, and the instance-state bundle carries all of this across
 * recreation.
 */
package nl.obdedor.atrein.fragments;

import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Calendar;

import nl.obdedor.atrein.ATreinApp;
import nl.obdedor.atrein.R;
import nl.obdedor.atrein.adapters.ReisAdapter;
import nl.obdedor.atrein.controllers.UrlLoader;
import nl.obdedor.atrein.views.ItemTextView;
import nl.obdedor.atrein.views.LoadingScreen;
import nl.obdedor.atrein.views.StationInvoer;

public class Planner extends AFragment implements LoaderManager.LoaderCallbacks<String> {
	private static final String TAG = "Actutrein D Planner";
	
	/**
	 * Read from the "num" argument in onCreate, defaulting to 1; nothing else here reads it.
	 */
	int mNum;
	/**
	 * Screen width in pixels, taken in onCreateView and passed to each ReisAdapter as its minimum
	 * width.
	 */
	int width;
	/**
	 * Selects which of the three views the refresh, onCreateView and onBackPressed methods build;
	 * it starts on the form.
	 */
	public int activeView = REISPLANNER;
	boolean showvia = true;
	/**
	 * Title line built by showReisoverzicht and reused as the detail view's title, so the detail
	 * view needs it set first.
	 */
	String route;
	
	/**
	 * Static, together with Datum and Tijd, so the static nested picker fragments can write the
	 * chosen value without a reference to this fragment.
	 */
	static String str_Datum;
	static String str_Tijd;
	
	/**
	 * Station values sent to the loader, while the show_ fields below hold the names put in the
	 * inputs and titles; a quick-trip station keeps its short code here and its full name in
	 * show_Eind.
	 */
	String str_Start = "";
	String str_Via = "";
	String str_Eind = "";
	
	/**
	 * Latest loader text shown in the list; prevData holds the result it replaced after
	 * setStation, so one back press can restore it.
	 */
	private String curData;
	private String prevData;
	
	String show_Start = "";
	String show_Via = "";
	String show_Eind = "";
	
	/**
	 * Lines of one trip row, split in startDetail and handed to the detail adapter.
	 */
	String[] reisdetailData;
	
	/**
	 * Flags sent as "1" or "0": depart-at versus arrive-at, and the two preference switches that
	 * refresh reads.
	 */
	String str_Vertrek = "1";
	String str_Netkaart = "1";
	String str_HSL = "1";
	
	private FrameLayout rootView;
	private FrameLayout plannerRootContainer;
	private FrameLayout reisoverzichtRootView;
	private ListView reisoverzichtListView;
	
	private SwipeRefreshLayout swipeContainer;
	/**
	 * Counts automatic retries after an empty result; it allows one retry and is reset to 0 once a
	 * non-empty result is drawn.
	 */
	private int refreshCount = 0;
	private boolean refreshRequested = false;
	
	private StationInvoer van_si;
	private StationInvoer via_si;
	private StationInvoer naar_si;
	private StationInvoer quick_si;
	private ToggleButton vertrek_tb;
	
    static Button Datum;
    static Button Tijd;

    private View selectedView;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing arguments bundle gives the default of 1.
		mNum = getArguments() != null ? getArguments().getInt("num") : 1;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putInt("activeView", activeView);
		outState.putString("curData", curData);
		outState.putString("prevData", prevData);
		// Reads the input widgets, so it relies on showReisplanner having built the form at least
		// once.
		outState.putString("van", van_si.getText().toString());
		outState.putString("via", via_si.getText().toString());
		outState.putString("naar", naar_si.getText().toString());

		outState.putString("str_Start", str_Start);
		outState.putString("str_Via", str_Via);
		outState.putString("str_Eind", str_Eind);
		
		outState.putString("show_Start", show_Start);
		outState.putString("show_Via", show_Via);
		outState.putString("show_Eind", show_Eind);
		
		outState.putString("str_Datum", str_Datum);
		outState.putString("str_Tijd", str_Tijd);
		outState.putString("str_Vertrek", str_Vertrek);
		
		outState.putString("str_Netkaart", str_Netkaart);
		outState.putString("str_HSL", str_HSL);
		
		outState.putString("route", route);
		outState.putStringArray("reisdetailData", reisdetailData);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// On a fresh instance onCreateView has already run with activeView at its default, so the
		// form exists and the saved texts can be put back into its inputs before refresh switches
		// to the restored view.
		if (savedInstanceState != null) {
			Log.d("actutrein", "activity created, saved");
			activeView = savedInstanceState.getInt("activeView");
			curData = savedInstanceState.getString("curData");
			prevData = savedInstanceState.getString("prevData");
			
			van_si.setText(savedInstanceState.getString("van"));
			via_si.setText(savedInstanceState.getString("via"));
			naar_si.setText(savedInstanceState.getString("naar"));

			str_Start = savedInstanceState.getString("str_Start");
			str_Via = savedInstanceState.getString("str_Via");
			str_Eind = savedInstanceState.getString("str_Eind");
			
			show_Start = savedInstanceState.getString("show_Start");
			show_Via = savedInstanceState.getString("show_Via");
			show_Eind = savedInstanceState.getString("show_Eind");
			
			str_Datum = savedInstanceState.getString("str_Datum");
			str_Tijd = savedInstanceState.getString("str_Tijd");
			str_Vertrek = savedInstanceState.getString("str_Vertrek");
			
			str_Netkaart = savedInstanceState.getString("str_Netkaart");
			str_HSL = savedInstanceState.getString("str_HSL");
			
			route = savedInstanceState.getString("route");
			reisdetailData = savedInstanceState.getStringArray("reisdetailData");
	    }
		
		// Runs on every creation, so a restored result view starts a new load instead of drawing
		// only the saved curData.
		refresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		Log.d("actutrein", "on create view" + activeView);

		act = (ATreinApp) getActivity();
		fm = getFragmentManager();
		
		DisplayMetrics dm = new DisplayMetrics();
	    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	    width = dm.widthPixels;
		
		rootView = (FrameLayout) inflater.inflate(R.layout.frame, parent, false);

		// Builds the view named by activeView; the result view is also drawn at once from any
		// curData still held by this instance.
		if (activeView == REISPLANNER)
			showReisplanner();
		else if (activeView == REISOVERZICHT) {
			showReisoverzicht();
			refreshReisoverzichtViews();
		} else if (activeView == REISDETAIL)
			showReisdetail();
		
		Log.d("actutrein", "on create view" + activeView);
		
		return rootView;
	}
	
    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
		// Takes the query fields as they are at creation time, which is why refresh throws the old
		// loader away before loading again.
		return new UrlLoader(getActivity().getApplicationContext(), str_Start, str_Via, str_Eind,
				str_Datum, str_Tijd, str_Vertrek, str_Netkaart, str_HSL, ATreinApp.lat, ATreinApp.lon);
    }

    @Override
    public void onLoaderReset(Loader<String> loader) { }
    
	/**
	 * Redraws the current view; for the result view it also reads the two preferences and starts a
	 * new load, showing the loading screen until onLoadFinished runs.
	 */
	@Override
	public void refresh() {
		refreshRequested = true;

		if (activeView == REISPLANNER)
			showReisplanner();
		else if (activeView == REISOVERZICHT) {
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(act);

			str_Netkaart = (sharedPref.getBoolean("jaarkaart", false)) ? "1" : "0";
			// The high-speed setting is on unless turned off, while the season-ticket setting is
			// off unless turned on.
			str_HSL = (!sharedPref.getBoolean("hsl", true)) ? "0" : "1";

			LoaderManager lm = getLoaderManager();
			// Destroying first and then restarting makes the manager build a new UrlLoader from
			// the current fields instead of handing back the previous result.
			lm.destroyLoader(0);
			lm.initLoader(0, null, this);
			lm.restartLoader(0, null, this);
			
			showReisoverzicht();
			showLoadingScreen();
		} else if (activeView == REISDETAIL)
			showReisdetail();
	}
	
	/**
	 * Joins nine fields with a double quote, in the order populateFavoriteTrips reads: 0–2 query
	 * stations, 3 date, 4 time, 5 depart flag, 6–8 display names.
	 */
	public String getFavString() {
		return str_Start + "\"" + str_Via + "\"" + str_Eind + "\"" +
				str_Datum + "\"" + str_Tijd + "\"" + str_Vertrek + "\"" +
				show_Start + "\"" + show_Via + "\"" + show_Eind;
	}
	
	/**
	 * When the saved date is today and its time has already passed, moves the time up to now.
	 * Example: at 10:30, "9:05" gives 545 minutes, which is less than 630, so the time becomes
	 * "10:30".
	 */
	public void updateTime() {
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		
		// Today's date must be built in the same unpadded d-M-yyyy form the pickers write, such as
		// "5-3-2024", or the string match fails.
		if (str_Datum.equals(Integer.toString(day) +
				"-" + Integer.toString(month+1) + "-" + Integer.toString(year))) {
			
			String split[] = str_Tijd.split(":");
			if (split.length == 2) {
				int hour = c.get(Calendar.HOUR_OF_DAY);
				int minute = c.get(Calendar.MINUTE);
	
				if (Integer.parseInt(split[0])*60 + Integer.parseInt(split[1]) < hour*60+minute) {
			        // Only the minute is padded, so 9:05 becomes "9:05" rather than "09:05".
			        if (minute  < 10) {
						str_Tijd = Integer.toString(hour) + ":0" + Integer.toString(minute);
			        } else {
			        	str_Tijd = Integer.toString(hour) + ":" + Integer.toString(minute);
			        }
					Tijd.setText(str_Tijd);
				}
			}
		}
	}
	
	/**
	 * Swaps only the origin and destination texts; the via text and the stored query fields are
	 * left as they are.
	 */
	public void shuffle() {
		String s = van_si.getText().toString();
		van_si.setText(naar_si.getText().toString());
		naar_si.setText(s);
	}
	
	/**
	 * Empties every input and resets the date and time buttons to the current moment.
	 */
	public void clearAll() {
		van_si.setText("");
		via_si.setText("");
		naar_si.setText("");
		if (quick_si != null) quick_si.setText("");

		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        str_Datum = Integer.toString(day) + "-" + Integer.toString(month+1) + "-" + Integer.toString(year);
        Datum.setText(str_Datum);
        if (minute  < 10) {
        	str_Tijd = Integer.toString(hour) + ":0" + Integer.toString(minute);
        } else {
        	str_Tijd = Integer.toString(hour) + ":" + Integer.toString(minute);
        }
        Tijd.setText(str_Tijd);
	}

	/**
	 * Flips via visibility and stores the choice under "via", which showReisplanner reads each
	 * time it builds the form; hiding also clears the via text so it is not sent.
	 */
	public void showhidevia() {
		if (showvia) {
			showvia = false;
    		via_si.setText("");
			via_si.setVisibility(View.GONE);
		} else {
			showvia = true;
			via_si.setVisibility(View.VISIBLE);
		}

	    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
	    SharedPreferences.Editor editor = sharedPref.edit();
	    editor.putBoolean("via", showvia);
	    editor.apply();
	}
	
	/**
	 * Builds a new form every time it is called, refills it from the show_ fields and the "via"
	 * preference, and then attaches favourites and quick trips.
	 */
	private void showReisplanner() {
		rootView.removeAllViews();
		
		plannerRootContainer = (FrameLayout) getActivity().getLayoutInflater()
				.inflate(R.layout.reisplanner, rootView, false);
		
    	van_si = plannerRootContainer.findViewById(R.id.from);
    	via_si = plannerRootContainer.findViewById(R.id.via);
    	naar_si = plannerRootContainer.findViewById(R.id.to);
        Datum = plannerRootContainer.findViewById(R.id.date);
        Tijd = plannerRootContainer.findViewById(R.id.time);
        Button plan = plannerRootContainer.findViewById(R.id.plan_trip);
        vertrek_tb = plannerRootContainer.findViewById(R.id.depart);
        final ImageView iv = plannerRootContainer.findViewById(R.id.background);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        showvia = sharedPref.getBoolean("via", true);
        
        if (showvia) {
			via_si.setVisibility(View.VISIBLE);
    		via_si.setText(show_Via);
        } else {
			via_si.setVisibility(View.GONE);
    		via_si.setText("");
        }

		van_si.setText(show_Start);
		naar_si.setText(show_Eind);

		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		
		// Enter in the origin field moves focus to the via field if it is shown, otherwise to the
		// destination field.
		van_si.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getAction() == KeyEvent.ACTION_DOWN) {
					switch(keyCode) {
					case KeyEvent.KEYCODE_ENTER:
						if (showvia) via_si.requestFocus();
						else naar_si.requestFocus();
						return true;
					}
				}
				return false;
			}
		});
		
	    if (str_Vertrek.equals("1")) {
	    	vertrek_tb.setChecked(true);
	    } else {
	    	vertrek_tb.setChecked(false);
	    }

		// Keeps the stored date and time when a station was entered and both look filled in, only
		// moving a past time up to now; otherwise everything is reset to now.
		if ((show_Eind.length() != 0 || show_Start.length() != 0) && str_Datum != null
				&& str_Datum.length() >= 4 && str_Tijd != null && str_Tijd.length() >= 3) {

			updateTime();
		} else
			clearAll();
		
		Datum.setText(str_Datum);
        Datum.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DialogFragment newFragment = new DatePickerFragment();
				newFragment.show(fm, "datePicker");
			}
		});
        
        Tijd.setText(str_Tijd);
        Tijd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DialogFragment newFragment = new TimePickerFragment();
				newFragment.show(fm, "timePicker");
			}
		});
        // Requires an origin, plus either a destination or a via; when only via is filled in, it
        // becomes the destination so the query never holds a via without an end station.
        plan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (van_si.getText().toString().matches("")) {
					Toast.makeText(act, getString(R.string.no_origin_station), Toast.LENGTH_LONG).show();
					return;
				} else if (naar_si.getText().toString().matches("") && via_si.getText().toString().matches("")) {
					Toast.makeText(act, getString(R.string.no_goal_station), Toast.LENGTH_LONG).show();
					return;
				} else {
					if (naar_si.getText().toString().matches("")) {
						naar_si.setText(via_si.getText());
						via_si.setText("");
					}
					
					str_Start = van_si.getText().toString();
					str_Via = via_si.getText().toString();
					str_Eind = naar_si.getText().toString();
					str_Datum = Datum.getText().toString();
					str_Tijd = Tijd.getText().toString();
					str_Vertrek = (vertrek_tb.isChecked()) ? "1" : "0";
					
					// Typed names serve as both query and display values on this path.
					show_Start = str_Start;
					show_Via = str_Via;
					show_Eind = str_Eind;
					
					startReisoverzicht();
				}
			}
		});

		// Hide keyboard
        View.OnFocusChangeListener ofcListener = new View.OnFocusChangeListener() {
			public void onFocusChange(final View v, final boolean hasFocus) {
				if(hasFocus) {
					try {
						InputMethodManager imm = (InputMethodManager)getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
					} catch (Exception e) {
						ATreinApp.errorCode = 602;
					}
				}
			}
		};
		plannerRootContainer.setFocusableInTouchMode(true);
		plannerRootContainer.setOnFocusChangeListener(ofcListener);
        plannerRootContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				v.requestFocus();
			}
		});
		
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        
        // availMem is in bytes, so the division gives MiB; the larger background is loaded only
        // when more than 50 MiB is free.
        if(mi.availMem / 0x100000L > 50)
        	iv.setImageResource(R.drawable.pic_ice_1080);

		rootView.addView(plannerRootContainer);

		// Favourites are left out in the lite build; quick trips appear only when location is
		// enabled.
		if (act.isLite)
			plannerRootContainer.findViewById(R.id.fav_trips).setVisibility(View.GONE);
		else
			populateFavoriteTrips();

		if (ATreinApp.useLocation)
			populateQuickPlanner();
		else
			plannerRootContainer.findViewById(R.id.quick_trips).setVisibility(View.GONE);
	}

	/**
	 * Lists each stored trip from "favreis": one record per line, fields split on double quotes as
	 * written by getFavString. Records with six fields or fewer are skipped, which is how blanked
	 * lines from deletion disappear.
	 */
	private void populateFavoriteTrips() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Folds the date into one sortable number. Day and month together span 32–403, a range of
		// 371, which is less than the 380 step per year, so dates keep their order; for example,
		// 5-3-2024 gives 5 + 93 + 769120 = 769218.
		int date = day + (month+1)*31 + year*380;

		LinearLayout favViewGroup = plannerRootContainer.findViewById(R.id.list_fav_trips);
		String[] favs = sharedPref.getString("favreis", "").split("\n");
		boolean noFaves = true;
		
		for (int i = 0; i < favs.length; i++) {
			String[] sp = favs[i].split("\"");
			
			if (sp.length <= 5)
				continue;
			else
				noFaves = false;

			ItemTextView favView = new ItemTextView(act);
			// The tag is the line's index in "favreis", which onContextItemSelected uses to blank
			// that line.
			favView.setTag(i);
			final String[] info = sp;

			String[] datum = info[3].split("-");
			if (datum.length <= 2)
				continue;
			int d = Integer.valueOf(datum[0]);
			int m = Integer.valueOf(datum[1]);
			int y = Integer.valueOf(datum[2]);
			// split drops trailing empty fields, so a record with eight or fewer fields, whether
			// older or with empty trailing display names, shows its query stations instead of
			// fields 6–8.
			final boolean disp = info.length <= 8;
			
			// A trip dated today or later reopens with its own date, time and depart flag; an
			// older one reuses only its stations and takes the form's current date, time and
			// depart flag.
			if (date <= d + m*31 + y*380) {
				if (info[1].matches(""))
					favView.setText(
						((disp) ? info[0] : info[6]) + " - " + ((disp) ? info[2] : info[8])
							+ "\n" + info[3] + " " + getString(R.string.time_around) + " " + info[4]
					);
				else
					favView.setText(((disp) ? info[0] : info[6]) + " - " + ((disp) ? info[1] : info[7])
						+ " - " + ((disp) ? info[2] : info[8]) + "\n" + info[3] + " "
						+ getString(R.string.time_around) + " " + info[4]
					);

				favView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						str_Start = info[0];
						str_Via = info[1];
						str_Eind = info[2];
						str_Datum = info[3];
						str_Tijd = info[4];
						str_Vertrek = info[5];
						
						show_Start = (disp) ? info[0] : info[6];
						show_Via = (disp) ? info[1] : info[7];
						show_Eind = (disp) ? info[2] : info[8];
						
						startReisoverzicht();
					}
				});
			} else {
				if (info[1].matches(""))
					favView.setText(info[0] + " - " + ((disp) ? info[2] : info[8]));
				else
					favView.setText(
						info[0] + " - " + ((disp) ? info[1] : info[7]) + " - " + ((disp) ? info[2] : info[8]));

				favView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						str_Start = info[0];
						str_Via = info[1];
						str_Eind = info[2];
						str_Datum = Datum.getText().toString();
						str_Tijd = Tijd.getText().toString();
						str_Vertrek = (vertrek_tb.isChecked()) ? "1" : "0";
						
						show_Start = (disp) ? info[0] : info[6];
						show_Via = (disp) ? info[1] : info[7];
						show_Eind = (disp) ? info[2] : info[8];

						startReisoverzicht();
					}
				});
			}
			
	        registerForContextMenu(favView);
			favViewGroup.addView(favView);
		}
		// Also true when every line was blank or too short.
		if (noFaves) {
			ItemTextView favView = new ItemTextView(act);
			favView.setText(R.string.no_faved_trips);
			favView.setTextColor(DONKERGRIJS);
			favViewGroup.addView(favView);
		}
	}

	/**
	 * Fills the quick-trip block, where each trip starts at the nearest station: a header, one
	 * entry per favourite station, then a destination input. It can be called again on a location
	 * update, so it clears the block first; any failure is recorded as error 601.
	 */
	private void populateQuickPlanner() {
		StationInvoer quickTo;
		TextView quickFromView;
		LinearLayout quickViewGroup;

		// Nothing to fill until showReisplanner has built the form.
		if (plannerRootContainer == null)
			return;

		quickViewGroup = plannerRootContainer.findViewById(R.id.list_quick_trips);
		quickFromView = plannerRootContainer.findViewById(R.id.quick_trips_header);
		quickTo = plannerRootContainer.findViewById(R.id.quick_to);

		quick_si = quickTo;
		
		try {
			quickFromView.setText(getString(R.string.quick_from_here));
			// removeAllViews also detaches the header and the input, so both are added back: the
			// header first and the input last.
			quickViewGroup.removeAllViews();
			quickViewGroup.addView(quickFromView);
			// A nearest-station value longer than one character is treated as a known location;
			// otherwise a waiting message replaces the stations and the input is hidden.
			if (ATreinApp.nearestStation.length() > 1) {
				quickFromView.setText(getString(R.string.quick_from, ATreinApp.nearestStation_display));
				SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(act);
				String[] favStations = sharedPref.getString("favorieten", "").split(",");
				String shortCode, fullName;
				
				for (int i = 0; i < favStations.length; i++) {
					if (favStations[i].length() > 0) {
						// Each comma-separated entry is either "full name\"short code" or a single
						// name used as both.
						String[] sp = favStations[i].trim().split("\"");
						fullName = sp[0];
						shortCode = (sp.length > 1) ? sp[1] : sp[0];

						ItemTextView favView = new ItemTextView(act);
						favView.setText(fullName);
				        // Offset by 1000 so the context menu can tell station entries from trip
				        // entries, whose tags are line indexes; empty entries are skipped but
				        // still use up an index, so tags stay equal to positions in the unsplit
				        // list.
				        favView.setTag(i+1000);
				    	favView.setOnClickListener(new StationOnClickListener(fullName, shortCode));
				        registerForContextMenu(favView);

				    	quickViewGroup.addView(favView);
					}
				}
				
				quickTo.setVisibility(View.VISIBLE);
		        // Enter and picking a suggestion both plan a trip from the nearest station to the
		        // typed destination, without a via.
		        quickTo.setOnKeyListener(new View.OnKeyListener() {
		    		@Override
		    		public boolean onKey(View v, int keyCode, KeyEvent event) {
		    			if(event.getAction() == KeyEvent.ACTION_DOWN) {
		    				switch(keyCode)
		    				{
		    				case KeyEvent.KEYCODE_ENTER:
		    					str_Start = ATreinApp.nearestStation;
		    					str_Via = "";
		    					str_Eind = quick_si.getText().toString();

		    					str_Datum = Datum.getText().toString();
		    					str_Tijd = Tijd.getText().toString();
		    					str_Vertrek = (vertrek_tb.isChecked()) ? "1" : "0";
		    					
		    					show_Start = str_Start;
		    					show_Via = str_Via;
		    					show_Eind = str_Eind;
		    					
		    					startReisoverzicht();
		    					return true;
		    				}
		    			}
		    			return false;
		    		}
		    	});
		        quickTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						str_Start = ATreinApp.nearestStation;
						str_Via = "";
						str_Eind = quick_si.getText().toString();
						
						str_Datum = Datum.getText().toString();
						str_Tijd = Tijd.getText().toString();
						str_Vertrek = (vertrek_tb.isChecked()) ? "1" : "0";

						show_Start = str_Start;
						show_Via = str_Via;
						show_Eind = str_Eind;
						
						startReisoverzicht();
		            }
		        });
			} else {
				ItemTextView loadingWarning = new ItemTextView(act);
				loadingWarning.setText(R.string.location_loading);
				loadingWarning.setTextColor(DONKERGRIJS);
				quickViewGroup.addView(loadingWarning);
				quickTo.setVisibility(View.GONE);
			}
			quickViewGroup.addView(quickTo);
			
		} catch (Exception e) { ATreinApp.errorCode = 601; }
	}
	
	/**
	 * Plans from the nearest station to one favourite station, sending its short code and
	 * displaying its full name.
	 */
	class StationOnClickListener implements View.OnClickListener  {
		private String shortCode;
		private String fullName;
		
		public StationOnClickListener(String fullName, String shortCode) {
			this.fullName = fullName;
			this.shortCode = shortCode;
		}
		
		public void onClick(View v) {
			str_Start = ATreinApp.nearestStation;
			str_Via = "";
			str_Eind = shortCode;
			str_Datum = Datum.getText().toString();
			str_Tijd = Tijd.getText().toString();
			str_Vertrek = (vertrek_tb.isChecked()) ? "1" : "0";
			
			show_Start = str_Start;
			show_Via = str_Via;
			show_Eind = fullName;
			
			startReisoverzicht();
		}
	}
	
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.delete_menu, menu);
        
        // Remembered so onContextItemSelected knows which entry was long-pressed.
        selectedView = v;
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Every page of the pager is asked in turn; only the shown page's own long-press counts.
        if (selectedView == null || !getUserVisibleHint())
        	return false;
        
        final View v = selectedView;
        if (!(v.getTag() instanceof Integer))
        	return false;
        
    	SharedPreferences sharedPref;
    	SharedPreferences.Editor editor;
    	String[] sp;
    	String result = "";

    	// Tags below 1000 are indexes into "favreis"; 1000 and above are indexes into
    	// "favorieten", offset by 1000.
    	int id = (int) v.getTag();
    	
        switch (item.getItemId()) {
        case R.id.action_delete:
        	sharedPref = PreferenceManager.getDefaultSharedPreferences(act);

        	editor = sharedPref.edit();
        	
        	if (id < 1000) {
        		sp = sharedPref.getString("favreis", "").split("\n");
            	// The entry is blanked rather than removed, so the indexes in other rows' tags
            	// stay valid until the list is next rebuilt.
            	sp[id] = "";
            	for (int i = 0; i < sp.length; i++) {
         	  		if (i != 0) result += "\n";
         	  		result += sp[i];
            	}
            	editor.putString("favreis", result);
            	Toast.makeText(act, getString(R.string.trip_deleted), Toast.LENGTH_SHORT).show();
        	} else {
        		// -1 keeps trailing empty entries, so the index still fits after the departures tab
        		// blanked the last one.
        		sp = sharedPref.getString("favorieten", "").split(",", -1);
            	sp[id - 1000] = "";
            	for (int i = 0; i < sp.length; i++) {
         	  		if (i != 0) result += ",";
         	  		result += sp[i];
            	}
            	editor.putString("favorieten", result);
            	Toast.makeText(act, getString(R.string.station_deleted), Toast.LENGTH_SHORT).show();
        	}
           	editor.commit();

           	// Hides the row at once because the list is not rebuilt here.
           	v.setVisibility(View.GONE);
           	
           	return true;
            
        }
        return super.onContextItemSelected(item);
    }


	/**
	 * Builds the result screen with a swipe-to-refresh list and the route title; the list stays
	 * empty until refreshReisoverzichtViews sets its adapter.
	 */
	private void showReisoverzicht() {
		rootView.removeAllViews();
		
		FrameLayout listFrame = (FrameLayout) getActivity().getLayoutInflater()
				.inflate(R.layout.refreshable_reisoverzicht, rootView, false);

		reisoverzichtRootView = listFrame.findViewById(R.id.list_frame);
		swipeContainer = reisoverzichtRootView.findViewById(R.id.swiperefresh);
		swipeContainer.setColorSchemeResources(R.color.blue, R.color.dark_blue, R.color.lightgray);
		swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});

		reisoverzichtListView = swipeContainer.findViewById(R.id.listview);
		
		// Whether a via is included depends on the query value, while the text shown comes from
		// the display names, joined by a single right-pointing angle quotation mark.
		if (!str_Via.matches(""))
			route = show_Start + " \u203A " + show_Via + " \u203A " + show_Eind;
		else
			route = show_Start + " \u203A " + show_Eind;
		
		((TextView) listFrame.findViewById(R.id.title)).setText(route);
		
		rootView.addView(listFrame);
	}

	private void showReisdetail() {
		rootView.removeAllViews();

		FrameLayout detailRootContainer = (FrameLayout) getActivity().getLayoutInflater()
				.inflate(R.layout.reisdetail, rootView, false);

		ListView listView = detailRootContainer.findViewById(R.id.listview);
		// Depends on reisdetailData and route having been set by startDetail and
		// showReisoverzicht, or restored from saved state.
		ReisAdapter ra = new ReisAdapter(getContext(), reisdetailData);
		ra.setMinWidth(width);
		listView.setAdapter(ra);
		
		((TextView) detailRootContainer.findViewById(R.id.title)).setText(route);
		
		rootView.addView(detailRootContainer);
	}
	
	private void showLoadingScreen() {
		LoadingScreen loadingScreen = new LoadingScreen(getActivity(), R.drawable.lounge_large);
		loadingScreen.setText(getString(R.string.loading));
		// Replaces the swipe container inside the list frame; refreshReisoverzichtViews puts it
		// back once data is ready.
		reisoverzichtRootView.removeAllViews();
		reisoverzichtRootView.addView(loadingScreen);
	}

    @Override
	public void onLoadFinished(Loader<String> loader, String data) {
    	act.stopRefreshAnimation();

    	// The first empty result triggers one silent reload. A second empty result finds
    	// refreshCount at 1, so it is stored and the reload button is shown instead.
    	if (refreshCount == 0 && data.equals("")) {
			refreshCount++;
			refresh();
			return;
    	}
		
		refreshRequested = false;
		
		if (curData == null || !curData.equals(data))
			curData = data;
		
		refreshReisoverzichtViews();
    }
    
    /**
     * Draws curData into the result list, or a reload screen when it is empty or null, retrying
     * once on its own if no retry has happened since the last success.
     */
    private void refreshReisoverzichtViews() {
    	if (swipeContainer != null) swipeContainer.setRefreshing(false);
    	
    	if (curData == null || curData.matches("")) {
    		LinearLayout ll = new LinearLayout(getContext());
    		ll.setOrientation(LinearLayout.VERTICAL);

            TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.plainBackgroundColor, typedValue, true);
    		ll.setBackgroundColor(typedValue.data);
    		
    		ll.addView(reloadButton());
        	reisoverzichtRootView.removeAllViews();
        	reisoverzichtRootView.addView(ll);
        	
        	if (refreshCount == 0) {
    			refreshCount++;
    			refresh();
        	}
        	return;
    	}

    	// Rebuilds the result screen when no list exists yet for this view.
    	if (reisoverzichtListView == null)
    		showReisoverzicht();
    	
    	refreshCount = 0;

		ReisAdapter ra = new ReisAdapter(getContext(), curData);
		ra.setMinWidth(width);
		// Lets the adapter call back into this fragment, for example startDetail or setStation.
		ra.setPlannerDelegate(this);
		reisoverzichtListView.setAdapter(ra);
		
		reisoverzichtRootView.removeAllViews();
		reisoverzichtRootView.addView(swipeContainer);
    }
    
	/**
	 * Replaces one station of the current query (2 is the destination, 1 the via, any other value
	 * the origin) and loads again, keeping the result on screen in prevData so back can return to
	 * it.
	 */
	public void setStation(String fullname, String shortname, int corr) {
		if (corr == 2) {
			str_Eind = fullname;
	    	show_Eind = shortname;
		} else if (corr == 1) {
			str_Via = fullname;
	    	show_Via = shortname;
		} else {
			str_Start = fullname;
	    	show_Start = shortname;
		}

		prevData = curData;
		curData = null;

		showLoadingScreen();
		refresh();
	}

	/**
	 * Called by every plan action after it has filled the query fields; refresh then starts the
	 * load.
	 */
	public void startReisoverzicht() {
		Log.d("actutrein", "start reisoverzicht");
		activeView = REISOVERZICHT;
		act.setMenu(REISOVERZICHT);
		refresh();
	}
	
	/**
	 * Switches to the detail view without loading anything; the row's lines come straight from the
	 * caller.
	 */
	public void startDetail(String rowData) {
		Log.d("actutrein", "start detail");
		reisdetailData = rowData.split("\n");

		activeView = REISDETAIL;
		showReisdetail();
		act.setMenu(REISDETAIL);
	}
	
	/**
	 * Date dialog that opens on today rather than the stored date and writes its result straight
	 * into the shared static date field and button.
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        final Calendar c = Calendar.getInstance();
	        int year = c.get(Calendar.YEAR);
	        int month = c.get(Calendar.MONTH);
	        int day = c.get(Calendar.DAY_OF_MONTH);
	        
	        Context dialogContext = getActivity();
	        
	        // For one maker string on API levels 21–22 only, the dialog is built with the Holo
	        // light dialog theme.
	        if (isBrokenSamsungDevice()) {
		        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(
		        	dialogContext, android.R.style.Theme_Holo_Light_Dialog);
		        return new DatePickerDialog(contextThemeWrapper, this, year, month, day);
	        } else {
		        return new DatePickerDialog(dialogContext, this, year, month, day);
	        }
	    }

	    public void onDateSet(DatePicker view, int year, int month, int day) {
	    	// The month from the picker starts at 0, hence the +1, which gives the d-M-yyyy form
	    	// that updateTime compares against.
	    	str_Datum = Integer.toString(day) + "-" + Integer.toString(month+1) + "-" + Integer.toString(year);
	        Datum.setText(str_Datum);
	    }

	    private static boolean isBrokenSamsungDevice() {
	        return (Build.MANUFACTURER.equalsIgnoreCase("samsung")
	            && isBetweenAndroidVersions(
	                Build.VERSION_CODES.LOLLIPOP,
	                Build.VERSION_CODES.LOLLIPOP_MR1));
	    }

	    private static boolean isBetweenAndroidVersions(int min, int max) {
	        return Build.VERSION.SDK_INT >= min && Build.VERSION.SDK_INT <= max;
	    }
	}
	
	/**
	 * Time dialog that opens on the current time and writes into the shared static time field and
	 * button.
	 */
	public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        // Use the current time as the default values for the picker
	        final Calendar c = Calendar.getInstance();
	        int hour = c.get(Calendar.HOUR_OF_DAY);
	        int minute = c.get(Calendar.MINUTE);

	        // Create a new instance of TimePickerDialog and return it
	        return new TimePickerDialog(getActivity(), this, hour, minute,
	                DateFormat.is24HourFormat(getActivity()));
	    }

	    public void onTimeSet(TimePicker view, int hour, int minute) {
	        if (minute  < 10) {
				str_Tijd = Integer.toString(hour) + ":0" + Integer.toString(minute);
	        } else {
				str_Tijd = Integer.toString(hour) + ":" + Integer.toString(minute);
	        }
	        Tijd.setText(str_Tijd);
	    }
	}
	
	/**
	 * Returns true when it moved back a step: from detail to the cached result without reloading,
	 * from a result to the one saved in prevData, or from a result to the form. Returns false on
	 * the form so the caller handles it.
	 */
	public boolean onBackPressed() {
		Log.d("actutrein", "on back press");
		
		if (activeView == REISDETAIL) {
			activeView = REISOVERZICHT;
			showReisoverzicht();
			refreshReisoverzichtViews();
			act.setMenu(REISOVERZICHT);
			return true;
		} else if (activeView == REISOVERZICHT) {
			if (prevData == null) {
				activeView = REISPLANNER;
				showReisplanner();
				act.setMenu(REISPLANNER);
			} else {
				curData = prevData;
				prevData = null;
				
				refreshReisoverzichtViews();
			}
			return true;
		} else {
			return false; 
		}
	}

	/**
	 * Called when the location changes, to rebuild the quick-trip block against the new nearest
	 * station.
	 */
	public void notifyLocationChanged() {
		populateQuickPlanner();
	}
}
