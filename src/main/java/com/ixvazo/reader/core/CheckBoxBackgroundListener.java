package com.ixvazo.reader.core;

import android.graphics.drawable.GradientDrawable;
import android.widget.CompoundButton;

/**
 * Checking all-pages unchecks the range box and enables the range button and input. Unchecking it
 * does the reverse and applies the matching background.
 */
class CheckBoxBackgroundListener implements CompoundButton.OnCheckedChangeListener {
	final WindPDFView pdfView;
	private final GradientDrawable checkedDrawable;
	private final GradientDrawable uncheckedDrawable;

	CheckBoxBackgroundListener(WindPDFView pdfView, GradientDrawable checkedDrawable, GradientDrawable uncheckedDrawable) {
		this.pdfView = pdfView;
		this.checkedDrawable = checkedDrawable;
		this.uncheckedDrawable = uncheckedDrawable;
	}

	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		// The id check makes this listener ignore any other box it is attached to.
		if (arg0.getId() == WindPDFView.getAllPagesCheckBox(pdfView).getId()) {
			if (arg1) {
				// setChecked fires the other box's listener only when its state actually changes,
				// so the two listeners settle instead of looping.
				WindPDFView.getRangeCheckBox(pdfView).setChecked(false);
				WindPDFView.getRangeButton(pdfView).setEnabled(true);
				WindPDFView.getRangeButton(pdfView).setBackgroundDrawable(checkedDrawable);
				WindPDFView.getRangeInput(pdfView).setEnabled(true);
				WindPDFView.getRangeInput(pdfView).setBackgroundDrawable(checkedDrawable);
			} else {
				WindPDFView.getRangeCheckBox(pdfView).setChecked(true);
				WindPDFView.getRangeButton(pdfView).setEnabled(false);
				WindPDFView.getRangeButton(pdfView).setBackgroundDrawable(uncheckedDrawable);
				WindPDFView.getRangeInput(pdfView).setEnabled(false);
				WindPDFView.getRangeInput(pdfView).setBackgroundDrawable(uncheckedDrawable);
			}
		}
	}
}
