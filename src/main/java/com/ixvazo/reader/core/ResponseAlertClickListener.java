package com.ixvazo.reader.core;

import android.view.View;

import com.ixvazo.reader.core.view.ResponseAlertDialog;

/**
 * Shows the replies of the given annotation; creating the dialog is the whole action.
 */
class ResponseAlertClickListener implements View.OnClickListener {
    final WindPDFView pdfView;
    private final int annotIndex;

    ResponseAlertClickListener(WindPDFView main, int annotIndex) {
        this.pdfView = main;
        this.annotIndex = annotIndex;
    }

    @Override
    public void onClick(View v) {
        new ResponseAlertDialog(pdfView.getContext(), annotIndex);
    }
}
