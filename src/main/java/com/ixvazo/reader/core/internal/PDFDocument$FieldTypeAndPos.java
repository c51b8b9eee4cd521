package com.ixvazo.reader.core.internal;

import android.graphics.PointF;

/**
 * Result of getFormFieldTypeAtPoint: the field type found, or -1, and the point where it was
 * found.
 */
public class PDFDocument$FieldTypeAndPos {
    final PDFDocument document;
    public PointF pt;
    public int fieldType;

    public PDFDocument$FieldTypeAndPos(final PDFDocument document) {
        super();
        this.document = document;
        this.pt = new PointF(0.0f, 0.0f);
        this.fieldType = -1;
    }
}
