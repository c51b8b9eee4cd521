/*
 * Keeps the download settings given at construction and passes them on click to the view's
 * saveAlert, together with the fixed label "fileDownload" and null as the fourth argument.
 */
package com.ixvazo.reader.core;

import android.view.View;

class FileDownloadClickListener implements View.OnClickListener {
    final WindPDFView pdfView;
    private final int downloadMode;
    private final String fileName;
    private final int saveType;

    FileDownloadClickListener(WindPDFView main, int downloadMode, String fileName, int saveType) {
        this.pdfView = main;
        this.downloadMode = downloadMode;
        this.fileName = fileName;
        this.saveType = saveType;
    }


    @Override
    public void onClick(View v) {
        pdfView.saveAlert(downloadMode, "fileDownload", fileName, null, saveType);
    }
}
