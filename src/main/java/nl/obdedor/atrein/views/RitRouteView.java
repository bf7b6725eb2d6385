/*
 * Shows a route as one line of short station names joined by " - ", with stops marked '#' grayed
 * and struck through.
 */
package nl.obdedor.atrein.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

import nl.obdedor.atrein.interfaces.Interface;
import nl.obdedor.atrein.objects.ShortNames;
import nl.obdedor.atrein.objects.TijdBin;

public class RitRouteView extends AppCompatTextView implements Interface
{

	public RitRouteView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setRoute(String route)
	{
		int i;
		List<Integer> Omleg = new ArrayList<>();

		String[] lijstRoute;
		lijstRoute = route.split("\\+");

		String RouteStr = "";

		for (i = 0; i < lijstRoute.length; i++)
		{
			if (lijstRoute[i].length() > 0)
			{
				if (RouteStr.length() > 0)
				{
					RouteStr += " - ";
				}

				// A ':' suffix stays part of the name unless TijdBin.getStr changes it; in that
				// case the converted text plus a space comes before the name.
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
					// Start and end offsets are stored in pairs, and the start is taken before the
					// prefix, so a time prefix is struck through with its name.
					Omleg.add(RouteStr.length());
					RouteStr += extra + ShortNames.getShortName(lijstRoute[i]);
					Omleg.add(RouteStr.length());
				}
				else
				{
					RouteStr += extra + ShortNames.getShortName(lijstRoute[i]);
				}
			}
		}

		SpannableString ss = new SpannableString(RouteStr);
		// Reads the pairs from index 1 in steps of 2; Omleg has an even size because both adds
		// always happen together.
		for (i = 1; i < Omleg.size(); i += 2)
		{
			ss.setSpan(new ForegroundColorSpan(LICHTGRIJS), Omleg.get(i - 1), Omleg.get(i), 0);
			ss.setSpan(new StrikethroughSpan(), Omleg.get(i - 1), Omleg.get(i), 0);
		}
		setText(ss);
	}
}
