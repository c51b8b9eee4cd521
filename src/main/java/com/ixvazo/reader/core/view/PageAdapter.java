/*
 * Supplies one PDFPageView per document page, reusing recycled views. Pages whose size is cached
 * in pageSizes are set at once. Others are shown blank while a PageSizeTask measures them, and
 * sizingTask keeps only the most recently started task.
 */
package com.ixvazo.reader.core.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvazo.reader.common.AsyncTask;
import com.ixvazo.reader.core.internal.PDFDocument;

public class PageAdapter extends BaseAdapter
{

	private final Context mContext;
	private boolean isContinuous;
	/**
	 * Keyed by page position, with PointF sizes; getView reads it, and a missing entry starts a
	 * measuring task.
	 */
	public final SparseArray pageSizes = new SparseArray();
	PDFDocument m_pPDFDoc = null;
	private ReaderInterface m_readerView = null;
	public AsyncTask sizingTask = null;

	public PageAdapter(Context context, PDFDocument doc,
			boolean enableContinuous, ReaderInterface readerView)
	{
		mContext = context;
		m_pPDFDoc = doc;
		isContinuous = enableContinuous;
		m_readerView = readerView;
	}

	@Override
	public int getCount()
	{
		return m_pPDFDoc.getPageCounts();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		// Every page returns a null item and id 0; only getView carries per-page data.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		PDFPageView pageView;
		if (convertView == null)
		{
			pageView = new PDFPageView(mContext, new Point(
					parent.getWidth(), parent.getHeight()), m_pPDFDoc,
					m_readerView, isContinuous);
		} else
		{
			// The cast holds when recycled views came from this adapter, which only creates
			// PDFPageView.
			pageView = (PDFPageView) convertView;
		}

		PointF pageSize = (PointF) pageSizes.get(position);
		if (pageSize != null)
		{
			// We already know the page size. Set it
			pageView.setPage(position, pageSize);

		} else
		{
			// Measuring and set page size
			pageView.blank(position);
			// Each uncached page starts its own task; a new one replaces the previous reference in
			// sizingTask.
			sizingTask = new PageSizeTask(this, position, pageView);
			sizingTask.execute(new Void[] { null });
		}

		return pageView;
	}

}
