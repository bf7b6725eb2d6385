package nl.obdedor.atrein.objects;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import nl.obdedor.atrein.ATreinApp;
import nl.obdedor.atrein.interfaces.Interface;

/**
 * A track segment between two stations. It is drawn as a straight line unless calculateCurvedPath
 * has built a path.
 */
public class Baanvak implements Interface {
	private final int color;
	private final Station startStation, endStation;
	private Path path;
	
	public Baanvak(Station p1, Station p2, int color) {
		this.color = color;
		this.startStation = p1;
		this.endStation = p2;
		// A failure here is logged and flagged with errorCode 701; the constructor itself does not
		// throw it on.
		try {
			// Registreer beide stations als elkaars buren
			p1.addBuurStation(p2);
			p2.addBuurStation(p1);
		} catch (Exception e) {
			Log.e("Actutrein: ", "Baanvak niet kunnen maken: " + p1.name + "-" + p2.name);
			ATreinApp.errorCode = 701;
		}

	}
	
	// Berekent het getekende pad van de bezierlijn die een kromme spoorlijn tussen twee stations voorstelt.
	public void calculateCurvedPath() {
		float angleToFirst = startStation.getAngle(endStation);
		float angleToSecond = endStation.getAngle(startStation);
		// When both angles are 0, path stays null and draw falls back to a straight line.
		if (angleToFirst != 0 || angleToSecond != 0) {
			
			path = new Path();
			path.moveTo(startStation.x, startStation.y);
			
			int dx = endStation.x - startStation.x;
			// The handle length grows with the distance l. For l=100 it is max(15, min(40, 25)) =
			// 25 pixels; for l=300 it is 45.
			int dy = endStation.y - startStation.y;
			// Direct afstand tussen de twee stations in pixels
			double l = Math.sqrt(dx*dx + dy*dy);

            // lengte van de handvatten, afhankelijk van de afstand tussen de stations
			float range = (float) Math.max(l * 0.15f, Math.min(l * 0.4f, 25f));

            //hoek van directe lijn tussen start en eindpunt
			float angleBetweenPoints = (float) Math.atan2(dy, dx);
			
			// Bereken de coordinaten van de handvaten, evenredig aan de lengte/afstand tussen de
            // twee stations
			dx = (int) (range * Math.cos(angleToFirst));
			// Sine uses the negated angle because screen y grows downward.
			dy = (int) (range * Math.sin(-angleToFirst));
			int Ex = (int) (range * Math.cos(angleToSecond));
			// Ex/Ey are subtracted from the end point in cubicTo, so this handle points back from
			// the end station.
			int Ey = (int) (range * Math.sin(-angleToSecond));

			// Als een van de stations 'angle' 0 heeft, wordt het handvat aan die kant (vrijwel) nul
			if (startStation.angle == 0) {
				// Truncating to int gives 0 unless the direct line is exactly horizontal or
				// vertical.
				dx = (int) Math.cos(angleBetweenPoints);
				dy = (int) Math.sin(angleBetweenPoints);
			} else if (endStation.angle == 0) {
				Ex = (int) Math.cos(angleBetweenPoints);
				Ey = (int) Math.sin(angleBetweenPoints);
			}
			
			// Keer een handvat om als het verschil tussen zijn hoek en de directe lijn
			// groter is dan 90° (1.5708 rad = PI/2)
			if (Math.abs(-angleToFirst - angleBetweenPoints) > 1.5708)
			{ dx *= -1; dy *= -1; }
			
			if (Math.abs(-angleToSecond - angleBetweenPoints) > 1.5708)
			{ Ex *= -1; Ey *= -1; }
			
			// Teken de bezierlijn
			path.cubicTo(startStation.x + dx, startStation.y + dy, endStation.x - Ex, endStation.y - Ey, endStation.x, endStation.y);
			
		}
	}

	public void draw(Canvas c, Paint paint) {
		paint.setColor(color);
		if (path != null) {
			c.drawPath(path, paint);
		} else {
			c.drawLine(startStation.x, startStation.y, endStation.x, endStation.y, paint);
		}
	}
}
