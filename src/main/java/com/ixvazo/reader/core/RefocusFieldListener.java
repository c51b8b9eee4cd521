package com.ixvazo.reader.core;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Cancel handler for the per-page split overwrite prompt.
 */
class RefocusFieldListener implements
        android.content.DialogInterface.OnClickListener{

	private final EditText nameField;
	
	RefocusFieldListener(EditText e){
		nameField = e;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
			// Makes the name field focusable again so a new name can be typed.
			nameField.setFocusable(true);
		}
}
