/*
 * Turns a flat list of SearchItem entries into list rows, built in code rather than from layout
 * files. Title entries become a header bar that shows a page label on the left and the title's
 * count on the right. Other entries show their text with a red run of highlightLength characters
 * starting at m_charIndex. Every row gets a ResultClickListener that sends the clicked item back
 * to moveSearchResult. The constructor tries to load a Roboto typeface once; if that fails, the
 * field stays null and every row falls back to the default font.
 */
package com.ixvazo.reader.search;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvazo.reader.core.WindPDFOutFunc;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class SearchAdapter extends BaseAdapter {
	/**
	 * Raw list holding SearchItem values; getView and ResultClickListener cast its entries. Title
	 * entries and result entries are mixed in the same list.
	 */
	final List items;
	private WindPDFOutFunc m_core;
	private Typeface typeface;
	private Context context;
	/**
	 * Number of characters to highlight after each result's m_charIndex. The same length applies
	 * to every row.
	 */
	private int highlightLength;
	
	public SearchAdapter(Context context, List items, int length) {
		m_core = WindPDFOutFunc.getInstance();
		typeface = null;
		this.items = items;
		this.context = context;
		highlightLength = length;
		
		// The asset is opened first only to check that it exists. If opening throws, the
		// constructor returns early and the typeface stays null.
		AssetManager am = context.getResources().getAssets();
		InputStream open = null;
		try
		{
			open = am.open("Roboto-Regular.ttf");
			if(open == null)
				return;
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			return;
		}

		try 
		{
			// The probe stream is closed before the typeface is built, because createFromAsset
			// reads the asset on its own.
			open.close();
			
			if(typeface == null)
			{
				AssetManager assets = context.getAssets();
				typeface = Typeface.createFromAsset(assets, "Roboto-Regular.ttf");
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, so callers take items straight from the items list, as
		// ResultClickListener does.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new RelativeLayout is built on every call and convertView is never reused, so each row
		// pays the full construction cost.
		RelativeLayout rlReturn = new RelativeLayout(context);

		if (((SearchItem) items.get(position)).bTitle) {
			// Any failure while loading the header bitmap is logged and the row keeps no
			// background. That includes a missing resource, where resURL is null.
			try {
				ClassLoader myClassLoader = getClass().getClassLoader();
				URL resURL = myClassLoader.getResource("res/drawable-xxhdpi-v4/searchtitle.png");
				InputStream is = (InputStream) resURL.getContent();
				Bitmap bmpTitleBar = BitmapFactory.decodeStream(is);
				is.close();
				Drawable dw = new BitmapDrawable(bmpTitleBar);
				rlReturn.setBackgroundDrawable(dw);
			} catch (Exception ne) {
				Log.i("WINDPDFREADER", Log.getStackTraceString(ne));
			}

			TextView tvPageNumber = new TextView(context);
			// Language code 0 selects the Korean label; any other code selects the English one.
			StringBuilder PageText = m_core.getLang() == 0 ? new StringBuilder("페이지 : ") : new StringBuilder("Page : ");
			// The page number comes from the next list entry, not the title itself, so a title
			// must always be followed by a result item. A zero-based index of 4 is shown as "Page
			// : 5".
			PageText.append(((SearchItem) items.get(position + 1)).m_pageIndex + 1);
			tvPageNumber.setText(PageText.toString());
			tvPageNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 13));
			tvPageNumber.setTextColor(0xFF000000);
			if(typeface != null)
				tvPageNumber.setTypeface(typeface);
			
			RelativeLayout.LayoutParams layParamsPage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layParamsPage.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layParamsPage.addRule(RelativeLayout.CENTER_VERTICAL);
			layParamsPage.setMargins(m_core.dpToPixel(context, 5), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 5), m_core.dpToPixel(context, 10));

			TextView tvResultNumber = new TextView(context);
			tvResultNumber.setText(((Integer) (((SearchItem) items.get(position)).titlePageLength)).toString());
			tvResultNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 11));
			tvResultNumber.setTextColor(0xFF000000);
			if(typeface != null)
				tvResultNumber.setTypeface(typeface);
			
			RelativeLayout.LayoutParams layParamsCount = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layParamsCount.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layParamsCount.addRule(RelativeLayout.CENTER_VERTICAL);
			layParamsCount.setMargins(m_core.dpToPixel(context, 5), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 8), m_core.dpToPixel(context, 10));

			rlReturn.addView(tvPageNumber, layParamsPage);
			rlReturn.addView(tvResultNumber, layParamsCount);
		} else {
			TextView tvText = new TextView(context);
			tvText.setTextColor(0xFF000000);
			tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 16));
			if(typeface != null)
				tvText.setTypeface(typeface);
			
			RelativeLayout.LayoutParams layParamsText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layParamsText.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layParamsText.addRule(RelativeLayout.CENTER_VERTICAL);
			layParamsText.setMargins(m_core.dpToPixel(context, 5), m_core.dpToPixel(context, 30), m_core.dpToPixel(context, 5), m_core.dpToPixel(context, 30));
			rlReturn.addView(tvText, layParamsText);

			// Example: m_text "hello world", m_charIndex 6 and highlightLength 5 give "hello "
			// plus "world" in red plus an empty tail. m_charIndex + highlightLength must not
			// exceed the text length, or substring throws.
			String strHighlight = ((SearchItem) items.get(position)).m_text;
			// Each piece is HTML-escaped before being wrapped in the font tag, so markup
			// characters in the page text show literally and are not parsed.
			tvText.setText(Html.fromHtml((new StringBuilder(Html.escapeHtml(strHighlight.substring(0, ((SearchItem) items.get(position)).m_charIndex))))
					.append("<font color=\"#FF0000\">").append(
							Html.escapeHtml(strHighlight.substring(((SearchItem) items.get(position)).m_charIndex,
									((SearchItem) items.get(position)).m_charIndex + highlightLength))).append("</font>")
					.append(Html.escapeHtml(strHighlight.substring(((SearchItem) items.get(position)).m_charIndex
							+ highlightLength, strHighlight.length()))).toString()));
		}
		rlReturn.setOnClickListener(new ResultClickListener(this, position));
		return rlReturn;
	}

	public void moveSearchResult(SearchItem searchItem) {
		
	}
}
