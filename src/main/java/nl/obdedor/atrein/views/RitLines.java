/*
 * Draws a route as a row of vertical lines, one per character of a data string, with an optional
 * circle at mid-height on some of them. setData stores the string and an overall status char, then
 * rebuilds four Paths. onSizeChanged rebuilds the Paths again, because every coordinate and the
 * stroke width come from the current width and height. onDraw strokes the Paths and then computes
 * the column positions itself to place the circles, so both places must keep the same spacing
 * formula.
 */
package nl.obdedor.atrein.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import nl.obdedor.atrein.R;
import nl.obdedor.atrein.interfaces.Interface;

/** A view containing the RitLines of a route */
public class RitLines extends AppCompatImageView implements Interface
{
	/**
	 * One character per column; its value picks which Paths get a segment in recalculatePath and
	 * whether onDraw adds a circle.
	 */
	private String mData = "";
	private int vleugels = 2;

	private Paint darkBluePaint = new Paint();
	private Paint bluePaint = new Paint();
	private Paint lightBluePaint = new Paint();
	private Paint grayPaint = new Paint();
	private Paint grayPaint2 = new Paint();
	private Paint whitePaint = new Paint();
	private Paint greenPaint = new Paint();

	private Path darkBluePath;
	private Path bluePath;
	private Path lightBluePath;
	private Path grayPath;

	/**
	 * Applies to the whole view, not to one column; it only chooses the fill of the blue-ringed
	 * circles in onDraw.
	 */
	private char mStatus = '0';

	public RitLines(Context c, AttributeSet attrs)
	{
		super(c, attrs);
		init(c);
	}

	/**
	 * Runs before layout, so the Paths built here use width and height 0 and only show once
	 * onSizeChanged rebuilds them.
	 */
	public RitLines(Context c, String ritlines)
	{
        super(c);
        init(c);
		setData(ritlines, '0');
	}

	/** Set the data */
	public void setData(String newData, char status)
	{
		this.mData = newData;
		this.mStatus = status;
		// The floor of 2 keeps the divisors in recalculatePath and onDraw non-zero for empty data
		// and gives one column the spacing of two: data "1" on a 400 px view puts its line at x =
		// 400/8 = 50.
		this.vleugels = Math.max(mData.length(), 2);
		recalculatePath();
	}

