/*
 * Switches side panels to thumbnails: on each tap the thumbnail and search tabs become visible and
 * the outline, bookmark, page-list and note tabs are hidden.
 */
package com.ixvazo.reader.core;

import android.view.View;

class ThumbnailTabListener
    implements View.OnClickListener
{

    public void onClick(View v)
    {
        owner.getThumbnailTab().setVisibility(View.VISIBLE);
        owner.getOutlineTab().setVisibility(View.INVISIBLE);
        owner.getBookmarkTab().setVisibility(View.INVISIBLE);
        owner.getSearchTab().setVisibility(View.VISIBLE);
        owner.getPageListTab().setVisibility(View.INVISIBLE);
        owner.getNoteTab().setVisibility(View.INVISIBLE);
    }

    final WindPDFView owner;

    ThumbnailTabListener(WindPDFView readerActivity)
    {
        super();
        owner = readerActivity;
    }
}
