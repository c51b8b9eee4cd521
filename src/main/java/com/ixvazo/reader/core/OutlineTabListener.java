/*
 * Switches side panels to the outline view: on each tap the outline and page-list tabs become
 * visible and the thumbnail, bookmark, search and note tabs are hidden.
 */
package com.ixvazo.reader.core;

import android.view.View;

class OutlineTabListener
    implements View.OnClickListener
{

    public void onClick(View v)
    {
        owner.getThumbnailTab().setVisibility(View.INVISIBLE);
        owner.getOutlineTab().setVisibility(View.VISIBLE);
        owner.getBookmarkTab().setVisibility(View.INVISIBLE);
        owner.getSearchTab().setVisibility(View.INVISIBLE);
        owner.getPageListTab().setVisibility(View.VISIBLE);
        owner.getNoteTab().setVisibility(View.INVISIBLE);
    }

    final WindPDFView owner;

    OutlineTabListener(WindPDFView readerActivity)
    {
        super();
        owner = readerActivity;
    }
}
