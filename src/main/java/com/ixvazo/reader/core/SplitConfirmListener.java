/*
 * Confirm handler for overwriting a single-file split. Once the user accepts, it writes the
 * from-to range with splitPage, the selected pages with splitRangePage, or both, to the existing
 * outputPath. It then hides the keyboard, closes the main dialog and shows the path in a toast.
 */
package com.ixvazo.reader.core;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class SplitConfirmListener implements
        android.content.DialogInterface.OnClickListener{

	final ConfirmClickListener parent;
	private final EditText nameField;
	
	SplitConfirmListener(ConfirmClickListener parent, EditText e){
		this.parent = parent;
		nameField = e;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
			// Bounds are read again from the input fields at click time. When both boxes are
			// checked, both writes target the same outputPath, the range first.
			if (parent.pdfView.continuousCheck.isChecked()){
				// from-to pages selected

				parent.pdfView.splitStart = Integer.valueOf(parent.pdfView.startPageInput.getText().toString());
				parent.pdfView.splitEnd = Integer.valueOf(parent.pdfView.endPageEdit.getText().toString());
				
				parent.pdfView.splitPage(parent.pdfView.outputPath, parent.pdfView.splitStart, parent.pdfView.splitEnd);
			}
				
			if (parent.pdfView.selectedPagesCheck.isChecked()){
				// range pages selected				
				parent.pdfView.splitRangePage(parent.pdfView.outputPath, parent.pdfView.pendingText);
			}

			parent.pdfView.hideKeyboard(nameField);
			parent.pdfView.alertDialog.dismiss();
			Toast.makeText(parent.pdfView.getContext(), parent.pdfView.outputPath + " 경로로 저장을 완료하였습니다", Toast.LENGTH_SHORT).show();
		}
}
