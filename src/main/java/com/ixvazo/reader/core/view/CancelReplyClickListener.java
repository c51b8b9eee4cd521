/*
 * Cancel button of the add-reply dialog: it only hides the soft keyboard of the reply field,
 * adding nothing to replies or m_core.
 */
package com.ixvazo.reader.core.view;

import android.content.DialogInterface;
import android.widget.EditText;

class CancelReplyClickListener implements DialogInterface.OnClickListener {

	final AddReplyDialogListener parent;
	private final EditText input;
		
	CancelReplyClickListener(AddReplyDialogListener parent, EditText input) {
		this.parent = parent;
		this.input = input;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.dialog.inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

}
