package com.ixvazo.reader.core;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Protects the open document with the passwords, algorithm and allowed changes of the encryption
 * settings dialog. Like removing security, it applies when the document is saved.
 */
class EncryptConfirmListener implements DialogInterface.OnClickListener {
	// engine algorithm codes of the spinner's rows: 40-bit RC4, 128-bit RC4, 128-bit AES, 256-bit AES
	static final int[] ALGORITHMS = {0, 1, 3, 4};
	// the /P values of the allowed-changes rows: none; comments, form fields and signing; all
	static final int[] PERMISSIONS = {-3904, -3904 | 32 | 256, -1028};

	final WindPDFView pdfView;
	private final EditText userPassword;
	private final EditText ownerPassword;
	private final Spinner algorithm;
	private final Spinner changes;

	EncryptConfirmListener(WindPDFView pdfView, EditText userPassword, EditText ownerPassword, Spinner algorithm, Spinner changes) {
		this.pdfView = pdfView;
		this.userPassword = userPassword;
		this.ownerPassword = ownerPassword;
		this.algorithm = algorithm;
		this.changes = changes;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		String user = userPassword.getText().toString();
		String owner = ownerPassword.getText().toString();
		int permission = PERMISSIONS[changes.getSelectedItemPosition()];
		if (pdfView.m_core.encrypt(pdfView.m_pPDFDoc.getPDFDocHandle(), user, owner, permission, ALGORITHMS[algorithm.getSelectedItemPosition()])) {
			pdfView.encrypted = true;
			pdfView.isLocked = user.length() > 0;
			pdfView.permission = permission;
			pdfView.documentPassword = owner;
			Toast.makeText(pdfView.getContext(), "보안이 설정되었습니다. 문서를 저장해야 적용됩니다", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(pdfView.getContext(), "보안설정에 실패하였습니다.", Toast.LENGTH_SHORT).show();
		}
	}
}
