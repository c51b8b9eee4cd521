/*
 * Feeds a list view with one row per bookmark: the title on the left, indented by nesting level,
 * and the page number on the right. The constructor loads the bundled Roboto font once if the
 * asset opens, and every row built afterwards uses it. Each getView call builds a fresh row from
 * the bookmark list, and the view passed in for reuse is ignored. Every list element must be a
 * BookmarkItem, because the casts in getView throw otherwise.
 */
package com.ixvazo.reader.outline;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvazo.reader.common.BookmarkItem;
import com.ixvazo.reader.core.WindPDFOutFunc;
import com.ixvazo.reader.core.view.ReaderView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class OutlineAdapter extends BaseAdapter {
	private final List bookmarks;
	private Context context;	
	private Typeface typeface = null;
    private WindPDFOutFunc m_core = WindPDFOutFunc.getInstance();
    private ReaderView readerView;
    
	public OutlineAdapter(Context context, List list, ReaderView readerView) {
		bookmarks = list;
		this.context = context;
		this.readerView = readerView;
		InputStream in = null;
		AssetManager assetManager = context.getResources().getAssets();
		
		// Opening the asset first tests that it exists. The stream is closed at once, and a
		// missing file lands in the catch, which leaves typeface null so rows keep the default
		// font.
		try {
		    in = assetManager.open( "Roboto-Regular.ttf" );
		    if ( in != null)
		    {
		    	in.close();
		    	// 创建字体
		    	if (typeface == null)
		    		typeface = Typeface.createFromAsset(context.getAssets(), 
		    			"Roboto-Regular.ttf");
		    }
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public int getCount() {
		return bookmarks.size();
	}
	/**
	 * Items are not exposed through the adapter: getItem always yields null and getItemId always
	 * 0, so callers read bookmarks from the list itself.
	 */
	@Override
	public Object getItem(int i) {
		return null;
	}
	@Override
	public long getItemId(int i) {
		return 0;
	}
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		RelativeLayout itemLayout;
		RelativeLayout.LayoutParams attrParams;
		RelativeLayout.LayoutParams pageNoAttrParams;
		TextView bookmarkTitle;
		TextView pageNumber;
		int marginLeft;
		int marginTopBottom;
		int marginPageNo;
		marginLeft = 20;
		marginTopBottom = 30;
		marginPageNo = 30;
		
		// An entry with m_level 1 becomes level 0 and gets a fixed 5 px margin. Deeper entries get
		// 20 px per level, so m_level 3 gives level 2 and a 40 px left margin.
		int level = ((BookmarkItem)bookmarks.get(i)).m_level - 1;
		if (level == 0) {
			marginLeft = 5;
		} else {
			marginLeft = marginLeft * level;
		}
		
		itemLayout = new RelativeLayout(context);
		bookmarkTitle = new TextView(context);
		pageNumber = new TextView(context);

		if (typeface != null) {
			bookmarkTitle.setTypeface(typeface);
			pageNumber.setTypeface(typeface);
		}
		
		//标题的元素属性
		attrParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		attrParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		attrParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The title's right margin reuses marginPageNo, which keeps 30 px between the title and
		// the page number anchored at the right edge.
		attrParams.setMargins(marginLeft, marginTopBottom, marginPageNo, marginTopBottom);
		itemLayout.addView(bookmarkTitle, attrParams);
		
		//页码的元素属性
		pageNoAttrParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pageNoAttrParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pageNoAttrParams.addRule(RelativeLayout.CENTER_VERTICAL);
		pageNoAttrParams.setMargins(0, marginTopBottom, 5, marginTopBottom);
		itemLayout.addView(pageNumber, pageNoAttrParams);

		bookmarkTitle.setText(((BookmarkItem)bookmarks.get(i)).m_bookmarkTitle);
		// The stored page number is shown plus one, so m_pageNo 0 appears as page 1.
		pageNumber.setText(String.valueOf(((BookmarkItem)bookmarks.get(i)).m_pageNo + 1));
		
		return itemLayout;
	}
}
