/*
 * Forwards every click on the attached view to getCurrentViewTool on the shared view.
 */
package com.ixvazo.reader.core;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener{
	final WindPDFView pdfView;

	ToolbarClickListener(WindPDFView pdfView) {
		this.pdfView = pdfView;
	}

	public void onClick(View v) {
		pdfView.getCurrentViewTool();
	}
}
