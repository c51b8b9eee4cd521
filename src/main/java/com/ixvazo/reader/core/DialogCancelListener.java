/*
 * Handles the negative button of the page-jump dialog. It does nothing, and the dialog closes
 * through the standard AlertDialog button behavior.
 */
package com.ixvazo.reader.core;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final PageMoveDialogClickListener pageMoveListener;
    DialogCancelListener(PageMoveDialogClickListener pageMoveDialogListener) {
        this.pageMoveListener = pageMoveDialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 취소 시 별도 처리 없음
    }
}
