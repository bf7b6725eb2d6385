/*
 * Turns a newline-separated text block into rows for an Android list. The constructor splits each
 * line into a leading type character and quote-separated fields, pre-formats some fields by type,
 * and keeps both in two parallel arrays. getItemViewType maps the type character to one of 13 view
 * types. getView inflates a layout per type only when no recycled view is passed, then fills it
 * from the fields and attaches listeners that start RitInfoActivity or WerkDetailActivity or call
 * the StationPickable delegate. The delegate and minWidth are read at bind and inflate time, so
 * set them before the list draws rows.
 */
package nl.obdedor.atrein.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.obdedor.atrein.ATreinApp;
import nl.obdedor.atrein.R;
import nl.obdedor.atrein.activities.RitInfoActivity;
import nl.obdedor.atrein.activities.WerkDetailActivity;
import nl.obdedor.atrein.interfaces.Interface;
import nl.obdedor.atrein.interfaces.StationPickable;
import nl.obdedor.atrein.objects.StoringTeksten;
import nl.obdedor.atrein.objects.TijdBin;
import nl.obdedor.atrein.objects.Treintypes;
import nl.obdedor.atrein.objects.Verkortingen;
import nl.obdedor.atrein.views.ExpandView;
import nl.obdedor.atrein.views.Logo;
import nl.obdedor.atrein.views.Pictogram;
import nl.obdedor.atrein.views.PictogramList;
import nl.obdedor.atrein.views.RouteView;
import nl.obdedor.atrein.views.SimpleMapView;
import nl.obdedor.atrein.views.SpoorView;
import nl.obdedor.atrein.views.TreinAfbeelding;
import nl.obdedor.atrein.views.WijzigingView;
import nl.obdedor.atrein.views.bodyTextView;

/**
 * Deze classe implementeert een ListAdapter voor de StationActivity
 */
public class StationAdapter extends BaseAdapter implements Interface {

	/**
	 * Read only by the constructor to format dates and texts; getView takes its context from the
	 * parent view instead.
	 */
	private Context context;
	/**
	 * Type character of each line, index-aligned with dataMatrix; an empty line gets '0', which
	 * falls through to view type 2.
	 */
	private final char[] dataTypes;
	private final String[][] dataMatrix;
	/**
	 * Applied to the train image only when a type 0 row is inflated, so already inflated rows keep
	 * the earlier width.
	 */
	private int minWidth;
	/**
	 * The constructor overwrites this default with ATreinApp.accentTextColor.
	 */
	private int accentTextColor = DONKERBLAUW;
	/**
	 * May stay null; every use below checks for null first.
	 */
	private StationPickable stationDelegate;

	public StationAdapter(Context context, String data) {
		this.context = context;
		accentTextColor = ATreinApp.accentTextColor;
		String[] data1 = data.split("\n");
		dataMatrix = new String[data1.length][];
		dataTypes = new char[data1.length];
		for (int i = 0; i < dataMatrix.length; i++) {
			String[] s;
			if (data1[i].length() > 0) {
				dataTypes[i] = data1[i].charAt(0);
				// Appending a quote and a space keeps trailing empty fields from being dropped by
				// split, and each '!' starts a new field while keeping the '!'. For example
				// "@a\"b!7" becomes a"b"!7" and splits into ["a","b","!7"," "]. Each '#' gets a
				// '+' placed before it.
				s = (data1[i].substring(1) + "\" ").replaceAll("!", "\"!")
						.replaceAll("#", "+#").split("\"");
			} else {
				dataTypes[i] = '0';
				// An empty line yields two fields, each a single space.
				s = " \" ".split("\"");
			}
			dataMatrix[i] = s;

			char dataType = dataTypes[i];
			if (dataType == 'F') {
				s[0] = Verkortingen.getFullName(s[0]);
			} else if (dataType == 'E') {
				// With three or more fields, field 0 becomes a date, field 1 a time and field 2 a
				// full name; the type 2 row shows them as name plus "date time".
				if (s.length > 2) {
					s[2] = Verkortingen.getFullName(s[2]);
					s[0] = TijdBin.getDatum(this.context, s[0]);
					s[1] = TijdBin.getStr(s[1]);
				} else
					s[0] = Verkortingen.getFullName(s[0]);
			} else if (dataType == 'X') {
				// Type 'X' lines need at least four fields here, or indexing field 3 throws.
				s[2] = this.context.getString(R.string.disturbance_time) + " "
						+ s[2];
				// matches("") is true only for an empty cause, so the cause label is added only
				// when a cause exists.
				if (!s[3].matches(""))
					s[3] = this.context.getString(R.string.work_cause) + ": "
							+ StoringTeksten.getStoringText(this.context, s[3]);
			} else if (dataType == 'D') {
				s[0] = TijdBin.getDatum(this.context, s[0]);
			}
		}
	}

