/*
 * Unit tests for the static decoders that turn the server's compact codes into display text,
 * resources and views: times and delays, dates, station and phrase abbreviations, train types,
 * logos, pictograms, change lists and causes. Where a decoder meets input it cannot read, it
 * returns that input unchanged or shows no image and stores a numeric code in the static
 * ATreinApp.errorCode. The @Before clears that static, and each group asserts 0 before its bad
 * case and then the specific code.
 */
package nl.obdedor.atrein;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.TextView;

import nl.obdedor.atrein.objects.StoringTeksten;
import nl.obdedor.atrein.objects.TijdBin;
import nl.obdedor.atrein.objects.Treintypes;
import nl.obdedor.atrein.objects.Verkortingen;
import nl.obdedor.atrein.views.Logo;
import nl.obdedor.atrein.views.Pictogram;
import nl.obdedor.atrein.views.WijzigingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The codes of the server's rows: times, dates, stations, phrases, types, logos, pictograms, changes, causes. */
@RunWith(RobolectricTestRunner.class)
public class CodesTest {
	/**
	 * The Robolectric application context, used for resources and for building views.
	 */
	private final Context c = RuntimeEnvironment.getApplication();

	@Before
	public void clearError() { ATreinApp.errorCode = 0; }

	@Test
	public void timeAndDelayCodes() {
		assertEquals("1:05", TijdBin.getStr("AE"));
		assertEquals("0:05", TijdBin.getStr("E"));
		assertEquals("23:59", TijdBin.getStr("W{"));
		// Text that is not a time code comes back unchanged.
		assertEquals("abc", TijdBin.getStr("abc"));
		assertEquals("+ 5 min.", TijdBin.getVtgStr("E"));
		assertEquals("+ 1h 5 min.", TijdBin.getVtgStr("AE"));
		// An empty delay gives an empty string in both the long and the short form.
		assertEquals("", TijdBin.getVtgStr(""));
		assertEquals("+ 5", TijdBin.getShortVtgStr("E"));
		assertEquals("+ 1:05", TijdBin.getShortVtgStr("AE"));
		assertEquals("", TijdBin.getShortVtgStr(""));
	}

	@Test
	public void dateCodesIndexTheMonths() {
		// Dates index this array, so it must hold exactly twelve months.
		assertEquals(12, c.getResources().getStringArray(R.array.months).length);
		assertEquals("1 januari", TijdBin.getDatum(c, "A@"));
		assertEquals("31 december", TijdBin.getDatum(c, "_K"));
		assertEquals("9 maart 2025", TijdBin.getDatum(c, "IBY"));
		assertEquals(0, ATreinApp.errorCode);
		// Too short to be a date: it comes back unchanged and 704 is set.
		assertEquals("A", TijdBin.getDatum(c, "A"));
		assertEquals(704, ATreinApp.errorCode);
	}

	@Test
	public void stationAndPhraseCodes() {
		assertEquals("Amsterdam Centraal", Verkortingen.getFullName("AA"));
		assertEquals("Almere Muziekwijk", Verkortingen.getFullName("a@"));
		assertEquals("Beesd", Verkortingen.getFullName("xA"));
		// Text that is already a full name passes through without an error.
		assertEquals("Utrecht Centraal", Verkortingen.getFullName("Utrecht Centraal"));
		assertEquals(0, ATreinApp.errorCode);
		assertEquals(" !", Verkortingen.getFullName(" !"));
		assertEquals(706, ATreinApp.errorCode);

		// Cleared again, since the unknown name above left 706.
		ATreinApp.errorCode = 0;
		assertEquals("januari", Verkortingen.getFullWord("@"));
		assertEquals("maandag ", Verkortingen.getFullWord("L"));
		assertEquals("van ", Verkortingen.getFullWord("~"));
		assertEquals(" van", Verkortingen.getFullWord("\u00a1"));
		assertEquals(0, ATreinApp.errorCode);
		assertEquals("\u00ff", Verkortingen.getFullWord("\u00ff"));
		assertEquals(706, ATreinApp.errorCode);

		// a marker without its code characters stays
		assertEquals("Van Amsterdam Centraal naar Beesd op maandag 1 %", Verkortingen.getTextWithStations("Van %AA ~}%xA op ~L1 %"));
		// A lone ~ at the end also stays as it is.
		assertEquals("x~", Verkortingen.getTextWithStations("x~"));
	}

