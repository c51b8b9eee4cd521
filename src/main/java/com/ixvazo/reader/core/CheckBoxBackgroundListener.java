/*
 * Reacts when the continuous check box toggles. It keeps that box and the selected-pages box
 * opposite, and it enables both the start and end page fields only while continuous is on, giving
 * them the checked or unchecked background.
 */
package com.ixvazo.reader.core;

import android.graphics.drawable.GradientDrawable;
import android.widget.CompoundButton;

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
		// Only the continuous box is handled here. Unchecking it re-checks selected pages, so one
		// of the two choices always stays picked.
		if (arg0.getId() == pdfView.continuousCheck.getId()) {
			if (arg1) {
				pdfView.selectedPagesCheck.setChecked(false);
				pdfView.startPageInput.setEnabled(true);
				pdfView.startPageInput.setBackgroundDrawable(checkedDrawable);
				pdfView.endPageEdit.setEnabled(true);
				pdfView.endPageEdit.setBackgroundDrawable(checkedDrawable);
			} else {
				pdfView.selectedPagesCheck.setChecked(true);
				pdfView.startPageInput.setEnabled(false);
				pdfView.startPageInput.setBackgroundDrawable(uncheckedDrawable);
				pdfView.endPageEdit.setEnabled(false);
				pdfView.endPageEdit.setBackgroundDrawable(uncheckedDrawable);
			}
		}
	}
}
