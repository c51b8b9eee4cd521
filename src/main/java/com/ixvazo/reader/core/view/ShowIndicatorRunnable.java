/*
 * Reveals the page's loading indicator after a delay, but only if the field is still set, since a
 * finished or cancelled render nulls it.
 */
package com.ixvazo.reader.core.view;

import android.view.View;

class ShowIndicatorRunnable implements Runnable {
    final PageRenderTask task;

    ShowIndicatorRunnable(PageRenderTask pageRenderTask)
    {
        task = pageRenderTask;
    }

    @Override
    public void run() {
        if (task.pageView.loadingIndicator != null)
            task.pageView.loadingIndicator.setVisibility( View.VISIBLE );
    }
}
