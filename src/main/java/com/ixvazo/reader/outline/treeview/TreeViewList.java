/*
 * A ListView that forwards taps and long presses to the adapter's handlers, passing the node id
 * for the tapped row. The adapter set on it must be an AbstractTreeViewAdapter, or the casts in
 * the listeners fail.
 */
package com.ixvazo.reader.outline.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The list for an AbstractTreeViewAdapter: a tapped row goes to the adapter's handleItemClick, a
 * long-pressed one to its handleItemLongClick.
 */
public class TreeViewList extends ListView {

	public TreeViewList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((AbstractTreeViewAdapter<?>) getAdapter()).handleItemClick(view, getItemAtPosition(position));
			}
		});
		setOnItemLongClickListener(new OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's return value decides whether the long press counts as handled.
				return ((AbstractTreeViewAdapter<?>) getAdapter()).handleItemLongClick(view, getItemAtPosition(position));
			}
		});
	}
}
