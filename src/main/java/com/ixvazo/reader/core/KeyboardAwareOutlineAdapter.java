/*
 * Outline tree adapter whose keyboard hiding also goes through the reader view. The tree setup
 * arguments pass to SimpleStandardAdapter unchanged, and one extra reader reference is kept for
 * its own calls.
 */
package com.ixvazo.reader.core;

import android.content.Context;
import android.widget.EditText;

import com.ixvazo.reader.core.internal.PDFDocument;
import com.ixvazo.reader.core.view.ReaderInterface;
import com.ixvazo.reader.outline.SimpleStandardAdapter;
import com.ixvazo.reader.outline.treeview.TreeStateManager;

import java.util.Set;

class KeyboardAwareOutlineAdapter extends SimpleStandardAdapter {

    /**
     * owner receives the calls below. It is separate from pdfView, which goes to the
     * superclass.
     */
    KeyboardAwareOutlineAdapter(WindPDFView windPDFView, Context context, Set items,
                            TreeStateManager manager, int numberOfLevels,
                            ReaderInterface readerInterface, int page,
                            WindPDFView pdfView, PDFDocument document) {
        super(context, items, manager, numberOfLevels, readerInterface, page,
                pdfView, document);
        owner = windPDFView;
    }

    public void showAddBookmarkItem()
    {
        super.showAddBookmarkItem();
    }

    /**
     * The owner hides the keyboard first, then the superclass gets the same EditText for its own
     * handling.
     */
    public void hideKeyboardInAdapter(EditText editText)
    {
        owner.hideKeyboard(editText);
        super.hideKeyboardInAdapter(editText);
    }

    final WindPDFView owner;
}
