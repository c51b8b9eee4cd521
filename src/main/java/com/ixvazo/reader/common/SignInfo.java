/*
 * A rectangle that also carries a field's type, value, guide text, output value and required
 * marker. The constructor orders the corners and swaps any null strings for empty defaults.
 */
package com.ixvazo.reader.common;

import android.graphics.RectF;

public class SignInfo extends RectF {
	public int m_type;
	public String m_value = "";
	public boolean enable;
	public String m_guideString = "";
	public String m_outValue = "";
	public String m_required = "";
	public boolean isSign = false;

	public SignInfo(float x1, float y1, float x2, float y2, int type,
			String value, String outValue,
			String guideString, String required) {
		// Using min and max keeps the rect valid for corners given in any order. For example, (10,
		// 50, 0, 20) becomes left 0, top 20, right 10, bottom 50.
		super(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
		isSign = false;

		m_type = type;
		if (value != null) {
			m_value = value;
		}
		if(guideString != null){
			m_guideString = guideString;
		}
		if(outValue != null){
			m_outValue = outValue;
		}
		if(required != null){
			m_required = required;
		}
		enable = true;
	}
}
