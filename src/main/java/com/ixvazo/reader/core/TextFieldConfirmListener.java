/*
 * Text-field dialog button handler. It writes the typed text into the form field given by page and
 * annotation handle, redraws the page view, then dismisses the dialog given at construction.
 */
package com.ixvazo.reader.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.ixvazo.reader.core.view.PDFPageView;

class TextFieldConfirmListener implements DialogInterface.OnClickListener {
    final PageReaderView readerView;

    private final int pageNumber;
    private final int annotHandle;
    private final PDFPageView pageView;
    private final AlertDialog dialog;

    TextFieldConfirmListener(PageReaderView readerView, int pageNumber, int annotHandle, PDFPageView pageView, AlertDialog dialog){
        this.readerView = readerView;
        this.pageNumber = pageNumber;
        this.annotHandle = annotHandle;
        this.pageView = pageView;
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialogInterface, int which){
        // Reads textField at click time, so it must still be the field that belongs to this
        // dialog.
        String inputString = readerView.pdfView.textField.getText().toString();
        if (inputString != null) {
            // The value is stored before the redraw, so the redraw shows the new text.
            readerView.pdfView.m_pPDFDoc.setTextfiledValue(pageNumber, annotHandle, inputString);
            Log.i("WINDPDFREADER", "setTextfieldvalue");

            pageView.updatePartOfPage(null, false);
            Log.i("WINDPDFREADER", "pageView update");
        }
        // The dialog is dismissed whether or not a value was written.
        dialog.dismiss();
    }
}
