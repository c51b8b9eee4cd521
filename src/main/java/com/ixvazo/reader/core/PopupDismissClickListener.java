/*
 * Closes the given popup and hides the soft keyboard for the shared content text field. Closing
 * the popup also fires any dismiss listener set on it.
 */
package com.ixvazo.reader.core;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener implements View.OnClickListener {
    final WindPDFView pdfView;
    private final PopupWindow popupWindow;

    PopupDismissClickListener(WindPDFView main, PopupWindow pw) {
        this.pdfView = main;
        this.popupWindow = pw;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        pdfView.hideKeyboard(WindPDFView.contentText);
    }
}
