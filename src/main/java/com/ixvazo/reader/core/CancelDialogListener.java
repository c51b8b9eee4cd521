/*
 * Dialog button handler that dismisses the AlertDialog given at construction, rather than the
 * DialogInterface passed to onClick, and logs the cancel.
 */
package com.ixvazo.reader.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final PageReaderView readerView;
    private final AlertDialog dialog;

    CancelDialogListener(PageReaderView readerView, AlertDialog dialog){
        this.readerView = readerView;
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialog, int which){
        this.dialog.dismiss();

        Log.i("WINDPDFREADER", "alert cancle");
    }
}
