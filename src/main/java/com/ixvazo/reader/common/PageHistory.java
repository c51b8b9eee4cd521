/*
 * Stores a page index and an offset point as one history entry; the constructor sets both through
 * the setters and keeps the given offset reference.
 */
package com.ixvazo.reader.common;

import android.graphics.PointF;

public class PageHistory {

	// 页面偏移量
	private PointF offset = null;
	// 页码
	private int m_pageIndex = -1;

	public PageHistory(int pageIndex, PointF ptPageOffset) {
		setPageIndex(pageIndex);
		setOffset(ptPageOffset);
	}

	public PointF getOffset() {
		return offset;
	}

	public int getPageIndex() {
		return m_pageIndex;
	}

	public void setOffset(PointF offset) {
		this.offset = offset;
	}

	public void setPageIndex(int pageIndex) {
		this.m_pageIndex = pageIndex;
	}
}
