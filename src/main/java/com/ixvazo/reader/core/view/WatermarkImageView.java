/*
 * Draws the normal image, then overlays a fixed notice text when the core reports getCheckInit()
 * == 1 and watermarking enabled. The text is centred horizontally with its baseline 100 dp from
 * the top.
 */
package com.ixvazo.reader.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import com.ixvazo.reader.core.WindPDFOutFunc;

class WatermarkImageView extends ImageView {
    private Context mContext;

    private Rect destRect = null;
    private Bitmap bitmap = null;
    private WindPDFOutFunc m_core = WindPDFOutFunc.getInstance();

    private Paint watermarkPaint = null;

    public WatermarkImageView(Context context) {
        super(context);
        this.mContext = context;

        // Align.CENTER makes the x passed to drawText the text's centre; alpha 100 of 255 keeps
        // the red text translucent over the page.
        watermarkPaint = new Paint();
        watermarkPaint.setColor(Color.RED);
        watermarkPaint.setTextAlign(Paint.Align.CENTER);
        watermarkPaint.setTextSize(m_core.dpToPixel(mContext, 20));
        watermarkPaint.setAlpha(100);
    }

    @Override
    public boolean isOpaque() {
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (m_core.getCheckInit() == 1 && m_core.getIsShowWatermark()) {
            String strWatermark = "이 어플리케이션에 사용된 PDF리더 모듈은 체험판 모듈입니다";

            canvas.drawText(strWatermark,  getWidth() / 2, m_core.dpToPixel(mContext, 100), watermarkPaint);
        }

        if ((bitmap != null) && (destRect != null)) {
            canvas.drawBitmap(bitmap, null, destRect, null);
        }
    }
}
