/*
 * Advances the reader one page on click. The reader view decides what happens at the last page.
 */
package com.ixvazo.reader.core;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {
    final WindPDFView pdfView;
    NextPageClickListener(WindPDFView main) {
        this.pdfView = main;
    }

    @Override
    public void onClick(View v) {
        //다음 페이지 이동
        pdfView.m_readerView.moveToNext();
    }
}
