/*
 * Confirm button of the note dialog. It marks a note as pending by setting enabled and copies the
 * field into the shared text for UpdateReplyClickListener to insert, then hides the keyboard.
 */
package com.ixvazo.reader.core.view;

import android.content.DialogInterface;
import android.widget.EditText;

class ConfirmNoteClickListener implements DialogInterface.OnClickListener {

	final AddNoteDialogClickListener parent;
	private final EditText input;
		
	ConfirmNoteClickListener(AddNoteDialogClickListener parent, EditText input) {
		this.parent = parent;
		this.input = input;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.parent.dialog.enabled = true;
		parent.parent.dialog.text = input.getText().toString();
		parent.parent.dialog.inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
		
	}

}
