package com.ixvazo.reader.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixvazo.reader.common.Resource;
import com.ixvazo.reader.core.view.PDFPageView;
import com.ixvazo.reader.core.view.ReaderInterface;

/**
 * The text block a long press selected, laid over the pages with its copy and close buttons.
 * Copying puts the block's text on the clipboard; either button, or a touch beside them, takes the
 * selection away and lets the pages scroll again.
 */
class TextBlockSelectView extends RelativeLayout implements View.OnClickListener {
    final WindPDFView pdfView;
    private final ReaderInterface readerView;
    private final String text;
    private final RectF box;
    private final Button copyButton;
    private final Paint paint = new Paint();

    TextBlockSelectView(WindPDFView pdfView, ReaderInterface readerView, PDFPageView page, int pageIndex, RectF block) {
        super(pdfView.getContext());
        this.pdfView = pdfView;
        this.readerView = readerView;
        setWillNotDraw(false);
        paint.setColor(0x4000a0ff);
        // the characters nearest the block's left and right ends give its text
        text = pdfView.m_pPDFDoc.getHighlightText(pageIndex, new PointF(block.left, block.centerY()), new PointF(block.right, block.centerY()));
        Point start = page.GetPatchedStartPos(), margin = page.GetViewMarginTopLeft();
        box = pdfView.m_core.WindPDFPageToDeviceRectF(pdfView.m_pPDFDoc.GetPDFPage(pageIndex), pageIndex, start.x - margin.x, start.y - margin.y,
                page.getWidth(), page.getHeight(), 0, block);

        Context context = pdfView.getContext();
        LinearLayout buttons = new LinearLayout(context);
        copyButton = new Button(context);
        copyButton.setText(Resource.BT_TEXT_COPY);
        copyButton.setOnClickListener(this);
        buttons.addView(copyButton);
        Button closeButton = new Button(context);
        closeButton.setText(Resource.BT_TEXT_CLOSE);
        closeButton.setOnClickListener(this);
        buttons.addView(closeButton);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins((int) box.left, (int) box.bottom, 0, 0);
        addView(buttons, params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(box, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
            close();
        return true;
    }

    public void onClick(View v) {
        if (v == copyButton) {
            if (text == null || text.length() == 0) {
                Toast.makeText(getContext(), Resource.MSG_COPY_TEXT_NOTSELECT, Toast.LENGTH_SHORT).show();
            } else {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(Resource.BT_TEXT_COPY, text));
                Toast.makeText(getContext(), Resource.MSG_COPY_TEXT, Toast.LENGTH_SHORT).show();
            }
        }
        close();
    }

    void close() {
        pdfView.removeView(this);
        readerView.setScrollingEnabled();
    }
}
