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
		WindPDFView.getProgressTask(pdfView).cancel();
		if(WindPDFView.getLoadingDialog(pdfView) != null)
			WindPDFView.getLoadingDialog(pdfView).dismiss();

		final String complete_path = WindPDFView.getDocInfo(pdfView).m_filePath;
		final int idx = WindPDFView.getDocInfo(pdfView).m_filePath.lastIndexOf('/');
		WindPDFView.setOutputName(pdfView, WindPDFView.getSplitNameInput(pdfView).getText().toString());

		if(WindPDFView.getRangeCheckBox(pdfView).isChecked()){
			// Each token containing '-' goes to addPageRange as its split parts, and any other
			// token is added to the page list as is.
			WindPDFView.setPageSpecs(pdfView, WindPDFView.getPageRangeText(pdfView).split(","));
			for (int i = 0; i < WindPDFView.getSplitTokens(pdfView).length; i++) {
				if(WindPDFView.getSplitTokens(pdfView)[i].contains("-")){
					WindPDFView.addPageRange(pdfView, WindPDFView.getSplitTokens(pdfView)[i].split("-"));
				}
				else{
					WindPDFView.getPageList(pdfView).add(WindPDFView.getSplitTokens(pdfView)[i]);
				}
			}

			if(WindPDFView.getExtraPages(pdfView) != null){
				for (int i = 0; i < WindPDFView.getExtraPages(pdfView).length; i++) {
					WindPDFView.getPageList(pdfView).add(WindPDFView.getExtraPages(pdfView)[i]);
				}
			}

			// Every collected entry must parse as an int. The first one that fails shows an error
			// and returns before anything is saved.
			for (int i = 0; i < WindPDFView.getPageList(pdfView).size(); i++) {
				try{
					Integer.parseInt(WindPDFView.getPageList(pdfView).get(i));
				}
				catch(NumberFormatException e){
					Toast.makeText(WindPDFView.getContext(pdfView), "형식에 맞지 않습니다.", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}

		// Reached when range is unchecked or every entry parsed, and then the split save runs.
		pdfView.clearPendingState();
		pdfView.saveAlert(WindPDFView.getAlertHost(pdfView), "split", "", null, 0);
	}
}
