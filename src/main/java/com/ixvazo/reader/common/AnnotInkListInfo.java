/*
 * Bundles an annotation's ink-list data into public fields, keeping the array references passed to
 * the constructor.
 */
package com.ixvazo.reader.common;

import com.ixvazo.reader.jni.WindLibCpp;

public class AnnotInkListInfo {
	//inklist
	public int m_inkCountLen;
	public int[] m_inkCount;
	public WindLibCpp.PointF m_inkList[];

	public AnnotInkListInfo(int inkCountLen, int[] inkCount, WindLibCpp.PointF inkList[]) {
		super();
		this.m_inkCountLen = inkCountLen;
		this.m_inkCount = inkCount;
		this.m_inkList = inkList;
	}
}
