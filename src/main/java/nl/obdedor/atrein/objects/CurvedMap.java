package nl.obdedor.atrein.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.obdedor.atrein.ATreinApp;
import nl.obdedor.atrein.R;
import nl.obdedor.atrein.interfaces.Interface;
import nl.obdedor.atrein.views.KaartView;

/**
 * The curves list is static, so each new CurvedMap clears it before adding its segments, while
 * points and visiblePoints are overwritten by ID.
 */
public class CurvedMap implements Interface {
	private final static List<Baanvak> curves = new ArrayList<>();

    // 3 constanten om geografische coordinaten om te rekenen naar pixels op de tekening
    private final float clat = 111.15f;			// lengte van een graad van breedte in km
	/**
	 * A single fixed value is used for the whole map, so this is an equirectangular projection.
	 */
	private final float clon = 68.108864f;		// lengte van een graad van lengte in km
	private final float cpix = 0.08f;			// waarde van een pixel in km

	/* Geografische limieten van het netwerk ten behoeve
	 * van de projectie
	 */
    private final float minlon = 2.55f;
    private final float maxlon = 7.2f;
    private final float minlat = 49.5f;
    private final float maxlat = 53.45f;


	public final static Map<String, Station> visiblePoints = new HashMap<>();
	public final static Map<String, Station> points = new HashMap<>();
	
	public CurvedMap(Context context) {
		curves.clear();
            // Inladen van map-data om tekening te creeren
		try (InputStream is = context.getResources().openRawResource(R.raw.nieuw);
			 BufferedReader rd = new BufferedReader(new InputStreamReader(is))) {
			String line = rd.readLine();
			String[] sub;
			while (line != null){

                // line [0] = + is station, - is spoorlijn, @ wordt overgeslagen
				char c = line.charAt(0);
				// An empty line makes charAt(0) throw, which ends the whole load with errorCode
				// 702. Points read before that point stay loaded. sub excludes the type character,
				// so sub[0] is the name.
				sub = line.substring(1).split("\t");
				if (c == '@') {
					// @Comment
				} else if (c == '+') {
					// +Naam	ID	Weergavenaam	Lat	Lon	Symboolcode	[NSId	NSDefault]
					String id = sub[1];
					String name = sub[2];
					
					float lat = Float.valueOf(sub[3]);
					// Example: lon 4.9 gives (4.9-2.55)*68.108864/0.08 ≈ 2000, and lat 52.37 gives
					// (53.45-52.37)*111.15/0.08 ≈ 1500.
					float x = (Float.valueOf(sub[4]) - minlon) * clon / cpix;
					float y = (maxlat - lat) * clat / cpix;

					// Symboolcode bepaalt het type van het punt
					int symbolcode = 0;
					if (sub.length > 5 && sub[5].length() > 0) {
						symbolcode = Integer.valueOf(sub[5]);
					}

					// split drops trailing empty fields, so the NS fields are used only when
					// sub[7] exists and is non-empty. sub[6] must then parse as an integer.
					Station p;
					// Optionele NS-gegevens worden alleen meegegeven als ze aanwezig zijn
					if (sub.length <= 7 || sub[7].length() <= 0) {
						p = new Station(id, (int)x, (int)y, symbolcode, sub[0]);
					} else {
						int ns_id = Integer.valueOf(sub[6]);
						int ns_default = Integer.valueOf(sub[7]);
						p = new Station(id, (int)x, (int)y, symbolcode, sub[0], ns_id, ns_default);
					}
					// Zonder weergavenaam wordt een string-resource met het ID als naam gebruikt
					if (name.length() > 1) {
						p.setDisplay_name(name);
					} else {
						// Reached for names of 0 or 1 characters. If no string resource matches
						// the ID, the short name is kept.
						String packageName = context.getPackageName();
						int resource = context.getResources().getIdentifier(id, "string", packageName);
						if (resource != 0) {
							name = context.getString(resource);
						}
						p.setDisplay_name(name);
					}

					points.put(id, p);
					
					// Punten van type 4 worden niet getoond
					if (p.type != Station.TYPE_INVISIBLE) {
						visiblePoints.put(id, p);
					}
					
				} else if (c == '-') {
					// 0=kleur, daarna de ID's van de stations
					Station previousPoint = null;
					int colorNum = KaartView.colorFromString(sub[0]);
					// The loop also visits sub[0], the colour; unless it equals a station ID, it
					// returns null and starts no segment. An unknown ID breaks the chain, so no
					// segment spans it.
					for (String stationID : sub) {
						Station currentPoint = getPoint(stationID);
						// Tussen twee opeenvolgende bekende punten wordt een lijn toegevoegd
						if (previousPoint != null && currentPoint != null) {
							Baanvak baanvak = new Baanvak(previousPoint, currentPoint, colorNum);
							curves.add(baanvak);
						}
						previousPoint = currentPoint;
					}
				}
				line = rd.readLine();
			}
		} catch (Exception e) {
            //geen kaart om te laden
			ATreinApp.errorCode = 702;
		}

		//Bereken de hoek van alle stations door te kijken naar hun buurstations
		for (Station p:points.values()) {
			// Angles depend on neighbours registered by the Baanvak constructors, and curve paths
			// depend on angles, so this order is required. It also runs after a failed load.
			p.calculateAngle();
		}
		
		// Bereken de curvatuur van de lijnen
		for (Baanvak c:curves) {
			c.calculateCurvedPath();
		}
	}
	/**
	* Plaats locatie van gebruiker als punt op de map
	*/
	public void setLocation(float lat, float lon) {
		// Uses the same projection as the stations. The fixed key "user" replaces any earlier
		// location.
		Station myLocation = new Station("user", (int)((lon - minlon) * clon / cpix), (int)((maxlat - lat) * clat / cpix), 0, "user");
		points.put("user", myLocation);
		visiblePoints.put("user", myLocation);
	}
	
	/**
	 * Returns the first visible point less than 10 pixels away on both axes. HashMap order decides
	 * between overlapping points.
	 */
	public Station findStation(int x, int y) {
		for (Station p:visiblePoints.values()) {
			if (Math.abs(p.x - x) < 10 && Math.abs(p.y - y) < 10) {
				return p;
			}
		}
		return null;
	}
	
	public static Station getPoint(String id) {
		// A missing ID is only logged; callers get null.
		if (points.get(id) == null) {
			Log.d("geen station", id);
		}
		return points.get(id);
	}
	
	// Teken alle lijnen en daarna alle zichtbare punten
	public void draw(Canvas c, Paint paint) {
		// Lines are drawn before points so the stations appear on top.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(5f);
        for (Baanvak ck:curves) {
				ck.draw(c, paint);
		}
        paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(10f);
		for (Station p:visiblePoints.values()) {
				p.draw(c, paint);
		}
	}
	
	/**
	 * With these limits the map is about 3958.8 by 5488.0 pixels.
	 */
	public float getMaxX() {
		return (maxlon - minlon) * clon / cpix;
	}
	public float getMaxY() {
		return (maxlat - minlat) * clat / cpix;
	}
	
	


}
