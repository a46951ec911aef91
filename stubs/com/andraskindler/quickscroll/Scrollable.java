// Small replacement for the QuickScroll library, whose published jar holds no classes: what a
// list gives the quick scroll.
package com.andraskindler.quickscroll;

public interface Scrollable
{
	/** The text shown while the row is touched. */
	String getIndicatorForPosition(int childposition, int groupposition);

	/** The list position that the row scrolls to. */
	int getScrollPosition(int childposition, int groupposition);
}
