package com.ixvazo.reader.core.view;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;

/**
 * Reader view that pages through Adapter children; indices passed to these methods are adapter
 * positions.
 */
public interface ReaderInterface {
	public void setCurrentScale(float scale);

	public float getCurrentScale();
	/** get current displayed page index */
	public int getDisplayedViewIndex();

	/** get the view that it's child with specified index in adapter */
	public View getDisplayedView(int index);

	/** get the current displayed view */
	public View getDisplayedView();

	public void setScrollingEnabled();

	public void setScrollingDisabled();

	@SuppressWarnings("unchecked")
	public void setAdapter(Adapter adapter);

	/** set the view to displayed with specified index in adapter */
	public void setDisplayedViewIndex(int pos);

	public void fitWidth();

	public void fitPage();

	public void setDisplayedViewIndex(int index, int x, int y);

	public void onDestoryViewes();

	public void moveToNext();

	public void moveToPos(int x, int y);

	public void moveToPrevious();

	public void moveToUp();

	public void moveToBottom();

	public void moveToDown();

	public void moveToLeft();

	public PageViewInterface getChildViewAt(int index);

	public int getDisplayedViewIndex(float scale);

	public View getDisplayedView(float scale);

	public void setMoveGap(int gap);

	public void setResetLayout(boolean b);

	public void reLoadChildren();

	public void moveToTop();

	public void moveToRight();

	public void resetupChildren();

	public Point getDisplaySize(int index);

	/**
	 * Same signature as GestureDetector.OnDoubleTapListener's method, so a gesture listener can
	 * forward taps here directly.
	 */
	public boolean onSingleTapConfirmed(MotionEvent event);

	/**
	 * Matches View.setId(int), so an implementing View subclass satisfies this through the
	 * inherited method.
	 */
	public void setId(int viewId);

}
