/*
 * Item-click handler for the file picker list. It turns the picked position into a File, stores it
 * on the shared WindPDFView as selectedFile, and shows the file's name and folder.
 */
package com.ixvazo.reader.core;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ixvazo.reader.common.file.ImageFileSelectLayout;

import java.io.File;

class FileSelectItemListener implements AdapterView.OnItemClickListener {
    final WindPDFView pdfView;

    private final ImageFileSelectLayout fileSelectLayout;
    private final EditText fileNameText;

    FileSelectItemListener(WindPDFView pdfView, ImageFileSelectLayout fileSelectLayout, EditText fileNameText){
        this.pdfView = pdfView;
        this.fileSelectLayout = fileSelectLayout;
        this.fileNameText = fileNameText;
    }

    /**
     * The picked item becomes the sandbox file. Its name goes in the text field and its parent
     * path in currentFolderText.
     */
    public void onItemClick(AdapterView a,View v,int pos,long id){
        String curDir = fileSelectLayout.getCurrentSelectedFileName(pos);

        pdfView.selectedFile = new File (curDir);
        fileNameText.setText(pdfView.selectedFile.getName());
        // The folder is the path up to the last slash, so /sdcard/docs/a.pdf gives /sdcard/docs.
        // The path must contain a slash, because lastIndexOf returns -1 otherwise and substring(0,
        // -1) throws.
        pdfView.currentFolderText.setText (pdfView.selectedFile.getPath().substring(0,pdfView.selectedFile.getPath().lastIndexOf("/")));
    }
}
