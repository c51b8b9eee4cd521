/*
 * On an Enter key-down, starts a search for the field's text, and returns false so the event is
 * not consumed.
 */
package com.ixvazo.reader.core;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener
    implements View.OnKeyListener
{
	final WindPDFView owner;
	SearchKeyListener( WindPDFView owner)
    {
        super();
        this.owner = owner;
    }
	public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
        {
            owner.searchDocument(owner.searchEditText.getText().toString());
        }
        return false;
    }
}
