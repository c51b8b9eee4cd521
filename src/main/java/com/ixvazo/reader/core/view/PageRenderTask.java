/*
 * Renders a whole page into the shared PageView's page bitmap and handles the loading indicator
 * around that render. Before rendering it clears the old image and, unless the document uses a
 * custom indicator, adds a hidden progress bar. A finished or cancelled render removes that
 * built-in indicator; a finished one with an image also refreshes highlights, redraws, and calls
 * addHq(true) if this page is the displayed one.
 */
package com.ixvazo.reader.core.view;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.ProgressBar;

import com.ixvazo.reader.common.AsyncTask;
import com.ixvazo.reader.common.Resource;

class PageRenderTask extends AsyncTask<Void,Void,Void> {
    /** Called by AsyncTask when the page has been rendered */
    protected void onRenderFinished(Void result) {
        // Only the built-in indicator is added by this task, so only it is removed; nulling the
        // field lets the next onPreExecute build a fresh one.
        if (!pageView.m_pPDFDoc.getUseCustomIndicator())
            pageView.removeView(pageView.loadingIndicator);
        pageView.loadingIndicator = null;
        if (pageView.pageImage != null) {
            pageView.updateSearchNLinkHighlight(false);
            pageView.invalidate();

            if (pageView.m_readerView.getDisplayedViewIndex() == pageView.pageIndex) {
                pageView.addHq(true);
            }

            pageView.setLoadingPage(false);
        }
    }

    final PageView pageView;

    PageRenderTask(PageView pageView)
    {
        super();

        this.pageView = pageView;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        return renderPage(params);
    }

    protected Void renderPage(Void... arg0) {
        // Source and target both span scaledSize from 0,0, so the full page is drawn;
        // PatchRenderTask calls the same method with a sub-area and a final true.
        pageView.drawPage(pageView.pageBitmap, pageView.scaledSize.x, pageView.scaledSize.y,
                0, 0, pageView.scaledSize.x, pageView.scaledSize.y, 0, 0, false);

        return null;
    }

    @Override
    protected void onCancelled()
    {
        if (!pageView.m_pPDFDoc.getUseCustomIndicator())
            pageView.removeView(pageView.loadingIndicator);
        pageView.loadingIndicator = null;
        pageView.setLoadingPage(false);
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Void result)
    {
        onRenderFinished(result);
    }

    @Override
    protected void onPreExecute()
    {
        pageView.pageBitmap.setBm(null);
        pageView.pageImage.setImageBitmap(null);

        if ((!pageView.m_pPDFDoc.getUseCustomIndicator()) && (pageView.loadingIndicator == null)) {
            pageView.loadingIndicator = new ProgressBar(pageView.mContext);
            ((ProgressBar) pageView.loadingIndicator).setIndeterminate(true);

            ShapeDrawable progressDrawable = new ShapeDrawable( new RoundRectShape( new float[] {10, 10, 10, 10, 10, 10, 10, 10}, null, null ));

            progressDrawable.setPadding(20, 20, 20, 20);
            progressDrawable.getPaint().setColor(Resource.INDICATOR_BACKGRD_COLOR);
            pageView.loadingIndicator.setBackgroundDrawable(progressDrawable);

            pageView.addView(pageView.loadingIndicator);
            // Hidden at first; the delayed ShowIndicatorRunnable shows it only if the field is
            // still set, so a render that ends within 200 ms never flashes it.
            pageView.loadingIndicator.setVisibility(View.INVISIBLE);

            pageView.mHandler.postDelayed( new ShowIndicatorRunnable(this), 200 );
        }
    }

}
