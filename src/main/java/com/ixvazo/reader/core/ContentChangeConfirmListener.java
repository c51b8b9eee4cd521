package com.ixvazo.reader.core;

import android.content.DialogInterface;

/**
 * Positive-button handler for the content change alert; AlertDialog closes itself after this
 * returns.
 */
class ContentChangeConfirmListener implements DialogInterface.OnClickListener {
    final ContentChangeDismissListener contentChangeListener;
    ContentChangeConfirmListener(ContentChangeDismissListener contentChangeDismissListener) {
        this.contentChangeListener = contentChangeDismissListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 입력 버튼은 별도 처리 없이 대화상자만 닫음
    }
}
