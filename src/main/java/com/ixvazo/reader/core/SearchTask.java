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
        // Starts as running, so isRunning is true even before run is called.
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
		owner.getDocument().setSelectedSearchItem(null);
		owner.getDocument().m_searchItem.clear();
        owner.getDocument().m_searchCount = 0;
        for(int i = 0; i < owner.getDocument().getPageCounts(); i++)
        {
        	// The stop flag is checked once per page. A stop sends code 2, which clears all
        	// results.
        	if( !m_running )
        	{
        		owner.getSearchHandler().sendEmptyMessage( 2 );
        		return;
        	}
        	List list = null;
            list = owner.getDocument().searchText(i, owner.getSearchText(), false);
            if(list != null && list.size() > 0)
                owner.getDocument().m_searchCount += list.size()-1;
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = i;
            msg.obj = list;
            owner.getSearchHandler().sendMessage(msg);
        }

        // Sent only after every page has been searched.
        owner.getSearchHandler().sendEmptyMessage( 1 );
    }

    private boolean m_running;
}
