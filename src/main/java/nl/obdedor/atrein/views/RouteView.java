/*
 * Builds a horizontal row of TextViews from a route string: '$' splits it into parts, one TextView
 * each, and '+' splits a part into stops shown by full name. With a null viaString the texts use
 * size 16, and stops after the first that aren't marked '#' are coloured HEELDONKERBLAUW. With a
 * viaString that is non-empty, or that is filled in from the stops, a via line is shown instead.
 * If routeString is not empty, a tap on the row then toggles between the via line and the route
 * texts. Stops starting with '#' are grayed and struck through in both.
 */
package nl.obdedor.atrein.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import nl.obdedor.atrein.R;
import nl.obdedor.atrein.interfaces.Interface;
import nl.obdedor.atrein.objects.TijdBin;
import nl.obdedor.atrein.objects.Verkortingen;

/** Shows a route as a series of texts. */
public class RouteView extends LinearLayoutCompat implements Interface
{
	/**
	 * True while the route texts are shown instead of the via line; the click listener flips it.
	 */
	boolean displayingDetail = false;

	public RouteView(Context context, String routeString, String viaString, int textColor)
	{
		super(context);

		setOrientation(HORIZONTAL);

		int i, vleugelInt;
		List<Integer> Omleg;
		List<Integer> bold;
		Omleg = new ArrayList<>();
		bold = new ArrayList<>();

		String[] lijstRoutes, lijstRoute;
		lijstRoutes = routeString.split("\\$");

		String RouteStr;

		TextView Routelint[] = new TextView[lijstRoutes.length];
		LayoutParams lparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);

