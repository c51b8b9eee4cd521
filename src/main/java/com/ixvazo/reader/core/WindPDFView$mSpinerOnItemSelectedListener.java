package com.ixvazo.reader.core;

import android.view.View;
import android.widget.AdapterView;

public class WindPDFView$mSpinerOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final WindPDFView readerView;
	
	public WindPDFView$mSpinerOnItemSelectedListener(WindPDFView windpdfview)
    {
        readerView = windpdfview;
    }

	@Override
	public void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
    }

	@Override
	public void onNothingSelected(AdapterView adapterview)
    {
        // When the selection is cleared, the spinner returned by access$12200 goes back to
        // position 3. Selecting an item does nothing here.
        WindPDFView.access$12200(readerView).setSelection(3);
    }
}
