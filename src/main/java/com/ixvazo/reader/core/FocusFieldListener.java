/*
 * Cancel handler that only makes the name field focusable again; it does not call dismiss on the
 * dialog itself.
 */
package com.ixvazo.reader.core;

import android.content.DialogInterface;
import android.widget.EditText;

class FocusFieldListener implements
        android.content.DialogInterface.OnClickListener{

	private final EditText nameField;
	
	FocusFieldListener(EditText e){
		nameField = e;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
			nameField.setFocusable(true);
		}
}
