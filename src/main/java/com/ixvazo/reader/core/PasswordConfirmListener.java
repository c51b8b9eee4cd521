package com.ixvazo.reader.core;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Checks the owner password. When it is correct, flag true applies encryption state 1 and opens
 * the encryption settings, and flag false decrypts the document.
 */
class PasswordConfirmListener implements View.OnClickListener {
	final WindPDFView pdfView;
	private final EditText text;
	private final boolean flag;
	private final AlertDialog dialog;

	PasswordConfirmListener(WindPDFView pdfView, EditText text, boolean flag, AlertDialog dialog) {
		this.pdfView = pdfView;
		this.text = text;
		this.flag = flag;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		Boolean auth_success = true;

		if(pdfView.m_core.authenticateOwnerPassword(pdfView.m_pPDFDoc.getPDFDocHandle(), text.getText().toString())){
			if(flag){
				pdfView.encryptPasswordType = 1;
				pdfView.encNdecDoc(true);
			}
			else{
				pdfView.decryptDoc();
			}
		}
		else{
			Toast.makeText(pdfView.getContext(), "잘못 입력하셨습니다", Toast.LENGTH_SHORT).show();
			text.setText("");
			// A wrong password clears the field and leaves the dialog open for another try.
			auth_success = false;
		}

		// The dialog closes only after a correct password.
		if(auth_success){ dialog.dismiss(); }
	}
}