	@Test
	public void headersAreTheLinesEndingInAColon() {
		SpannableString s = Verkortingen.getTextWithStationsAndHeaders("%AA:\nrijdt\nKop:\nx:");
		// Only the station is expanded; the line breaks and colons stay where they are.
		assertEquals("Amsterdam Centraal:\nrijdt\nKop:\nx:", s.toString());
		ForegroundColorSpan[] colour = s.getSpans(0, s.length(), ForegroundColorSpan.class);
		StyleSpan[] italic = s.getSpans(0, s.length(), StyleSpan.class);
		assertEquals(2, colour.length);
		assertEquals(2, italic.length);
		// The second style span is italic and covers exactly the same range as the second colour
		// span.
		assertEquals(Typeface.ITALIC, italic[1].getStyle());
		assertArrayEquals(new int[] {0, 19, 25, 30},
				new int[] {s.getSpanStart(colour[0]), s.getSpanEnd(colour[0]), s.getSpanStart(colour[1]), s.getSpanEnd(colour[1])});
		assertEquals(s.getSpanStart(colour[1]), s.getSpanStart(italic[1]));
		assertEquals(s.getSpanEnd(colour[1]), s.getSpanEnd(italic[1]));
	}

	@Test
	public void trainTypeLogoAndPictogramCodes() {
		assertEquals("Sprinter", Treintypes.getTreintype("|B"));
		assertEquals("Intercity", Treintypes.getTreintype("|E"));
		assertEquals("Intercity direct", Treintypes.getTreintype("|O"));
		assertEquals("IC", Treintypes.getTreintype("IC"));
		assertEquals(0, ATreinApp.errorCode);
		// An unknown type code comes back unchanged and sets 705.
		assertEquals("|z", Treintypes.getTreintype("|z"));
		assertEquals(705, ATreinApp.errorCode);

		assertEquals(R.drawable.ns, image(new Logo(c, "@")));
		assertEquals(R.drawable.nordbahn, image(new Logo(c, "0")));
		assertEquals(R.drawable.nmbs, image(new Logo(c, "B")));
		assertEquals(android.R.color.transparent, image(new Logo(c, "")));
		// An empty or unknown logo code gives no drawable; the unknown one also sets 801.
		assertEquals(android.R.color.transparent, image(new Logo(c, "/")));
		assertEquals(801, ATreinApp.errorCode);

		// Pictogram takes its code either as a char or as a String.
		assertEquals(R.drawable.trein, image(new Pictogram(c, '@')));
		assertEquals(R.drawable.ovfiets, image(new Pictogram(c, "O")));
		assertEquals(R.drawable.hartje, image(new Pictogram(c, 'm')));
		assertEquals(android.R.color.transparent, image(new Pictogram(c, "")));
	}

	@Test
	public void changeTexts() {
		ATreinApp.accentTextColor = 0xFF0033AA;
		// Six $-separated entries give six children, and the empty second entry gives an empty
		// TextView.
		WijzigingView w = new WijzigingView(c, "Ca@+AA$$Da@+AA+xA$Ha@$Y$@", 320, 60);
		assertEquals(6, w.getChildCount());
		assertEquals("Stopt niet in Almere Muziekwijk, Amsterdam Centraal", text(w, 0));
		assertEquals("", text(w, 1));
		assertEquals("Rijdt niet tussen Almere Muziekwijk en Amsterdam Centraal, Beesd", text(w, 2));
		assertEquals("Extra stop in Almere Muziekwijk", text(w, 3));
		assertEquals("Rijdt vandaag niet", text(w, 5));
		// A removed stop and a section not run are red; an extra stop is shown in the accent
		// colour and in italics.
		assertEquals(0xffff0000, ((TextView) w.getChildAt(0)).getCurrentTextColor());
		assertEquals(0xFF0033AA, ((TextView) w.getChildAt(3)).getCurrentTextColor());
		assertEquals(Typeface.ITALIC, ((TextView) w.getChildAt(3)).getTypeface().getStyle());
		assertEquals(0xffff0000, ((TextView) w.getChildAt(4)).getCurrentTextColor());
		// Every entry was read, so no error code is set.
		assertEquals(0, ATreinApp.errorCode);
	}

	@Test
	public void causeTexts() {
		assertEquals("een onbekende oorzaak", StoringTeksten.getStoringText(c, "|@"));
		assertEquals("een defecte trein bij Utrecht", StoringTeksten.getStoringText(c, "|A bij Utrecht"));
		assertEquals("een technisch probleem", StoringTeksten.getStoringText(c, "|y"));
		assertEquals("sneeuw", StoringTeksten.getStoringText(c, "sneeuw"));
		assertEquals(0, ATreinApp.errorCode);
		assertEquals("|z", StoringTeksten.getStoringText(c, "|z"));
		assertEquals(707, ATreinApp.errorCode);
	}

	private static String text(WijzigingView w, int i) {
		return ((TextView) w.getChildAt(i)).getText().toString();
	}

	/**
	 * The resource id that the drawable was made from, or transparent's id when the view has no
	 * drawable.
	 */
	private static int image(ImageView v) {
		return v.getDrawable() == null ? android.R.color.transparent : shadowOf(v.getDrawable()).getCreatedFromResId();
	}
}
