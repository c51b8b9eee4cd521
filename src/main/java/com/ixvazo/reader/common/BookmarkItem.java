/*
 * Holds one bookmark node: parent and own handles, title, page, level, action type and URI, a
 * child list and an open flag.
 */
package com.ixvazo.reader.common;

import java.util.ArrayList;
import java.util.List;

public class BookmarkItem {
	public int m_hParent;
	public int m_hBookmark;
	public String m_bookmarkTitle;
	public int m_pageNo;
	public int m_level;
	public List m_children;
	public int actionType;
	public String actionURI;
	public boolean isOpened;
	
	public BookmarkItem(int hParent, int hBookmark, String bookmarkTitle, int pageNo, int level, int type, String uri) {
		this.m_hParent = hParent;
		this.m_hBookmark = hBookmark;
		this.m_bookmarkTitle = bookmarkTitle;
		this.m_pageNo = pageNo;
		this.m_level = level;
		// Starts empty; the raw List accepts any element type.
		m_children = new ArrayList();
		this.actionType = type;
		this.actionURI = uri;
		
		this.isOpened = false;
	}
}
