/*
 * Builds a list of trip rows from lines whose first character selects one of twelve layouts; the
 * remaining text is split into double-quote-separated fields. The constructors parse all input up
 * front into three parallel stores: field arrays, type characters, and detail text. getView
 * inflates or reuses a view per type and fills it from the fields. For the trip and station rows,
 * clicks go to the Planner given through setPlannerDelegate. Only getView reads the "uitstapzijde"
 * preference, which decides whether exit-side hints are shown.
 */
package nl.obdedor.atrein.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nl.obdedor.atrein.R;
import nl.obdedor.atrein.activities.WerkDetailActivity;
import nl.obdedor.atrein.fragments.Planner;
import nl.obdedor.atrein.interfaces.Interface;
import nl.obdedor.atrein.objects.StoringTeksten;
import nl.obdedor.atrein.objects.TijdBin;
import nl.obdedor.atrein.objects.Treintypes;
import nl.obdedor.atrein.objects.Verkortingen;
import nl.obdedor.atrein.views.ExpandView;
import nl.obdedor.atrein.views.Logo;
import nl.obdedor.atrein.views.Pictogram;
import nl.obdedor.atrein.views.RouteView;
import nl.obdedor.atrein.views.TreinAfbeelding;
import nl.obdedor.atrein.views.UitstapView;
import nl.obdedor.atrein.views.WijzigingView;
import nl.obdedor.atrein.views.bodyTextView;

