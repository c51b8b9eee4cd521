/*
 * Opens a second dialog from the edit dialog's add button. It holds a text field prefilled with
 * the shared pending text, a checkbox below it and a colored custom title. It works only on the
 * ResponseAlertDialog reached through parent.dialog: it clears enabled, replaces checkBox, and
 * hands the field to CancelNoteClickListener and ConfirmNoteClickListener. Nothing is saved here;
 * UpdateReplyClickListener reads enabled, checkBox and text later, when the edit dialog's update
 * button is pressed.
 */
package com.ixvazo.reader.core.view;

import android.app.AlertDialog.Builder;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AddNoteDialogClickListener implements OnClickListener {

	final EditReplyItemClickListener parent;
	
	AddNoteDialogClickListener(EditReplyItemClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(View v) {
		// No note counts as pending while this dialog is open. Only ConfirmNoteClickListener sets
		// enabled back to true, so cancelling or dismissing leaves it false.
		parent.dialog.enabled = false;
		RelativeLayout rl = new RelativeLayout(parent.dialog.context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(parent.dialog.m_core.dpToPixel(parent.dialog.context, 800), parent.dialog.m_core.dpToPixel(parent.dialog.context, 400));
		rl.setLayoutParams(lp);
		rl.setPadding(parent.dialog.m_core.dpToPixel(parent.dialog.context, 7), parent.dialog.m_core.dpToPixel(parent.dialog.context, 7), parent.dialog.m_core.dpToPixel(parent.dialog.context, 7), parent.dialog.m_core.dpToPixel(parent.dialog.context, 7));
		
		// 덧글 내용을 입력받을 EditText
		final EditText content = new EditText(parent.dialog.context);
		content.setFocusable(false);
		// Turning on focus in touch mode makes the view focusable again, so the field can still
		// take focus and the keyboard when tapped.
		content.setFocusableInTouchMode(true);
		content.setId(parent.dialog.contentId);
		content.setId(parent.dialog.idReply);
		content.setGravity(Gravity.TOP);
		// Prefills the field with the shared pending text. CancelNoteClickListener clears that
		// text, and the edit dialog empties it each time it opens.
		content.setText(parent.dialog.text);
		
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(parent.dialog.m_core.dpToPixel(parent.dialog.context, 10), parent.dialog.m_core.dpToPixel(parent.dialog.context, 10), parent.dialog.m_core.dpToPixel(parent.dialog.context, 10), parent.dialog.m_core.dpToPixel(parent.dialog.context, 10));
		content.setTextSize(TypedValue.COMPLEX_UNIT_PX,parent.dialog.m_core.dpToPixel(parent.dialog.context, 15));
		
		if (parent.dialog.typeface != null) content.setTypeface(parent.dialog.typeface);
		rl.addView(content, lp);												//팝업창에 삽입
		
		//선택한 내용 하위로 추가하시겠습니까? 체크창 추가
		parent.dialog.checkBox = new CheckBox(parent.dialog.context);
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);										
		lp5.addRule(RelativeLayout.BELOW, content.getId());
		// On phones the box is drawn at 80% size and left-aligned with the field; on tablets it
		// only sits below it.
		if (!parent.dialog.m_core.isTablet)  {
			parent.dialog.checkBox.setScaleX(0.8f);
			parent.dialog.checkBox.setScaleY(0.8f);
			lp5.addRule(RelativeLayout.ALIGN_LEFT, content.getId());
		}
		parent.dialog.checkBox.setText("선택 항목의 하위에 추가합니다");

		if (parent.dialog.typeface != null) parent.dialog.checkBox.setTypeface(parent.dialog.typeface);
		// The box is stored on the shared dialog rather than in a local because
		// UpdateReplyClickListener reads isChecked after this dialog is gone. Each open replaces
		// the previous box.
		rl.addView(parent.dialog.checkBox, lp5);

		Builder aDialog = new Builder(parent.dialog.context);

		TextView tv2 = new TextView(parent.dialog.context);
		tv2.setPadding(parent.dialog.m_core.dpToPixel(parent.dialog.context, 20), parent.dialog.m_core.dpToPixel(parent.dialog.context, 10), parent.dialog.m_core.dpToPixel(parent.dialog.context, 10), parent.dialog.m_core.dpToPixel(parent.dialog.context, 15));
		tv2.setBackgroundColor(0xffb86850);
		tv2.setText("덧글 추가");
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX,parent.dialog.m_core.dpToPixel(parent.dialog.context, 20));
		tv2.setTextColor(Color.WHITE);
		if (parent.dialog.typeface != null) tv2.setTypeface(parent.dialog.typeface);
		aDialog.setCustomTitle(tv2);
		aDialog.setView(rl);

		aDialog.setPositiveButton("취소", new CancelNoteClickListener(this, content));
		aDialog.setNegativeButton("확인", new ConfirmNoteClickListener(this, content));
													
		aDialog.show(); 
	
	}

}
