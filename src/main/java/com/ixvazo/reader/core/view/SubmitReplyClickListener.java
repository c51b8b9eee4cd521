/*
 * Submit button of the add-reply dialog. It builds a level-0 reply from the field's text, m_core's
 * user name and the current time, and swaps it in for row 0 of replies. It stores the reply
 * through m_core.addReply, refreshes the list and routes later taps to itemClickListener, which
 * opens the edit dialog.
 */
package com.ixvazo.reader.core.view;

import android.content.DialogInterface;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;

class SubmitReplyClickListener implements DialogInterface.OnClickListener {

	final AddReplyDialogListener parent;
	private final EditText input;
	
	SubmitReplyClickListener(AddReplyDialogListener parent, EditText input) {
		this.parent = parent;
		this.input = input;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String name = parent.dialog.m_core.getUser();
		String today = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(
				System.currentTimeMillis()));

		String content = input.getText().toString();
		// The title starts with the digits 1 because UpdateReplyClickListener parses each
		// same-level title's leading digits to number the next reply.
		String title = "1번째 응답 - " + name;

		ReplyItem lv;
		lv = new ReplyItem(title, name, content, today, 0);
		lv.replyId = -1;

		// Row 0 is dropped first, so the new reply takes the placeholder's place instead of being
		// appended after it.
		parent.dialog.replies.remove(0);
		parent.dialog.replies.add(lv);
		
		parent.dialog.m_core.addReply(parent.dialog.annotIndex, lv.replyId, lv.author, lv.title, lv.content);
		ResponseAlertDialog.replyAdapter.notifyDataSetChanged();
				
		parent.dialog.listView.setOnItemClickListener(parent.dialog.itemClickListener);
		parent.dialog.inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

}
