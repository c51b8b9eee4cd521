/*
 * Responds to the encrypt button. It refuses open files of 20 MB or more, re-encrypts directly for
 * password type 1, and asks for a password for the user type.
 */
package com.ixvazo.reader.core;

import android.view.View;
import android.widget.Toast;

import java.io.File;

class EncryptButtonListener implements View.OnClickListener {
	final WindPDFView pdfView;

	EncryptButtonListener(WindPDFView pdfView) {
		this.pdfView = pdfView;
	}

	public void onClick(View v) {
		File file = new File(pdfView.m_pPDFDoc.getOpenFilePath());
		// 20 MB limit
		if (file.exists() && file.length() >= 20971520L) {
			Toast.makeText(pdfView.getContext(), "파일이 너무 커서 암호화를 재설정 할 수 없습니다. 암호화해제를 먼저하십시오",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Any password type other than 1 or the user type does nothing.
		if (pdfView.encryptPasswordType == 1) {
			pdfView.encNdecDoc(true);
		} else if (pdfView.encryptPasswordType == pdfView.m_core.PASSWORDTYPE_USER) {
			pdfView.inputPasswordDialog(true);
		}
	}
}
