package com.ixvazo.reader.core.view;

import android.content.DialogInterface;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;

class UpdateReplyClickListener implements DialogInterface.OnClickListener {

	final EditReplyItemClickListener parent;
	private final int position;
	private final EditText input;
	
	UpdateReplyClickListener(EditReplyItemClickListener parent, int position,
			EditText input) {
		this.parent = parent;
		this.position = position;
		this.input = input;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		ReplyItem lv;
		// A confirmed note is inserted first. In every case the edited text is then saved to the
		// entry at position.
		if (parent.dialog.enabled) {
			// Unchecked means the new reply becomes a sibling, placed after the run of entries at
			// this level or deeper.
			if (!parent.dialog.checkBox.isChecked()) {
				String name = parent.dialog.m_core.getUser();
				String today = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis()));
				// addnotedialog에서 입력했던 text...
				String content = parent.dialog.text;
				String title;
				
				// The number comes from the leading digits of the last same-level title in the
				// run, plus one. A title starting "3" gives 4. A title that does not start with a
				// digit makes parseInt throw.
				int level = parent.dialog.replies.get(position).level;
				int resIndex = position + 1;
				int i;
				
				for (i = position; i < parent.dialog.replies.size(); i++) {
					if (parent.dialog.replies.get(i).level < level || i == parent.dialog.replies.size()) break;
					if (parent.dialog.replies.get(i).level == level) resIndex = Integer.parseInt(parent.dialog.replies.get(i).title.split("\\D", 2)[0]);
				}
				title = Integer.toString(resIndex + 1) + "번째 응답 - " + name;
				
				// The reply is inserted before the first entry with a lower level, or appended if
				// the end is reached first. It reuses the replyId of the entry at position.
				for (i = position; i < parent.dialog.replies.size(); i++) {
					if (parent.dialog.replies.get(i).level < level || i == parent.dialog.replies.size() - 1) {
						lv = new ReplyItem(title, name, content, today, level);
						lv.replyId = parent.dialog.replies.get(position).replyId;
						if (parent.dialog.replies.get(i).level < level)						// when level moves down
							parent.dialog.insertReply(i, lv);
						else if (i == parent.dialog.replies.size() - 1) 					// when at the end of the doc
							parent.dialog.replies.add(lv);
						parent.dialog.m_core.addReply(parent.dialog.annotIndex, lv.replyId, lv.author, lv.title, lv.content);
						break;
					}
				}
			} else parent.dialog.addReply(parent.dialog.checkBox, position, parent.dialog.text);			
			// The pending reply is in; a later update only saves its edit
			parent.dialog.enabled = false;
			ResponseAlertDialog.replyAdapter.notifyDataSetChanged();
		}
		
		// The unchecked branch only inserts after position, so position still names the edited
		// entry.
		parent.dialog.replies.get(position).content = input.getText().toString();
		parent.dialog.m_core.setAnnotReplyContents(parent.dialog.annotIndex, position, input.getText().toString());
		ResponseAlertDialog.replyAdapter.notifyDataSetChanged();
		parent.dialog.inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

}
