/*
 * Dispatches taps on the settings list by row position. Each tap first clears menuVisible, and
 * title rows stop there. Other rows open dialogs, run flatten, encryption or permission flows,
 * toggle link-area display, or print. Positions are fixed case numbers matching rows in menuItems,
 * so reordering that list means changing the cases as well.
 */
package com.ixvazo.reader.core;

import android.app.AlertDialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

class MenuItemClickListener implements AdapterView.OnItemClickListener
{
	final WindPDFView pdfView;

	MenuItemClickListener(WindPDFView pdfView) {
		this.pdfView = pdfView;
	}

	public void onItemClick(AdapterView parent, final View view, final int position, long id)
	{
		pdfView.menuVisible = false;
		// A title row (type 0) does nothing beyond hiding the menu.
		if(pdfView.menuItems.get(position).type == 0){
			return ;
		}
		final TextView ce_tp = new TextView(pdfView.getContext());
		ce_tp.setTextColor(Color.parseColor("#4ba7e8"));
		// Padding and text size go through dpToPixel so they follow screen density. Because the
		// size is set in pixel units, the converted value is not scaled a second time.
		ce_tp.setPadding(pdfView.m_core.dpToPixel(pdfView.getContext(), 10), pdfView.m_core.dpToPixel(pdfView.getContext(), 10), pdfView.m_core.dpToPixel(pdfView.getContext(), 10), pdfView.m_core.dpToPixel(pdfView.getContext(), 10));
		ce_tp.setTextSize(TypedValue.COMPLEX_UNIT_PX,pdfView.m_core.dpToPixel(pdfView.getContext(), 27));
		if(pdfView.typeface != null) ce_tp.setTypeface(pdfView.typeface);

		final TextView ce_tp_msg = new TextView(pdfView.getContext());
		ce_tp_msg.setPadding(pdfView.m_core.dpToPixel(pdfView.getContext(), 20), pdfView.m_core.dpToPixel(pdfView.getContext(), 20), pdfView.m_core.dpToPixel(pdfView.getContext(), 10), pdfView.m_core.dpToPixel(pdfView.getContext(), 20));
		ce_tp_msg.setTextSize(TypedValue.COMPLEX_UNIT_PX,pdfView.m_core.dpToPixel(pdfView.getContext(), 23));
		if(pdfView.typeface != null) ce_tp_msg.setTypeface(pdfView.typeface);

		// The open document's path is read once for the two flatten cases.
		final String fpth = pdfView.m_pPDFDoc.m_filePath;

		switch(position){
		case 1: {
			// 작성자 이름 변경
			final EditText ipt = new EditText(pdfView.getContext());
			ipt.setLines(1);
			ipt.setSingleLine();
			ipt.setText(pdfView.m_core.getUser());
			ipt.setTypeface(pdfView.typeface);
			ipt.setTextSize(TypedValue.COMPLEX_UNIT_PX, pdfView.m_core.dpToPixel(pdfView.getContext(), 23));

			ce_tp.setText("작성자 이름 설정");
			AlertDialog.Builder alert = new AlertDialog.Builder(pdfView.getContext());
			alert.setCustomTitle(ce_tp).setView(ipt)
			.setPositiveButton("확인", new AuthorNameConfirmListener(this, ipt))
			.setNegativeButton("취소", new AuthorNameCancelListener(this, ipt)).show();
			break;
		}
		// Position 2, and positions with no case such as 3, 8, 12 and 14, only hide the menu.
		case 2:
			break;
		case 4:
			pdfView.docAttributeAlert();
			break;
		case 5:
			// Flatten
			if(pdfView.encrypted){
				Toast.makeText(pdfView.getContext(), "이 문서는 보안이 설정되어 있어 Flatten을 할 수 없습니다. 보안을 먼저 제거하십시오.", Toast.LENGTH_SHORT).show();
				break;
			}
			// Case 5 flattens through flattenTask with the path, after resetting flattenPending.
			// Case 6 instead hands the path and the mode name "flatten" to saveAlert.
			pdfView.flattenPending = false;
			pdfView.flattenTask.execute(fpth);
			break;
		case 6:
			if(pdfView.encrypted){
				Toast.makeText(pdfView.getContext(), "이 문서는 보안이 설정되어 있어 Flatten을 할 수 없습니다. 보안을 먼저 제거하십시오.", Toast.LENGTH_SHORT).show();
				break;
			}
			pdfView.saveAlert(0, "flatten", fpth, null, 0);
			break;
		case 7:
			pdfView.createSpiritPageAlertDialog();
			break;
        // Follows the same steps as EncryptButtonListener, but only for an encrypted document. An
        // unencrypted document gets no message.
        case 9:
        	// 암호화
        	if(pdfView.encrypted){
        		final File file1 = new File(pdfView.m_pPDFDoc.getOpenFilePath());
        		// 20 MB limit
        		if(file1.exists() && file1.length() >= 20971520L){
        			Toast.makeText(pdfView.getContext(), "파일이 너무 커서 암호화를 재설정 할 수 없습니다. 암호화해제를 먼저하십시오", Toast.LENGTH_SHORT).show();
        			break;
        		}

        		if(pdfView.encryptPasswordType == 1){
        			pdfView.encNdecDoc(true);
        		}
        		else if (pdfView.encryptPasswordType == pdfView.m_core.PASSWORDTYPE_USER){
        			pdfView.inputPasswordDialog(true);
        		}
        	}
        	break;
		case 10: {
			// Permission 0 counts as unsecured, so an unencrypted document and one with permission
			// 0 both get the not-secured toast.
			if(pdfView.encrypted && pdfView.permission != 0) {
				pdfView.encryptPermDisplayAlert();
			}
			else{
				Toast.makeText(pdfView.getContext(), "보안되지 않은 문서입니다.", Toast.LENGTH_SHORT).show();
			}

			break;
		}
        case 11:
            // 권한 해제

        	if(pdfView.encrypted && pdfView.permission != 0){
        		// Type 1 decrypts directly through encNdecDoc(false), the user type first asks for
        		// a password, and any other type does nothing.
        		if(pdfView.encryptPasswordType == 1){
        			pdfView.encNdecDoc(false);
        		}
        		else if(pdfView.encryptPasswordType == pdfView.m_core.PASSWORDTYPE_USER){
        			pdfView.inputPasswordDialog(false);
        		}
        	}
        	else{
        		Toast.makeText(pdfView.getContext(), "보안되지 않은 문서입니다.", Toast.LENGTH_SHORT).show();
        	}
            break;
        case 13:
            // 링크 표시
            if(pdfView.m_core.isOnLink){
                  pdfView.m_core.isOnLink = false;
                  pdfView.menuItems.get(position).leadText = "링크 영역 표시";
                  pdfView.menuItems.get(position).trailText = "링크 영역을 표시합니다.";
            }
            else{
                  pdfView.m_core.isOnLink = true;
                  pdfView.menuItems.get(position).leadText = "링크 영역 표시 해제";
                  pdfView.menuItems.get(position).trailText = "링크 영역의 표시를 해제합니다.";
            }
            pdfView.baseAdapter.notifyDataSetChanged();
            pdfView.m_readerView.reLoadChildren();
            break;
		case 15:
			// 인쇄
			pdfView.print();
			break;
		default: break;
		}

	}
}
