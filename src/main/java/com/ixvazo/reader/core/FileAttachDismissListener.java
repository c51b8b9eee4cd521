/*
 * Clears the bookmark-visible flag and dismisses the view's shared alert dialog when clicked.
 */
package com.ixvazo.reader.core;

import android.view.View;

class FileAttachDismissListener implements View.OnClickListener {
	final WindPDFView pdfView;
	private final String action;

	FileAttachDismissListener(WindPDFView pdfView, String action) {
		this.pdfView = pdfView;
		this.action = action;
	}

	public void onClick(View v) {
		pdfView.isBookmarkVisible = false;
		pdfView.alertDialog.dismiss();

		action.equals("fileAttach");
	}
}
