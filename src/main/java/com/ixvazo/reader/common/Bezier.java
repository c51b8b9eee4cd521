/*
 * Evaluates a quadratic Bezier curve at parameter mu into a reused point: call setBezier3 and
 * setMu, then nextBezier3, then read getResult.
 */
package com.ixvazo.reader.common;

import android.graphics.PointF;

public class Bezier {
	
	/**
	 * Shared across evaluations, so a point returned earlier changes on the next nextBezier3.
	 */
	private PointF result = new PointF();
	
    /**
    * Bezier curve points
    */
	private PointF startPoint;
	private PointF controlPoint;
	private PointF endPoint;
	
	private float mu;
	   
	public PointF StartResult() {
		return startPoint;
	}
	
	public PointF getResult() {
		return result;
	}

    /** initialize result = 0 **/
    public void initResultPoint(){
        result.x = 0;
        result.y = 0;
    }
    
    /**
    * computes the Bezier point at mu and stores it in result
    */
    public void nextBezier3(){
        // If any of the three points is null, result keeps its previous value.
        if (startPoint == null || controlPoint == null)
            return;
        if (endPoint == null)
            return;
        // Quadratic Bezier Algorithm
        float mul0 = 1 - mu;
        float mul1 = mul0 * mul0;
        float mul2 = mu*mu;
        // For mu 0.5 the weights are 0.25, 0.5 and 0.25, so x values 0, 2 and 4 give 2.
        result.x = (startPoint.x * mul1) + (controlPoint.x * 2 * mul0 * mu) + (endPoint.x * mul2);
        result.y = (startPoint.y * mul1) + (controlPoint.y * 2 * mul0 * mu) + (endPoint.y * mul2);
    }
	
	public void setBezier3(PointF sp, PointF cp, PointF ep){
		startPoint = sp;
		controlPoint = cp;
		endPoint = ep;
    }

	public void setMu(float t) {
		mu = t;
	}
}
