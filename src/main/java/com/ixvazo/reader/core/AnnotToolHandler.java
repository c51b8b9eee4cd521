package com.ixvazo.reader.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvazo.reader.common.Resource;
import com.ixvazo.reader.core.internal.PDFDocument;
import com.ixvazo.reader.core.view.PDFPageView;
import com.ixvazo.reader.core.view.PageViewInterface;

import java.util.ArrayList;

/**
 * What the annotation tools do with the page: drags draw ink, text markup, shapes, lines and the
 * distance measure or move an annotation; taps set the vertices of polygons, polylines, clouds and
 * area measures, delete an annotation, or place free text, a callout or an image stamp. Points are
 * kept in page space; a new annotation takes the pen colour, line weight and opacity, and the user
 * as author, and the page is drawn again.
 */
class AnnotToolHandler {
    final WindPDFView pdfView;
    /** The tool in use, so the view can release its button when another is chosen. */
    int tool;
    /** The drawing in progress, one list of page points per stroke; vertex tools use one list. */
    final ArrayList<ArrayList<PointF>> strokes = new ArrayList<ArrayList<PointF>>();
    /** Pen strokes taken back by undo, for redo. */
    final ArrayList<ArrayList<PointF>> undone = new ArrayList<ArrayList<PointF>>();
    /** The view index of the page drawn on. */
    int pageIndex = -1;
    /** The annotation the move tool holds, 0 for none. */
    int movingAnnot;
    /** Where the image stamp goes once an image is picked. */
    PointF stampPoint;
    /** Draws the drawing in progress over the pages. */
    final View preview;

