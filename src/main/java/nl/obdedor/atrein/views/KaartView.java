/*
 * Draws a pannable, zoomable CurvedMap and reports station taps to a Spoorkaart fragment. The
 * pinch, tap and drag handlers all update the shared mScaleFactor and translateX/translateY, then
 * call invalidate so onDraw repaints with the new values. setFragment must be called before the
 * first tap or pinch, because those handlers call the fragment.
 */
package nl.obdedor.atrein.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import nl.obdedor.atrein.fragments.Spoorkaart;
import nl.obdedor.atrein.interfaces.Interface;
import nl.obdedor.atrein.objects.CurvedMap;
import nl.obdedor.atrein.objects.Station;

public class KaartView extends View implements Interface {

	private static final int COLOR_NS       = Color.rgb(0, 0, 120);
	private static final int COLOR_ARR      = Color.argb(128, 40, 180, 40);
	private static final int COLOR_BN       = Color.argb(128, 30, 30, 255);
	private static final int COLOR_CXX      = Color.argb(128, 0, 80, 255);
	private static final int COLOR_QBUZZ    = Color.argb(128, 180, 180, 0);
	private static final int COLOR_HSL      = Color.argb(128, 255, 0, 0);
	private static final int COLOR_BORDER   = Color.rgb(220, 220, 220);
	private static final int COLOR_NMBS     = Color.argb(128, 50, 50, 220);
	private static final int COLOR_ERB      = Color.argb(128, 20, 120, 70);
	private static final int COLOR_RNET     = Color.argb(128, 255, 80, 0);
	private static final int COLOR_DB       = Color.argb(128, 255, 255, 20);
	private static final int COLOR_NO_SERVICE = Color.rgb(180, 180, 180);

	/**
	 * Only the first character decides, except for 'N', where a second character 'M' gives
	 * COLOR_NMBS. Unknown letters fall back to COLOR_NS. The input must be non-empty, and a
	 * leading 'N' needs a second character, or charAt throws.
	 */
	public static int colorFromString(String input) {
		switch (input.charAt(0)) {
		case 'N':
			if (input.charAt(1) == 'M') return COLOR_NMBS;
			else return COLOR_NS;
		case 'A': return COLOR_ARR;
		case 'D': return COLOR_DB;
		case 'E': return COLOR_ERB;
		case 'C': return COLOR_CXX;
		case 'B': return COLOR_BN;
		case 'Q': return COLOR_QBUZZ;
		case 'H': return COLOR_HSL;
		case 'b': return COLOR_BORDER;
		case 'R': return COLOR_RNET;
		case 'n': return COLOR_NO_SERVICE;
		default: return COLOR_NS;
		}
	}

	private Spoorkaart mFragment;

	/**
	 * Pinch keeps this in [0.1, 5]. Double tap multiplies it by 2.5 up to a cap of 5, and resets
	 * it to 1 once it is above 4.
	 */
	public float mScaleFactor = 1.f;

	public void setFragment(Spoorkaart mFragment) {
		this.mFragment = mFragment;
	}

	public void setUserLocation(double lat, double lon) {
		map.setLocation((float) lat, (float) lon);
	}

	private Paint paint = new Paint();
	private boolean popupShown = false;

	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mClickDetector;

	private final CurvedMap map;

	/**
	 * These are the negated map size, so translateX stays in [maxX, 0] and translateY in [maxY,
	 * 0]. The view starts at the midpoint of each range.
	 */
	public final float maxX;
	public final float maxY;
	public float translateX;
	public float translateY;

