/*
 * Builds the rows of a page-thumbnail list with a delete checkbox on each row. Each data item is a
 * zero-based page index string. getView turns it into a quick-drawn thumbnail from the
 * PDFDocument, a checkbox and a one-based page label. Checkbox state is kept in
 * m_deletePageSelect, a list that runs parallel to the data, and PageCheckListener updates it.
 * Item ids come from mIdMap, which maps each page string to its position at construction, so an id
 * stays with its page string if the list order later changes.
 */
package com.ixvazo.reader.core.pagelist;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvazo.reader.core.WindPDFOutFunc;
import com.ixvazo.reader.core.internal.PDFDocument;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PageListAdapter extends BaseAdapter{

	/** Checkbox view */
	public CheckBox m_checkDelete;
	private final int checkBoxId = 1001;
	private final int imageViewId = 1002;
	private final int textViewId = 1003;
	private final int noId = -1;
	private Typeface typeface = null;

	
	private Context context;
	/**
	 * PDFDocument
	 */
	public PDFDocument m_pPDFDoc;
	public int m_layout;
	public List<String> m_PageListData = new ArrayList<String>();
	public ArrayList<Boolean> m_deletePageSelect = new ArrayList<>();
	private WindPDFOutFunc m_core = WindPDFOutFunc.getInstance();
	public HashMap mIdMap = new HashMap();
	public int m_deletePageNum = 0;


	public PageListAdapter(Context context, PDFDocument member, List<String> data) {
		this.m_PageListData = data;
		this.context = context;
		this.m_pPDFDoc = member;

		// If data holds the same string twice, the later put overwrites the earlier one, and both
		// rows then report the later position as their id.
		for (int i = 0; i < data.size(); i++) {
			mIdMap.put(data.get(i), i);
		}

		// This adds one false flag per row. The list must stay the same length as m_PageListData,
		// because getView reads both lists by position.
		for (int i = 0; i < m_PageListData.size(); i++) {
			m_deletePageSelect.add(false);
		}
		AssetManager am = this.context.getResources().getAssets();
		InputStream is = null;
		// The font asset is opened once only to check that it exists. A missing asset raises an
		// IOException that is caught, typeface stays null, and the page labels keep the default
		// font.
		try{
			is = am.open("Roboto-Regular.ttf");
			if(is == null){
				return;
			}
			else{
				is.close();
			}
			if(typeface == null){
				typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
			}
		}
		catch(IOException e) {
			e.printStackTrace();
		}
		
	}


	@Override
	public int getCount() {
		return m_PageListData.size();
	}

	@Override
	public String getItem(int position) {
		return m_PageListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions outside the map's size return -1. Otherwise the id is the page string's
		// original position. For example, with data ["3","5"] later swapped, position 0 now holds
		// "5" and returns id 1.
		if (position < 0 || position >= mIdMap.size()) {
			return -1;
		}
		String item = getItem(position);
		return (int) mIdMap.get(item);
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		/** Relative Layout(Imageview, Textview) */
		RelativeLayout relativeLayout = new RelativeLayout(context);
		// Padding starts at 10 dp on all sides; on phones the branch below replaces it with zero
		// top and bottom padding.
		relativeLayout.setPadding(m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10));

		// A new row is built on every call and convertView is not reused. m_checkDelete is
		// overwritten each time, so it always points at the checkbox of the row built last.
		m_checkDelete = new CheckBox(context);
		m_checkDelete.setId(checkBoxId);
		m_checkDelete.setFocusable(false);

		if (!m_core.isTablet) {
			relativeLayout.setPadding(m_core.dpToPixel(context, 10), 0, m_core.dpToPixel(context, 10), 0);
			m_checkDelete.setScaleX(0.7f);
			m_checkDelete.setScaleY(0.7f);
		}
		RelativeLayout.LayoutParams paramsCheck = new RelativeLayout.LayoutParams(m_core.dpToPixel(context, 60), m_core.dpToPixel(context, 36));

		paramsCheck.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		if (m_core.isTablet || m_core.RESOLUTIONDIVIDE != 1) {
			paramsCheck.setMargins(m_core.dpToPixel(context, 10), 0, 0, 0);
		}

		// The saved state is restored before the listener is attached at the end, so this
		// setChecked call does not change m_deletePageNum.
		if (m_deletePageSelect.get(position)) {
			m_checkDelete.setChecked(true);
		}

		ImageView imageView = new ImageView(context);
		imageView.setId(imageViewId);

		if (!m_core.isTablet) {
			imageView.setScaleX(0.7f);
			imageView.setScaleY(0.7f);
		}

		// The item string is parsed as a zero-based page index and drawn at 80x110 dp; parseInt
		// throws if an item is not numeric.
		Bitmap bitmap = m_pPDFDoc.startQuickDrawPage(Integer.parseInt(m_PageListData.get(position)), m_core.dpToPixel(context, 80), m_core.dpToPixel(context, 110));
		imageView.setImageDrawable(new BitmapDrawable(bitmap));

		RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(m_core.dpToPixel(context, 80), m_core.dpToPixel(context, 110));
		paramsImage.addRule(RelativeLayout.CENTER_IN_PARENT);
		paramsImage.setMargins(0, 0, m_core.dpToPixel(context, 20), 0);

		relativeLayout.addView(imageView, paramsImage);
		relativeLayout.addView(m_checkDelete, paramsCheck);

		TextView pageNum = new TextView(context);
		pageNum.setId(textViewId);
		pageNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 22));
		pageNum.setTextColor(Color.parseColor("#787777"));
		// The label is one-based, so item "0" shows 1.
		pageNum.setText(String.valueOf(Integer.valueOf(m_PageListData.get(position)) + 1));

		imageView.setId(imageViewId);

		if (typeface != null) {
			pageNum.setTypeface(typeface);
		}
		// On phones the label text shrinks from 22 dp to 15 dp.
		if (!m_core.isTablet) {
			pageNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 15));
		}
		{
			RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(m_core.dpToPixel(context, 60), RelativeLayout.LayoutParams.WRAP_CONTENT);

			// The label is placed against the image through its fixed id, so imageViewId must
			// already be set when these rules are added.
			paramsText.addRule(RelativeLayout.ALIGN_BOTTOM, imageView.getId());
			paramsText.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
			paramsText.setMargins(0, 0, 0, m_core.dpToPixel(context, 10));
			paramsText.setMargins(0, 0, 0, m_core.dpToPixel(context, 10));
			if (!m_core.isTablet) {
				pageNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 15));
				// On phones the bottom margin drops from 10 dp to 5 dp.
				paramsText.setMargins(0, 0, 0, m_core.dpToPixel(context, 5));
			}
			relativeLayout.addView(pageNum, paramsText);
		}

		// The listener is attached last, after the restoring setChecked, so only later changes by
		// the user update the count.
		m_checkDelete.setOnCheckedChangeListener(new PageCheckListener(this, position));

		return relativeLayout;
	}

}
