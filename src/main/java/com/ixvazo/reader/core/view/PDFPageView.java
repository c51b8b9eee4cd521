/*
 * Page view that hands rendering, patch updates and link lookup for its page index to a
 * PDFDocument. The hit methods convert a touch point from view to page coordinates. They subtract
 * the view's positive left and top offsets, then map through the device-to-page function with the
 * patch origin and view size. Finally they test the point against signature widgets or links.
 */
package com.ixvazo.reader.core.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.ixvazo.reader.common.BitmapHolder;
import com.ixvazo.reader.common.LinkInfo;
import com.ixvazo.reader.core.WindPDFOutFunc;
import com.ixvazo.reader.core.internal.PDFDocument;

import java.util.List;

public class PDFPageView extends PageView implements PageViewInterface
{
	private PDFDocument m_pPDFDoc = null;
	private final WindPDFOutFunc pdfOutFunc = WindPDFOutFunc
			.getInstance();

	public PDFPageView(final Context context, final Point parentSize,
			final PDFDocument pdfDoc, final ReaderInterface pdfView,
			boolean isContinuous)
	{
		super(context, parentSize, pdfDoc, pdfView, isContinuous);
		this.m_pPDFDoc = pdfDoc;
	}

	public int GetPageNumber()
	{
		// This is the view's page index; the document's own page number comes from GetPDFPage, as
		// the hit methods use.
		return pageIndex;
	}

	public Point GetPageSize()
	{
		return this.baseSize;
	}

	@Override
	protected void drawPage(BitmapHolder tempHolder, int pageWidth,
			int pageHeight, int patchX, int patchY, int patchWidth,
			int patchHeight, int patchViewLeft, int patchViewTop,
			boolean full_render)
	{
		m_pPDFDoc.DrawPage(tempHolder, pageIndex, pageWidth, pageHeight,
				patchX, patchY, patchWidth, patchHeight, patchViewLeft,
				patchViewTop, false, full_render);

	}

	@Override
	protected LinkInfo[] getLinkInfo()
	{
		return m_pPDFDoc.GetPageLinks(pageIndex);
	}

	@Override
	protected void updatePage(BitmapHolder tempHolder, int pageWidth,
			int pageHeight, int patchX, int patchY, int patchWidth,
			int patchHeight, Rect areaRect, int patchViewLeft,
			int patchViewTop, boolean full_render, boolean meet_target)
	{
		m_pPDFDoc.UpdatePage(tempHolder, pageIndex, pageWidth, pageHeight,
				patchX, patchY, patchWidth, patchHeight, areaRect,
				patchViewLeft, patchViewTop, full_render, meet_target);
	}

	public int hitSignField(float x, float y, List widgets)
	{
		Point patchOrigin = GetPatchedStartPos();
		Point marginPoint = GetViewMarginTopLeft();
		final PointF pdfPoint = new PointF(x - marginPoint.x, y
				- marginPoint.y);
		// The conversion needs the document page number as well as the view index.
		int pdfPageIndex = m_pPDFDoc.GetPDFPage(pageIndex);
		final PointF pagePoint = pdfOutFunc.WindPDFDeviceToPagePointF(
				pdfPageIndex, pageIndex, patchOrigin.x, patchOrigin.y,
				getWidth(), getHeight(), 0, pdfPoint);
		// Unlike hitLinkPage, the point is passed without flipping the y axis.
		return (GethitSign(pagePoint, widgets));
	}

	public LinkInfo hitLinkPage(float x, float y)
	{
		Point patchOrigin = GetPatchedStartPos();
		Point marginPoint = GetViewMarginTopLeft();
		final PointF pdfPoint = new PointF(x - marginPoint.x, y
				- marginPoint.y);
		int pdfPageIndex = m_pPDFDoc.GetPDFPage(pageIndex);
		final PointF pagePoint = pdfOutFunc.WindPDFDeviceToPagePointF(
				pdfPageIndex, pageIndex, patchOrigin.x, patchOrigin.y,
				getWidth(), getHeight(), 0, pdfPoint);
		// flip the y axis to the PDF page coordinates
		PointF pageSizePDF = m_pPDFDoc.GetPageSize(pageIndex);
		// Example: on a page 792 high, a converted y of 100 becomes 692, measured from the bottom.
		pagePoint.y = pageSizePDF.y - pagePoint.y;

		return (GethitLinkPage(pagePoint));
	}

	@Override
	public Point GetViewMarginTopLeft()
	{
		Point points = new Point(0, 0);
		// Negative offsets, such as a view partly scrolled above its parent, are clamped to 0, so
		// only positive left and top values shift the touch point.
		if (getLeft() > 0)
		{
			points.x = getLeft();
		}
		if (getTop() > 0)
		{
			points.y = getTop();
		}
		return points;
	}
}