	public KaartView(Context context) {
		super(context);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		mClickDetector = new GestureDetector(context, new ClickListener());
		map = new CurvedMap(context);

		maxX = -map.getMaxX();
		maxY = -map.getMaxY();

		translateX = maxX / 2;
		translateY = maxY / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// A map point m lands on screen at width/2 + mScaleFactor * (m + translateX). Both tap
		// handlers invert this mapping, and save/restore keeps the transform off later drawing.
		canvas.save();
		canvas.translate(getWidth() / 2, getHeight() / 2);
		canvas.scale(mScaleFactor, mScaleFactor);
		canvas.translate(translateX, translateY);

		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawPaint(paint);
		paint.setStyle(Paint.Style.STROKE);

		// Draw the map
		paint.setColor(Color.argb(128, 0, 0, 80));

		map.draw(canvas, paint);

		// Restore
		canvas.restore();
	}

	/**
	 * Runs after every pan or zoom. For example, with maxX = -800, a translateX of 30 becomes 0
	 * and -900 becomes -800.
	 */
	private void clipTranslateValues() {
		if (translateX < maxX)
			translateX = maxX;
		else if (translateX > 0)
			translateX = 0;

		if (translateY < maxY)
			translateY = maxY;
		else if (translateY > 0)
			translateY = 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Let the ScaleGestureDetector inspect all events.
		mScaleDetector.onTouchEvent(ev);
		// All three handlers see every event, and returning true keeps the rest of the gesture
		// coming to this view.
		mClickDetector.onTouchEvent(ev);
		onTouch(ev);
		return true;
	}

	private int _xStart;
	private int _yStart;

	public boolean onTouch(MotionEvent event) {
		final int x=(int) event.getRawX();
		final int y=(int) event.getRawY();

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Keeps a parent from taking over the drag until the finger lifts.
			getParent().requestDisallowInterceptTouchEvent(true);
			_xStart=x;
			_yStart=y;
			break;
		case MotionEvent.ACTION_UP:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			// The start point is reset on each move, so dx and dy are the steps since the previous
			// event. Dividing by the scale converts pixels to map units: for example, a 100 px
			// step at zoom 2 pans by 50.
			final int dx = x - _xStart;
			final int dy = y - _yStart;

			// An open popup moves by the same pixel step, so it stays over its station.
			if(popupShown && (dx != 0 || dy != 0))
				mFragment.moveStationPopup(dx, dy);

			_xStart = x;
			_yStart = y;

			translateX += dx / mScaleFactor;
			translateY += dy / mScaleFactor;

			clipTranslateValues();

			invalidate();
			break;
		}
		return true;
	}
	
	
	class ClickListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent event) {
			// Zooms about the tapped point. Shifting by dx over the old scale, then back by dx
			// over the new scale, keeps that point's screen offset from the centre at -dx. The
			// point therefore stays under the finger unless clipping moves it.
			final int dx = getWidth()/2 - (int) event.getX();
			final int dy = getHeight()/2 - (int) event.getY();
			translateX += dx / mScaleFactor;
			translateY += dy / mScaleFactor;
			if(mScaleFactor > 4)
				mScaleFactor = 1;
			else 
				mScaleFactor = Math.min(mScaleFactor * 2.5f, 5.0f);
			translateX -= dx / mScaleFactor;
			translateY -= dy / mScaleFactor;

			clipTranslateValues();
			invalidate();
			mFragment.hideStationPopup();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			// Inverts the onDraw transform to get map coordinates for findStation. The popup
			// itself is placed using view coordinates.
			final float x = (event.getX() - getWidth()/2) / mScaleFactor - translateX;
			final float y = (event.getY() - getHeight()/2) / mScaleFactor - translateY;

			final Station s = map.findStation((int)x, (int)y);
			if(s != null) {
				mFragment.showStationPopup((int) event.getX(), (int) event.getY(), s.name, s.display_name);
				popupShown = true;
			}
			else {
				mFragment.hideStationPopup();
			}
			
			return true;
		}
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			mScaleFactor *= detector.getScaleFactor();

			// Don't let the object get too small or too large.
			mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));

			// The popup is hidden because zooming moves its station away from it.
			mFragment.hideStationPopup();

			invalidate();
			return true;
		}
	}
}
