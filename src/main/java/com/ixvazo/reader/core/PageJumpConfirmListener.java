/*
 * Confirms the page-jump dialog. It reads the typed number, turns it into a page index and shows
 * that page, or warns with a toast when the number falls outside the document.
 */
package com.ixvazo.reader.core;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class PageJumpConfirmListener implements DialogInterface.OnClickListener {
    final PageMoveDialogClickListener pageMoveListener;
    private final EditText pageText;

    PageJumpConfirmListener(PageMoveDialogClickListener pageMoveDialogListener, EditText page_edit_num) {
        this.pageMoveListener = pageMoveDialogListener;
        this.pageText = page_edit_num;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Empty input closes the dialog without moving the page and without a warning.
        if(pageText.getText() == null){
            return;
        }
        else if(pageText.getText().toString().equals("")){
            return;
        }
        else{
            // The typed number is 1-based and page indices are 0-based; typing 1 selects index 0.
            // A number too long for an int counts as outside the document.
            int select_page;
            try {
                select_page = Integer.parseInt(pageText.getText().toString()) - 1;
            } catch (NumberFormatException e) {
                select_page = -1;
            }
            // Valid indices run from 0 to the page count minus 1. In a 20-page document, typing 21
            // gives 20 and is rejected, and so is typing 0, which gives -1.
            if(select_page < 0 || select_page >= pageMoveListener.pdfView.m_pPDFDoc.getPageCounts()){
                Toast.makeText(pageMoveListener.pdfView.getContext(), "페이지범위 안의 숫자를 입력하세요", Toast.LENGTH_SHORT).show();
            }
            else{
                pageMoveListener.pdfView.m_readerView.setDisplayedViewIndex(select_page);
            }
        }
    }
}
