/*
 * Jumps to the last page on click. Indices are 0-based, so a 10-page document shows index 9.
 */
package com.ixvazo.reader.core;

import android.view.View;

class LastPageClickListener implements View.OnClickListener {
    final WindPDFView pdfView;
    LastPageClickListener(WindPDFView main) {
        this.pdfView = main;
    }

    @Override
    public void onClick(View v) {
        //마지막 페이지로 이동
        pdfView.m_readerView.setDisplayedViewIndex(pdfView.getPageCount() - 1);
    }
}
