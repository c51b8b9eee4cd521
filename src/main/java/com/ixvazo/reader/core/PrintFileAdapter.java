package com.ixvazo.reader.core;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hands a PDF file to the print service: the layout reports its pages and the write copies the file.
 */
class PrintFileAdapter extends PrintDocumentAdapter {
	private final String path;
	private final String name;
	private final int pageCount;

	PrintFileAdapter(String path, String name, int pageCount) {
		this.path = path;
		this.name = name;
		this.pageCount = pageCount;
	}

	@Override
	public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
			LayoutResultCallback callback, Bundle extras) {
		if (cancellationSignal.isCanceled()) {
			callback.onLayoutCancelled();
			return;
		}
		callback.onLayoutFinished(new PrintDocumentInfo.Builder(name).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
				.setPageCount(pageCount).build(), !newAttributes.equals(oldAttributes));
	}

	@Override
	public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
			WriteResultCallback callback) {
		try (InputStream in = new FileInputStream(path);
				OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				if (cancellationSignal.isCanceled()) {
					callback.onWriteCancelled();
					return;
				}
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			callback.onWriteFailed(e.getMessage());
			return;
		}
		callback.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES });
	}
}
