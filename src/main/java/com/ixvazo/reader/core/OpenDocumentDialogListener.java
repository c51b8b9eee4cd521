/*
 * Handles the password dialog's confirm button by reopening the current file with the typed
 * password. On success it stores the password, marks the document encrypted and locked, and reads
 * its password type and permissions from the core. It then hides the keyboard, unlocks orientation
 * and rebuilds the view at the earlier page. A failed open, a wrong password and a license error
 * each end in a message dialog.
 */
package com.ixvazo.reader.core;

import android.content.DialogInterface;

import com.ixvazo.reader.core.exception.invalidLicenseException;
import com.ixvazo.reader.core.exception.passwordException;

class OpenDocumentDialogListener
    implements android.content.DialogInterface.OnClickListener
{
	final WindPDFView owner;
	public void onClick(DialogInterface dialog, int which) {
		
		int currentPageindex = 0;
        try
        {
            currentPageindex = owner.m_pPDFDoc.getCurrentPageIndex();
            int nPasswordType;

			if (owner.m_pPDFDoc.openPDFDoc(owner.document.getOpenFilePath(),owner.dialogEditText.getText().toString() )==1)
			{
				owner.documentPassword = owner.dialogEditText.getText().toString();
				
				owner.encrypted = true;
				owner.isLocked = true;
				
				nPasswordType = owner.m_core.getEncryptPasswordType( owner.m_pPDFDoc.getPDFDocHandle());
				owner.encryptPasswordType = nPasswordType;
				// The same local is reused, so this second value is the permission set, not a
				// password type.
				nPasswordType = owner.m_core.getEncryptPermission( owner.m_pPDFDoc.getPDFDocHandle());
				owner.permission = nPasswordType;
				
				owner.hideKeyboard(owner.dialogEditText);
				owner.LockOrientation(false);
				owner.initView(owner.getContext(), currentPageindex);
				
			} else {
			
			owner.showMessageDialog("파일을 열 수 없습니다.", "Cannot open document. path: " + owner.document.getOpenFilePath());
			
			}
			
			} catch (passwordException e) {
            // Puts back the page index that was read before openPDFDoc was called.
            owner.m_pPDFDoc.setCurrentPageIndex(currentPageindex);
            owner.showMessageDialog("입력된 비밀번호가 문서의 비밀번호와 다릅니다. 다시 입력해주십시오.", "");
        } catch (invalidLicenseException e) {
            owner.showMessageDialog("라이선스 기간이 만료되었거나 올바르지 않는 라이선스입니다.", "Cannot open document. path: " + owner.document.getOpenFilePath());
        }
	}

    OpenDocumentDialogListener(WindPDFView readerActivity)
    {
        super();
        owner = readerActivity;
    }
}
