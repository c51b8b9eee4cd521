package com.ixvazo.reader.core;

import android.content.DialogInterface;

class ResetFlagDialogClickListener implements android.content.DialogInterface.OnClickListener
{
    final WindPDFView readerView;  
    
    ResetFlagDialogClickListener(WindPDFView readerview){ readerView = readerview; }

    @Override
    public void onClick(DialogInterface dialoginterface, int i){
      // Whichever button index i was pressed, the view's menuVisible flag is set to false.
      readerView.menuVisible = false;
    }
}
