/*
 * Handles the cancel button of the author-name dialog by only hiding the soft keyboard tied to the
 * text field, so the stored author name stays unchanged.
 */
package com.ixvazo.reader.core;

import android.content.DialogInterface;
import android.widget.EditText;

class AuthorNameCancelListener implements DialogInterface.OnClickListener {
	final MenuItemClickListener owner;
	private final EditText text;

	AuthorNameCancelListener(MenuItemClickListener owner, EditText text) {
		this.owner = owner;
		this.text = text;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		owner.pdfView.inputMethodManager.hideSoftInputFromWindow(text.getWindowToken(), 0);
	}
}
