/*
 * Holds a point and a form field type code, starting at the origin with type -1.
 */
package com.ixvazo.reader.core.internal;

import android.graphics.PointF;

public class FieldTypeAndPos {
    public PointF pt;
    public int fieldType;

    public FieldTypeAndPos() {
        this.pt = new PointF(0.0f, 0.0f);
        this.fieldType = -1;
    }
}
