/*
 * Refreshes two static WindPDFView labels: the reply label shows m_core's reply count for
 * annotIndex, for example 3 gives "응답 (3)", and the contents label shows the annotation's
 * contents.
 */
package com.ixvazo.reader.core.view;

import android.content.DialogInterface;

import com.ixvazo.reader.core.WindPDFView;

class RefreshReplyTextListener implements DialogInterface.OnClickListener {

	final ResponseAlertDialog dialog;
	
	RefreshReplyTextListener(ResponseAlertDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		WindPDFView.replyText.setText("응답 (" + dialog.m_core.getAnnotReplyCount(dialog.annotIndex) + ")");
		WindPDFView.contentText.setText(dialog.m_core.getAnnotContents(dialog.annotIndex));
	}

}
