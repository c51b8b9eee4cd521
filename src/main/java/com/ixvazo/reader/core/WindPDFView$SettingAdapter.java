package com.ixvazo.reader.core;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class WindPDFView$SettingAdapter extends BaseAdapter {
	
	Context context;
	ArrayList	settingItems;
	final WindPDFView  readerView;
	
	public WindPDFView$SettingAdapter(WindPDFView windpdfview, Context context1, ArrayList arraylist)
    {
        super();
        readerView = windpdfview;
        context = context1;
        settingItems = arraylist;
    }

	@Override
	public int getCount()
    {
        return settingItems.size();
    }

	@Override
	public Object getItem(int i)
    {
        return settingItems.get(i);
    }

	@Override
	public long getItemId(int i)
    {
        // Every item reports the same id, 0.
        return 0L;
    }

	/**
	 * A new row is built on each call and the recycled view is not reused. Type 0 shows bold
	 * leadText; type 1 shows leadText with trailText below; any other type gives an empty row.
	 */
	@Override
	public View getView(int i, View view, ViewGroup viewgroup)
    {
        SearchResultInfo searchResultInfo = (SearchResultInfo)settingItems.get(i);
        LinearLayout linearlayout = new LinearLayout(context);
        linearlayout.setOrientation(1);
        if(searchResultInfo.type == 0){
        	linearlayout.setPadding(5, 15, 0, 15);
    	
        	TextView textview = new TextView(context);
        	// leadText is wrapped in HTML, so characters such as < or & in it are read as markup.
        	String filename = "<b>"+searchResultInfo.leadText+"</b>";
        	Spanned text = Html.fromHtml(filename);
        	textview.setText(text);
        	// Unit 0 means pixels, since dpToPixel has already converted the size.
        	textview.setTextSize(0,WindPDFView.access$9500(readerView).dpToPixel(context, 20));
        	textview.setTextColor(Color.BLACK);
        	linearlayout.addView(textview, -1, -2);
        }else if(searchResultInfo.type == 1){
        linearlayout.setPadding(30, 10, 0, 10);
        TextView textview = new TextView(context);
        textview.setText(searchResultInfo.leadText);
        textview.setTextSize(0, WindPDFView.access$9500(readerView).dpToPixel(context, 15));
        textview.setTextColor(Color.BLACK);
        linearlayout.addView(textview, -1, -2);
        TextView subTextView = new TextView(context);
        subTextView.setText(searchResultInfo.trailText);
        subTextView.setTextSize(0, WindPDFView.access$9500(readerView).dpToPixel(context, 12));
        subTextView.setTextColor(Color.BLACK);
        linearlayout.addView(subTextView, -1, -2);
        // The row at position 2 is always drawn in gray.
        if(i == 2)
        {
            textview.setTextColor(Color.GRAY);
            subTextView.setTextColor(Color.GRAY);
        }
        }
        if(WindPDFView.access$10900(readerView) != null)
            readerView.changeFont(linearlayout);
        return linearlayout;
    }
}
