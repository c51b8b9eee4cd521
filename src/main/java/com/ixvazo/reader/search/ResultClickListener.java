/*
 * Click handler for one search-result row: it keeps the adapter and the row position, and on click
 * passes that row's item to the adapter's moveSearchResult.
 */
package com.ixvazo.reader.search;

import android.view.View;

class ResultClickListener implements View.OnClickListener
{
    final SearchAdapter adapter;
    
	private final int position;

	ResultClickListener(SearchAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

    @Override
    public void onClick(View v)
    {    
        // The item is read from the adapter's list at click time, so the position must still be in
        // range of that list.
        adapter.moveSearchResult((SearchItem)adapter.items.get(position));
    }
}
