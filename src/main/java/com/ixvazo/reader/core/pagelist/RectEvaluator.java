/*
 * Interpolates Rect bounds for an ObjectAnimator by blending left, top, right and bottom linearly
 * between the start and end rectangles. PageListView uses it to slide the dragged drawable back
 * onto its row when a drag ends.
 */
package com.ixvazo.reader.core.pagelist;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

class RectEvaluator implements TypeEvaluator {

  /**
   * Linear interpolation between two int values
   */
  public int lerpInt(int startValue, int endValue, float fraction) {
    // The result is cast to int, which truncates toward zero. For example, start 10, end 20 and
    // fraction 0.25 give 12.5, which becomes 12.
    return (int) (startValue + ((endValue - startValue) * fraction));
  }

  /**
   * Linear interpolation between two rects
   */
  public Rect lerpRect(float fraction, Rect startValue, Rect endValue) {
    int left = lerpInt(startValue.left, endValue.left, fraction);
    int top = lerpInt(startValue.top, endValue.top, fraction);
    int right = lerpInt(startValue.right, endValue.right, fraction);
    int bottom = lerpInt(startValue.bottom, endValue.bottom, fraction);

    // A new Rect is returned on each call, so the start and end rectangles are never modified.
    return new Rect(left, top, right, bottom);
  }

  @Override
  public Object evaluate(float fraction, Object startValue, Object endValue) {
    return lerpRect(fraction, (Rect) startValue, (Rect) endValue);
  }
}
