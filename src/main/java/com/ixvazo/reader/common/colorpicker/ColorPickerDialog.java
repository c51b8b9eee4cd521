package com.ixvazo.reader.common.colorpicker;

import android.app.Dialog;
import android.content.Context;

/**
 * The reader keeps one of these as a field and dismisses it when its size changes; nothing in it
 * opens one yet.
 */
public class ColorPickerDialog extends Dialog {

	public ColorPickerDialog(Context context) {
		super(context);
	}
}
