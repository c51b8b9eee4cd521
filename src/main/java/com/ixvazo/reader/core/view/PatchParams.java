/*
 * Bundles the view size, page area and complete flag that PatchRenderTask passes through drawPage
 * and hands back.
 */
package com.ixvazo.reader.core.view;

import android.graphics.Point;
import android.graphics.Rect;

class PatchParams {
    public Point viewSize;
    public Rect area;
    public boolean complete;

    public PatchParams(Point viewSize, Rect area, boolean complete) {
        this.viewSize = viewSize;
        this.area = area;
        this.complete = complete;
    }
}
