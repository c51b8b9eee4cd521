/*
 * Holds a link's rectangle on a page as a RectF, normalized so left <= right and top <= bottom
 * whatever corner order is given, plus a type and either a page, flag and point or a URL.
 */
package com.ixvazo.reader.common;

import android.graphics.Point;
import android.graphics.RectF;

import com.ixvazo.reader.jni.WindLibCpp;

public class LinkInfo extends RectF {
	
	public int m_pageNumber;
	public int m_type;
	public String m_url = null;
	public int m_flag;
	public Point m_lt = new Point();
	
	public LinkInfo(int type , int pageNumber, int flag, int x, int y, WindLibCpp.RectangleF rect) {
		// Swapped corners are reordered; left 50 and right 10 give left 10 and right 50.
		super(Math.min(rect.left, rect.right), Math.min(rect.top, rect.bottom), Math.max(rect.left, rect.right), Math.max(rect.top, rect.bottom));
		this.m_pageNumber = pageNumber;
		this.m_type = type;
		this.m_lt.x = x;
		this.m_lt.y = y;
		this.m_flag = flag;

		// flag 67 is handled as flag 71
		if (this.m_flag == 67) {
			this.m_flag = 71;
		}
	}
	
	/**
	 * For a URL link, page number and flag stay 0 and m_lt stays at (0,0).
	 */
	public LinkInfo(int type, String url, WindLibCpp.RectangleF rect) {
		super(Math.min(rect.left, rect.right), Math.min(rect.top, rect.bottom), Math.max(rect.left, rect.right), Math.max(rect.top, rect.bottom));
		this.m_type = type;
		this.m_url = url;
	}

	/**
	 * Takes raw coordinates; m_url stays null and the flag 0.
	 */
	public LinkInfo(float left, float top, float right, float bottom, int type, int pageNumber) {
		super(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom));
		this.m_pageNumber = pageNumber;
		this.m_type = type;
	}

	public int getPageNumber() {
		return m_pageNumber;
	}

	public int getType() {
		return m_type;
	}

	public void setPageNumber(int pageNumber) {
		m_pageNumber = pageNumber;
	}

	public void setType(int type) {
		m_type = type;
	}
}
