/*
 * Applies scan results on the looper thread this handler was created on: a path message appends
 * one entry, a list message replaces FileListData, and either one refreshes the list view.
 */
package com.ixvazo.reader.common.file;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class ImgFileHandler extends Handler {
final ImgFileManagerAdapter adapter;

ImgFileHandler(ImgFileManagerAdapter adapter) {
	super();
	this.adapter = adapter;
}

@Override
public void handleMessage(Message msg) {
	if (msg.what == ImgFileManagerAdapter.WINDPDF_GETIMGFILELIST) {
		adapter.FileListData.add((String) msg.obj);
	} else if (msg.what == ImgFileManagerAdapter.WINDPDF_NOTIMGFILELIST) {
		adapter.FileListData = (ArrayList) msg.obj;
	}
	adapter.m_adt.notifyDataSetChanged();
}
}
