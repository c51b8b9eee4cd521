/*
 * Switches the reader's side panels to bookmarks, making the bookmark and note tabs visible and
 * hiding the other four tabs.
 */
package com.ixvazo.reader.core;

import android.view.View;

class BookmarkTabListener
    implements View.OnClickListener
{

    public void onClick(View v)
    {
        owner.getThumbnailTab().setVisibility(View.INVISIBLE);
        owner.getOutlineTab().setVisibility(View.INVISIBLE);
        owner.getBookmarkTab().setVisibility(View.VISIBLE);
        // Old rows are removed first, so refreshBookmarkView fills an empty tab on each tap.
        owner.getBookmarkTab().removeAllViewsInLayout();
        owner.refreshBookmarkView();
        owner.getSearchTab().setVisibility(View.INVISIBLE);
        owner.getPageListTab().setVisibility(View.INVISIBLE);
        owner.getNoteTab().setVisibility(View.VISIBLE);
    }

    final WindPDFView owner;

    BookmarkTabListener(WindPDFView readerActivity)
    {
        super();
        owner = readerActivity;
    }
}
