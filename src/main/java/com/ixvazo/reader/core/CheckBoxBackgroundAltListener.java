/*
 * Reacts when the selected-pages check box toggles. It keeps that box and the continuous box
 * opposite, enables the page-range field only while selected pages is on, and swaps the field's
 * background to match.
 */
package com.ixvazo.reader.core;

import android.graphics.drawable.GradientDrawable;
import android.widget.CompoundButton;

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
		// Events from any other button are ignored. setChecked on continuousCheck fires that box's
		// own listener if it has one, and a listener mirroring this one would set this box to the
		// value it already holds, so the exchange ends there.
		if (arg0.getId() == pdfView.selectedPagesCheck.getId()) {
			if (arg1) {
				pdfView.continuousCheck.setChecked(false);
				pdfView.pageRangeEdit.setEnabled(true);
				pdfView.pageRangeEdit.setBackgroundDrawable(checkedDrawable);
			} else {
				pdfView.continuousCheck.setChecked(true);
				pdfView.pageRangeEdit.setEnabled(false);
				pdfView.pageRangeEdit.setBackgroundDrawable(uncheckedDrawable);
			}
		}
	}
}
