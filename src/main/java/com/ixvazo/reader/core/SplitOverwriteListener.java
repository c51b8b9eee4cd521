/*
 * Confirm handler reached when a split would overwrite existing files. It repeats the split and
 * checks splitFilesCheckBox again. If that box is checked, each page goes to its own split_ file;
 * otherwise the pages go into outputPath as one file. Page bounds and the name are read from the
 * fields at click time, not taken from the earlier check. Afterwards it hides the keyboard,
 * dismisses the main dialog and shows a toast with outputPath.
 */
package com.ixvazo.reader.core;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class SplitOverwriteListener implements
        android.content.DialogInterface.OnClickListener{

	final ConfirmClickListener parent;
	private final EditText nameField;
	
	SplitOverwriteListener(ConfirmClickListener parent, EditText e){
		this.parent = parent;
		nameField = e;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
			if (parent.pdfView.continuousCheck.isChecked()){
				// from-to pages selected

				parent.pdfView.splitStart = Integer.valueOf(parent.pdfView.startPageInput.getText().toString());
				parent.pdfView.splitEnd = Integer.valueOf(parent.pdfView.endPageEdit.getText().toString());
				
				if (parent.pdfView.splitFilesCheckBox.isChecked()){
					// Inclusive loop: start 2 and end 4 write three one-page files; if start is
					// greater than end, nothing is written.
					for (int i=parent.pdfView.splitStart; i<=parent.pdfView.splitEnd; i++){
						parent.pdfView.outputPath = parent.pdfView.currentFolderText.getText() + "split_" + nameField.getText().toString() + "_" + String.valueOf(i) + ".pdf";
						parent.pdfView.splitPage(parent.pdfView.outputPath, i, i);
					}
				}
				else{
					parent.pdfView.splitPage(parent.pdfView.outputPath, parent.pdfView.splitStart, parent.pdfView.splitEnd);
				}
			}
				
			// Checked independently of continuousCheck, so both page sets are written if both boxes
			// are checked.
			if (parent.pdfView.selectedPagesCheck.isChecked()){
				// range pages selected
				
				if (parent.pdfView.splitFilesCheckBox.isChecked()){
					for (int i=0; i<parent.pdfView.splitPageList.size(); i++){
						// outputPath is rebuilt on each pass, so the final toast names only the
						// last page file.
						parent.pdfView.outputPath = parent.pdfView.currentFolderText.getText() + "split_" + nameField.getText().toString() + "_" + parent.pdfView.splitPageList.get(i) + ".pdf";
						parent.pdfView.splitPage(parent.pdfView.outputPath, Integer.valueOf(parent.pdfView.splitPageList.get(i)), Integer.valueOf(parent.pdfView.splitPageList.get(i)));
					}
				}
				else{
					parent.pdfView.splitRangePage(parent.pdfView.outputPath, parent.pdfView.pendingText);
				}
			}

			parent.pdfView.hideKeyboard(nameField);
			parent.pdfView.alertDialog.dismiss();
			Toast.makeText(parent.pdfView.getContext(), parent.pdfView.outputPath + " 경로로 저장을 완료하였습니다", Toast.LENGTH_SHORT).show();
		}
}
