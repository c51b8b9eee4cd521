/*
 * Wraps a call to readerView.onUnsettle for one given view so it can run later as a Runnable.
 */
package com.ixvazo.reader.core.view;

import android.view.View;

class UnsettleRunnable implements Runnable {
    final ReaderView readerView;
    private final View view;

    UnsettleRunnable(ReaderView readerView, View view)
    {
        this.readerView = readerView;
        this.view = view;
    }

    @Override
    public void run()
    {
        readerView.onUnsettle(view);
    }
}
