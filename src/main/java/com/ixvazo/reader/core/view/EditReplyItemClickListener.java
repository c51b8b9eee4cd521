/*
 * Opens the edit dialog for a tapped reply. It shows the reply's title and date, a yellow-backed
 * field prefilled with its content, and an add button that opens the note dialog through
 * AddNoteDialogClickListener. The shared ResponseAlertDialog carries state between the dialogs:
 * text and enabled hold a pending note, and checkBox holds the note dialog's choice. The three
 * buttons go to CancelEditClickListener, DeleteReplyClickListener and UpdateReplyClickListener;
 * the last two also receive the tapped position and the field.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

class EditReplyItemClickListener implements OnItemClickListener{

	final ResponseAlertDialog dialog;
	
	EditReplyItemClickListener(ResponseAlertDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onItemClick(AdapterView parent, final View v, final int position, long id) {
		
		// Empties the shared pending text left from an earlier note dialog, so the note dialog
		// opened from here starts from an empty field.
		dialog.text = "";
		RelativeLayout rl2 = new RelativeLayout(dialog.context);
		RelativeLayout.LayoutParams rllp2 = new RelativeLayout.LayoutParams(dialog.m_core.dpToPixel(dialog.context, 800), dialog.m_core.dpToPixel(dialog.context, 200));
		rl2.setLayoutParams(rllp2);
		rl2.setPadding(dialog.m_core.dpToPixel(dialog.context, 7), dialog.m_core.dpToPixel(dialog.context, 7), dialog.m_core.dpToPixel(dialog.context, 7), dialog.m_core.dpToPixel(dialog.context, 7));
		
		// 'title' TextView 세팅
		TextView title1 = new TextView(dialog.context);
		title1.setId(dialog.titleId);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);	
		rlp.setMargins(dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10));
		title1.setTextSize(TypedValue.COMPLEX_UNIT_PX,dialog.m_core.dpToPixel(dialog.context, 15));
		
		// position indexes replies directly, so the adapter's rows must line up with replies;
		// title, date and content all come from this one entry.
		title1.setText(dialog.replies.get(position).title);
		if (dialog.typeface != null) title1.setTypeface(dialog.typeface);
		rl2.addView(title1, rlp);
		
		// 'date' TextView 세팅
		TextView date1 = new TextView(dialog.context);
		date1.setId(dialog.dateId);
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp2.setMargins(dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10));
		date1.setTextSize(TypedValue.COMPLEX_UNIT_PX,dialog.m_core.dpToPixel(dialog.context, 15));
	
		date1.setText(dialog.replies.get(position).date);
		if (dialog.typeface != null) date1.setTypeface(dialog.typeface);
		rl2.addView(date1, rlp2);
		
		// 덧글 내용을 표시하거나 입력받을 EditText
		final EditText content = new EditText(dialog.context);
		content.setId(dialog.contentId);
		content.setGravity(Gravity.TOP);

		rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dialog.m_core.dpToPixel(dialog.context, 100));										
		// Places the field under the title through titleId, which was set on the title just above.
		rlp.addRule(RelativeLayout.BELOW, title1.getId());
		content.setPadding(dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10));
		
	
		rlp.setMargins(dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10));

		content.setBackgroundColor(0xfffffdb6);
		content.setTextSize(TypedValue.COMPLEX_UNIT_PX,dialog.m_core.dpToPixel(dialog.context, 15));
		
		// Prefilled with the reply's current content. UpdateReplyClickListener writes whatever the
		// field holds back to this entry and to m_core, so an unchanged field rewrites the same
		// text.
		content.setText(dialog.replies.get(position).content);
		if (dialog.typeface != null) content.setTypeface(dialog.typeface);
		rl2.addView(content, rlp);												//팝업창에 삽입
		
		Button addBtn = new Button(dialog.context);
		addBtn.setText("덧글 추가");
		addBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,dialog.m_core.dpToPixel(dialog.context, 15));
		if (dialog.typeface != null) addBtn.setTypeface(dialog.typeface);
		RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(dialog.m_core.dpToPixel(dialog.context, 100), dialog.m_core.dpToPixel(dialog.context, 50));

		// Anchored under the field by contentId, so the field's id must be set before this rule is
		// added.
		btnLp.addRule(RelativeLayout.BELOW, content.getId());
		btnLp.setMargins(dialog.m_core.dpToPixel(dialog.context, 10), 0, dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10));

		rl2.addView(addBtn, btnLp);
		// Passing this gives the note dialog and its buttons access to the shared dialog through
		// parent.dialog.
		addBtn.setOnClickListener(new AddNoteDialogClickListener(this));
	
		
		TextView tv3 = new TextView(dialog.context);
		tv3.setPadding(dialog.m_core.dpToPixel(dialog.context, 20), dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 10), dialog.m_core.dpToPixel(dialog.context, 15));
		tv3.setBackgroundColor(0xffb86850);
		tv3.setText("덧글 수정");
		tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX,dialog.m_core.dpToPixel(dialog.context, 20));
		tv3.setTextColor(Color.WHITE);
		if (dialog.typeface != null) tv3.setTypeface(dialog.typeface);
		
		AlertDialog.Builder aDialog2 = new AlertDialog.Builder(dialog.context);
		aDialog2.setCustomTitle(tv3);
		aDialog2.setView(rl2);
		


		// position is captured when this dialog opens, so delete and update act on that index and
		// rely on replies not shifting while the dialog is up.
		aDialog2.setPositiveButton("취소", new CancelEditClickListener(this, content));
		aDialog2.setNeutralButton("삭제", new DeleteReplyClickListener(this, position,	content));
		aDialog2.setNegativeButton("수정", new UpdateReplyClickListener(this, position, content));

		aDialog2.show();
		
	}

	
}
