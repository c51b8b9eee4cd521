/*
 * Delete button of the edit dialog: removes the reply at position together with the deeper-level
 * rows that directly follow it. It deletes the reply through m_core for annotation annotIndex,
 * then refreshes the static adapter and hides the keyboard.
 */
package com.ixvazo.reader.core.view;

import android.content.DialogInterface;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;

class DeleteReplyClickListener implements DialogInterface.OnClickListener {

	final EditReplyItemClickListener parent;
	private final int position;
	private final EditText input;
	
	DeleteReplyClickListener(EditReplyItemClickListener parent, int position,
			EditText input) {
		this.parent = parent;
		this.position = position;
		this.input = input;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A single entry is swapped for a level-0 placeholder row. Taps then go to
		// emptyClickListener and the selection is cleared.
		if (parent.dialog.replies.size() == 1) {
			parent.dialog.m_core.delReply(parent.dialog.annotIndex, position);
			parent.dialog.replies.remove(position);
			String today = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis()));
			parent.dialog.replies.add(new ReplyItem("", parent.dialog.m_core.getUser(), "덧글이 없습니다. 덧글을 추가하세요", today, -1));
			parent.dialog.replies.get(0).level = 0;
			parent.dialog.listView.setOnItemClickListener(parent.dialog.emptyClickListener);
			parent.dialog.selectedIndex = -1;			
		} else {
			// The child sweep runs only when a row follows position. The two level tests together
			// admit only a next row whose level is strictly greater.
			if (position != parent.dialog.replies.size() - 1) {
				// 하위 덧글을 먼저 삭제
				if (parent.dialog.replies.get(position).level != parent.dialog.replies.get(position + 1).level &&
						parent.dialog.replies.get(position).level <= parent.dialog.replies.get(position + 1).level)
					while (true) {
						// Each removal shifts the next row into position + 1. With levels
						// [0,1,2,1,0] and position 0, three rows go: [0,2,1,0], then [0,1,0], then
						// [0,0]. The loop stops at the equal level 0, and the line below removes
						// row 0, leaving [0].
						parent.dialog.removeReply(position + 1);
						if (position + 1 >= parent.dialog.replies.size() ||
								parent.dialog.replies.get(position).level == parent.dialog.replies.get(position + 1).level ||
								parent.dialog.replies.get(position).level > parent.dialog.replies.get(position + 1).level)
							break;
					}
			}
			parent.dialog.removeReply(position);
			parent.dialog.m_core.delReply(parent.dialog.annotIndex, position);
		}
		// Both branches change replies, so the list is redrawn either way.
		ResponseAlertDialog.replyAdapter.notifyDataSetChanged();
		parent.dialog.inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

}
