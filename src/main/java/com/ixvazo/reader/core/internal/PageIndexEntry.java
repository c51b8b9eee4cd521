package com.ixvazo.reader.core.internal;

/**
 * Mutable holder that pairs a page index with a hitSlop value. Both fields are public.
 */
class PageIndexEntry {
	public int mPageIndex;
	public int hitSlop;

	public PageIndexEntry(int pageIndex, int aHitSlop) {
		mPageIndex = pageIndex;
		hitSlop = aHitSlop;
	}
	
}