    AnnotToolHandler(WindPDFView pdfView) {
        this.pdfView = pdfView;
        this.preview = new View(pdfView.getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawPreview(canvas);
            }
        };
    }

    static boolean isDragTool(int tool) {
        return tool == 1 || tool == 2 || (tool >= 5 && tool <= 7) || tool == 9 || tool == 11 || tool == 12 || tool == 14 || tool == 15 || tool == 19;
    }

    static boolean isVertexTool(int tool) {
        return (tool >= 16 && tool <= 18) || tool == 20 || tool == 21;
    }

    /** Drops the drawing in progress when another tool is chosen. */
    void reset(int newTool) {
        tool = newTool;
        strokes.clear();
        undone.clear();
        movingAnnot = 0;
        stampPoint = null;
        preview.invalidate();
    }

    /** The start of the page view in the reader, as the tap handlers give it to the conversions. */
    private static Point origin(PDFPageView page) {
        Point start = page.GetPatchedStartPos();
        Point margin = page.GetViewMarginTopLeft();
        return new Point(start.x - margin.x, start.y - margin.y);
    }

    /**
     * Takes the touches of the drag tools, so the page neither scrolls nor pages under them.
     * Returns false for the other tools.
     */
    boolean onTouch(MotionEvent e) {
        int current = pdfView.getCurrentViewTool();
        if (!isDragTool(current))
            return false;
        PDFPageView page = (PDFPageView) pdfView.m_readerView.getDisplayedView();
        if (page == null || page.isPageLoading())
            return true;
        int index = pdfView.m_readerView.getDisplayedViewIndex();
        int pdfPage = pdfView.m_pPDFDoc.GetPDFPage(index);
        Point o = origin(page);
        PointF pt = pdfView.m_core.WindPDFDeviceToPagePointF(pdfPage, index, o.x, o.y, page.getWidth(), page.getHeight(), 0, new PointF(e.getX(), e.getY()));
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // pen strokes wait for the check button, on one page
                if (current == 1 && index != pageIndex)
                    finish();
                if (current != 1)
                    strokes.clear();
                pageIndex = index;
                undone.clear();
                strokes.add(new ArrayList<PointF>());
                if (current == 9) {
                    movingAnnot = pdfView.m_pPDFDoc.GetAnnotHandleAtPos(pdfPage, pt);
                    if (movingAnnot != 0 && pdfView.m_core.getAnnotLock(movingAnnot)) {
                        movingAnnot = 0;
                        Toast.makeText(pdfView.getContext(), Resource.MSG_ANNOT_LOCKMSG, Toast.LENGTH_SHORT).show();
                    }
                }
                strokes.get(strokes.size() - 1).add(pt);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (strokes.isEmpty())
                    return true;
                ArrayList<PointF> stroke = strokes.get(strokes.size() - 1);
                // ink keeps the whole path, the other drags their start and end
                if (current > 2 && stroke.size() == 2)
                    stroke.set(1, pt);
                else
                    stroke.add(pt);
                if (e.getActionMasked() == MotionEvent.ACTION_UP && current != 1)
                    finish();
                break;
        }
        preview.invalidate();
        return true;
    }

    /** The taps of the vertex, delete, text and stamp tools; false for any other tool. */
    boolean onTap(final PDFPageView page, final int index, final PointF pt) {
        int current = pdfView.getCurrentViewTool();
        final int pdfPage = pdfView.m_pPDFDoc.GetPDFPage(index);
        if (isVertexTool(current)) {
            if (index != pageIndex)
                strokes.clear();
            pageIndex = index;
            if (strokes.isEmpty())
                strokes.add(new ArrayList<PointF>());
            strokes.get(0).add(pt);
            preview.invalidate();
            return true;
        }
        switch (current) {
            case 10:
                final int annot = pdfView.m_pPDFDoc.GetAnnotHandleAtPos(pdfPage, pt);
                if (annot == 0)
                    return true;
                if (pdfView.m_core.getAnnotLock(annot)) {
                    Toast.makeText(pdfView.getContext(), Resource.MSG_ANNOT_LOCKMSG, Toast.LENGTH_SHORT).show();
                    return true;
                }
                new AlertDialog.Builder(pdfView.getContext()).setMessage(Resource.MSG_DEL_ANNOT)
                        .setPositiveButton(Resource.MSGBOX_OK, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                pdfView.m_core.removeAnnot(pdfPage, annot);
                                page.updatePartOfPage(null, true);
                            }
                        })
                        .setNegativeButton(Resource.MSGBOX_CANCEL, null).show();
                return true;
            case 22:
            case 23:
                final int textTool = current;
                final EditText input = new EditText(pdfView.getContext());
                new AlertDialog.Builder(pdfView.getContext()).setView(input)
                        .setPositiveButton(Resource.MSGBOX_INSERT, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                addText(page, index, pt, textTool, input.getText().toString());
                            }
                        })
                        .setNegativeButton(Resource.MSGBOX_CANCEL, null).show();
                return true;
            case 26:
                pageIndex = index;
                stampPoint = pt;
                pdfView.imgFileTreeAlert(page);
                return true;
        }
        return false;
    }

    /** Free text with its top left at the tap, or a callout whose arrow points at the tap. */
    void addText(PDFPageView page, int index, PointF pt, int textTool, String text) {
        if (text.length() == 0)
            return;
        int pdfPage = pdfView.m_pPDFDoc.GetPDFPage(index);
        String user = pdfView.m_core.getUser();
        if (textTool == 22) {
            pdfView.m_pPDFDoc.addFreeText(pdfPage, index, pt, pdfView.getPenColor(), pdfView.getPenOpacity(), text, 0, user, "");
        } else {
            RectF box = new RectF(pt.x + 30, pt.y + 30, pt.x + 40 + 7 * text.length(), pt.y + 52);
            pdfView.m_core.addFreeTextCalloutAnnot(pdfPage, pt, box, 12, 1, 0, pdfView.getPenColor(), text, pdfView.getPenLineWeight(), user, "");
        }
        page.updatePartOfPage(null, true);
    }

    /** The image picked for the stamp: 100 pt square, centred where the page was tapped. */
    void stampImage(String imagePath) {
        if (stampPoint == null)
            return;
        RectF rect = new RectF(stampPoint.x - 50, stampPoint.y - 50, stampPoint.x + 50, stampPoint.y + 50);
        pdfView.m_pPDFDoc.addImageStamp(pageIndex, pdfView.m_pPDFDoc.GetPDFPage(pageIndex), rect, pdfView.getPenOpacity(), pdfView.m_core.getUser(), "", imagePath, 100);
        stampPoint = null;
        redraw();
    }

    void undo() {
        if (!strokes.isEmpty())
            undone.add(strokes.remove(strokes.size() - 1));
        preview.invalidate();
    }

    void redo() {
        if (!undone.isEmpty())
            strokes.add(undone.remove(undone.size() - 1));
        preview.invalidate();
    }

    private void redraw() {
        PageViewInterface page = (PageViewInterface) pdfView.m_readerView.getDisplayedView(pageIndex);
        if (page != null)
            page.updatePartOfPage(null, true);
    }

    /**
     * Hands the drawing to the engine as the current tool's annotation; the check button calls it
     * for the pen and the vertex tools. A drag that did not move and too few vertices add nothing.
     */
    void finish() {
        if (strokes.isEmpty() || pageIndex < 0) {
            strokes.clear();
            return;
        }
        PDFDocument doc = pdfView.m_pPDFDoc;
        WindPDFOutFunc core = pdfView.m_core;
        int page = doc.GetPDFPage(pageIndex);
        int color = pdfView.getPenColor(), width = pdfView.getPenLineWeight(), opacity = pdfView.getPenOpacity();
        String user = core.getUser();
        ArrayList<PointF> points = new ArrayList<PointF>();
        int[] counts = new int[strokes.size()];
        for (int i = 0; i < strokes.size(); i++) {
            points.addAll(strokes.get(i));
            counts[i] = strokes.get(i).size();
        }
        PointF a = points.get(0), b = points.get(points.size() - 1);
        int current = pdfView.getCurrentViewTool();
        strokes.clear();
        undone.clear();
        preview.invalidate();
        if (isVertexTool(current) ? points.size() < 2 : current > 2 && a.equals(b.x, b.y))
            return;
        switch (current) {
            case 1:
            case 2:
                float[] xy = new float[points.size() * 2];
                for (int i = 0; i < points.size(); i++) {
                    xy[2 * i] = points.get(i).x;
                    xy[2 * i + 1] = points.get(i).y;
                }
                core.addPencilAnnotEx(page, xy, counts, width, color, opacity, 0, 0, user, "");
                break;
            case 5:
            case 6:
            case 7:
                // highlight 8, underline 9, strikeout 11: the engine's markup kinds
                doc.addTextMarkUp(page, pageIndex, doc.getHighlightRects(pageIndex, a, b), color, opacity, user,
                        doc.getHighlightText(pageIndex, a, b), current == 7 ? WindPDFOutFunc.WINDPDF_ANNOT_STRIKEOUT : current + 3);
                break;
            case 9:
                if (movingAnnot != 0) {
                    RectF rect = core.getAnnotRect(movingAnnot);
                    rect.offset(b.x - a.x, b.y - a.y);
                    doc.SetAnnotRect(page, movingAnnot, rect);
                    movingAnnot = 0;
                }
                break;
            case 11:
            case 12:
                doc.addShapeAnnotation(page, pageIndex, new RectF(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y)),
                        color, opacity, width, user, "", current == 12 ? WindPDFOutFunc.WINDPDF_ANNOT_CIRCLE : WindPDFOutFunc.WINDPDF_ANNOT_SQUARE);
                break;
            case 14:
                doc.addLineAnnotation(page, pageIndex, new PointF[]{a, b}, color, opacity, width, user, "");
                break;
            case 15:
                doc.addArrowAnnotation(page, pageIndex, new PointF[]{a, b}, color, opacity, width, user, "");
                break;
            case 19:
                // two decimals, no leader line, the length shown as caption in 12 pt
                core.addLineDimensionAnnotation(page, 0, new PointF[]{a, b}, color, opacity, width, user, "", 2, 0, 1, 12, null);
                break;
            case 16:
            case 17:
                doc.addPolyAnnotation(page, pageIndex, points, color, opacity, width, user, "",
                        current == 17 ? WindPDFOutFunc.WINDPDF_ANNOT_POLYLINE : WindPDFOutFunc.WINDPDF_ANNOT_POLYGON);
                break;
            case 18:
                doc.addCloudAnnotation(page, pageIndex, points, color, opacity, width, user, "");
                break;
            case 20:
            case 21:
                core.addPolyDimensionAnnotation(page, 0, points, color, opacity, width, user, "", 2, 2, 0, 1, 12, null);
                break;
        }
        redraw();
    }

    /** The drawing in progress in the pen colour: shapes as their box or oval, the rest as lines. */
    void drawPreview(Canvas canvas) {
        if (strokes.isEmpty() || pdfView.m_readerView == null)
            return;
        PDFPageView page = (PDFPageView) pdfView.m_readerView.getDisplayedView(pageIndex);
        if (page == null)
            return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(pdfView.getPenColor());
        paint.setStrokeWidth(Math.max(2, pdfView.getPenLineWeight() * pdfView.m_readerView.getCurrentScale()));
        int pdfPage = pdfView.m_pPDFDoc.GetPDFPage(pageIndex);
        Point o = origin(page);
        for (ArrayList<PointF> stroke : strokes) {
            PointF last = null;
            for (PointF p : stroke) {
                PointF d = pdfView.m_core.WindPDFPageToDevicePointF(pdfPage, pageIndex, o.x, o.y, page.getWidth(), page.getHeight(), 0, p);
                if (last != null && (tool == 11 || tool == 12)) {
                    RectF box = new RectF(Math.min(last.x, d.x), Math.min(last.y, d.y), Math.max(last.x, d.x), Math.max(last.y, d.y));
                    if (tool == 11)
                        canvas.drawRect(box, paint);
                    else
                        canvas.drawOval(box, paint);
                } else if (last != null) {
                    canvas.drawLine(last.x, last.y, d.x, d.y, paint);
                }
                last = d;
            }
        }
    }
}
