/*
 * Turns a touch into progress by its angle around the view's centre, so a full turn spans 0 to
 * max, and draws the same value back as a sweep from the top. A press reports start-tracking, then
 * progress on the press and on every move, then stop on lift or cancel. Touch and programmatic
 * updates both pass through the private setProgress, which repaints and notifies only when the
 * value differs. The stroke width set in the constructor also gives the pointer dot's radius and
 * the ring's inset.
 */
package com.torvetor.booster;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round knob: a circle with the progress drawn as an arc from the top, clockwise, and a pointer
 * at its end. Layouts may give android:max and android:progress.
 */
public class CircularSeekBar extends View
{
	public interface OnCircularSeekBarChangeListener
	{
		void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(CircularSeekBar seekBar);

		void onStopTrackingTouch(CircularSeekBar seekBar);
	}

	// Sorted by id, as obtainStyledAttributes needs
	private static final int[] ATTRS = { android.R.attr.max, android.R.attr.progress };

	private int max;
	private int progress;
	private OnCircularSeekBarChangeListener listener;
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircularSeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		// The indexes follow the order in ATTRS; without these attributes max is 100 and progress
		// 0.
		max = a.getInt(0, 100);
		progress = a.getInt(1, 0);
		a.recycle();
		// Six density-independent pixels, e.g. 18 px at density 3.
		float stroke = 6 * getResources().getDisplayMetrics().density;
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(stroke);
		circlePaint.setColor(Color.DKGRAY);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(stroke);
		arcPaint.setColor(Color.rgb(57, 255, 20));
	}

	public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener)
	{
		this.listener = listener;
	}

	public void setMax(int max)
	{
		this.max = max;
		invalidate();
	}

	public int getProgress()
	{
		return progress;
	}

	public void setProgress(int progress)
	{
		setProgress(progress, false);
	}

	// Tells the listener only of a change: paired knobs set each other, and an unchanged value
	// ends that exchange.
	private void setProgress(int progress, boolean fromUser)
	{
		if (progress == this.progress)
		{
			return;
		}
		this.progress = progress;
		invalidate();
		if (listener != null)
		{
			listener.onProgressChanged(this, progress, fromUser);
		}
	}

	public void setCircleColor(int color)
	{
		circlePaint.setColor(color);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			if (listener != null)
			{
				listener.onStartTrackingTouch(this);
			}
			// the press sets the progress too
		case MotionEvent.ACTION_MOVE:
			// The angle of the touch around the centre, 0 at the top, clockwise
			double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f,
					getHeight() / 2f - event.getY()));
			// atan2 returns -180 to 180; a touch at the left middle gives -90, which becomes 270.
			if (angle < 0)
			{
				angle += 360;
			}
			// With max 1000 a touch straight below the centre gives 180 / 360 * 1000 = 500; angles
			// just short of 360 round up to max itself.
			setProgress((int) Math.round(angle / 360 * max), true);
			// Consuming the press is what lets this view receive the later move and up events.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (listener != null)
			{
				listener.onStopTrackingTouch(this);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float stroke = circlePaint.getStrokeWidth();
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Inset by one stroke so neither the ring nor the pointer dot, whose radius is one stroke,
		// is clipped.
		float radius = Math.min(cx, cy) - stroke;
		canvas.drawCircle(cx, cy, radius, circlePaint);
		// With max 1000 and progress 250 the sweep is 90 degrees; max 0 draws no arc instead of
		// dividing by zero.
		float sweep = max > 0 ? 360f * progress / max : 0;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// Canvas angles start at three o'clock, so -90 starts the arc at the top.
		canvas.drawArc(oval, -90, sweep, false, arcPaint);
		double end = Math.toRadians(sweep);
		arcPaint.setStyle(Paint.Style.FILL);
		// Uses the same angle as the touch mapping: a sweep of 90 puts the dot at (cx + radius,
		// cy).
		canvas.drawCircle(cx + radius * (float) Math.sin(end), cy - radius * (float) Math.cos(end),
				stroke, arcPaint);
		// Restored because the next draw strokes the arc with this same paint.
		arcPaint.setStyle(Paint.Style.STROKE);
	}
}
