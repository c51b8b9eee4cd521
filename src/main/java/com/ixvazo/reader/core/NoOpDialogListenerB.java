package com.ixvazo.reader.core;

import android.content.DialogInterface;

/**
 * Empty button handler, so a click only runs the dialog's own behaviour.
 */
class NoOpDialogListenerB implements DialogInterface.OnClickListener {
	final WindPDFView pdfView;

	NoOpDialogListenerB(WindPDFView pdfView) {
		this.pdfView = pdfView;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
