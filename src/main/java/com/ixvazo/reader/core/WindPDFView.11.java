package com.ixvazo.reader.core;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.ixvazo.reader.core.internal.PDFDocument;
import com.ixvazo.reader.core.view.ReaderInterface;

public class WindPDFView extends RelativeLayout
{

	private Context context;
	public ReaderInterface m_readerView;
	private boolean m_bShowTab;
	private boolean landscape;
	private boolean annotCheckShown;
	private TextView titleTextView;
	private SeekBar pageSeekBar;
	private LinearLayout penLayout, highlightLayout, underlineLayout, checkmarkLayout,
			eraserLayout, textLayout, undoLayout, redoLayout, panelLayout,
			dialogLayout;
	private RelativeLayout leftPanel;
	private RelativeLayout rightPanel;
	private LinearLayout annotCheckView;
	private RelativeLayout annotCheckContainer;

	private Animation fadeAnimation;

	private InputMethodManager inputMethodManager;
	private int layoutLeft;
	private int layoutTop;
	private int colorBlueAlt;
	private int lineWidth;

	private PDFDocument m_pPDFDoc;
	private WindPDFOutFunc m_core;

	/**
	 * Only stores the offsets; nothing here triggers a relayout.
	 */
	public void setReaderViewXY(int left, int top)
	{
		layoutLeft = left;
		layoutTop = top;
	}

	public void setTapMovePageLock(boolean locked) {
		// The lock is passed on only when both the document and the reader view exist; otherwise
		// the call does nothing.
		if ((m_pPDFDoc != null) && (m_readerView != null)) {
			m_pPDFDoc.setTapMovePageLock(locked);
		}
	}

	public void setTouchLock(boolean locked) {
		if (m_pPDFDoc != null) {
			m_pPDFDoc.setTouchLock(locked);
		}
	}

