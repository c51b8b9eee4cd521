package com.ixvazo.reader.core;

import android.content.DialogInterface;

class EmptyDialogClickListener implements android.content.DialogInterface.OnClickListener
{
    final WindPDFView readerView;    
   
    EmptyDialogClickListener(WindPDFView readerview){ readerView = readerview; }

    /**
     * The click is ignored, and the dialog closes through its own default.
     */
    @Override
    public void onClick(DialogInterface dialoginterface, int i){}
}
