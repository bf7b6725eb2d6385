/*
 * Draws a SimpleMap scaled to fit the view and turns single taps into station popups on a
 * Spoorkaart fragment. setStoringen refills the map's disruption sections from up to five strings.
 * onDraw recomputes mScaleFactor on each draw, and the tap handler uses it to turn screen points
 * back into map coordinates.
 */
package nl.obdedor.atrein.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import nl.obdedor.atrein.fragments.Spoorkaart;
import nl.obdedor.atrein.interfaces.Interface;
import nl.obdedor.atrein.objects.SimpleMap;
import nl.obdedor.atrein.objects.Station;

public class SimpleMapView extends View implements Interface
{
	private static final int COLOR_BORDER = Color.rgb(200, 200, 200);
	private static final int COLOR_RAIL = Color.rgb(0, 0, 120);
	private static final int COLOR_NO_SERVICE = Color.rgb(180, 180, 180);
	private static final int COLOR_DISRUPTION = Color.rgb(235, 0, 0);
	private static final int COLOR_MINOR_DISRUPTION = Color.rgb(240, 134, 19);
	private static final int COLOR_WORK = Color.rgb(235, 235, 24);
	private static final int COLOR_WORK_FUTURE = Color.rgb(240, 240, 90);
	private static final int COLOR_RESTORED = Color.rgb(0, 235, 106);

	private final SimpleMap map;
	private final Paint paint = new Paint();
	/**
	 * Scale from map units to pixels; it stays 0.5 until the first onDraw replaces it.
	 */
	public float mScaleFactor = 0.5f;
	private final GestureDetector mClickDetector;
	private boolean popupShown = false;
	private Spoorkaart mFragment;
	public final float maxX;
	public final float maxY;

	/**
	 * Maps the first character to a colour and falls back to COLOR_RAIL; an empty string makes
	 * charAt throw.
	 */
	public static int colorFromString(String s)
	{
		switch(s.charAt(0))
		{
			case 'X':
			{
				return COLOR_DISRUPTION;
			}
			case 'M':
			{
				return COLOR_MINOR_DISRUPTION;
			}
			case 'W':
			{
				return COLOR_WORK;
			}
			case 'F':
			{
				return COLOR_WORK_FUTURE;
			}
			case 'G':
			{
				return COLOR_RESTORED;
			}
			case 'n':
			{
				return COLOR_NO_SERVICE;
			}
			case 'b':
			{
				return COLOR_BORDER;
			}
		}
		return COLOR_RAIL;
	}

	public SimpleMapView(Context context)
	{
		super(context);
		mClickDetector = new GestureDetector(context, new ClickListener());
		map = SimpleMap.getSimpleMap(context);
		maxX = map.getMaxX();
		maxY = map.getMaxY();
	}

	public SimpleMapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mClickDetector = new GestureDetector(context, new ClickListener());
		map = SimpleMap.getSimpleMap(context);
		maxX = map.getMaxX();
		maxY = map.getMaxY();
	}

	public void setFragment(Spoorkaart fragment)
	{
		mFragment = fragment;
	}

	public void setStoringen(String[] storingen)
	{
		map.clearStoringsTrajecten();
		// Entries are added from index 4 down to 0, and a shorter array skips the missing indexes:
		// length 2 adds only entry 1 as 'M' and entry 0 as 'X'.
		if (storingen.length > 4)
		{
			map.addHighlightTrajecten(storingen[4], "G");
		}
		if (storingen.length > 3)
		{
			map.addHighlightTrajecten(storingen[3], "W");
		}
		if (storingen.length > 2)
		{
			map.addStoringsTrajecten(storingen[2], "W");
		}
		if (storingen.length > 1)
		{
			map.addStoringsTrajecten(storingen[1], "M");
		}
		if (storingen.length > 0)
		{
			map.addStoringsTrajecten(storingen[0], "X");
		}
	}

	public void setUserLocation(double x, double y)
	{
		map.setLocation((float) x, (float) y);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		canvas.save();

		// Takes the smaller ratio so the whole map fits with its aspect kept: a 1000 by 800 view
		// with maxX 2000 and maxY 1000 gives min(0.5, 0.8) = 0.5.
		mScaleFactor = Math.min(getWidth() / maxX, getHeight() / maxY);
		canvas.scale(mScaleFactor, mScaleFactor);

		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		// drawPaint fills the whole clip with white, whatever the scale.
		canvas.drawPaint(paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.argb(128, 0, 0, 80));

		map.draw(canvas, paint);
		// Restoring undoes the scale so later drawing on this canvas is unaffected.
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		mClickDetector.onTouchEvent(event);
		// Returning true keeps the rest of the gesture coming, which GestureDetector needs to
		// confirm a tap.
		return true;
	}

	class ClickListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onSingleTapConfirmed(MotionEvent event)
		{
			// Offsets from the view centre are divided by the scale: width 1000, a tap at x 700
			// and scale 0.5 give (700 - 500) / 0.5 = 400.
			float x = (event.getX() - getWidth() / 2) / mScaleFactor;
			float y = (event.getY() - getHeight() / 2) / mScaleFactor;
			Station s = map.findStation((int) x, (int) y);
			if (mFragment != null)
			{
				if (s != null)
				{
					// The popup gets the raw screen position, not map coordinates.
					mFragment.showStationPopup((int) event.getX(), (int) event.getY(), s.name, s.display_name);
					popupShown = true;
				}
				else
				{
					mFragment.hideStationPopup();
				}
			}
			return true;
		}
	}
}
