package com.ixvazo.reader.core;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 경로 선택 확인
 * */
class PathConfirmClickListener implements View.OnClickListener {
    /**
     * Handles the confirm button of the path selection dialog; the dialog closes only when a path
     * was entered.
     */
    final WindPDFView pdfView;
    private final EditText pathText;

    PathConfirmClickListener(WindPDFView main, EditText pathText) {
        this.pdfView = main;
        this.pathText = pathText;
    }
    @Override
    public void onClick(View v) {
        pdfView.hideKeyboard(pathText);
        // An empty path shows a toast and leaves the dialog open.
        if(pathText.getText().toString().equals("")) {
            Toast.makeText(WindPDFView.getContext(pdfView), "파일을 선택하세요", Toast.LENGTH_SHORT).show();
        }else{
            WindPDFView.setFilePath(pdfView, WindPDFView.getSelectedFile(pdfView).getPath());
            // Without a dot, lastIndexOf returns -1, so "+ 1" gives 0 and the whole path is
            // compared; that falls through to format 2.
            String extenstionStr = WindPDFView.getFilePath(pdfView).substring(WindPDFView.getFilePath(pdfView).lastIndexOf(".") + 1);
            if(extenstionStr.equalsIgnoreCase("jpg")){
                WindPDFView.setImageFormat(pdfView, 1);
            }
            else if(extenstionStr.equalsIgnoreCase("bmp")){
                WindPDFView.setImageFormat(pdfView, 0);
            }
            else if(extenstionStr.equalsIgnoreCase("jbig2")){
                WindPDFView.setImageFormat(pdfView, 3);
            }
            else if(extenstionStr.equalsIgnoreCase("jpx")){
                WindPDFView.setImageFormat(pdfView, 4);
            }
            else{
                WindPDFView.setImageFormat(pdfView, 2);
            }

            WindPDFView.getPathDialog(pdfView).dismiss();
        }
    }
}
