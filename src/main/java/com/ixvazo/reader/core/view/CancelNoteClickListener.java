/*
 * Cancel button of the note dialog: it empties the shared pending text, so the next note dialog
 * opens blank, and hides the keyboard; enabled stays false.
 */
package com.ixvazo.reader.core.view;

import android.content.DialogInterface;
import android.widget.EditText;

class CancelNoteClickListener implements DialogInterface.OnClickListener {

	final AddNoteDialogClickListener parent;
	private final EditText input;
		
	CancelNoteClickListener(AddNoteDialogClickListener parent, EditText input) {
		this.parent = parent;
		this.input = input;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.parent.dialog.text = "";
		parent.parent.dialog.inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

}