	/**
	 * Sets a default layout for every type first; the type checks below only override parts of it,
	 * so they must stay after these defaults.
	 */
	public void showAnnotCheckLayout(int type) {
		annotCheckContainer.startAnimation(fadeAnimation);
		annotCheckContainer.setVisibility(View.VISIBLE);
		leftPanel.setVisibility(View.INVISIBLE);
		rightPanel.setVisibility(View.INVISIBLE);
		undoLayout.setVisibility(View.INVISIBLE);
		redoLayout.setVisibility(View.INVISIBLE);
		highlightLayout.setVisibility(View.VISIBLE);
		underlineLayout.setVisibility(View.VISIBLE);
		checkmarkLayout.setVisibility(View.INVISIBLE);
		panelLayout.setVisibility(View.VISIBLE);
		dialogLayout.setVisibility(View.INVISIBLE);
		annotCheckShown = true;
		showPageThumbnailView(false);

		checkmarkLayout.setEnabled(true);
		titleTextView.setBackgroundColor(colorBlueAlt);
		annotCheckContainer.bringToFront();
		pageSeekBar.setProgress(lineWidth);
		titleTextView.setBackgroundColor(colorBlueAlt);
		invalidate();
		// Later checks can override earlier ones: types 20 and 21 also pass the check further
		// down, and type 1 later shows checkmarkLayout again.
		if ((type == 4) || (type == 13) || (type == 5) || (type == 6) || (type == 7))
		{

			panelLayout.setVisibility(View.INVISIBLE);

			checkmarkLayout.setVisibility(View.INVISIBLE);
		} else if ((type == 25) || (type == 24))
		{
			panelLayout.setVisibility(View.INVISIBLE);

			highlightLayout.setVisibility(View.INVISIBLE);
			underlineLayout.setVisibility(View.INVISIBLE);

			checkmarkLayout.setVisibility(View.VISIBLE);
			checkmarkLayout.setVisibility(View.VISIBLE);
		} else if ((type == 18) || (type == 16) || (type == 20) || (type == 17) || (type == 21))
		{
			checkmarkLayout.setVisibility(View.VISIBLE);
		}

		if ((type == 19) || (type == 21) || (type == 20))
		{


			// Only on a non-tablet in portrait with tabs shown, the check view is resized to 40x40
			// dp, centred vertically, with a 20 dp right margin.
			if ((m_core.isTablet == false) && m_bShowTab && (landscape == false)) {
				RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(
						m_core.dpToPixel(this.context, 40),
						m_core.dpToPixel(this.context, 40));
				param3.addRule(RelativeLayout.CENTER_VERTICAL);
				param3.setMargins(0, 0, m_core.dpToPixel(this.context, 20), 0);
				annotCheckContainer.updateViewLayout(this.annotCheckView,
						param3);
			}
			dialogLayout.setVisibility(View.VISIBLE);
		}

		// Only type 1 gets the inactive undo, redo and checkmark images; every other type resets
		// checkmarkLayout to checkmark50.png.
		if (type == 1)
		{
			Drawable drawable = createBitmap("redo_inactive.png");
			this.redoLayout.setBackgroundDrawable(drawable);
			drawable = createBitmap("undo_inactive.png");
			this.undoLayout.setBackgroundDrawable(drawable);

			this.checkmarkLayout.setVisibility(View.VISIBLE);
			this.undoLayout.setVisibility(View.VISIBLE);
			this.redoLayout.setVisibility(View.VISIBLE);
			if ((m_core.isTablet == false) && (m_bShowTab == true)
					&& (landscape == false))
			{
				this.panelLayout.setVisibility(View.INVISIBLE);

				this.highlightLayout.setVisibility(View.INVISIBLE);
				this.underlineLayout.setVisibility(View.INVISIBLE);


			}

			drawable = createBitmap("checkmark_inactive.png");
			this.checkmarkLayout.setBackgroundDrawable(drawable);
		} else
		{
			Drawable drawable = createBitmap("checkmark50.png");
			this.checkmarkLayout.setBackgroundDrawable(drawable);
		}
		// isShown() is false when any ancestor is hidden, so a layout under a hidden parent is
		// left with its own visibility unchanged.
		if (this.eraserLayout.isShown())
			this.eraserLayout.setVisibility(View.INVISIBLE);
		if (this.penLayout.isShown())
			this.penLayout.setVisibility(View.INVISIBLE);
		if (this.textLayout.isShown())
			this.textLayout.setVisibility(View.INVISIBLE);
	}

	public void showKeyboard(EditText editField) {
		this.inputMethodManager.showSoftInput(editField, InputMethodManager.SHOW_FORCED);
		// Clears any earlier input each time the keyboard is shown.
		editField.setText("");
		editField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editField.setSingleLine();
		editField.setGravity(Gravity.CENTER_HORIZONTAL);
		editField.setCursorVisible(true);
	}

	public void showPageThumbnailView(boolean show) {
	}

	public void snapshotCheck() {
	}

	/**
	 * The destination handle is closed after saving, so it never outlives this call unless a call
	 * throws. The returned value is appendPage's result.
	 */
	public boolean splitPage(String destPath, int begPageNo, int endPageNo) {
		int hDestDoc = this.m_core.createDocument();
		boolean res = this.m_core.appendPage(hDestDoc, this.m_pPDFDoc.getPDFDocHandle(), begPageNo, endPageNo, 1);
		this.m_core.saveAsPDFDocument(hDestDoc, destPath);
		this.m_core.closePDFDocHandle(hDestDoc);
		return res;
	}

	public boolean splitRangePage(String destPath, String pageRange) {
		int hDestDoc = this.m_core.createDocument();
		boolean res = this.m_core.appendRangePage(hDestDoc, this.m_pPDFDoc.getPDFDocHandle(), pageRange, 1);
		this.m_core.saveAsPDFDocument(hDestDoc, destPath);
		this.m_core.closePDFDocHandle(hDestDoc);
		return res;
	}
}
