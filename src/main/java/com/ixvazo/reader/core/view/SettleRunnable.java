/*
 * Wraps a call to readerView.onSettle for one given view so it can run later as a Runnable.
 */
package com.ixvazo.reader.core.view;

import android.view.View;

class SettleRunnable implements Runnable {
    final ReaderView readerView;
    private final View view;

    SettleRunnable(ReaderView readerView, View view)
    {
        this.readerView = readerView;
        this.view = view;
    }

    @Override
    public void run()
    {
        readerView.onSettle(view);
    }
}