		setShowDividers(SHOW_DIVIDER_MIDDLE);
		setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.divih));

		for (vleugelInt = 0; vleugelInt < lijstRoutes.length; vleugelInt++)
		{
			// The offset lists are shared across parts and cleared for each one, since their
			// offsets index into that part's RouteStr only.
			Omleg.clear();
			bold.clear();

			Routelint[vleugelInt] = new TextView(context);
			Routelint[vleugelInt].setLayoutParams(lparams);
			Routelint[vleugelInt].setPadding(4, 2, 4, 2);

			//haal voorste + weg
			if (lijstRoutes[vleugelInt].length() > 0 && lijstRoutes[vleugelInt].charAt(0) == '+')
			{
				lijstRoutes[vleugelInt] = lijstRoutes[vleugelInt].substring(1);
			}

			lijstRoute = lijstRoutes[vleugelInt].split("\\+");

			RouteStr = "";

			for (i = 0; i < lijstRoute.length; i++)
			{
				if (lijstRoute[i].length() > 0)
				{
					if (i != 0)
					{
						// A single part with no via text puts its stops on one line, three spaces
						// apart; otherwise each stop goes on its own line.
						if (viaString == null && lijstRoutes.length == 1)
						{
							RouteStr += "   ";
						}
						else
						{
							RouteStr += "\n";
						}
					}
					int index = lijstRoute[i].indexOf(':');
					String extra = "";
					if (index != -1)
					{
						extra = TijdBin.getStr(lijstRoute[i].substring(index + 1));
						if (!extra.equals(lijstRoute[i].substring(index + 1)))
						{
							lijstRoute[i] = lijstRoute[i].substring(0, index);
							extra += " ";
						}
						else
						{
							extra = "";
						}
					}

					if (lijstRoute[i].length() > 0 && lijstRoute[i].charAt(0) == '#')
					{
						lijstRoute[i] = lijstRoute[i].substring(1);
						Omleg.add(RouteStr.length());
						if (viaString == null && lijstRoutes.length == 1)
						{
							// No-break spaces keep a struck-through name of several words from
							// wrapping between its words on that single line.
							RouteStr += extra + Verkortingen.getFullName(lijstRoute[i]).replaceAll(" ", "\u00A0");
						}
						else
						{
							RouteStr += extra + Verkortingen.getFullName(lijstRoute[i]);
						}
						Omleg.add(RouteStr.length());
					}
					else
					{
						if (viaString == null && i > 0)
						{
							// Offsets pair up like Omleg and get the dark blue span further down.
							bold.add(RouteStr.length());
							RouteStr += extra + Verkortingen.getFullName(lijstRoute[i]);
							bold.add(RouteStr.length());
						}
						else
						{
							RouteStr += extra + Verkortingen.getFullName(lijstRoute[i]);
						}
					}
				}
			}
			Routelint[vleugelInt].setTextColor(textColor);
			if (viaString == null)
			{
				Routelint[vleugelInt].setTextSize(16);
			}
			else
			{
				// Focus is enabled on the whole row, and the listener colours its background GEEL
				// while focused and WIT otherwise.
				setFocusable(true);
				setOnFocusChangeListener(new View.OnFocusChangeListener()
				{
					@Override
					public void onFocusChange(View view, boolean hasFocus)
					{
						if (hasFocus)
							view.setBackgroundColor(GEEL);
						else
							view.setBackgroundColor(WIT);
					}
				});

				// matches("") is true only for the empty string. The via text is then built from
				// this part's stops, already stripped of '#' and time suffixes: A+B+C gives
				// "A+B+C", while four or more stops give only "A+B". Once it is set, later parts
				// no longer rebuild it.
				if (viaString.matches("") && lijstRoute.length > 2)
				{
					viaString = lijstRoute[0] + "+" + lijstRoute[1];
					if (lijstRoute.length == 3)
					{
						viaString += "+" + lijstRoute[2];
					}
				}

				Routelint[vleugelInt].setMinHeight(48);
			}

			SpannableString tss = new SpannableString(RouteStr);
			for (i = 1; i < Omleg.size(); i += 2)
			{
				tss.setSpan(new ForegroundColorSpan(LICHTGRIJS), Omleg.get(i - 1), Omleg.get(i), 0);
				tss.setSpan(new StrikethroughSpan(), Omleg.get(i - 1), Omleg.get(i), 0);
			}
			for (i = 1; i < bold.size(); i += 2)
			{
				tss.setSpan(new ForegroundColorSpan(HEELDONKERBLAUW), bold.get(i - 1), bold.get(i), 0);
			}

			Routelint[vleugelInt].setText(tss);
			addView(Routelint[vleugelInt]);
		}

		// Builds the via text from the via resource and the stop names joined by ", ", striking
		// '#' stops as the route texts do.
		if (viaString != null && !viaString.matches(""))
		{
			Omleg.clear();
			bold.clear();
			String ViaStr = context.getString(R.string.via) + " ";
			lijstRoute = viaString.split("\\+");
			for (i = 0; i < lijstRoute.length; i++)
			{
				if (lijstRoute[i].length() > 0)
				{
					if (i != 0)
					{
						ViaStr += ", ";
					}
					if (lijstRoute[i].charAt(0) == '#')
					{
						lijstRoute[i] = lijstRoute[i].substring(1);
						Omleg.add(ViaStr.length());
						ViaStr += Verkortingen.getFullName(lijstRoute[i]);
						Omleg.add(ViaStr.length());
					}
					else
					{
						ViaStr += Verkortingen.getFullName(lijstRoute[i]);
					}
				}
			}

			SpannableString tss = new SpannableString(ViaStr);
			for (i = 1; i < Omleg.size(); i += 2)
			{
				tss.setSpan(new ForegroundColorSpan(LICHTGRIJS), Omleg.get(i - 1), Omleg.get(i), 0);
				tss.setSpan(new StrikethroughSpan(), Omleg.get(i - 1), Omleg.get(i), 0);
			}

			final TextView ViaLint = new TextView(context);

			ViaLint.setText(tss);
			ViaLint.setTextColor(textColor);
			ViaLint.setVisibility(VISIBLE);
			ViaLint.setMinHeight(48);
			ViaLint.setGravity(Gravity.CENTER_VERTICAL);
			ViaLint.setLayoutParams(lparams);
			// A single part's text gets the collapse icon, to pair with the expand icon on the via
			// line.
			if(lijstRoutes.length == 1)
			{
				Routelint[0].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_collapse, 0);
			}
			// Route texts start hidden so only the via line shows.
			for(int j=0; j<lijstRoutes.length; j++)
			{
				Routelint[j].setVisibility(GONE);
			}

			// An empty routeString adds no listener, so the route texts stay hidden.
			if (!routeString.matches(""))
			{
				ViaLint.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_expand, 0);
				setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Each tap swaps visibility so that either the via line or the route texts
						// are showing, never both.
						if(displayingDetail)
						{
							displayingDetail = false;
							ViaLint.setVisibility(VISIBLE);
							for(int j=0; j<lijstRoutes.length; j++)
							{
								Routelint[j].setVisibility(GONE);
							}
						}
						else
						{
							displayingDetail = true;
							for(int j=0; j<lijstRoutes.length; j++)
							{
								Routelint[j].setVisibility(VISIBLE);
							}
							ViaLint.setVisibility(GONE);
						}
					}
				});
			}
			addView(ViaLint);
		}
	}
}
