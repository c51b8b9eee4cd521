/*
 * Jumps the reader to page index 0, the first page, on click, no matter which page is showing.
 */
package com.ixvazo.reader.core;

import android.view.View;

class FirstPageClickListener implements View.OnClickListener {
    final WindPDFView pdfView;

    FirstPageClickListener(WindPDFView main) {
        this.pdfView = main;
    }

    @Override
    public void onClick(View v) {
        //첫번째 페이지로 이동
        pdfView.m_readerView.setDisplayedViewIndex(0);
    }
}
