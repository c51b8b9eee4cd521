/*
 * Bundles an annotation's quad-point count and point array into public fields, keeping the array
 * reference as given.
 */
package com.ixvazo.reader.common;

import com.ixvazo.reader.jni.WindLibCpp;

public class AnnotQuadPointsInfo {
	//quadpoints
	public int m_quadPointCount;
	public WindLibCpp.PointF m_quadPoints[];

	public AnnotQuadPointsInfo(int quadPointCount, WindLibCpp.PointF quadPoints[]) {
		super();
		this.m_quadPointCount = quadPointCount;
		this.m_quadPoints = quadPoints;
	}
}
