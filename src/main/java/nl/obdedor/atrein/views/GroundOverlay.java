package nl.obdedor.atrein.views;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Overlay;

/**
 * Map overlay that draws one image centred at a position, with a width in metres (the height
 * follows the image's proportions) and turned clockwise by a bearing in degrees.
 */
public class GroundOverlay extends Overlay {
	private GeoPoint position;
	private Drawable image;
	private float width;
	private float bearing;
	private final Point pixel = new Point();

	public void setPosition(GeoPoint position) {
		this.position = position;
	}

	public void setImage(Drawable image) {
		this.image = image;
	}

	public void setDimensions(float width) {
		this.width = width;
	}

	public void setBearing(float bearing) {
		this.bearing = bearing;
	}

	@Override
	public void draw(Canvas canvas, Projection projection) {
		if (position == null || image == null || image.getIntrinsicWidth() <= 0) return;
		projection.toPixels(position, pixel);
		// Half the width and height in pixels at this latitude and zoom level
		float halfWidth = projection.metersToPixels(width, position.getLatitude(), projection.getZoomLevel()) / 2f;
		float halfHeight = halfWidth * image.getIntrinsicHeight() / image.getIntrinsicWidth();
		canvas.save();
		canvas.rotate(bearing, pixel.x, pixel.y);
		image.setBounds(Math.round(pixel.x - halfWidth), Math.round(pixel.y - halfHeight),
				Math.round(pixel.x + halfWidth), Math.round(pixel.y + halfHeight));
		image.draw(canvas);
		canvas.restore();
	}
}
