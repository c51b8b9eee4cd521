/*
 * Shows each element of a list as one text row, using the bundled Roboto font when the asset opens
 * and a 16 dp text size converted to pixels. Each getView call builds a new padded layout holding
 * a single text view, and the view passed in for reuse is ignored.
 */
package com.ixvazo.reader.outline;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvazo.reader.core.WindPDFOutFunc;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class OutlineListViewAdapter extends BaseAdapter {
	Context context = null;
	List items = null;
	WindPDFOutFunc m_core = WindPDFOutFunc.getInstance();
	//当前字体对象
	private Typeface typeface = null;
	
	public OutlineListViewAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
			
		InputStream in = null;
		AssetManager assetManager = this.context.getResources().getAssets();
		
		// A missing asset throws from open and is only logged, so typeface stays null and the rows
		// fall back to the default font.
		try {
		    in = assetManager.open( "Roboto-Regular.ttf" );
		    if ( in != null)
		    {
		    	in.close();
		    	// 创建字体
		    	if (typeface == null)
		    		typeface = Typeface.createFromAsset(this.context.getAssets(), 
		    			"Roboto-Regular.ttf");

		    }
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int i) {
		// The position stands in as both item and id, so callers get back the index rather than
		// the list element.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		TextView textView;
		
		RelativeLayout relatvieLayout;
		
		relatvieLayout = new RelativeLayout( context );
		relatvieLayout.setPadding(5, 5, 5, 5);
		
		// The text view is fixed at 100 px wide, so longer text wraps onto more lines within that
		// width.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams (100, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		textView = new TextView(context);

		// The size is in raw pixels, so the 16 dp size goes through dpToPixel first.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 16));
		if (typeface != null)
			textView.setTypeface(typeface);
		// String.valueOf accepts any element type, so entries need not be strings, and a null
		// entry prints as "null".
		textView.setText(String.valueOf(items.get(i)));
		relatvieLayout.addView(textView, params);
		
		return relatvieLayout;
	}

}
