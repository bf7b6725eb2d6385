/*
 * On first use, reads a sketch map from a raw tab-separated file. Station rows become Station
 * points, projected from latitude and longitude to pixels. Line rows become colored Baanvak
 * segments between consecutive stations. The points sit in static maps that getPoint reads, so
 * overlay segments can only link stations after getSimpleMap has loaded the map. Callers clear and
 * refill the highlight and disruption overlays, and draw paints those around the thin base lines.
 */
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
import nl.obdedor.atrein.views.SimpleMapView;

public class SimpleMap implements Interface {
	private static final List<Baanvak> lines = new ArrayList<>();
	private static final List<Baanvak> highlightLines = new ArrayList<>();
	private static final List<Baanvak> disruptionLines = new ArrayList<>();
	
	private static SimpleMap simpleMap;
	

	/**
	 * These are km per degree of longitude, km per degree of latitude and km per pixel, so one
	 * degree of latitude spans 111.15 / 0.25 = 444.6 pixels.
	 */
	private final float clon = 68.108864f;
	private final float clat = 111.15f;
	private final float cpix = 0.25f;

    //formaat van schetsmap van NL
	private final float minlon = 3.36f;
	private final float maxlon = 7.215f;
	private final float minlat = 50.76f;
	private final float maxlat = 53.45f;
	
	public final static Map<String, Station> visiblePoints = new HashMap<String, Station>();
	public final static Map<String, Station> points = new HashMap<String, Station>();
	
	private SimpleMap(Context context) {
            // Inladen van de stations en lijnen van de kaart
		try (InputStream is = context.getResources().openRawResource(R.raw.nl);
			 BufferedReader rd = new BufferedReader(new InputStreamReader(is))) {
			String line = rd.readLine();
			String[] sub;
			// An empty line makes charAt(0) throw. The catch then sets errorCode 702, and the rest
			// of the file is not read.
			while (line != null){
                // Gegevens in tab-delim string nemen en splitsen
                // line[0] is de soort data: +=station, -=rijbaan, @ wordt overgeslagen
				char c = line.charAt(0);
				sub = line.substring(1).split("\t");
				if (c == '@') {
					// @Comment
				} else if (c == '+') {
					// +Naam	ID	...	Lat	Lon	Type
					String id = sub[1];
					
					// Example: lat 52.0 gives y = 1.45 * 444.6 = 644.67, which is cast to 644. Lon
					// 5.0 gives x = 1.64 * 68.108864 / 0.25 = 446.79, which is cast to 446.
					float lat = Float.valueOf(sub[3]);
					float x = (Float.valueOf(sub[4]) - minlon) * clon / cpix;
					float y = (maxlat - lat) * clat / cpix;
					
					int symbolcode = 0;
					
					if (sub.length > 5 && sub[5].length() > 0) {
						symbolcode = Integer.valueOf(sub[5]);
					}
					
					// Stations go into points and visiblePoints, so findStation can return them.
					Station p = new Station(id, (int)x, (int)y, symbolcode, sub[0]);	
					
					points.put(id, p);
					visiblePoints.put(id, p);


				} else if (c == '-') {
					// 0=kleur, daarna de ID's van de stations
					Station previousPoint = null;
					// The loop also passes this color field to getPoint. That yields null unless a
					// station has the same ID, so the segments start at the first station.
					int colorNum = SimpleMapView.colorFromString(sub[0]);
					for (String stationID:sub) {
						Station currentPoint = getPoint(stationID);
						// An unknown ID breaks the chain: no segment touches it, and the next
						// known station starts a new run.
						if (previousPoint != null && currentPoint != null) {
							Baanvak baanvak = new Baanvak(previousPoint, currentPoint, colorNum);
							lines.add(baanvak);
						}
						previousPoint = currentPoint;
					}
				}
				line = rd.readLine();
			}
		} catch (Exception e) {
			ATreinApp.errorCode = 702;
		}
	}
	
	public static SimpleMap getSimpleMap(Context context) {
		// The context is used only on the first call; later calls return the same instance.
		if (simpleMap == null) {
			simpleMap = new SimpleMap(context);
		}
		return simpleMap;
	}
	
	public void clearStoringsTrajecten() {
		disruptionLines.clear();
		highlightLines.clear();
	}
	
	public void addStoringsTrajecten(String lijnen, String color) {
		int colorNum = SimpleMapView.colorFromString(color);
		// Format example: "A+B+C$D+E" gives segments A-B, B-C and D-E, because '$' separates lines
		// and '+' separates station IDs.
		String[] sub = lijnen.split("\\$");
		for (String lijn:sub) {
			Station previousPoint = null;
			String[] stations = lijn.split("\\+");
			for (String stationID:stations) {
				Station currentPoint = getPoint(stationID);
				if (previousPoint != null && currentPoint != null) {
					Baanvak baanvak = new Baanvak(previousPoint, currentPoint, colorNum);
					disruptionLines.add(baanvak);
				}
				previousPoint = currentPoint;
			}
		}
	}
	
	public void addHighlightTrajecten(String lijnen, String color) {
		int colorNum = SimpleMapView.colorFromString(color);
		String[] sub = lijnen.split("\\$");
		for (String lijn:sub) {
			Station previousPoint = null;
			String[] stations = lijn.split("\\+");
			for (String stationID:stations) {
				Station currentPoint = getPoint(stationID);
				if (previousPoint != null && currentPoint != null) {
					Baanvak baanvak = new Baanvak(previousPoint, currentPoint, colorNum);
					highlightLines.add(baanvak);
				}
				previousPoint = currentPoint;
			}
		}
	}
	
	public void setLocation(float lat, float lon) {
		Station myLocation = new Station("user", (int)((lon - minlon) * clon / cpix), (int)((maxlat - lat) * clat / cpix), 0, "user");
		points.put("user", myLocation);
		visiblePoints.put("user", myLocation);
	}
	
	public Station findStation(int x, int y) {
		// Returns the first visible point within 9 pixels on both axes. If several points qualify,
		// HashMap order decides which one is returned.
		for (Station p:visiblePoints.values()) {
			if (Math.abs(p.x - x) < 10 && Math.abs(p.y - y) < 10) {
				return p;
			}
		}
		return null;
	}
	
	public static Station getPoint(String id) {
		if (points.get(id) == null) {
			Log.d("geen station", id);
		}
		return points.get(id);
	}
	
	/**
	 * Highlights are drawn first and wide, so the base lines show on top of them. Disruptions are
	 * drawn last and cover the base lines. The paint is left in STROKE style at width 11.
	 */
	public void draw(Canvas c, Paint paint) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(11f);
		for (Baanvak ob:highlightLines) {
			ob.draw(c, paint);
		}
		paint.setStrokeWidth(3f);
		for (Baanvak ob:lines) {
			ob.draw(c, paint);
		}
		paint.setStrokeWidth(11f);
		for (Baanvak ob:disruptionLines) {
			ob.draw(c, paint);
		}

	}
	
	/**
	 * Example: (7.215 - 3.36) * 68.108864 / 0.25 gives about 1050 pixels wide. getMaxY gives 2.69
	 * * 444.6, about 1196 pixels high.
	 */
	public float getMaxX() {
		return (maxlon - minlon) * clon / cpix;
	}
	public float getMaxY() {
		return (maxlat - minlat) * clat / cpix;
	}

}
