package com.ixvazo.reader.core;

import android.widget.Toast;

import com.ixvazo.reader.common.AsyncTask;

/**
 * Flattens the open document's annotations into its pages and saves the result to the path given
 * to execute. With flattenPending false the open file itself is replaced and then reopened.
 */
class FlattenTask extends AsyncTask<String, Void, Boolean> {
	final WindPDFView pdfView;
	private String outputPath;

	FlattenTask(WindPDFView pdfView) {
		this.pdfView = pdfView;
	}

	@Override
	protected Boolean doInBackground(String... paths) {
		outputPath = paths[0];
		return pdfView.m_pPDFDoc.Flatten(outputPath);
	}

	@Override
	protected void onPostExecute(Boolean done) {
		// A task runs once, so the view gets a fresh one for the next flatten.
		pdfView.flattenTask = new FlattenTask(pdfView);
		if (pdfView.progressDialog != null)
			pdfView.progressDialog.dismiss();
		if (pdfView.alertDialog != null)
			pdfView.alertDialog.dismiss();
		if (!done) {
			Toast.makeText(pdfView.getContext(), "파일을 저장할 수 없습니다.", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!pdfView.flattenPending)
			pdfView.openPDFDocument(outputPath, pdfView.documentPassword, pdfView.getCurrentPageIndex());
		Toast.makeText(pdfView.getContext(), outputPath + " 경로로 저장을 완료하였습니다", Toast.LENGTH_SHORT).show();
	}
}
