/*
 * Steps the reader back one page on click. The reader view decides what happens at the first page.
 */
package com.ixvazo.reader.core;

import android.view.View;

class PreviousPageClickListener implements View.OnClickListener {
    final WindPDFView pdfView;

    PreviousPageClickListener(WindPDFView main) {
        this.pdfView = main;
    }

    @Override
    public void onClick(View v) {
        //이전 페이지 이동
        pdfView.m_readerView.moveToPrevious();
    }
}
