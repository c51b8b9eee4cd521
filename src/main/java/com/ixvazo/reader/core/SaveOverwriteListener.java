/*
 * Runs the action held back by the overwrite prompt once the user agrees to replace the file at
 * the view's outputPath. A download is repeated with downloadAttachmentFile, and a flatten is
 * handed to flattenTask. Any other action is a save: if the target is the open document it saves
 * in place and reopens it, otherwise it writes a copy with saveAs. outputPath is read from the
 * shared WindPDFView, so it must still hold the path ConfirmClickListener built.
 */
package com.ixvazo.reader.core;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class SaveOverwriteListener implements
        android.content.DialogInterface.OnClickListener{

	final ConfirmClickListener parent;
	private final EditText nameField;
	private final String action;
	private final int attachmentIndex;
	
	SaveOverwriteListener(ConfirmClickListener parent, String action, int index, EditText edittext){
		this.parent = parent;
		this.action = action;
		this.attachmentIndex = index;
		this.nameField = edittext;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
		if (action.equals("fileDownload")){
			// attachment download
			
			parent.pdfView.m_core.downloadAttachmentFile(attachmentIndex, parent.pdfView.outputPath);
			Toast.makeText(parent.pdfView.getContext(), parent.pdfView.outputPath + " 경로로 저장을 완료하였습니다", Toast.LENGTH_SHORT).show();
		}
		else if (action.equals("flatten")){
			// flatten pdf

			if (parent.pdfView.outputPath.equals(parent.pdfView.getOpenFilePath()))
				parent.pdfView.flattenPending = false;
			else
				parent.pdfView.flattenPending = true;
			
			// flattenPending is false only when the target is the open file itself; the return
			// skips the progressDialog dismissal at the end.
			parent.pdfView.flattenTask.execute(parent.pdfView.outputPath);
			return;
		}
		else{
			// save as file
			
			if (parent.pdfView.outputPath.equals(parent.pdfView.getOpenFilePath())){
				// Overwriting the open file uses save() instead of saveAs; the reopen passes
				// documentPassword so a protected file can be opened again.
				parent.pdfView.save();
				
				// close and reopen the file

				parent.pdfView.closePDFDocument();
				parent.pdfView.openPDFDocument(parent.pdfView.outputPath, parent.pdfView.documentPassword, parent.pdfView.getCurrentPageIndex());
			}
			else{
				parent.pdfView.saveAs(parent.pdfView.outputPath);
			}
			
			parent.pdfView.hideKeyboard(nameField);
			parent.pdfView.alertDialog.dismiss();
			Toast.makeText(parent.pdfView.getContext(), parent.pdfView.outputPath + " 경로로 저장을 완료하였습니다", Toast.LENGTH_SHORT).show();
		}
		if (parent.pdfView.progressDialog != null)
			parent.pdfView.progressDialog.dismiss();
	}
	
}
