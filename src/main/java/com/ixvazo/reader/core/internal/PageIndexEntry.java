package com.ixvazo.reader.core.internal;

/**
 * Mutable holder that pairs a page index with a native page handle. Both fields are public.
 */
class PageIndexEntry {
	public int mPageIndex;
	public int pageHandle;

	public PageIndexEntry(int pageIndex, int aPageHandle) {
		mPageIndex = pageIndex;
		pageHandle = aPageHandle;
	}
	
}
