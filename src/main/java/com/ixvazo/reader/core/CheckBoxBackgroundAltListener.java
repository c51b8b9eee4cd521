package com.ixvazo.reader.core;

import android.graphics.drawable.GradientDrawable;
import android.widget.CompoundButton;

/**
 * Counterpart for the range box: checking it unchecks all-pages and enables the split-name input,
 * and unchecking it does the opposite.
 */
class CheckBoxBackgroundAltListener implements CompoundButton.OnCheckedChangeListener {
	final WindPDFView pdfView;
	private final GradientDrawable checkedDrawable;
	private final GradientDrawable uncheckedDrawable;

	CheckBoxBackgroundAltListener(WindPDFView pdfView, GradientDrawable checkedDrawable, GradientDrawable uncheckedDrawable) {
		this.pdfView = pdfView;
		this.checkedDrawable = checkedDrawable;
		this.uncheckedDrawable = uncheckedDrawable;
	}

	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		if (arg0.getId() == WindPDFView.getRangeCheckBox(pdfView).getId()) {
			if (arg1) {
				WindPDFView.getAllPagesCheckBox(pdfView).setChecked(false);
				WindPDFView.getSplitNameInput(pdfView).setEnabled(true);
				WindPDFView.getSplitNameInput(pdfView).setBackgroundDrawable(checkedDrawable);
			} else {
				// Unchecking range re-checks all-pages, so one of the two boxes stays checked.
				WindPDFView.getAllPagesCheckBox(pdfView).setChecked(true);
				WindPDFView.getSplitNameInput(pdfView).setEnabled(false);
				WindPDFView.getSplitNameInput(pdfView).setBackgroundDrawable(uncheckedDrawable);
			}
		}
	}
}
