package com.ixvazo.reader.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.widget.TextView;

/**
 * The text watermark with a border: the text is drawn outlined in the border colour, then filled
 * in the text colour.
 */
public class TWTextView extends TextView {
	private final int borderThickness;
	private final int borderColor;

	public TWTextView(Context context, int borderThickness, int borderColor) {
		super(context);
		this.borderThickness = borderThickness;
		this.borderColor = borderColor;
		// room for the half of the stroke that lies outside the glyphs
		setPadding(borderThickness, borderThickness, borderThickness, borderThickness);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint paint = getPaint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(borderThickness);
		paint.setColor(borderColor);
		canvas.save();
		canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
		getLayout().draw(canvas);
		canvas.restore();
		// TextView sets the paint's colour to the text colour before it draws
		paint.setStyle(Paint.Style.FILL);
		super.onDraw(canvas);
	}
}