public class ReisAdapter extends BaseAdapter implements Interface {
	/**
	 * One field array per row, in input order; getView can overwrite fields in these arrays in
	 * place, because getItem returns the stored array itself.
	 */
	private final ArrayList<String[]> dataMatrix = new ArrayList<String[]>();
	/**
	 * Type character per row, indexed by row position; empty input lines store '0', which falls to
	 * the default view type 2.
	 */
	private final char[] dataTypes;
	/**
	 * Slot 0 holds detail lines that come before the first row, and slot k+1 holds those following
	 * row k. This is why the trip-option click reads detailData[position + 1].
	 */
	private final String[] detailData;
	private Planner plannerDelegate;
	private Context context;
	private boolean toonUitstapzijde = true;
	private int minWidth;
	/**
	 * Starts at DONKERBLAUW but is replaced by the theme's accentTextColor in both constructors.
	 */
	private int accentTextColor = DONKERBLAUW;
	public ReisAdapter(Context context, String data) {
		TypedValue outValue = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.accentTextColor, outValue, true);
		accentTextColor = outValue.data;
		String[] dataLines = data.split("\n");
		dataTypes = new char[dataLines.length];
		detailData = new String[dataLines.length+1];
		detailData[0] = "";
		int itemCount = 0;
		for (int i = 0; i < dataLines.length; i++) {
			if (dataLines[i].length() > 0) {
				// Any line whose first character sorts at or above 'a' counts as detail here. As a
				// result, lowercase type codes such as 'a' or 'd' only reach dataTypes through the
				// array constructor.
				if (dataLines[i].charAt(0) >= 'a') {
					// lines starting with a lowercase letter are detail data of the current item
					detailData[itemCount] += dataLines[i]+"\n";
				} else {
					// The type is stored at the current index before itemCount is incremented, so
					// it lines up with the dataMatrix entry added next.
					dataTypes[itemCount] = dataLines[i].charAt(0);
					detailData[++itemCount] = "";
					// The leading type character is dropped and a `" ` tail is appended so that
					// String.split keeps trailing empty fields. Each '!' is then made to start a
					// new field, and each '#' gets a '+' before it. For example, `Xa"b"` becomes
					// `a"b"" `, which splits into ["a", "b", "", " "].
					dataMatrix.add(((dataLines[i].substring(1)+"\" ").replaceAll("!", "\"!")).replaceAll("#", "+#").split("\""));
				}
			} else {
				dataTypes[itemCount] = '0';
				// Empty lines still take a row slot, holding two single-space fields.
				dataMatrix.add(" \" ".split("\""));
				itemCount++;
			}
		}
	}
	/**
	 * Parses the same way as the text constructor, but every non-empty line becomes a row; no line
	 * is treated as detail text.
	 */
	public ReisAdapter(Context context, String[] dataLines) {
		TypedValue outValue = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.accentTextColor, outValue, true);
		accentTextColor = outValue.data;
		dataTypes = new char[dataLines.length];
		detailData = new String[dataLines.length+1];
		detailData[0] = "";
		int itemCount = 0;
		for (int i = 0; i < dataLines.length; i++) {
			if (dataLines[i].length() > 0) {
				dataTypes[itemCount] = dataLines[i].charAt(0);
				detailData[++itemCount] = "";
				dataMatrix.add(((dataLines[i].substring(1)+"\" ").replaceAll("!", "\"!")).replaceAll("#", "+#").split("\""));
			} else {
				dataTypes[itemCount] = '0';
				dataMatrix.add(" \" ".split("\""));
				itemCount++;
			}
		}
	}
	public void setPlannerDelegate(Planner plannerDelegate) {
		this.plannerDelegate = plannerDelegate;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public void setMinWidth(int minWidth) {
		// Applied only when a new type-0 row is inflated; recycled views keep the width they were
		// given then.
		this.minWidth = minWidth;
	}
	public int getCount() {
		return dataMatrix.size();
	}
	public String[] getItem(int position) {
		return dataMatrix.get(position);
	}
	/**
	 * Maps each type character to a layout index. Upper and lower case share an index, except for
	 * 'a', '=' and '*'. Every unlisted character, including '0' from empty lines, maps to 2.
	 */
	public int getItemViewType(int position) {
		switch (dataTypes[position]) {
			case 'a':
				return 0;
			case '=':
				return 5;
			case 'D':
			case 'd':
				return 9;
			case 'F':
			case 'f':
				return 10;
			case 'N':
			case 'n':
				return 4;
			case 'M':
			case 'm':
				return 3;
			case 'P':
			case 'p':
				return 8;
			case 'W':
			case 'w':
				return 7;
			case 'X':
			case 'x':
				return 6;
			case '*':
				return 1;
			case 'Z':
			case 'z':
				return 11;
			default:
				return 2;
		}
	}
	public int getViewTypeCount() {
		// Must stay above the highest index getItemViewType returns (11), because list views use
		// the type as an index into their recycle bins.
		return 12;
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		Context context = parent.getContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Read on every call, so a preference change takes effect on the next row drawn.
		toonUitstapzijde = prefs.getBoolean("uitstapzijde", true);
		final String[] strings = getItem(position);
		int itemViewType = getItemViewType(position);
		// A non-null convertView comes from a row with the same view type, so it already has the
		// right layout and only needs refilling.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			if (itemViewType == 0) {
				view = inflater.inflate(R.layout.reis_deel_item, parent, false);
				TreinAfbeelding afbeelding = view.findViewById(R.id.treinafbeelding);
				afbeelding.setMinimumWidth(minWidth);
			} else if (itemViewType == 1) {
				view = inflater.inflate(R.layout.station_suggestion_item, parent, false);
			} else if (
					itemViewType == 2 ||
					itemViewType == 9 ||
					itemViewType == 10) {
				view = inflater.inflate(R.layout.station_date_item, parent, false);
			} else if (itemViewType == 3) {
				view = inflater.inflate(R.layout.station_info_list_item, parent, false);
			} else if (itemViewType == 4) {
				view = inflater.inflate(R.layout.station_text_item, parent, false);
			} else if (itemViewType == 6) {
				view = inflater.inflate(R.layout.verstoring_item, parent, false);
			} else if (itemViewType == 7) {
				view = inflater.inflate(R.layout.werk_item, parent, false);
			} else if (itemViewType == 8) {
				view = inflater.inflate(R.layout.reis_prijs_item, parent, false);
			} else if (itemViewType == 11) {
				view = inflater.inflate(R.layout.station_header_item, parent, false);
			} else {
				view = inflater.inflate(R.layout.reis_mogelijkheid_item, parent, false);
			}
		} else {
			view = convertView;
		}
		if (itemViewType == 0) {
			TextView tijdVertrek = view.findViewById(R.id.tijd_vertrek);
			TextView vertragingVertrek = view.findViewById(R.id.vertraging_vertrek);
			TextView stationVertrek = view.findViewById(R.id.station_vertrek);
			TextView spoorVertrek = view.findViewById(R.id.spoor_vertrek);
			TextView tijdAankomst = view.findViewById(R.id.tijd_aankomst);
			TextView vertragingAankomst = view.findViewById(R.id.vertraging_aankomst);
			TextView stationAankomst = view.findViewById(R.id.station_aankomst);
			TextView spoorAankomst = view.findViewById(R.id.spoor_aankomst);
			Logo logo = view.findViewById(R.id.logo);
			TextView treinnummer = view.findViewById(R.id.treinnummer);
			LinearLayout informatie = view.findViewById(R.id.informatie);
			TreinAfbeelding afbeelding = view.findViewById(R.id.treinafbeelding);
			// Padding to two spaces keeps the two-character substring from throwing. The first two
			// characters are the time code, and anything after them is the delay.
			if (strings[0].length() < 2) strings[0] = "  ";
			tijdVertrek.setText(TijdBin.getStr(strings[0].substring(0, 2)));
			vertragingVertrek.setText(TijdBin.getVtgStr(strings[0].substring(2)));
			stationVertrek.setText(Verkortingen.getFullName(strings[1]));
			if (strings[2].length() == 0) {
				spoorVertrek.setText("");
			} else if (strings[2].charAt(0) == '!') {
				spoorVertrek.setTextColor(ROOD);
				spoorVertrek.setText(context.getString(R.string.platform, strings[2].substring(1)));
			} else {
				spoorVertrek.setTextColor(ZWART);
				spoorVertrek.setText(context.getString(R.string.platform, strings[2]));
			}
			if (strings[3].length() < 2) strings[3] = "  ";
			tijdAankomst.setText(TijdBin.getStr(strings[3].substring(0, 2)));
			vertragingAankomst.setText(TijdBin.getVtgStr(strings[3].substring(2)));
			stationAankomst.setText(Verkortingen.getFullName(strings[4]));
			if (strings[5].length() == 0) {
				spoorAankomst.setText("");
			} else if (strings[5].charAt(0) == '!') {
				spoorAankomst.setTextColor(ROOD);
				spoorAankomst.setText(context.getString(R.string.platform, strings[5].substring(1)));
			} else {
				spoorAankomst.setTextColor(ZWART);
				spoorAankomst.setText(context.getString(R.string.platform, strings[5]));
			}
			logo.setImage(strings[6]);
			// The number is left out when it is longer than ten characters or above 900000, leaving
			// only the train type.
			if (strings[8].length() > 10 || TijdBin.parseInt(strings[8]) > 900000) {
				treinnummer.setText(Treintypes.getTreintype(strings[7]));
			} else {
				treinnummer.setText(Treintypes.getTreintype(strings[7])+" "+strings[8]);
			}
			// Recycled row views still hold the route and change views of their previous row, so
			// the container is emptied before refilling.
			informatie.removeAllViews();
			informatie.setOrientation(LinearLayout.VERTICAL);
			// A field 10 of exactly "B" greys out the whole leg; otherwise the text is black and
			// the train number takes the accent colour.
			if (strings.length>10 && strings[10].matches("B")) {
				informatie.addView(new RouteView(context,strings[12],strings[11],LICHTGRIJS));
				tijdVertrek.setTextColor(LICHTGRIJS);
				stationVertrek.setTextColor(LICHTGRIJS);
				spoorVertrek.setTextColor(LICHTGRIJS);
				tijdAankomst.setTextColor(LICHTGRIJS);
				stationAankomst.setTextColor(LICHTGRIJS);
				spoorAankomst.setTextColor(LICHTGRIJS);
				treinnummer.setTextColor(LICHTGRIJS);
			} else {
				informatie.addView(new RouteView(context,strings[12],strings[11],accentTextColor));
				tijdVertrek.setTextColor(ZWART);
				stationVertrek.setTextColor(ZWART);
				tijdAankomst.setTextColor(ZWART);
				stationAankomst.setTextColor(ZWART);
				treinnummer.setTextColor(accentTextColor);
			}
			// Fields 13 and 14 hold up to two change notices, and field 15 holds exit-side text.
			// The exit side is shown only when the preference allows it.
			if(strings.length>13){
				if (strings[13].length()>0) {
					WijzigingView wijziging = new WijzigingView(context,strings[13], 320, 60);
					informatie.addView(wijziging);
				}
				if((strings.length>14) && (strings[14].length() > 0)) {
					WijzigingView wijziging = new WijzigingView(context,strings[14], 320, 60);
					informatie.addView(wijziging);
				}
				if(toonUitstapzijde && (strings.length>15) && (strings[15].length() > 0)) {
					informatie.addView(new UitstapView(context,strings[15]));
				}
			}
			afbeelding.setAfbeelding(strings[9]);
		} else if (itemViewType == 1) {
			TextView description = view.findViewById(R.id.description);
			Pictogram pictogram = view.findViewById(R.id.pictogram);
			description.setText(strings[0]);
			final String station;
			// A second field is used as the station only when it is longer than four characters;
			// otherwise the first field serves as both display text and station.
			if ((strings.length > 1)&&(strings[1].length() > 4)) {
				station = strings[1];
			} else {
				station = strings[0];
			}
			// Only the first character of field 2 picks the pictogram.
			if (strings.length > 2) {
				pictogram.setImage(strings[2].substring(0, 1));
			} else {
				pictogram.setImage("");
			}
			final String stationCode = strings[0];
			// Field 3 is parsed with TijdBin.parseInt when present and defaults to 0; it is passed
			// on to setStation.
			final int index = strings.length > 3 ? TijdBin.parseInt(strings[3]) : 0;
			view.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					if (plannerDelegate != null) {
						plannerDelegate.setStation(station,stationCode,index);
					}
				}
			});
		} else if (itemViewType == 2) {
			TextView name = view.findViewById(R.id.name);
			TextView date = view.findViewById(R.id.date);
			// With three or more fields, the row shows a station name (field 2) plus date and time
			// (fields 0 and 1). Shorter rows show only field 0 as a name.
			if (strings.length > 2) {
				name.setText(Verkortingen.getFullName(strings[2]));
				date.setText(TijdBin.getDatum(context, strings[0])+" "+TijdBin.getStr(strings[1]));
			} else {
				name.setText(Verkortingen.getFullName(strings[0]));
				date.setText("");
			}
		} else if (itemViewType == 9) {
			TextView date = view.findViewById(R.id.date);
			date.setText(TijdBin.getDatum(context, strings[0]));
		} else if (itemViewType == 10) {
			TextView name = view.findViewById(R.id.name);
			name.setText(Verkortingen.getFullName(strings[0]));
		} else if (itemViewType == 3 && strings.length > 1) {
			Pictogram pictogram = view.findViewById(R.id.pictogram);
			pictogram.setImage(strings[0]);
			TextView description = view.findViewById(R.id.description);
			description.setText(strings[1]);
		} else if (itemViewType == 4 && strings.length > 2) {
			TextView description = view.findViewById(R.id.description);
			description.setText(strings[1]);
		} else if (itemViewType == 11) {
			TextView description = view.findViewById(R.id.description);
			description.setText(strings[0]);
		} else if (itemViewType == 3 && strings.length > 2) {
			TextView name = view.findViewById(R.id.name);
			name.setText(Verkortingen.getFullName(strings[2]));
			TextView date = view.findViewById(R.id.date);
			date.setText(TijdBin.getDatum(context, strings[0])+" "+TijdBin.getStr(strings[1]));
		} else if (itemViewType == 6 && strings.length > 4) {
			TextView title = view.findViewById(R.id.title);
			TextView last_update = view.findViewById(R.id.last_update);
			TextView cause = view.findViewById(R.id.cause);
			title.setText(Verkortingen.getTextWithStations(strings[1]));
			last_update.setText(strings[2]);
			// The cause line is shown only for codes longer than one character. It is added to the
			// container first, ahead of the messages.
			if (strings[3].length() > 1) {
				cause.setText(StoringTeksten.getStoringText(context, strings[3]));
				cause.setVisibility(View.VISIBLE);
			} else {
				cause.setVisibility(View.GONE);
			}
			ExpandView messageContainer = view.findViewById(R.id.message_container);
			messageContainer.removeAllViews();
			messageContainer.addTextView(cause);
			// Tabs become line breaks and '$' separates messages; empty pieces are skipped, so
			// "a$$b" yields two message views.
			String[] messages = strings[4].replaceAll("\t","\n").split("\\$");
			TextView messageText;
			for (int i = 0; i < messages.length; i++) {
				if (messages[i].length() > 0) {
					messageText = new bodyTextView(context);
					messageText.setText(Verkortingen.getTextWithStations(messages[i]));
					messageContainer.addTextView(messageText);
				}
			}
		} else if (itemViewType == 7 && strings.length > 3) {
			TextView title = view.findViewById(R.id.title);
			title.setText(Verkortingen.getTextWithStations(strings[1]));
			TextView date = view.findViewById(R.id.date);
			TextView description = view.findViewById(R.id.description);
			date.setText(Verkortingen.getTextWithStations(strings[2]));
			description.setText(Verkortingen.getTextWithStations(strings[3]));
			view.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					// The local context, the parent's, hides the field that setContext sets.
					if (context != null) {
						Intent intent = new Intent(context,WerkDetailActivity.class);
						// The whole field array is handed to the detail activity as its "data"
						// extra.
						intent.putExtra("data",strings);
						context.startActivity(intent);
					}
				}
			});
		} else if (itemViewType == 8 && strings.length > 6) {
			// Fields 1 to 6 fill second class and then first class, each as full, 20 and 40
			// variants in that order.
			TextView prijs_2_vol = view.findViewById(R.id.prijs_2_vol);
			TextView prijs_2_20 = view.findViewById(R.id.prijs_2_20);
			TextView prijs_2_40 = view.findViewById(R.id.prijs_2_40);
			TextView prijs_1_vol = view.findViewById(R.id.prijs_1_vol);
			TextView prijs_1_20 = view.findViewById(R.id.prijs_1_20);
			TextView prijs_1_40 = view.findViewById(R.id.prijs_1_40);
			prijs_2_vol.setText(strings[1]);
			prijs_2_20.setText(strings[2]);
			prijs_2_40.setText(strings[3]);
			prijs_1_vol.setText(strings[4]);
			prijs_1_20.setText(strings[5]);
			prijs_1_40.setText(strings[6]);
		} else if (itemViewType == 5) {
			TextView vertrek = view.findViewById(R.id.vertrek);
			// The first two characters of the departure and arrival fields are time codes. The
			// remainder is a delay, and its view is shown only when the field is longer than two
			// characters.
			vertrek.setText(strings[1].length()>1 ? TijdBin.getStr(strings[1].substring(0, 2)) : TijdBin.getStr(strings[1]));
			TextView aankomst = view.findViewById(R.id.aankomst);
			aankomst.setText(strings[2].length()>1 ? TijdBin.getStr(strings[2].substring(0, 2)) : TijdBin.getStr(strings[2]));
			TextView vertragingVertrek = view.findViewById(R.id.vertraging_vertrek);
			vertragingVertrek.setText(strings[1].length() < 3?"":TijdBin.getVtgStr(strings[1].substring(2)));
			TextView vertragingAankomst = view.findViewById(R.id.vertraging_aankomst);
			vertragingAankomst.setText(strings[2].length() < 3?"":TijdBin.getVtgStr(strings[2].substring(2)));
			TextView overstappen = view.findViewById(R.id.overstappen);
			overstappen.setText(strings[4]);
			TextView reistijd = view.findViewById(R.id.reistijd);
			// Field 3 is the travel time and field 4 the number of changes, both shown as given
			// apart from time formatting.
			reistijd.setText(TijdBin.getStr(strings[3]));
			if (strings[1].length() > 2) {
				vertragingVertrek.setVisibility(View.VISIBLE);
			} else {
				vertragingVertrek.setVisibility(View.GONE);
			}
			if (strings[2].length() > 2) {
				vertragingAankomst.setVisibility(View.VISIBLE);
			} else {
				vertragingAankomst.setVisibility(View.GONE);
			}
			// As with trip legs, a field 6 of exactly "B" greys the option out.
			if (strings.length>6 && strings[6].matches("B")) {
				vertrek.setTextColor(LICHTGRIJS);
				aankomst.setTextColor(LICHTGRIJS);
				overstappen.setTextColor(LICHTGRIJS);
				reistijd.setTextColor(LICHTGRIJS);
			} else {
				vertrek.setTextColor(ZWART);
				aankomst.setTextColor(ZWART);
				overstappen.setTextColor(ZWART);
				reistijd.setTextColor(ZWART);
			}
			view.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					if (plannerDelegate != null) {
						// Opens the detail lines collected right after this row in the text
						// constructor; see detailData.
						plannerDelegate.startDetail(detailData[position+1]);
					}
				}
			});
		}
		return view;
	}

	public long getItemId(int position) {
		return position + 192;
	}
}
