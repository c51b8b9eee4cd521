/*
 * Loads one page's size from the document, stores it in the adapter's pageSizes map under that
 * index, then passes it to the page view only if the view still holds the same page index, so a
 * late result cannot overwrite a view that has moved to another page. GetPDFPage runs before
 * GetPageSize for the same index.
 */
package com.ixvazo.reader.core.view;

import android.graphics.PointF;

import com.ixvazo.reader.common.AsyncTask;

class PageSizeTask extends AsyncTask<Void,Void,PointF> {
    private final int     pageIndex;

    final PageAdapter adapter;

    private final PDFPageView  pageView;

    PageSizeTask(PageAdapter adapter, int index, PDFPageView pageView) {
        super();

        this.adapter = adapter;
        pageIndex = index;
        this.pageView = pageView;
    }

    protected PointF loadPageSize(Void... arg0) {
        adapter.m_pPDFDoc.GetPDFPage(pageIndex);
        return adapter.m_pPDFDoc.GetPageSize(pageIndex);
    }

    /** Called by AsyncTask when the page size has been loaded */
    protected void onPageSizeLoaded(PointF psize) {
        super.onPostExecute(psize);
        adapter.pageSizes.put(pageIndex, psize);
        if (pageView.getPage() == pageIndex)
            pageView.setPage(pageIndex, psize);
    }

    @Override
    protected PointF doInBackground(Void... params) {
        return loadPageSize(params);
    }

    @Override
    protected void onPostExecute(PointF pageSize) {
        onPageSizeLoaded(pageSize);
    }
}
