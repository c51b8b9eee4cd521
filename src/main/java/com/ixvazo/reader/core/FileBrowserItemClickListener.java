/*
 * Navigates a folder list. A leading Home entry jumps to external storage, ".." climbs to the
 * parent, a directory opens, and a file copies its name without the extension into the text field.
 * Each folder change goes through the adapter and is mirrored into currentFolderText.
 */
package com.ixvazo.reader.core;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ixvazo.reader.core.view.FileManagerAdapter;

import java.io.File;

class FileBrowserItemClickListener implements AdapterView.OnItemClickListener {
	final WindPDFView pdfView;
	private final FileManagerAdapter adapter;
	private final EditText text;

	FileBrowserItemClickListener(WindPDFView pdfView, FileManagerAdapter adapter, EditText text) {
		this.pdfView = pdfView;
		this.adapter = adapter;
		this.text = text;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Home is honoured only at position 0. An entry named Home elsewhere falls to the last
		// branch and is treated as a path.
		if(position == 0 && adapter.FileListData.get(position).equalsIgnoreCase("Home")){
			adapter.changeToNewFolder(pdfView.externalStoragePath);
			pdfView.currentFolderText.setText(pdfView.externalStoragePath);
		}
		else if(adapter.FileListData.get(position).equalsIgnoreCase(".."))
		{
			final File f = new File(adapter.m_currentFolder);
			// ".." does nothing at the root "/", so this entry cannot climb above it. The
			// comparison ignores case.
			if(!adapter.m_currentFolder.equalsIgnoreCase(WindPDFView.pathSeparator)){
				adapter.changeToNewFolder(f.getParent());
				// The displayed path gets a trailing slash added, while the adapter receives the
				// parent without one.
				pdfView.currentFolderText.setText(f.getParent()+"/");
			}
		}
		else{
			final String selected = adapter.FileListData.get(position);
			final File f = new File(selected);
			if(f.isDirectory()){
				adapter.changeToNewFolder(selected);
				pdfView.currentFolderText.setText(f.getPath()+"/");
			}
			else{
				// Everything before the last dot is kept, so a.b.pdf has its last dot at index 3
				// and the field gets a.b.
				text.setText(f.getName().substring(0, f.getName().lastIndexOf('.')));
			}
		}
	}
}
