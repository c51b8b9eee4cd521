/*
 * Steps forward through the document's page history. m_currentMovePagePos, held by the document,
 * serves as the cursor.
 */
package com.ixvazo.reader.core;

import android.view.View;
import android.widget.Toast;

class GoForwardClickListener implements View.OnClickListener {
	final WindPDFView pdfView;

	GoForwardClickListener(WindPDFView pdfView) {
		this.pdfView = pdfView;
	}

	public void onClick(View v) {
		if(pdfView.m_pPDFDoc.getPageHistoryCount() == 0){
			Toast.makeText(pdfView.getContext(), "페이지 히스토리가 없습니다. 페이지 히스토리는 북마크/링크이동/검색에 해당합니다", Toast.LENGTH_SHORT).show();
			return ;
		}
		// A cursor equal to the history count means there is nothing left to visit. Otherwise,
		// with count 3 and cursor 1, entry 1 is shown and the cursor becomes 2.
		if(pdfView.m_pPDFDoc.getPageHistoryCount() == pdfView.m_pPDFDoc.m_currentMovePagePos){
			Toast.makeText(pdfView.getContext(), "이동할 페이지가 없습니다.", Toast.LENGTH_SHORT).show();
			return;
		}
		pdfView.moveToHistoryPage(pdfView.m_pPDFDoc.m_currentMovePagePos);

		pdfView.m_pPDFDoc.m_currentMovePagePos++;
	}
}
