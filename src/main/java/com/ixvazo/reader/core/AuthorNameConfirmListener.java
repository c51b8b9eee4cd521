/*
 * Handles the confirm button of the author-name dialog. It stores the field's text as the core
 * user, hides the keyboard and refreshes the settings list.
 */
package com.ixvazo.reader.core;

import android.content.DialogInterface;
import android.widget.EditText;

class AuthorNameConfirmListener implements DialogInterface.OnClickListener {
	final MenuItemClickListener owner;
	private final EditText text;

	AuthorNameConfirmListener(MenuItemClickListener owner, EditText text) {
		this.owner = owner;
		this.text = text;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		owner.pdfView.m_core.setUser(text.getText().toString());
		owner.pdfView.inputMethodManager.hideSoftInputFromWindow(text.getWindowToken(), 0);
		// Rebuilds settings row 1 from the name read back from the core rather than from the raw
		// field text, and notifyDataSetChanged then redraws the list.
		owner.pdfView.menuItems.set(1, new SettingItem(owner.pdfView, 1, "작성자 이름\t " + owner.pdfView.m_core.getUser(), "리더 내에서 추가하는 주석에 입력할 작성자를 설정할 수 있습니다."));
		owner.pdfView.baseAdapter.notifyDataSetChanged();
	}
}
