/*
 * Page list whose drag-to-reorder also reorders the document's pages. Before the list entries
 * swap, each swap moves the pages in the document, clears the cached page sizes and forces a
 * relayout. When the drag ends, every row is renumbered to its position.
 */
package com.ixvazo.reader.core;

import android.content.Context;
import android.widget.BaseAdapter;

import com.ixvazo.reader.core.pagelist.PageListView;

import java.util.ArrayList;

class ReorderablePageListView extends PageListView {
    final WindPDFView owner;

    ReorderablePageListView(WindPDFView windPDFView, Context context) {
        super(context);
        owner = windPDFView;
    }

    @Override
    protected void swapElements(ArrayList arrayList, ArrayList arrayList1, int i, int j) {
        arrayList.get(i).toString();
        arrayList.get(j).toString();
        owner.m_pPDFDoc.changePageOrder(i, j);
        // The moved pages are loaded, sized and shown again under their new numbers
        owner.m_pPDFDoc.ReLoadCachedPDFPage();
        owner.pageAdapter.pageSizes.clear();
        owner.m_readerView.setResetLayout(true);
        super.swapElements(arrayList, arrayList1, i, j);
    }

    @Override
    public void touchEventsEnded() {
        super.touchEventsEnded();
        if (pendingEnd) {
            return;
        }
        // Once dropped, each row stands for the page now at its place
        boolean moved = false;
        for (int k = 0; k < mPageList.size(); k++) {
            // set returns the old value, so a list of 0,3,2,1 after a drag becomes 0,1,2,3 and
            // moved is true.
            moved |= !String.valueOf(k).equals(mPageList.set(k, String.valueOf(k)));
        }
        if (moved) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
    }
}
