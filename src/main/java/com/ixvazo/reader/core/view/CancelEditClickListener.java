/*
 * Cancel button of the edit dialog: it only hides the soft keyboard for the edit field's window,
 * leaving replies, text and enabled unchanged.
 */
package com.ixvazo.reader.core.view;

import android.content.DialogInterface;
import android.widget.EditText;

class CancelEditClickListener implements DialogInterface.OnClickListener {

	final EditReplyItemClickListener parent;
	private final EditText input;
	
	CancelEditClickListener(EditReplyItemClickListener parent, EditText input) {
		this.parent = parent;
		this.input = input;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.dialog.inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);		
	}

}
