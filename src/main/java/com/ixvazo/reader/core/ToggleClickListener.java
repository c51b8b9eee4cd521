/*
 * Click handler that toggles the tab display of the shared WindPDFView, reading m_bShowTab afresh
 * on each click.
 */
package com.ixvazo.reader.core;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final WindPDFView pdfView;

    ToggleClickListener(WindPDFView pdfView){
        this.pdfView = pdfView;
    }

    public void onClick(View view) {
        // Always passes the inverse of m_bShowTab.
        pdfView.applyTabVisibility(!pdfView.m_bShowTab);
    }
}
