/*
 * Moves the reader to a chosen search hit. It ignores the request when the result list is empty,
 * when the item is a title row, or while the search still runs. Otherwise it marks the item
 * selected and centres its first text rectangle on screen. The rectangle is converted against the
 * displayed view when the hit is on the current page; in any other case it is converted against
 * the page's display size and a page-history entry is added.
 */
package com.ixvazo.reader.core;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixvazo.reader.common.PageHistory;
import com.ixvazo.reader.core.view.PageViewInterface;
import com.ixvazo.reader.search.SearchAdapter;
import com.ixvazo.reader.search.SearchItem;

import java.util.List;

class SearchResultAdapter extends SearchAdapter
{
	final SearchHandler searchHandler;
    SearchResultAdapter( SearchHandler searchHandler, Context context, List list, int textLength )
    {
        super( context, list, textLength );
        this.searchHandler = searchHandler;
    }

	public void moveSearchResult( SearchItem item )
	{
		searchHandler.owner.destroyAddingView();
		if( searchHandler.owner.m_pPDFDoc.m_searchItem == null )
			return;
		if( searchHandler.owner.m_pPDFDoc.m_searchItem.size() == 0 )
			return;
		if( item.bTitle )
		{
			return;
		}
		else if( searchHandler.owner.m_pSearchFile.isRunning() )
		{
			if( searchHandler.owner.m_core.getLang() == 0 )
				Toast.makeText( searchHandler.owner.getContext(), "검색중입니다.", Toast.LENGTH_SHORT ).show();
			else 
				Toast.makeText( searchHandler.owner.getContext(), "Searching...", Toast.LENGTH_SHORT ).show();
			return;
		}
		else
		{
			searchHandler.owner.m_pPDFDoc.setSelectedSearchItem( item );
			// d records whether the current page's view was found and scrolled, so the fallback
			// jump runs only when it was not.
			boolean d = false;
			if( item.m_pageIndex == searchHandler.owner.getCurrentPageIndex() )
			{
				PageViewInterface pView = (PageViewInterface)searchHandler.owner.m_readerView.getDisplayedView( item.m_pageIndex );
				if( pView != null )
				{
					ViewGroup group = (ViewGroup) pView;
					// Only the first rectangle of the hit is used, and its centre becomes the
					// scroll target.
					RectF rectf = searchHandler.owner.m_core.WindPDFPageToDeviceRectF( searchHandler.owner.m_pPDFDoc.GetPDFPage( item.m_pageIndex ), item.m_pageIndex, 0, 0, group.getWidth(), group.getHeight(), 0, item.m_textRect[ 0 ] );
					pView.nextTimeHQReset();
					searchHandler.owner.m_readerView.moveToPos( (int) rectf.centerX(), (int) rectf.centerY() );
					d = true;
				}
			}
			if( !d )
			{
				// The page may not be on screen, so its size comes from getDisplaySize rather than
				// from a view.
				Point pBase = searchHandler.owner.m_readerView.getDisplaySize( item.m_pageIndex );
				RectF rectf = searchHandler.owner.m_core.WindPDFPageToDeviceRectF( searchHandler.owner.m_pPDFDoc.GetPDFPage( item.m_pageIndex ), item.m_pageIndex, 0, 0, pBase.x, pBase.y, 0, item.m_textRect[ 0 ] );
				// history anchor at the start of the found text
				searchHandler.owner.m_pPDFDoc.addPageHistory(new PageHistory(item.m_pageIndex, new PointF(item.m_textRect[ 0 ].left, item.m_textRect[ 0 ].top)));
				searchHandler.owner.m_readerView.setDisplayedViewIndex( item.m_pageIndex, (int) rectf.centerX(), (int) rectf.centerY() );
			}
			return;
		}
	}
}
