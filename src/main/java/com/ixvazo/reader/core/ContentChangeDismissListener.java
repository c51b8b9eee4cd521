/*
 * When a popup closes, compares the text in the shared WindPDFView.contentText field with the hint
 * string given at construction, and asks in an alert dialog whether to apply the change if the two
 * differ. Pressing confirm hands off to ContentChangeConfirmListener, which writes the text into
 * the annotation and redraws the page. Pressing cancel goes to a separate listener. The text is
 * read from the static field at dismiss time, so that field must still hold the popup's editor
 * when the dismiss fires.
 */
package com.ixvazo.reader.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

class ContentChangeDismissListener implements PopupWindow.OnDismissListener {
    final WindPDFView pdfView;
    private final boolean contentEnterConfirm;
    private final String contentHint;

    ContentChangeDismissListener(WindPDFView windPDFView, boolean contentEnterConfirm, String contentHint) {
        this.pdfView = windPDFView;
        this.contentEnterConfirm = contentEnterConfirm;
        this.contentHint = contentHint;
    }


    @Override
    public void onDismiss() {
        // A true contentEnterConfirm skips the change check entirely, so no dialog appears.
        if (contentEnterConfirm) {
            return;
        }

        //content 변경사항 체크
        String changeString = WindPDFView.contentText.getText().toString();
        // This is an exact string comparison, so any difference counts as a change, even one that
        // is only whitespace, and unchanged text closes silently. contentHint must be non-null, or
        // equals throws.
        if (!contentHint.equals(changeString)) {

            AlertDialog confirmAlertDialog = new AlertDialog.Builder(pdfView.getContext()).create();
            confirmAlertDialog.setTitle("컨텐츠 변경");

            LinearLayout linearLayout = new LinearLayout(pdfView.getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // Applies 15 dp of padding on every side, converted to pixels by the core so the
            // spacing scales with screen density.
            linearLayout.setPadding(pdfView.m_core.dpToPixel(pdfView.getContext(), 15),
                    pdfView.m_core.dpToPixel(pdfView.getContext(), 15),
                    pdfView.m_core.dpToPixel(pdfView.getContext(), 15),
                    pdfView.m_core.dpToPixel(pdfView.getContext(), 15));

            TextView alertContent = new TextView(pdfView.getContext());
            if(pdfView.typeface != null){
                alertContent.setTypeface(pdfView.typeface);
            }
            alertContent.setText("컨텐츠에 변경사항이 발생하였습니다.\n수정된 내용으로 컨텐츠를 입력하시겠습니까?");
            // The size is already in pixels after conversion, so COMPLEX_UNIT_PX keeps it from
            // being scaled a second time.
            alertContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, pdfView.m_core.dpToPixel(pdfView.getContext(), 16));

            LinearLayout.LayoutParams alertContentParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            alertContentParam.setMargins(0, 0, 0, pdfView.m_core.dpToPixel(pdfView.getContext(), 5));
            linearLayout.addView(alertContent, alertContentParam);


            confirmAlertDialog.setView(linearLayout);
            confirmAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "입력", new ContentChangeConfirmListener(this));
            confirmAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "취소", new DialogOwnerClickListener(this));

            confirmAlertDialog.show();
        }

    }
}
