package com.ixvazo.reader.core;

import android.content.DialogInterface;

import com.ixvazo.reader.core.view.PageViewInterface;

/**
 * Positive-button handler for the content change alert; AlertDialog closes itself after this
 * returns.
 */
class ContentChangeConfirmListener implements DialogInterface.OnClickListener {
    final ContentChangeDismissListener contentChangeListener;
    ContentChangeConfirmListener(ContentChangeDismissListener contentChangeDismissListener) {
        this.contentChangeListener = contentChangeDismissListener;
    }

    /**
     * The edited text becomes the contents of the annotation the popup showed, and the page is
     * drawn again.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        WindPDFView pdfView = contentChangeListener.pdfView;
        pdfView.m_core.setAnnotContents(pdfView.getCurPageHandle(), pdfView.popupAnnot, WindPDFView.contentText.getText().toString());
        ((PageViewInterface) pdfView.m_readerView.getDisplayedView()).updatePartOfPage(null, true);
    }
}
