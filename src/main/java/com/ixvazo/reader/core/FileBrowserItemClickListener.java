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
		// "Home" counts only at position 0. Anywhere else that name is handled like an ordinary
		// entry.
		if(position == 0 && adapter.FileListData.get(position).equalsIgnoreCase("Home")){
			adapter.changeToNewFolder(WindPDFView.getHomeFolder(pdfView));
			WindPDFView.getPathInput(pdfView).setText(WindPDFView.getHomeFolder(pdfView));
		}
		else if(adapter.FileListData.get(position).equalsIgnoreCase(".."))
		{
			final File f = new File(adapter.m_currentFolder);
			// ".." does nothing at ROOT_FOLDER, so this entry cannot climb above it. The
			// comparison ignores case.
			if(!adapter.m_currentFolder.equalsIgnoreCase(WindPDFView.ROOT_FOLDER)){
				adapter.changeToNewFolder(f.getParent());
				// The path field always gets a trailing "/" for folders.
				WindPDFView.getPathInput(pdfView).setText(f.getParent()+"/");
			}
		}
		else{
			final String selected = adapter.FileListData.get(position);
			final File f = new File(selected);
			if(f.isDirectory()){
				adapter.changeToNewFolder(selected);
				WindPDFView.getPathInput(pdfView).setText(f.getPath()+"/");
			}
			else{
				// Picking a file fills the name field with its name minus the last extension, so
				// "a.b.pdf" gives "a.b".
				text.setText(f.getName().substring(0, f.getName().lastIndexOf('.')));
			}
		}
	}
}
