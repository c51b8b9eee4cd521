/*
 * Builds and shows the page-jump dialog on click. The dialog has a bordered white panel holding a
 * label and a number-only field, a colored title, and confirm and cancel buttons. The field is
 * handed to PageJumpConfirmListener, which reads it when confirm is pressed, so every click
 * creates new views and a new listener pair. Sizes are written in dp and converted to pixels by
 * the core before use.
 */
package com.ixvazo.reader.core;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PageMoveDialogClickListener implements View.OnClickListener{
    final WindPDFView pdfView;

    PageMoveDialogClickListener(WindPDFView main) {
        this.pdfView = main;
    }


    @Override
    public void onClick(View v) {
        // 페이지 이동버튼 선택시

        final RelativeLayout pageJumpView = new RelativeLayout(pdfView.getContext());
        // The outer container is full width and 100 dp tall. The inner panel is centered inside it
        // with 10 dp margins.
        RelativeLayout.LayoutParams pageJumpViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pdfView.m_core.dpToPixel(pdfView.getContext(), 100));
        pageJumpView.setLayoutParams(pageJumpViewParams);

        RelativeLayout popup_page = new RelativeLayout(pdfView.getContext());
        // The 150 dp left padding pushes the label and the field toward the right side of the
        // panel.
        popup_page.setPadding(pdfView.m_core.dpToPixel(pdfView.getContext(), 150),
                pdfView.m_core.dpToPixel(pdfView.getContext(), 20),
                pdfView.m_core.dpToPixel(pdfView.getContext(), 30),
                pdfView.m_core.dpToPixel(pdfView.getContext(), 20));

        RelativeLayout.LayoutParams d1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pdfView.m_core.dpToPixel(pdfView.getContext(), 100));
        d1.addRule(RelativeLayout.CENTER_IN_PARENT);
        d1.setMargins(pdfView.m_core.dpToPixel(pdfView.getContext(), 10),
                pdfView.m_core.dpToPixel(pdfView.getContext(), 10),
                pdfView.m_core.dpToPixel(pdfView.getContext(), 10),
                pdfView.m_core.dpToPixel(pdfView.getContext(), 10));

        //기본지면 스타일 지정
        int border = Color.parseColor("#2E3135");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xffffffff);
        // Corner radius 10 and stroke width 2 are passed straight through as pixel values, unlike
        // the dp-converted sizes used elsewhere in this dialog.
        drawable.setCornerRadius(10);
        drawable.setStroke(2, border);
        popup_page.setBackgroundDrawable(drawable);

        pageJumpView.addView(popup_page, d1);

        // 박스 스타일 지정
        int border_box = Color.parseColor("#b7b0b0");
        GradientDrawable drawable1 = new GradientDrawable();
        drawable1.setColor(0xffffffff);
        drawable1.setCornerRadius(10);
        drawable1.setStroke(2, border_box);

        TextView move_page_text = new TextView(pdfView.getContext());
        // The field below is placed RIGHT_OF this label by id, so the label must get its id before
        // that rule is added. Otherwise the rule would refer to no view.
        move_page_text.setId(3007);
        if(pdfView.typeface != null){
            move_page_text.setTypeface(pdfView.typeface);
        }
        move_page_text.setText("이동 페이지  :");
        // Text sizes are converted to pixels first and set with COMPLEX_UNIT_PX, so they are not
        // scaled again.
        move_page_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, pdfView.m_core.dpToPixel(pdfView.getContext(), 18));
        RelativeLayout.LayoutParams popup_move_page_text_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        popup_move_page_text_param.setMargins(0, 0, pdfView.m_core.dpToPixel(pdfView.getContext(), 20), 0);
        popup_move_page_text_param.addRule(RelativeLayout.CENTER_VERTICAL);
        popup_page.addView(move_page_text, popup_move_page_text_param);



        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setColor(0xffffffff);
        drawable2.setCornerRadius(15);
        drawable2.setStroke(2, border_box);

        // Declared final so it can be handed to the confirm listener, which reads its text later.
        final EditText page_edit_num = new EditText(pdfView.getContext());
        page_edit_num.setId(3008);
        page_edit_num.setSingleLine();
        page_edit_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, pdfView.m_core.dpToPixel(pdfView.getContext(), 16));

        page_edit_num.setBackgroundDrawable(drawable2);
        // Number-only input keeps letters out, but the confirm listener still has to deal with
        // empty input and numbers too large for an int.
        page_edit_num.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The field is a fixed box of 90 by 60 dp, centered vertically next to the label.
        RelativeLayout.LayoutParams popup_page_edit_param = new RelativeLayout.LayoutParams(pdfView.m_core.dpToPixel(pdfView.getContext(), 90), pdfView.m_core.dpToPixel(pdfView.getContext(), 60));
        popup_page_edit_param.addRule(RelativeLayout.RIGHT_OF, move_page_text.getId());
        popup_page_edit_param.addRule(RelativeLayout.CENTER_VERTICAL);
        popup_page.addView(page_edit_num, popup_page_edit_param);


        TextView pageTitleTextView = new TextView(pdfView.getContext());
        if(pdfView.typeface != null){
            pageTitleTextView.setTypeface(pdfView.typeface);
        }
        pageTitleTextView.setPadding(pdfView.m_core.dpToPixel(pdfView.getContext(), 20),
                pdfView.m_core.dpToPixel(pdfView.getContext(), 15),
                pdfView.m_core.dpToPixel(pdfView.getContext(), 10),
                pdfView.m_core.dpToPixel(pdfView.getContext(), 15));
        pageTitleTextView.setBackgroundColor(0xffb86850);
        pageTitleTextView.setText("페이지 이동");
        pageTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pdfView.m_core.dpToPixel(pdfView.getContext(), 20));
        pageTitleTextView.setTextColor(0xffffffff);

        //페이지버튼을 누르면 다음과 같은 모양의 팝업창이 생성된다.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(pdfView.getContext());
        // A custom title view replaces the default title so that the colored background and the
        // optional typeface apply.
        builder.setCustomTitle(pageTitleTextView);
        builder.setView(pageJumpView);
        // Confirm moves to the typed page, and cancel only closes the dialog.
        builder.setPositiveButton("확인", new PageJumpConfirmListener(this, page_edit_num));
        builder.setNegativeButton("취소", new DialogCancelListener(this));
        builder.show();


    }
}
