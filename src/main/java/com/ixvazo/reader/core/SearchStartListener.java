/*
 * Sends code 2 to the owner's UI handler; SearchHandler treats code 2 as a search reset.
 */
package com.ixvazo.reader.core;

import android.view.View;

class SearchStartListener
    implements View.OnClickListener
{
	final WindPDFView owner;
	SearchStartListener(WindPDFView owner)
    {
        super();
        this.owner = owner;
    }

	public void onClick(View v) {
		owner.uiHandler.sendEmptyMessage(2);
	}
}
