/*
 * Holds one station on the drawn map: a fixed position, a type read from the first letter of a
 * code, a direction angle in radians and a label offset. Neighbours are registered with
 * addBuurStation. calculateAngle, run after the neighbours are added and before draw, can derive
 * the angle from them and pick a default label offset. getAngle gives the direction to use when
 * arriving from a given station, and draw paints the marker and label on a Canvas.
 */
package nl.obdedor.atrein.objects;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import nl.obdedor.atrein.interfaces.Interface;

public class Station implements Interface {

	public static final int TYPE_SIMPLE = 1;
	public static final int TYPE_TERMINUS = 2;
	public static final int TYPE_INTERSECTION = 3;
	public static final int TYPE_INVISIBLE = 4;
	public static final int TYPE_USER_LOCATION = 5;

	public final String name;
	public String display_name;
	public final int x;
	public final int y;
	public final int type;
	public int dXLabel;
	public int dYLabel;
	private final List<Station> buurStations = new ArrayList<>();
	/**
	 * Direction in radians, converted from degrees by the constructor; while it is zero,
	 * calculateAngle may replace it.
	 */
	public float angle;

	public Station(String name, int x, int y, int angle, String type) {
		this.name = name;
		this.display_name = name;
		this.x = x;
		this.y = y;
		// Only the first character counts and case matters, so 'T' gives a terminus but 't' falls
		// through to simple; an empty string throws.
		switch (type.charAt(0)) {
			case 'T':
				this.type = TYPE_TERMINUS;
				break;
			case 'X':
				this.type = TYPE_INTERSECTION;
				break;
			case 'i':
				this.type = TYPE_INVISIBLE;
				break;
			case 'u':
				this.type = TYPE_USER_LOCATION;
				break;
			default:
				this.type = TYPE_SIMPLE;
		}
		this.angle = (float) Math.toRadians(angle);
		this.dXLabel = 0;
		this.dYLabel = 0;
	}

	public Station(String name, int x, int y, int angle, String type,
	               int dXLabel, int dYLabel) {
		this(name, x, y, angle, type);
		this.dXLabel = dXLabel;
		this.dYLabel = dYLabel;
	}

	public String getDisplay_name() {
		return this.display_name;
	}

	public void setDisplay_name(String displayName) {
		this.display_name = displayName;
	}

	public void addBuurStation(Station buurStation) {
		this.buurStations.add(buurStation);
	}

	public float getAngle(Station prev) {
		float out = this.angle;
		if (this.type == TYPE_INTERSECTION) {
			// Folds the gap between this station's direction and the direction towards prev into
			// 0..π; a right-angle gap gives π/2, which lies between π/4 and 3π/4, so the angle is
			// turned a quarter turn.
			float tempAngle = (float) Math.abs((-this.angle - (float) Math
					.atan2(prev.y - this.y, prev.x - this.x)) % Math.PI);
			if (tempAngle > Math.PI / 4 && tempAngle < 3 * Math.PI / 4) {
				out += Math.PI / 2;
			}
		}
		return out;
	}

	public void calculateAngle() {
		// Takes the direction of the line between the two neighbours, and only when exactly two
		// are registered.
		if (this.buurStations.size() == 2 && this.angle == 0) {
			this.angle = (float) -Math.atan2(this.buurStations.get(0).y - this.buurStations
							.get(1).y,
					this.buurStations.get(0).x - this.buurStations.get(1).x);
		}
		// An offset of (0,0) counts as unset, so any other pair given to the second constructor is
		// kept.
		if (this.dXLabel == 0 && this.dYLabel == 0) {
			// Rounds to the nearest eighth of a turn and folds it into 0..3, so opposite
			// directions share one offset; for example π/2 gives (2+4)%4=2 and offset (8,5), while
			// -π/4 gives (-1+4)%4=3.
			int roundAngle = ((int) Math.round(4 * this.angle / Math.PI) + 4) % 4;
			switch (roundAngle) {
				case 0:
					this.dXLabel = -12;
					this.dYLabel = -10;
					break;
				case 1:
					this.dXLabel = 6;
					this.dYLabel = 14;
					break;
				case 2:
					this.dXLabel = 8;
					this.dYLabel = 5;
					break;
				case 3:
					this.dXLabel = 6;
					this.dYLabel = -4;
					break;
			}
		}
	}

	public void draw(Canvas canvas, Paint paint) {
		if (this.type == TYPE_USER_LOCATION) {
			paint.setColor(Color.argb(92, 220, 220, 0));
			canvas.drawCircle(this.x, this.y, 18, paint);
		} else {
			// The black disc, then the label in the same black paint, then the smaller white disc
			// on top leaves a black ring with a white centre.
			paint.setColor(Color.BLACK);
			canvas.drawCircle(this.x, this.y, 6, paint);
			canvas.drawText(this.display_name, this.x + this.dXLabel, this.y + this.dYLabel, paint);
			paint.setColor(Color.WHITE);
			canvas.drawCircle(this.x, this.y, 4, paint);
		}
	}

}
