/*
 * Renders the document's bookmark tree as rows of titles. Taps become page jumps, long presses
 * become deletions, and an add dialog creates a new root bookmark. Every node's object is a
 * BookmarkItem; getNewChildView builds a row and hands it to updateView, which fills it through a
 * fixed view id. Edits go to the PDF core through the document handle first, then to the base
 * class's tree state manager, and notifyDataSetChanged redraws the list.
 */
package com.ixvazo.reader.outline;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvazo.reader.common.BookmarkItem;
import com.ixvazo.reader.common.PageHistory;
import com.ixvazo.reader.common.Resource;
import com.ixvazo.reader.core.WindPDFOutFunc;
import com.ixvazo.reader.core.WindPDFView;
import com.ixvazo.reader.core.internal.PDFDocument;
import com.ixvazo.reader.core.view.ReaderInterface;
import com.ixvazo.reader.outline.treeview.AbstractTreeViewAdapter;
import com.ixvazo.reader.outline.treeview.TreeNodeInfo;
import com.ixvazo.reader.outline.treeview.TreeStateManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

public class SimpleStandardAdapter extends AbstractTreeViewAdapter {

	private final Set nodeSet;
	
	private Typeface typeface = null;
    private WindPDFOutFunc m_core = WindPDFOutFunc.getInstance();
	//阅读器视图对象
	private ReaderInterface m_readerView;
	
	//pdf文档核心对象
	private PDFDocument m_pPDFDoc;
    
    private int currentPage;
	private Context context;
	private WindPDFView pdfView;
	
	public SimpleStandardAdapter(final Context context, final Set treeNodes, 
			final TreeStateManager treeStateManager, 
			final int numberOfLevels,
			//阅读器视图对象
			ReaderInterface mReaderView,
			int page,
			WindPDFView pdfView, 
			PDFDocument m_pPDFDoc) {
		
		// The tree state manager and level count belong to the base adapter, which getManager
		// later returns for lookups, adds and removals.
		super(context, treeStateManager, numberOfLevels);
		this.context = context;
		nodeSet = treeNodes;
		m_readerView = mReaderView;
		currentPage = page;
		this.pdfView = pdfView;
		//pdf文档核心对象
		this.m_pPDFDoc = m_pPDFDoc;        

		InputStream in = null;
		AssetManager assetManager = context.getResources().getAssets();
		
		try {
		    in = assetManager.open( "Roboto-Regular.ttf" );
		    if ( in != null)
		    {
		    	in.close();
		    	// 创建字体
		    	if (typeface == null)
		    		typeface = Typeface.createFromAsset(context.getAssets(), 
		    			"Roboto-Regular.ttf");

		    }
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getNewChildView(final TreeNodeInfo treeNodeInfo) {
		//相对布局
		RelativeLayout layout;
		//书签文本控件
		TextView bookmarkTitle;
		RelativeLayout.LayoutParams attrParams;

		layout = new RelativeLayout(context);
		bookmarkTitle = new TextView(context);
		
		if (typeface != null)
			bookmarkTitle.setTypeface(typeface);
		
		bookmarkTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 16));
		
		// updateView finds the title by this id, so any view handed to updateView must contain a
		// TextView carrying it.
		bookmarkTitle.setId(40001);
		if (typeface != null)
			bookmarkTitle.setTypeface(typeface);
		

		//标题的元素属性
		attrParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		attrParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.addView(bookmarkTitle, attrParams);
		
		return updateView(layout, treeNodeInfo);
	}

	@Override
	public View updateView(final View view, final TreeNodeInfo nodeInfo) {
		TextView bookmarkTitle;
		
		BookmarkItem m_item;
		// The node's object is cast without a check, so every node in the tree must hold a
		// BookmarkItem.
		m_item = (BookmarkItem) nodeInfo.getObject();
		bookmarkTitle = (TextView)view.findViewById(40001);
		
		if (typeface != null)
			bookmarkTitle.setTypeface(typeface);
		
		bookmarkTitle.setTextColor(Color.BLACK);
		bookmarkTitle.setText(m_item.m_bookmarkTitle);
		
		return view;
	}

	@Override
	public void handleItemClick(final View view, final Object id) {
		//隐藏控件
		pdfView.destroyAddingView();
		final BookmarkItem m_bookmarkItem = (BookmarkItem) id;
		final TreeNodeInfo info = getManager().getNodeInfo(m_bookmarkItem);
		// Page -1 marks an entry with no target: it only passes the click to the base handling,
		// and only when it has children. Any other entry is first recorded in the document's page
		// history, then shown in the reader view.
		if (m_bookmarkItem.m_pageNo == -1) {
			if (info.isWithChildren()) {
				super.handleItemClick(view, id);
			}
		} else {
		   //实现页面跳转
           m_pPDFDoc.addPageHistory(new PageHistory(m_bookmarkItem.m_pageNo, null));
  		   m_readerView.setDisplayedViewIndex(m_bookmarkItem.m_pageNo);
	
			if (info.isWithChildren()) {
				super.handleItemClick(view, id);
			}
		}
	}
	
	/**
	 * Asks a title and adds the current page to the document's outline as a bookmark, listed last
	 * in the tree.
	 */
	public void showAddBookmarkItem() {
		final EditText titleEdit = new EditText(context);
		new AlertDialog.Builder(context).setTitle(Resource.MSG_BOOKMARK_ADD).setView(titleEdit)
				.setPositiveButton(Resource.MSGBOX_ADD, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						hideKeyboardInAdapter(titleEdit);
						// The page is read when Add is pressed, so the bookmark points at the page
						// showing then, not at the page shown when the dialog opened.
						int page = m_pPDFDoc.m_currentPageIndex;
						String title = titleEdit.getText().toString();
						// The title is not checked, so an empty one is accepted. The id the core
						// returns goes into the new BookmarkItem with the title and page, and a
						// null parent places the entry at the root of the tree.
						int id = m_core.addBookmark(m_pPDFDoc.getPDFDocHandle(), page, (int) m_pPDFDoc.GetPageHeight(page), title, 0);
						getManager().addChild(null, new BookmarkItem(0, id, title, page, 1, 0, ""));
						notifyDataSetChanged();
					}
				}).setNegativeButton(Resource.MSGBOX_CANCEL, null).show();
	}

	/**
	 * A long press asks, then deletes the bookmark with its children from the outline.
	 */
	@Override
	public boolean handleItemLongClick(View view, final Object id) {
		final BookmarkItem item = (BookmarkItem) id;
		new AlertDialog.Builder(context).setTitle(Resource.MSG_BOOKMARK_DELETE)
				.setMessage(item.m_bookmarkTitle + Resource.MSG_BOOKMARK_DELETEALERT)
				.setPositiveButton(Resource.MSGBOX_DELETE, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The bookmark is deleted from the document by its handle first, then its
						// node is removed from the tree.
						m_core.deleteBookmark(m_pPDFDoc.getPDFDocHandle(), item.m_hBookmark);
						getManager().remove(item);
						notifyDataSetChanged();
					}
				}).setNegativeButton(Resource.MSGBOX_CANCEL, null).show();
		// Returns true to report the long press as handled.
		return true;
	}
	
	public void hideKeyboardInAdapter(EditText editView) {
	}
}
