/*
 * Steps back one entry in the document's page history. It shows a toast instead when there is no
 * history or no earlier entry.
 */
package com.ixvazo.reader.core;

import android.view.View;
import android.widget.Toast;

class PageHistoryBackListener implements View.OnClickListener {
    final WindPDFView pdfView;

    PageHistoryBackListener(WindPDFView main) {
        this.pdfView = main;
    }
    @Override
    public void onClick(View v) {
        if (pdfView.m_pPDFDoc.getPageHistoryCount() == 0) {
            Toast.makeText(pdfView.getContext(), "페이지 히스토리가 없습니다. " +
                    "페이지 히스토리는 북마크/링크이동/검색에 해당합니다", Toast.LENGTH_SHORT).show();
            return;
        }
        // The position is treated as 1-based here: at position 1 there is no earlier entry, and at
        // position 3 it drops to 2 and moveToHistoryPage receives index 1.
        if (pdfView.m_pPDFDoc.m_currentMovePagePos - 1 == 0) {
            Toast.makeText(pdfView.getContext(), "이동할 페이지가 없습니다.", Toast.LENGTH_SHORT).show();
            return;
        }
        pdfView.m_pPDFDoc.m_currentMovePagePos--;

        pdfView.moveToHistoryPage(pdfView.m_pPDFDoc.m_currentMovePagePos - 1);
    }
}
