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

/**
 * Handles menu rows by their position. The menu is hidden first on every click.
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener
{
	final WindPDFView pdfView;

	MenuItemClickListener(WindPDFView pdfView) {
		this.pdfView = pdfView;
	}

	public void onItemClick(AdapterView parent, final View view, final int position, long id)
	{
		WindPDFView.setMenuVisible(pdfView, false);
		// A row whose pageNumber is 0 does nothing beyond hiding the menu.
		if(WindPDFView.getItems(pdfView).get(position).pageNumber == 0){
			return ;
		}
		final TextView ce_tp = new TextView(WindPDFView.getContext(pdfView));
		ce_tp.setTextColor(Color.parseColor("#4ba7e8"));
		ce_tp.setPadding(WindPDFView.getPdfCore(pdfView).dpToPixel(WindPDFView.getContext(pdfView), 10), WindPDFView.getPdfCore(pdfView).dpToPixel(WindPDFView.getContext(pdfView), 10), WindPDFView.getPdfCore(pdfView).dpToPixel(WindPDFView.getContext(pdfView), 10), WindPDFView.getPdfCore(pdfView).dpToPixel(WindPDFView.getContext(pdfView), 10));
		// The size is set in px because dpToPixel has already scaled it for screen density. A
		// value in sp would scale it twice.
		ce_tp.setTextSize(TypedValue.COMPLEX_UNIT_PX,WindPDFView.getPdfCore(pdfView).dpToPixel(WindPDFView.getContext(pdfView), 27));
		if(WindPDFView.getTypeface(pdfView) != null) ce_tp.setTypeface(WindPDFView.getTypeface(pdfView));

		final TextView ce_tp_msg = new TextView(WindPDFView.getContext(pdfView));
		ce_tp_msg.setPadding(WindPDFView.getPdfCore(pdfView).dpToPixel(WindPDFView.getContext(pdfView), 20), WindPDFView.getPdfCore(pdfView).dpToPixel(WindPDFView.getContext(pdfView), 20), WindPDFView.getPdfCore(pdfView).dpToPixel(WindPDFView.getContext(pdfView), 10), WindPDFView.getPdfCore(pdfView).dpToPixel(WindPDFView.getContext(pdfView), 20));
		ce_tp_msg.setTextSize(TypedValue.COMPLEX_UNIT_PX,WindPDFView.getPdfCore(pdfView).dpToPixel(WindPDFView.getContext(pdfView), 23));
		if(WindPDFView.getTypeface(pdfView) != null) ce_tp_msg.setTypeface(WindPDFView.getTypeface(pdfView));

		final String fpth = WindPDFView.getDocInfo(pdfView).m_filePath;

		switch(position){
		case 1: {
			// 작성자 이름 변경
			final EditText ipt = new EditText(WindPDFView.getContext(pdfView));
			// The field starts with the current author name so it can be edited in place.
			ipt.setLines(1);
			ipt.setSingleLine();
			ipt.setText(WindPDFView.getPdfCore(pdfView).getUser());
			ipt.setTypeface(WindPDFView.getTypeface(pdfView));
			ipt.setTextSize(TypedValue.COMPLEX_UNIT_PX, WindPDFView.getPdfCore(pdfView).dpToPixel(WindPDFView.getContext(pdfView), 23));

			ce_tp.setText("작성자 이름 설정");
			AlertDialog.Builder alert = new AlertDialog.Builder(WindPDFView.getContext(pdfView));
			// Confirm stores the name and rebuilds row 1. Cancel only hides the keyboard.
			alert.setCustomTitle(ce_tp).setView(ipt)
			.setPositiveButton("확인", new AuthorNameConfirmListener(this, ipt))
			.setNegativeButton("취소", new AuthorNameCancelListener(this, ipt)).show();
			break;
		}
		case 2:
			break;
		case 5:
			// Flatten
			if(WindPDFView.isEncrypted(pdfView)){
				Toast.makeText(WindPDFView.getContext(pdfView), "이 문서는 보안이 설정되어 있어 Flatten을 할 수 없습니다. 보안을 먼저 제거하십시오.", Toast.LENGTH_SHORT).show();
				break;
			}
			// Case 5 runs the flatten task directly on the open path with saving off. Case 6 goes
			// through the save dialog instead.
			WindPDFView.setSaving(pdfView, false);
			WindPDFView.getFlattenTask(pdfView).execute(fpth);
			break;
		// Same security check as case 5, then the save dialog in "flatten" mode.
		case 6:
			if(WindPDFView.isEncrypted(pdfView)){
				Toast.makeText(WindPDFView.getContext(pdfView), "이 문서는 보안이 설정되어 있어 Flatten을 할 수 없습니다. 보안을 먼저 제거하십시오.", Toast.LENGTH_SHORT).show();
				break;
			}
			pdfView.saveAlert(WindPDFView.getAlertHost(pdfView), "flatten", fpth, null, 0);
			break;
		case 7:
			break;
        // Only an encrypted document is handled here. The size limit and state dispatch match
        // EncryptButtonListener.
        case 9:
        	// 암호화
        	if(WindPDFView.isEncrypted(pdfView)){
        		final File file1 = new File(WindPDFView.getDocInfo(pdfView).getOpenFilePath());
        		// 20 MB limit
        		if(file1.exists() && file1.length() >= 20971520L){
        			Toast.makeText(WindPDFView.getContext(pdfView), "파일이 너무 커서 암호화를 재설정 할 수 없습니다. 암호화해제를 먼저하십시오", Toast.LENGTH_SHORT).show();
        			break;
        		}

        		if(WindPDFView.getEncryptionState(pdfView) == 1){
        			pdfView.encNdecDoc(true);
        		}
        		else if (WindPDFView.getEncryptionState(pdfView) == WindPDFView.getPdfCore(pdfView).dc_OWNERPASSWORDONLY){
        			pdfView.inputPasswordDialog(true);
        		}
        	}
        	break;
		// Permissions are shown only when the document is encrypted and its security level is
		// nonzero.
		case 10: {
			if(WindPDFView.isEncrypted(pdfView) && WindPDFView.getSecurityLevel(pdfView) != 0) {
				pdfView.encryptPermDisplayAlert();
			}
			else{
				Toast.makeText(WindPDFView.getContext(pdfView), "보안되지 않은 문서입니다.", Toast.LENGTH_SHORT).show();
			}

			break;
		}
        // Uses the same checks and state dispatch as case 9 but passes false where case 9 passes
        // true.
        case 11:
            // 권한 해제

        	if(WindPDFView.isEncrypted(pdfView) && WindPDFView.getSecurityLevel(pdfView) != 0){
        		if(WindPDFView.getEncryptionState(pdfView) == 1){
        			pdfView.encNdecDoc(false);
        		}
        		else if(WindPDFView.getEncryptionState(pdfView) == WindPDFView.getPdfCore(pdfView).dc_OWNERPASSWORDONLY){
        			pdfView.inputPasswordDialog(false);
        		}
        	}
        	else{
        		Toast.makeText(WindPDFView.getContext(pdfView), "보안되지 않은 문서입니다.", Toast.LENGTH_SHORT).show();
        	}
            break;
        // Each toggle swaps the row texts so the row names the opposite action. The adapter and
        // pages are then redrawn.
        case 13:
            // 링크 표시
            if(WindPDFView.getPdfCore(pdfView).isOnLink){
                  WindPDFView.getPdfCore(pdfView).isOnLink = false;
                  WindPDFView.getItems(pdfView).get(position).leadText = "링크 영역 표시";
                  WindPDFView.getItems(pdfView).get(position).trailText = "링크 영역을 표시합니다.";
            }
            else{
                  WindPDFView.getPdfCore(pdfView).isOnLink = true;
                  WindPDFView.getItems(pdfView).get(position).leadText = "링크 영역 표시 해제";
                  WindPDFView.getItems(pdfView).get(position).trailText = "링크 영역의 표시를 해제합니다.";
            }
            WindPDFView.getMenuAdapter(pdfView).notifyDataSetChanged();
            // Reloading the child views makes link areas appear or disappear without waiting for a
            // page change.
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
