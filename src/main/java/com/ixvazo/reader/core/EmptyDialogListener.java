package com.ixvazo.reader.core;

import android.content.DialogInterface;

class EmptyDialogListener
    implements android.content.DialogInterface.OnClickListener
{
	final WindPDFView owner;
	EmptyDialogListener(WindPDFView owner)
    {
        super();
        this.owner = owner;
    }

	/**
	 * Does nothing; the dialog just closes.
	 */
	public void onClick(DialogInterface dialog, int which) {
    }
}