	/**
	 * Zet de delegate
	 * 
	 * @param delegate
	 */
	public void setStationDelegate(StationPickable delegate) {
		this.stationDelegate = delegate;
	}

	public void setContext(Context c) {
		this.context = c;
	}

	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
	}

	@Override
	public int getCount() {
		// Counts every line, including empty ones.
		return dataMatrix.length;
	}

	@Override
	public String[] getItem(int position) {
		// Returns the stored array itself, so changes made by a caller show up in later binds.
		return dataMatrix[position];
	}

	@Override
	public long getItemId(int position) {
		// Offsets the position by 192, so position 0 has id 192 and ids stay unique per row.
		return position + 192;
	}

	// Hier worden 13 verschillende sub-layouts gebruikt, te
	// herkennen aan hun id.
	@Override
	public int getViewTypeCount() {
		// Must exceed the largest value getItemViewType returns, which is 12.
		return 13;
	}

	// Hier wordt het itemtype teruggegeven op basis van het eerste karakter
	// vd string.
	@Override
	public int getItemViewType(int position) {
		// 'Z' and 'z' share type 10. Any other character, including 'E', 'A' and the '0' of empty
		// lines, gives type 2.
		char itemType = dataTypes[position];
		return itemType == 'X' ? 6
				: itemType == 'W' ? 7
						: itemType == 'Y' ? 12
								: itemType == 'C' ? 11
										: itemType == 'D' ? 8
												: itemType == 'F' ? 9
														: itemType == 'M' ? 3
																: itemType == '@' ? 0
																		: itemType == 'N' ? 4
																				: itemType == 'O' ? 5
																						: itemType == '*' ? 1
																								: itemType == 'Z' ? 10
																										: itemType == 'z' ? 10
																												: 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// UI verwijzingen zoeken en later herrbuiken.
		final Context c = parent.getContext();
		final String[] dat = this.getItem(position);
		final View v;

		final int type = this.getItemViewType(position);
		// The list only passes back a convertView of the same view type, so setup done at
		// inflation (width, the bike toggle) stays valid for recycled views.
		if (convertView == null) {
			if (type == 0) {
				// een vertrekkende trein
				v = LayoutInflater.from(c).inflate(
						R.layout.station_trein_item, parent, false);
				TreinAfbeelding afbeelding = v
						.findViewById(R.id.treinafbeelding);
				afbeelding.setMinimumWidth(minWidth);
			} else if (type == 1) {
				// een volgende of voorgaande stations
				v = LayoutInflater.from(c).inflate(
						R.layout.station_suggestion_item, parent, false);
			} else if (type == 8 || type == 9 || type == 2) {
				// de datum string
				v = LayoutInflater.from(c).inflate(R.layout.station_date_item,
						parent, false);
			} else if (type == 3) {
				v = LayoutInflater.from(c).inflate(
						R.layout.station_info_list_item, parent, false);
			} else if (type == 4) {
				v = LayoutInflater.from(c).inflate(
						R.layout.station_text_item, parent, false);
			} else if (type == 6) { // verstoringen en werk
				v = LayoutInflater.from(c).inflate(R.layout.verstoring_item,
						parent, false);
			} else if (type == 7) {
				v = LayoutInflater.from(c).inflate(R.layout.werk_item, parent,
						false);
			} else if (type == 10) {
				v = LayoutInflater.from(c).inflate(
						R.layout.station_header_item, parent, false);
			} else if (type == 11) {
				v = LayoutInflater.from(c).inflate(
						R.layout.station_pictogrammen_item, parent, false);
			} else if (type == 12) {
				v = LayoutInflater.from(c).inflate(R.layout.station_kaart_item,
						parent, false);
			} else {
				// Every other type is handled above, so this branch only inflates type 5 rows.
				v = LayoutInflater.from(c).inflate(
						R.layout.station_ovfiets_item, parent, false);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View vV) {
						TextView open = vV.findViewById(R.id.open);
						TextView ot = vV
								.findViewById(R.id.opening_hours_title);
						TextView dow = vV
								.findViewById(R.id.days_of_week);
						TextView oh = vV
								.findViewById(R.id.opening_hours);
						// The title's visibility decides the state; all three views switch
						// together and the arrow icon follows.
						if (ot.getVisibility() == View.GONE) {
							ot.setVisibility(View.VISIBLE);
							dow.setVisibility(View.VISIBLE);
							oh.setVisibility(View.VISIBLE);
							open.setCompoundDrawablesWithIntrinsicBounds(0, 0,
									R.drawable.ic_action_collapse, 0);
						} else {
							ot.setVisibility(View.GONE);
							dow.setVisibility(View.GONE);
							oh.setVisibility(View.GONE);
							open.setCompoundDrawablesWithIntrinsicBounds(0, 0,
									R.drawable.ic_action_expand, 0);
						}
					}
				});
			}
		} else
			v = convertView;

		// Type 0 rows read fields 0 to 8 without length checks, so they need at least nine fields.
		if (type == 0) {
			// De speciale items voor de stationsschermen

			TextView dep = v.findViewById(R.id.tijd);
			TextView delay = v.findViewById(R.id.vertraging);
			Logo logo = v.findViewById(R.id.logo);
			TextView trainlabel = v.findViewById(R.id.treinnummer);
			SpoorView spoor = v.findViewById(R.id.spoor);
			Pictogram pictogram = v.findViewById(R.id.pictogram);
			LinearLayout infoView = v
					.findViewById(R.id.informatie);
			TreinAfbeelding treinimage = v
					.findViewById(R.id.treinafbeelding);
			ImageView right_arrow = v
					.findViewById(R.id.right_arrow);

			// Tijd, vertraging en logo zetten...
			dep.setText(TijdBin.getStr(dat[0].substring(0, 2)));
			delay.setText(TijdBin.getVtgStr(dat[0].substring(2)));
			logo.setImage(dat[2]);

			String trnr = dat.length > 4 ? dat[4] : "";
			// The '!' prefix comes from the constructor's split. Only such numbers open trip info;
			// a lone "!" is not enough.
			if (trnr.length() > 1 && trnr.charAt(0) == '!') {
				trnr = trnr.substring(1);

				// hier wordt de ritinfo beschikbaar gemaakt.
				final String trnr_temp = trnr;

				// Set on every bind because a recycled view keeps the listener of the row it
				// showed before; the else branch clears it.
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View vV) {
						Intent intent = new Intent(c, RitInfoActivity.class);
						intent.putExtra("treinnummer", trnr_temp);
						// Without a delegate the station extra is "nvt".
						if (stationDelegate != null)
							intent.putExtra("station",
									stationDelegate.getCurrentStation());
						else
							intent.putExtra("station", "nvt");
						c.startActivity(intent);
					}
				});
				right_arrow.setVisibility(View.VISIBLE);
			} else {
				v.setOnClickListener(null); // remove the listener

				right_arrow.setVisibility(View.INVISIBLE); // there is nothing
															// to click here
			}

			// When TijdBin.parseInt gives more than 900000, only the train type is shown. For
			// example "950123" shows the type alone, while "3512" shows the type and "3512".
			if (TijdBin.parseInt(dat[4]) > 900000)
				trainlabel.setText(Treintypes.getTreintype(dat[3]));
			else
				// de trein type + treinnr.
				trainlabel.setText(Treintypes.getTreintype(dat[3]) + " "
						+ trnr);

			// Three cases: an empty field hides both views. A two-character field starting with
			// '|' shows a pictogram, so "|B" shows pictogram "B". Anything else, such as "5a", is
			// shown as platform text.
			if (dat[1].length() == 0) {// the train leaves from no platform
				spoor.setVisibility(View.INVISIBLE);
				pictogram.setVisibility(View.INVISIBLE);
			} else if (dat[1].charAt(0) != '|' || dat[1].length() != 2) {
				// the train leaves from a normal platform
				spoor.setVisibility(View.VISIBLE);
				spoor.setSpoor(dat[1]);
				pictogram.setVisibility(View.INVISIBLE);
			} else {
				// the train leaves from a special platform
				spoor.setVisibility(View.INVISIBLE);
				pictogram.setVisibility(View.VISIBLE);
				pictogram.setImage(dat[1].substring(1));
			}

			// Clears route and change views left by a previously bound row before adding new ones.
			infoView.removeAllViews();
			infoView.setOrientation(LinearLayout.VERTICAL);

			// set the green platform
			if (dat.length > 11 && dat[11].length() > 0
					&& dat[11].charAt(0) == '2') {
				spoor.setGreen(true);
			} else {
				spoor.setGreen(false);
			}

			// matches needs the whole field to be "B" to grey the row; that same field is still
			// shown as a change line below because it is non-empty.
			if (dat.length > 10 && dat[10].matches("B")) {
				RouteView gtrainroute = new RouteView(c, dat[8], dat[7],
						LICHTGRIJS);
				RouteView strainroute = new RouteView(c, dat[6], null,
						LICHTGRIJS);
				infoView.addView(gtrainroute);
				infoView.addView(strainroute);
				spoor.setTextColor(LICHTGRIJS);
				dep.setTextColor(LICHTGRIJS);
				trainlabel.setTextColor(LICHTGRIJS);
			} else {
				RouteView gtrainroute = new RouteView(c, dat[8], dat[7],
						accentTextColor);
				RouteView strainroute = new RouteView(c, dat[6], null,
						ZWART);
				infoView.addView(gtrainroute);
				infoView.addView(strainroute);
				spoor.setTextColor(accentTextColor);
				dep.setTextColor(ZWART);
				trainlabel.setTextColor(ZWART);
			}

			if (dat.length > 9) {
				if (dat[9].length() > 0) {
					infoView.addView(new WijzigingView(c, dat[9], 320, 60));
				}
				if (dat.length > 10 && dat[10].length() > 0) {
					infoView.addView(new WijzigingView(c, dat[10], 320, 60));
				}
			}

			treinimage.setAfbeelding(dat[5]);

		} else if (type == 1) {
			TextView descrv = v.findViewById(R.id.description);
			Pictogram pictogram = v.findViewById(R.id.pictogram);
			descrv.setText(dat[0]);
			final String station = dat[0];
			final String stationData;
			// Field 1 is passed as station data only when it is longer than four characters;
			// otherwise the name is used.
			if (dat.length > 1 && dat[1].length() > 4)
				stationData = dat[1];
			else
				stationData = dat[0];

			final boolean favourite;
			if (dat.length > 2 && dat[2].length() > 0) {
				pictogram.setImage(dat[2].charAt(0));
				// A pictogram 'm' marks a favourite. Favourites get a context menu and carry the
				// station data as their view tag, and others are unregistered so recycled views
				// lose the menu.
				favourite = (dat[2].charAt(0) == 'm');
			} else {
				pictogram.setImage("");
				favourite = false;
			}
			if (stationDelegate != null)
				if (favourite) {
					stationDelegate.registerForContextMenu(v);
					v.setTag(stationData);
				} else {
					stationDelegate.unregisterForContextMenu(v);
				}
			// Without a delegate a click does nothing.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View vV) {
					if (stationDelegate != null)
						stationDelegate.setNewStation(station, stationData);
				}
			});
		} else if (type == 8) {
			TextView date = v.findViewById(R.id.date);
			date.setText(dat[0]);
		} else if (type == 9) {
			TextView route = v.findViewById(R.id.name);
			route.setText(dat[0]);
		} else if (type == 2) {
			TextView descrv = v.findViewById(R.id.name);
			TextView route = v.findViewById(R.id.date);
			if (dat.length > 2) {
				descrv.setText(dat[2]);
				route.setText(dat[0] + " " + dat[1]);
			} else {
				descrv.setText(dat[0]);
				route.setText("");
			}
		} else if (type == 3 && dat.length > 1) {
			Pictogram pictogram = v.findViewById(R.id.pictogram);
			TextView description_v = v
					.findViewById(R.id.description);
			pictogram.setImage(dat[0]);
			description_v.setText(dat[1]);
		} else if (type == 4 && dat.length > 2) {
			TextView description_v = v
					.findViewById(R.id.description);
			description_v.setText(dat[1]);
		} else if (type == 10) {
			TextView description_v = v
					.findViewById(R.id.description);
			description_v.setText(dat[0]);
		} else if (type == 11 && dat[0].length() > 0) {
			PictogramList pictogrammen = v
					.findViewById(R.id.pictogrammen);
			pictogrammen.setPictogrammen(dat[0]);

		} else if (type == 6 && dat.length > 4) { // verstoringen
			TextView title = v.findViewById(R.id.title);
			TextView message = v.findViewById(R.id.last_update);
			TextView cause = v.findViewById(R.id.cause);
			title.setText(Verkortingen.getTextWithStations(dat[1]));
			message.setText(Verkortingen.getTextWithStations(dat[2]));
			// The cause is shown only when longer than one character; otherwise it is hidden.
			if (dat[3].length() > 1) {
				cause.setText(StoringTeksten.getStoringText(c, dat[3]));
				cause.setVisibility(View.VISIBLE);
			} else {
				cause.setVisibility(View.GONE);
			}
			ExpandView messageContainer = v
					.findViewById(R.id.message_container);
			// Rebuilds the container on each bind: cause first, then one body text per message.
			messageContainer.removeAllViews();
			messageContainer.addTextView(cause);
			// Tabs become line breaks and '$' separates messages, with empty pieces skipped. For
			// example "a\tb$c" gives "a\nb" and "c".
			String[] messages = dat[4].replaceAll("\t", "\n").split("\\$");
			for (int i = 0; i < messages.length; i++) {
				if (messages[i].length() > 0) {
					TextView msg = new bodyTextView(c);
					msg.setText(Verkortingen.getTextWithStations(messages[i]));
					messageContainer.addTextView(msg);
				}
			}
		} else if (type == 7 && dat.length > 3) { // werk
			TextView title = v.findViewById(R.id.title);
			TextView date = v.findViewById(R.id.date);
			TextView description = v
					.findViewById(R.id.description);
			title.setText(Verkortingen.getTextWithStations(dat[1]));
			date.setText(Verkortingen.getTextWithStations(dat[2]));
			description.setText(Verkortingen.getTextWithStations(dat[3]));
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View vV) {
					if (c != null) {
						Intent werkDetail = new Intent(c,
								WerkDetailActivity.class);
						// Passes the full field array to the detail screen.
						werkDetail.putExtra("data", dat);
						c.startActivity(werkDetail);
					}
				}
			});
		} else if (type == 12) { // rail map
			SimpleMapView simplemap = v
					.findViewById(R.id.simple_rail_map);
			// The map receives every field of the row.
			simplemap.setStoringen(dat);
		} else if (type == 5) {
			// Type 5 rows read fields up to index 12 without length checks.
			Pictogram pictogram = v.findViewById(R.id.pictogram);
			pictogram.setImage('O');
			TextView description_v = v
					.findViewById(R.id.description);
			description_v.setText(dat[1]);
			TextView available = v.findViewById(R.id.available);
			if (dat[2].length() > 0) {
				available.setText(c.getString(R.string.bikes_available, dat[2]));
			} else {
				available.setText(dat[2]);
			}
			TextView open = v.findViewById(R.id.open);
			// Only the exact value "1" shows the open-now text.
			if (dat[5].equals("1")) {
				open.setText(c.getString(R.string.open_now));
			} else {
				open.setText("");
			}
			// Resets to the collapsed state on each bind, since a recycled row may have been left
			// expanded by the toggle listener.
			open.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_action_expand, 0);

			TextView ot = v.findViewById(R.id.opening_hours_title);
			ot.setText(c.getString(R.string.opening_hours));
			ot.setVisibility(View.GONE);

			TextView dow = v.findViewById(R.id.days_of_week);
			TextView oh = v.findViewById(R.id.opening_hours);
			String opensString = "";
			String weekOpensString = "";
			// i runs from 1 to 7 and reads fields 6 to 12, so i=1 reads dat[6] with day label
			// days[1]. A day is listed only if its field has more than three characters; its first
			// and second character pairs are formatted as open and close times.
			for (int i = 1; i < 8; i++) {
				// day list is given starting 6
				int day = i + 5;
				if (dat[day].length() > 3) {
					opensString += (c.getResources()
							.getStringArray(R.array.days))[i] + ":\n";

					weekOpensString += TijdBin
							.getStr(dat[day].substring(0, 2)) + " - ";
					weekOpensString += TijdBin.getStr(dat[day]
							.substring(2, 4)) + "\n";
				}
			}
			dow.setText(opensString);
			dow.setVisibility(View.GONE);
			oh.setText(weekOpensString);
			oh.setVisibility(View.GONE);
		}
		return v;
	}

}
