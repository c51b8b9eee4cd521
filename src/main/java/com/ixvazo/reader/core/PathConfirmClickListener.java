/*
 * Confirms the choice of an image file for a stamp. It sets the view's file path, derives the
 * image format code from the extension, closes the confirm dialog and then stamps the image.
 */
package com.ixvazo.reader.core;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 경로 선택 확인
 * */
class PathConfirmClickListener implements View.OnClickListener {
    final WindPDFView pdfView;
    private final EditText pathText;

    PathConfirmClickListener(WindPDFView main, EditText pathText) {
        this.pdfView = main;
        this.pathText = pathText;
    }
    @Override
    public void onClick(View v) {
        pdfView.hideKeyboard(pathText);
        // Only the text field is checked for emptiness. The path itself comes from selectedFile,
        // which must be non-null at this point.
        if(pathText.getText().toString().equals("")) {
            Toast.makeText(pdfView.getContext(), "파일을 선택하세요", Toast.LENGTH_SHORT).show();
        }else{
            pdfView.filePath = pdfView.selectedFile.getPath();
            // Takes the text after the last dot. Without a dot, lastIndexOf returns -1, so the
            // whole path is used and the format falls back to 2. For photo.JPG the comparison
            // ignores case and gives 1.
            String extenstionStr = pdfView.filePath.substring(pdfView.filePath.lastIndexOf(".") + 1);
            if(extenstionStr.equalsIgnoreCase("jpg")){
                pdfView.imageFormat = 1;
            }
            else if(extenstionStr.equalsIgnoreCase("bmp")){
                pdfView.imageFormat = 0;
            }
            else if(extenstionStr.equalsIgnoreCase("jbig2")){
                pdfView.imageFormat = 3;
            }
            else if(extenstionStr.equalsIgnoreCase("jpx")){
                pdfView.imageFormat = 4;
            }
            else{
                pdfView.imageFormat = 2;
            }

            pdfView.confirmDialog.dismiss();
            pdfView.annotTool.stampImage(pdfView.filePath);
        }
    }
}
