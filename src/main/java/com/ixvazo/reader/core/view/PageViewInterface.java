/*
 * Lists the calls a reader view can make on a page view: loading state, patch geometry, partial
 * re-rendering, highlight repainting, page assignment and blanking.
 */
package com.ixvazo.reader.core.view;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

public interface PageViewInterface {
	boolean isPageLoading();
	public Point GetPatchViewSize();
	public Point GetPatchedStartPos();
	public Point GetViewMarginTopLeft();
	public void updatePartOfPage(Rect rect, boolean bitmap);
    public void updateSearchNLinkHighlight(boolean bIsPatchImg);
	public boolean setPage(int page, PointF size);
	public void blank(int page);
	public int getWidth();
	public int getHeight();
	public void nextTimeHQReset();
}
