package com.ixvazo.reader.core;

import android.content.DialogInterface;

class PasswordRetryDialogListener
    implements android.content.DialogInterface.OnClickListener
{
	final WindPDFView owner;
	public void onClick(DialogInterface dialog, int which) {
		// title is the text the message dialog shows. Only the wrong-password message reopens the password
		// dialog.
		if( title.equalsIgnoreCase( "입력된 비밀번호가 문서의 비밀번호와 다릅니다. 다시 입력해주십시오." ) )
        	owner.showPasswordDialog();
        // Orientation is unlocked in every case.
        owner.LockOrientation(false);
	}
	private final String title;
	PasswordRetryDialogListener(WindPDFView owner, String title)
    {
        super();
        this.owner = owner;
        this.title = title;
    }
}