	private void init(Context c)
	{
		// One TypedValue is reused, and each resolveAttribute overwrites it, so its data is read
		// right after each call.
		TypedValue typedValue = new TypedValue();

		darkBluePaint.setStyle(Paint.Style.STROKE);
		getContext().getTheme().resolveAttribute(R.attr.darkColor1, typedValue, true);
		darkBluePaint.setColor(typedValue.data);

		bluePaint.setStyle(Paint.Style.STROKE);
		getContext().getTheme().resolveAttribute(R.attr.darkColor2, typedValue, true);
		bluePaint.setColor(typedValue.data);

		lightBluePaint.setStyle(Paint.Style.STROKE);
		getContext().getTheme().resolveAttribute(R.attr.themeColor2, typedValue, true);
		lightBluePaint.setColor(typedValue.data);

		grayPaint.setStyle(Paint.Style.STROKE);
		grayPaint.setColor(Color.rgb(222, 222, 222));

		grayPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
		grayPaint2.setColor(Color.rgb(192,192,192));

		whitePaint.setColor(WIT);
		whitePaint.setStyle(Paint.Style.FILL_AND_STROKE);

		greenPaint.setColor(Color.rgb(73, 100, 80));
		greenPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	private void recalculatePath()
	{
		grayPath = new Path();
		darkBluePath = new Path();
		bluePath = new Path();
		lightBluePath = new Path();

		// Integer division. Columns sit at odd multiples of vleugelBreedte: 3 columns on a 400 px
		// view give vleugelBreedte 33, strokewidth 400/15 = 26, and lines at x = 33, 99 and 165,
		// all in the left half of the view.
		int vleugelBreedte = getWidth() / (this.vleugels * 4);
		int totaleHoogte = getHeight();
		int halveHoogte = totaleHoogte / 2;
		int strokewidth = getWidth() / (this.vleugels * 5);

		darkBluePaint.setStrokeWidth(strokewidth);
		bluePaint.setStrokeWidth(strokewidth);
		lightBluePaint.setStrokeWidth(strokewidth);
		grayPaint.setStrokeWidth(strokewidth);

		for (int i = 0; i < mData.length(); i++)
		{
			int vleugelX = (i * 2 + 1) * (vleugelBreedte);
			Path targetPath;
			// Even columns use the dark blue Path and odd ones the blue Path, so neighbouring
			// lines alternate colour.
			if (i % 2 == 0)
			{
				targetPath = darkBluePath;
			}
			else
			{
				targetPath = bluePath;
			}
			char rijrichting = mData.charAt(i);
			//Verticale lijnen van boven naar beneden, met eventuele onderbreking voor station met omleg.
			if (rijrichting == '1' || rijrichting == '3')
			{
				targetPath.moveTo(vleugelX, 0);
				targetPath.lineTo(vleugelX, totaleHoogte);
			}
			else if (rijrichting == '2' || rijrichting == '9' || rijrichting == 'c')
			{
				// Half segments overrun the middle by one stroke width so they reach under the
				// circle there; with height 100 and strokewidth 26 this one runs from y = 24 to
				// 100, and the upper kind runs from 0 to 76.
				targetPath.moveTo(vleugelX, halveHoogte-strokewidth);
				targetPath.lineTo(vleugelX, totaleHoogte);
			}
			else if (rijrichting == '4' || rijrichting == 'a' || rijrichting == 'd')
			{
				targetPath.moveTo(vleugelX, 0);
				targetPath.lineTo(vleugelX, halveHoogte+strokewidth);
			}
			else if (rijrichting == 'q')
			{
				targetPath.moveTo(vleugelX, totaleHoogte);
				targetPath.lineTo(vleugelX, halveHoogte);
				targetPath.moveTo(getWidth(), halveHoogte);
			}
			// A separate chain from the one above, so 'c' and 'd' add a light blue half to a dark
			// or blue half, splitting the line's colour at the middle.
			if (rijrichting == 'b')
			{
				lightBluePath.moveTo(vleugelX, 0.0f);
				lightBluePath.lineTo(vleugelX, totaleHoogte);
			}
			else if (rijrichting == 'c')
			{
				lightBluePath.moveTo(vleugelX, 0.0f);
				lightBluePath.lineTo(vleugelX, halveHoogte+strokewidth);
			}
			else if (rijrichting == 'd')
			{
				lightBluePath.moveTo(vleugelX, halveHoogte-strokewidth);
				lightBluePath.lineTo(vleugelX, totaleHoogte);
			}

			// Also independent: 'a' and '9' pair a blue half with a gray half, while a character
			// no chain matches, such as '0', leaves its column empty.
			if (rijrichting == '5' || rijrichting == '7' || rijrichting == 'e')
			{
				grayPath.moveTo(vleugelX, 0);
				grayPath.lineTo(vleugelX, totaleHoogte);
			}
			else if (rijrichting == '6' || rijrichting == 'a')
			{
				grayPath.moveTo(vleugelX, halveHoogte-strokewidth);
				grayPath.lineTo(vleugelX, totaleHoogte);
			}
			else if (rijrichting == '8' || rijrichting == '9')
			{
				grayPath.moveTo(vleugelX, 0);
				grayPath.lineTo(vleugelX, halveHoogte+strokewidth);
			}
		}
		invalidate();
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		recalculatePath();
	}

	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		canvas.drawPath(grayPath, grayPaint);
		canvas.drawPath(darkBluePath, darkBluePaint);
		canvas.drawPath(bluePath, bluePaint);
		canvas.drawPath(lightBluePath, lightBluePaint);

		// Must match the spacing in recalculatePath, or the circles drift off the lines.
		int vleugelBreedte = getWidth() / (vleugels * 4);
		int halveHoogte = getHeight() / 2;

		for (int i = 0; i < mData.length(); i++)
		{
			int vleugelX = (i * 2 + 1) * (vleugelBreedte);
			char status = mData.charAt(i);
			// The white fill has the same radius as the gray stroked ring, so it covers the ring's
			// inside and leaves only the outer half of the stroke as an outline.
			if (status == '6' || status == '7' || status == '8')
			{
				//Onbekend
				canvas.drawCircle(vleugelX, halveHoogte, vleugelBreedte*0.5f, grayPaint);
				canvas.drawCircle(vleugelX, halveHoogte, vleugelBreedte*0.5f, whitePaint);
			}
			else if (status == '2' || status == '3' || status == '4' || status == '9' || status == 'a' || status == 'c' || status == 'd')
			{
				//cirkel teken die bepaalt of mensen kunnen in- of uitstappen
				if (i % 2 == 0)
				{
					canvas.drawCircle(vleugelX, halveHoogte, vleugelBreedte*0.5f, darkBluePaint);
				}
				else
				{
					canvas.drawCircle(vleugelX, halveHoogte, vleugelBreedte*0.5f, bluePaint);
				}
				// The fill depends on mStatus, not on the column's own character: gray for '5' or
				// 'e', green for '2', white otherwise.
				if (mStatus == '5' || mStatus == 'e')
				{
					canvas.drawCircle(vleugelX, halveHoogte, vleugelBreedte*0.5f, grayPaint2);
				}
				else
				{
					if (mStatus == '2')
					{
						canvas.drawCircle(vleugelX, halveHoogte, vleugelBreedte*0.5f, greenPaint);
					}
					else
					{
						canvas.drawCircle(vleugelX, halveHoogte, vleugelBreedte*0.5f, whitePaint); //Nog niet weten
					}
				}
			}
		}
	}
}
