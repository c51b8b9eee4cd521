/*
 * Holds one entry of the search list: either a match, with its page, character offset, context
 * text and hit rectangles, or a title marker that carries only a count.
 */
package com.ixvazo.reader.search;

import android.graphics.RectF;

public class SearchItem 
{
	public int m_pageIndex;
	public int m_charIndex;
	public boolean bTitle = false;
	public int titlePageLength;
	public String m_text;
	public RectF m_textRect[];
	public float m_textPos[];

	public SearchItem(int pageIndex, int charIndex, String strText, float[] rtPos)
	{
		m_pageIndex = pageIndex;
		m_charIndex = charIndex;
		m_text = strText;
		// rtPos is read in groups of four floats, one group per RectF. For example, 8 floats give
		// 2 rectangles, and any leftover floats past a multiple of 4 are ignored.
		m_textRect = new RectF[rtPos.length / 4];		
		for(int rtIdx = 0; rtIdx < rtPos.length / 4; rtIdx++)
		{
			RectF rtTemp = new RectF(rtPos[rtIdx * 4], rtPos[rtIdx * 4 + 1], rtPos[rtIdx * 4 + 2], rtPos[rtIdx * 4 + 3]);
			m_textRect[rtIdx] = rtTemp;
		}
	}	
	
	/**
	 * A title item has null text and no rectangles, so it must only reach code that checks bTitle
	 * first.
	 */
	public SearchItem(boolean isTitle, int pageLength)
	{
		bTitle = isTitle;
		titlePageLength = pageLength;
	}
	
}
