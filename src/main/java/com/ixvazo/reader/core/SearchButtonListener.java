/*
 * On a tap, closes any view being added, searches for the search field's text, then hides the soft
 * keyboard.
 */
package com.ixvazo.reader.core;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchButtonListener
    implements View.OnClickListener
{
	final WindPDFView owner;
	SearchButtonListener(WindPDFView owner)
    {
        super();
        this.owner = owner;
    }
	public void onClick(View v) {
		
		owner.destroyAddingView();
        owner.searchDocument(owner.searchEditText.getText().toString());
        owner.inputMethodManager.hideSoftInputFromWindow( owner.searchEditText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
	}
}
