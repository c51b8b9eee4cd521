/*
 * Wraps a call to the reader view's fitWidth so that step can be run later as a Runnable.
 */
package com.ixvazo.reader.core.view;

class FitWidthRunnable implements Runnable {
    final ReaderView readerView;

    FitWidthRunnable(ReaderView readerView)
    {
        this.readerView = readerView;
    }

    @Override
    public void run() {
        readerView.fitWidth();
    }
}
