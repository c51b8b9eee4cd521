package com.ixvazo.reader.core;

import android.view.View;

/**
 * The menu button of the navigation bar: opens the reader's settings menu.
 */
class MenuButtonListener implements View.OnClickListener {
	final WindPDFView pdfView;

	MenuButtonListener(WindPDFView pdfView) {
		this.pdfView = pdfView;
	}

	public void onClick(View v) {
		pdfView.menuVisible = true;
		pdfView.createContextmenu();
	}
}
