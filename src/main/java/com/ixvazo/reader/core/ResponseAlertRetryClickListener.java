package com.ixvazo.reader.core;

import android.view.View;

import com.ixvazo.reader.core.view.ResponseAlertDialog;

/**
 * Shows a response alert of the given type again on retry; no dialog reference is kept.
 */
class ResponseAlertRetryClickListener implements View.OnClickListener {
    final WindPDFView pdfView;
    private final int responseType;

    ResponseAlertRetryClickListener(WindPDFView main, int responseType) {

        this.pdfView = main;
        this.responseType = responseType;
    }

    @Override
    public void onClick(View v) {
        new ResponseAlertDialog(pdfView.getContext(), responseType);
    }
}
