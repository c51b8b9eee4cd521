/*
 * Dialog click listener that keeps the ContentChangeDismissListener it was created with and
 * ignores every click, whatever button index arrives.
 */
package com.ixvazo.reader.core;

import android.content.DialogInterface;

class DialogOwnerClickListener implements android.content.DialogInterface.OnClickListener
{    
    final ContentChangeDismissListener dialogOwner;  
   
    DialogOwnerClickListener(ContentChangeDismissListener contentchangedismisslistener){ dialogOwner = contentchangedismisslistener; }

    @Override
    public void onClick(DialogInterface dialoginterface, int i){}
}
