// Small replacement for the QuickScroll library, whose published jar holds no classes: a strip
// beside a list; pressing or dragging along it scrolls the list to the row at that height and
// shows that row's indicator while it is held.
package com.andraskindler.quickscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

public class QuickScroll extends TextView
{
	private ListView list;
	private Scrollable scrollable;

	public QuickScroll(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	/** The type and style of the original library are not told apart here. */
	public void init(int type, ListView list, Scrollable scrollable, int style)
	{
		this.list = list;
		this.scrollable = scrollable;
	}

	/** The strip's width, in units of 40dp. */
	public void setFixedSize(int size)
	{
		setMinWidth((int) (size * 40 * getResources().getDisplayMetrics().density));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int count = list == null ? 0 : list.getCount();
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (count > 0)
			{
				int row = Math.max(0, Math.min(count - 1, (int) (event.getY() * count / getHeight())));
				list.setSelection(scrollable.getScrollPosition(row, 0));
				setText(scrollable.getIndicatorForPosition(row, 0));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
