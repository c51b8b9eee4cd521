package com.ixvazo.reader.core;

import android.content.DialogInterface;

class LinkDialogCancelListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    //cancel button listener
    final PageReaderView readerView;

    LinkDialogCancelListener(PageReaderView readerView){
        this.readerView = readerView;
    }

    /**
     * Only clears the flag so the next link tap can show a dialog.
     */
    public void onClick(DialogInterface dialog, int which){
        readerView.pdfView.m_isLinkDialogShowing = false ;
    }

    /**
     * The same for the back key or a touch outside the dialog.
     */
    public void onCancel(DialogInterface dialog){
        readerView.pdfView.m_isLinkDialogShowing = false ;
    }
}
