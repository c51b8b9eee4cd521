/*
 * Closes the view's shared confirmDialog on click. That dialog must already exist when the click
 * arrives.
 */
package com.ixvazo.reader.core;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final WindPDFView pdfView;
    DismissClickListener(WindPDFView main) {
        this.pdfView = main;
    }

    @Override
    public void onClick(View v) {
        pdfView.confirmDialog.dismiss();
    }
}
