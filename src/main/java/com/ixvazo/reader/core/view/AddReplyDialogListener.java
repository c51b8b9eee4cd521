/*
 * Opens the add-reply dialog for a tapped row of the reply list. The tapped row's title and date
 * sit on one line, with an empty yellow-backed field below them for the new reply's text and a
 * colored custom title bar above. All sizes pass through m_core.dpToPixel, and view ids come from
 * fields on the shared ResponseAlertDialog. The field goes to CancelReplyClickListener, which only
 * hides the keyboard, and to SubmitReplyClickListener, which builds the reply, stores it and
 * switches the list's tap handler.
 */
package com.ixvazo.reader.core.view;

import android.app.AlertDialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AddReplyDialogListener implements OnItemClickListener {

	final ResponseAlertDialog dialog;
	
	AddReplyDialogListener(ResponseAlertDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * position indexes replies directly, so the adapter's rows must match replies one to one; a
	 * position past the end throws IndexOutOfBoundsException at the title lookup.
	 */
	public void onItemClick(final AdapterView parent, final View v, int position, long id) {
		
		RelativeLayout rl2 = new RelativeLayout(dialog.context);
		RelativeLayout.LayoutParams rllp2 = new RelativeLayout.LayoutParams(dialog.m_core.dpToPixel(dialog.context, 800), dialog.m_core.dpToPixel(dialog.context, 200));
		rl2.setLayoutParams(rllp2);
		rl2.setPadding(dialog.m_core.dpToPixel(dialog.context, 7), dialog.m_core.dpToPixel(dialog.context, 7), dialog.m_core.dpToPixel(dialog.context, 7), dialog.m_core.dpToPixel(dialog.context, 7));
		
		// 'title' TextView 세팅
		TextView title1 = new TextView(dialog.context);
		// The id must be set before the field's BELOW rule names it, or the field would not be
		// placed under this title.
		title1.setId(dialog.titleId);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);	
		rlp.setMargins(dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10));
		// The size is given in pixels computed from a dp value, so text follows screen density but
		// not the system font-size setting.
		title1.setTextSize(TypedValue.COMPLEX_UNIT_PX,dialog.m_core.dpToPixel(dialog.context, 15));
		
		title1.setText(dialog.replies.get(position).title);
		if (dialog.typeface != null) title1.setTypeface(dialog.typeface);
		rl2.addView(title1, rlp);
		
		// 'date' TextView 세팅
		TextView date1 = new TextView(dialog.context);
		date1.setId(dialog.dateId);
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Aligned to the parent's right edge with the same top margin as the title, so title and
		// date share one line without referencing each other's ids.
		rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp2.setMargins(dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10));
		date1.setTextSize(TypedValue.COMPLEX_UNIT_PX,dialog.m_core.dpToPixel(dialog.context, 15));
	
		date1.setText(dialog.replies.get(position).date);
		if (dialog.typeface != null) date1.setTypeface(dialog.typeface);
		rl2.addView(date1, rlp2);
		
		// 덧글 내용을 입력받을 EditText
		final EditText content = new EditText(dialog.context);
		content.setId(dialog.contentId);
		content.setGravity(Gravity.TOP);
		if (dialog.typeface != null) content.setTypeface(dialog.typeface);
		rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dialog.m_core.dpToPixel(dialog.context, 100));										
		// Places the 100dp-high field under the title row, using the id set on the title above.
		rlp.addRule(RelativeLayout.BELOW, title1.getId());
		rl2.addView(content, rlp);												//팝업창에 삽입
		content.setPadding(dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10));
		content.setBackgroundColor(0xfffffdb6);
		content.setTextSize(TypedValue.COMPLEX_UNIT_PX,dialog.m_core.dpToPixel(dialog.context, 15));
		
	
		// These margins are set after addView, but the layout keeps this same params object and
		// lays out only when the dialog is shown, so they still apply.
		rlp.setMargins(dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10));
		

		// 알림창에 보여질 화면 만들기
		AlertDialog.Builder aDialog2 = new AlertDialog.Builder(dialog.context);
		TextView tv3 = new TextView(dialog.context);

		tv3.setPadding(dialog.m_core.dpToPixel(dialog.context, 20), dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 15));
		tv3.setBackgroundColor(0xffb86850);
		tv3.setText("덧글 추가");
		tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX,dialog.m_core.dpToPixel(dialog.context, 20));
		tv3.setTextColor(Color.WHITE);
		if (dialog.typeface != null) tv3.setTypeface(dialog.typeface);
		
		
		aDialog2.setCustomTitle(tv3);
		aDialog2.setView(rl2);
		


		// Cancel sits on the neutral button and only hides the keyboard; replies and m_core stay
		// unchanged.
		aDialog2.setNeutralButton("취소", new CancelReplyClickListener(this, content));
		// Submit replaces row 0 of replies, so this dialog's submit path assumes the list holds
		// only a placeholder row.
		aDialog2.setNegativeButton("추가", new SubmitReplyClickListener(this, content));
		aDialog2.show();


	}
	

}
