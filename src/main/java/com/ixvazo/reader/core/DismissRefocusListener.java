/*
 * Cancel handler for an overwrite prompt: it dismisses that prompt and makes the name field
 * focusable again so another name can be entered.
 */
package com.ixvazo.reader.core;

import android.content.DialogInterface;
import android.widget.EditText;

class DismissRefocusListener implements
        android.content.DialogInterface.OnClickListener{

	private final EditText nameField;
	
	DismissRefocusListener(EditText e){
		nameField = e;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
			dialog.dismiss();
			nameField.setFocusable(true);
		}
}
