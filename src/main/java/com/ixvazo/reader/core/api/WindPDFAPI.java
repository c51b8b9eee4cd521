/*
 * Thin facade over the core object returned by WindPDFOutFunc.getInstance(). getMetaData opens a
 * native document handle, reads its metadata and closes the handle again. The watermark and
 * language setters keep no state in this class; they pass each value on to matching setters in
 * that core object.
 */
package com.ixvazo.reader.core.api;

import com.ixvazo.reader.core.WindPDFOutFunc;

public class WindPDFAPI {
	public static final int LANG_KR = 0;
	public static final int LANG_EN = 1;

	private WindPDFOutFunc m_core;


	public WindPDFAPI(){
		m_core = WindPDFOutFunc.getInstance();
	}

	public String getMetaData(String path, String password){
		int handle = 0;
		String result = null;
		try {
			// If openPDFDocHandle throws, handle is still 0 and the finally block passes 0 to
			// closePDFDocHandle; any exception is printed and null is returned.
			handle = m_core.openPDFDocHandle(path, password);
			result = m_core.getMetaData(handle);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the handle even when getMetaData fails after a
			// successful open.
			m_core.closePDFDocHandle(handle);
		}
		return result;
	}

	public int getPDFFileType(String path){
		return m_core.getPDFFileType(path);
	}

	public void setImageWatermark(String path, int alpha){
		m_core.setIwpath(path);
		m_core.setIwalpha(alpha);
	}

	public void setImageWatermarkOption(int zoom, int rotate){
		m_core.setIwzoom(zoom);
		m_core.setIwrotate(rotate);
	}

	public void setImageWatermarkPos(int position, int x, int y){
		m_core.setIwposition(position);
		m_core.setIwx(x);
		m_core.setIwy(y);
	}

	public void setReaderLanguages(int languages){
		// The class offers LANG_KR and LANG_EN as values for this argument, but the value is
		// forwarded without any check.
		m_core.setLang(languages);
	}

	public void setTextWatermark(String text, int alpha, int size, int color, String fontpath){
		m_core.setTwtext(text);
		m_core.setTwalpha(alpha);
		m_core.setTwfontsize(size);
		m_core.setTwfillcolor(color);
		m_core.setTwfont(fontpath);
	}

	public void setTextWatermarkBorder(int thickness, int color){
		m_core.setTwborderthickness(thickness);
		m_core.setTwbordercolor(color);
	}

	public void setTextWatermarkEffect(boolean bold, boolean italic){
		m_core.setTwbold(bold);
		m_core.setTwitalic(italic);
	}

	public void setTextWatermarkOption(int zoom, int rotate){
		m_core.setTwzoom(zoom);
		m_core.setTwrotate(rotate);
	}

	public void setTextWatermarkPos(int position, int x, int y){
		m_core.setTwposition(position);
		m_core.setTwx(x);
		m_core.setTwy(y);
	}

}
