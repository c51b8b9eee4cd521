package com.ixvazo.reader.core;

import android.content.DialogInterface;
import android.widget.Toast;

class SplitDocumentListener implements DialogInterface.OnClickListener {
	final WindPDFView pdfView;

	SplitDocumentListener(WindPDFView pdfView) {
		this.pdfView = pdfView;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		// The progress task and its loading dialog are stopped before the inputs are read.
		pdfView.infoDialog.cancel();
		if(pdfView.loadingDialog != null)
			pdfView.loadingDialog.dismiss();

		final String complete_path = pdfView.m_pPDFDoc.m_filePath;
		final int idx = pdfView.m_pPDFDoc.m_filePath.lastIndexOf('/');
		pdfView.pendingText = pdfView.pageRangeEdit.getText().toString();

		if(pdfView.selectedPagesCheck.isChecked()){
			// A token containing '-' adds every page from its first to its last part (as they
			// stand when a part is no number), and any other token is added to the page list.
			// Blanks around the numbers are dropped, as in the hint "1, 3, 4-5".
			pdfView.splitPageList.clear();
			pdfView.itemNames = pdfView.pendingText.split(",");
			for (int i = 0; i < pdfView.itemNames.length; i++) {
				if(pdfView.itemNames[i].contains("-")){
					pdfView.entryNames = pdfView.itemNames[i].split("-");
					try {
						for (int p = Integer.parseInt(pdfView.entryNames[0].trim()); p <= Integer.parseInt(pdfView.entryNames[pdfView.entryNames.length - 1].trim()); p++)
							pdfView.splitPageList.add(String.valueOf(p));
					} catch (RuntimeException e) {
						pdfView.splitPageList.add(pdfView.itemNames[i]);
					}
				}
				else{
					pdfView.splitPageList.add(pdfView.itemNames[i].trim());
				}
			}

			// Every collected entry must parse as an int. The first one that fails shows an error
			// and returns before anything is saved.
			for (int i = 0; i < pdfView.splitPageList.size(); i++) {
				try{
					Integer.parseInt(pdfView.splitPageList.get(i));
				}
				catch(NumberFormatException e){
					Toast.makeText(pdfView.getContext(), "형식에 맞지 않습니다.", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}

		// The first and last page of a continuous range must parse as ints too.
		if(pdfView.continuousCheck.isChecked()){
			try{
				Integer.parseInt(pdfView.startPageInput.getText().toString());
				Integer.parseInt(pdfView.endPageEdit.getText().toString());
			}
			catch(NumberFormatException e){
				Toast.makeText(pdfView.getContext(), "형식에 맞지 않습니다.", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// Reached when every entry and page parsed, and then the split save runs.
		pdfView.clearPendingState();
		pdfView.saveAlert(0, "split", "", null, 0);
	}
}
