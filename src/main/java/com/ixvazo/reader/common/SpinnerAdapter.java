/*
 * Feeds a list of strings to a spinner and styles each row itself. It loads a bundled font once in
 * the constructor. It then sets text size and padding per row from the shared WindPDFOutFunc flag
 * for tablets, using dp values converted to pixels. The closed view and the drop-down rows use
 * separate sizes, and a few specific item texts get smaller sizes on phones.
 */
package com.ixvazo.reader.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixvazo.reader.core.WindPDFOutFunc;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SpinnerAdapter extends ArrayAdapter{
	private Typeface typeface = null;
	/**
	 * A shared singleton supplying the tablet flag and the dp-to-pixel conversion used in both
	 * view methods.
	 */
	private WindPDFOutFunc m_core = WindPDFOutFunc.getInstance();
	List items = new ArrayList();
	Context context;
	public SpinnerAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		// Rows are read from this list, not through the base adapter, so both must refer to the
		// same list for positions to match.
		items = objects;
		AssetManager am = context.getResources().getAssets();
		InputStream inputStream = null;
		try {
			// The asset is opened only to check that it exists, then closed. If it is missing, the
			// IOException is caught, typeface stays null, and rows keep the default font.
			inputStream = am.open("Roboto-Regular.ttf");
			if(inputStream != null){							
				inputStream.close();
				if(typeface == null){
					typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
				}
			}
		}catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reuses the recycled row when one is given, otherwise inflates the platform's simple spinner
	 * item. It then applies the font, text and size on every call, since a recycled row may hold
	 * another item's settings.
	 */
	public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
		if(cnvtView == null){
			cnvtView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item , prnt, false);
		}
			TextView textView = (TextView)cnvtView.findViewById(android.R.id.text1);
			if(typeface != null){
				textView.setTypeface(typeface);
			}
			
			textView.setText((CharSequence)items.get(position));
			// Tablets use a smaller text size; the long permission item gets a reduced size on phones
			if(m_core.isTablet){
				// Sizes are in pixels, so they are converted from dp first.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 13));
			}else{				
				if(textView.getText().toString() == "주석 달기, 양식 필드 채우기 및 기존 서명 필드에 서명"){
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 17));
				}else{					
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 20));
				}
			}
			// Top, left and bottom get 10dp each, while the right edge is left at 0.
			textView.setPadding(m_core.dpToPixel(context,10), m_core.dpToPixel(context,10), 0, m_core.dpToPixel(context,10));
			textView.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		return cnvtView;
	}

	/**
	 * Styles the collapsed spinner view: text sits at the bottom, and only tablets get right
	 * padding.
	 */
	public View getView(int position, View cnvtView, ViewGroup prnt) {
		if (cnvtView == null) {
			cnvtView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item , prnt, false);	
		}
		TextView textView = (TextView)cnvtView.findViewById(android.R.id.text1);
		if(typeface != null){
			textView.setTypeface(typeface);
		}
		textView.setText((CharSequence)items.get(position));
		textView.setGravity(Gravity.BOTTOM);
		if(m_core.isTablet){
			textView.setPadding(m_core.dpToPixel(context, 7), 0, m_core.dpToPixel(context, 7), 0);
		}else{
			textView.setPadding(m_core.dpToPixel(context, 7), 0, 0, 0);
		}
		String encName = textView.getText().toString();
		if(m_core.isTablet){
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 15));
		}else{
			if(encName == "40비트 RC4" || encName == "128비트 RC4" || encName == "128비트 AES" || encName == "256비트 AES"){
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 30));
			}else{
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 35));
			}
		}
		// Hands the styled view to the base adapter as the view to reuse, so it comes back with
		// the settings above.
		return super.getView(position, cnvtView, prnt);
	}
}
