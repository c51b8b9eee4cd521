/*
 * Searches each page of the document in turn and posts each page's hits to the owner's UI handler
 * as code 0. It sends code 1 when all pages are done, or code 2 if it is stopped.
 */
package com.ixvazo.reader.core;

import android.os.Message;

import java.util.List;

class SearchTask implements Runnable
{
    final WindPDFView owner;

    public SearchTask(WindPDFView readerActivity)
    {
        super();
        owner = readerActivity;
        onStart();
    }

    public boolean isRunning()
    {
        return m_running;
    }

    public void onStart()
    {
        m_running = true;
    }

    public void onStop()
    {
        m_running = false;
    }

    public void run()
    {
        onStart();
		owner.m_pPDFDoc.setSelectedSearchItem(null);
		owner.m_pPDFDoc.m_searchItem.clear();
        owner.m_pPDFDoc.m_searchCount = 0;
        for(int i = 0; i < owner.m_pPDFDoc.getPageCounts(); i++)
        {
        	// onStop clears the flag, but the check runs once per page, so the page already being
        	// searched finishes first.
        	if( !m_running )
        	{
        		owner.uiHandler.sendEmptyMessage( 2 );
        		return;
        	}
            List list = owner.m_pPDFDoc.searchText(i, owner.filePath, false);
            if(list != null && list.size() > 0)
                owner.m_pPDFDoc.m_searchCount += list.size()-1;
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = i;
            msg.obj = list;
            owner.uiHandler.sendMessage(msg);
        }

        owner.uiHandler.sendEmptyMessage( 1 );
    }

    private boolean m_running;
}
