/*
 * Jumps to the page that a tapped page-list row names, after closing any view being added.
 */
package com.ixvazo.reader.core;

import android.view.View;
import android.widget.AdapterView;

class PageListItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
	final WindPDFView owner;
	PageListItemClickListener(WindPDFView owner)
    {
        super();
        this.owner = owner;
    }
	public void onItemClick(AdapterView parent, View view, int position,
			long rowid) {
		owner.destroyAddingView();
        String strPageNum = owner.pageListAdapter.m_PageListData.get(position);
        // Row text is a page index, so "7" becomes 7; non-numeric text throws
        // NumberFormatException.
        int pageNum = Integer.valueOf(strPageNum);
        owner.gotoPageIndex(pageNum);
	}
}
