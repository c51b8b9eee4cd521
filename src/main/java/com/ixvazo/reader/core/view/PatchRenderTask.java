/*
 * Renders one area of the page into the PageView's hqBitmap, then stores the view size and area it
 * used on the PageView. Highlights are refreshed and the loading flag cleared only when mPageSize
 * is set; otherwise only a warning is logged and the flag is left unchanged, while a cancel always
 * clears it.
 */
package com.ixvazo.reader.core.view;

import android.util.Log;

import com.ixvazo.reader.common.AsyncTask;

class PatchRenderTask extends AsyncTask<PatchParams,Void,PatchParams> {
    /** Called by AsyncTask when an HQ patch has been rendered */
    protected void onPatchRendered(PatchParams patch) {
        pageView.mPatchViewSize = patch.viewSize;
        pageView.mPatchArea = patch.area;
        if (pageView.mPageSize == null) {
            Log.w("WINDPDFREADER", "mPageSize is null");
        } else {
            pageView.updateSearchNLinkHighlight(true);
            pageView.setLoadingPage(false);
        }
    }

    final PageView pageView;

    PatchRenderTask(PageView pageView)
    {
        this.pageView = pageView;
    }

    @Override
    protected PatchParams doInBackground(PatchParams... params)
    {
        return renderPatch(params);
    }

    protected PatchParams renderPatch(PatchParams... params) {
        // The page is scaled to viewSize and only area is drawn: with area (500,800)-(1500,1600),
        // a region 1000 wide and 800 high is rendered from that offset.
        pageView.drawPage(pageView.hqBitmap, params[0].viewSize.x, params[0].viewSize.y,
                params[0].area.left, params[0].area.top, params[0].area.width(),
                params[0].area.height(), 0, 0, true);

        return params[0];
    }

    @Override
    protected void onCancelled()
    {
        pageView.setLoadingPage(false);
        super.onCancelled();
    }

    @Override
    protected void onPreExecute()
    {
        pageView.hqBitmap.setBm(null);
        pageView.hqImage.setImageBitmap(null);
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(PatchParams params)
    {
        onPatchRendered(params);
    }
}
