/*
 * Applies search progress to the reader UI by message code: 0 carries one page's results, 1 marks
 * the end and 2 resets the search. It creates the result adapter when page 0 reports, appends each
 * page's items to the document's shared result list and updates the status label. Every message is
 * dropped while the reader view is null.
 */
package com.ixvazo.reader.core;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.ixvazo.reader.search.SearchItem;

import java.util.List;

class SearchHandler extends Handler
{
	final WindPDFView owner;
	public void handleMessage(Message msg)
	{
		if(owner.m_readerView!=null)
		{
			if(msg.what==0)
			{
				// arg1 is the page index, so page 0 starts a new adapter over the list SearchTask
				// has just cleared. The label shows that index against the page count, so arg1 4
				// of 10 pages reads (4/10).
				if(msg.arg1==0)
				{
					// The length of filePath, the same value SearchTask searches for, is passed as
					// the text length.
					owner.searchAdapter = new SearchResultAdapter( this, owner.getContext(), owner.m_pPDFDoc.m_searchItem, owner.filePath.length() );
					owner.searchResultList.setAdapter( owner.searchAdapter );
				}
				final List list = (List)msg.obj;
				for( int i = 0; i < list.size(); i++ )
					owner.m_pPDFDoc.m_searchItem.add( (SearchItem)list.get( i ) );
				// language 0 selects the Korean messages
				if( owner.m_core.getLang() == 0 )
					owner.searchStatusLabel.setText( "검색중입니다.(" + msg.arg1 + "/" + owner.m_pPDFDoc.getPageCounts() + ")" );
				else
					owner.searchStatusLabel.setText( "Searching...(" + msg.arg1 + "/" + owner.m_pPDFDoc.getPageCounts() + ")" );
				owner.searchStatusLabel.invalidate();
				owner.searchAdapter.notifyDataSetChanged();
			}
			else if( msg.what == 1 )
			{
				if( owner.m_pSearchFile != null && owner.m_pSearchFile.isRunning() )
					owner.m_pSearchFile.onStop();
				if( owner.m_core.getLang() == 0 )
					owner.searchStatusLabel.setText( owner.m_pPDFDoc.m_searchCount + "개가 검색되었습니다." );
				else
					owner.searchStatusLabel.setText( owner.m_pPDFDoc.m_searchCount + " Searching result founded." );
				owner.m_readerView.reLoadChildren();
			}
			else if( msg.what == 2 )
			{
				if( owner.searchStatusLabel != null )
				{
					if( owner.m_core.getLang() == 0 )
						owner.searchStatusLabel.setText( "검색을 시작하십시요." );
					else
						owner.searchStatusLabel.setText( "Start searching." );
					if( owner.m_pSearchFile != null && owner.m_pSearchFile.isRunning() )
						owner.m_pSearchFile.onStop();
					owner.m_pPDFDoc.m_searchItem.clear();
					owner.m_pPDFDoc.setSelectedSearchItem( null );
					owner.searchEditText.setText( "" );
					owner.m_readerView.reLoadChildren();
				}
				super.handleMessage( msg );
			}
		}
	}

    SearchHandler(WindPDFView owner)
    {
        super();
        this.owner = owner;
    }
}
