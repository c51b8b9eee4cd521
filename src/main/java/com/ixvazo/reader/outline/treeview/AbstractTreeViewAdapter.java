/*
 * Displays a tree as a flat Android list by asking a TreeStateManager for the ids currently
 * visible and turning each one into an indented row. Every row is a LinearLayout wrapper whose
 * first child is the content view the subclass supplies. New rows get their content from
 * getNewChildView, and recycled rows are refilled through updateView. A tap changes the manager's
 * expanded state and then calls notifyDataSetChanged, so the list recounts and redraws from the
 * rebuilt visible list.
 */
package com.ixvazo.reader.outline.treeview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Shows the visible nodes of a tree, each row indented by its level. A subclass builds and
 * fills the row's content; a tap on a node with children expands or collapses it.
 */
public abstract class AbstractTreeViewAdapter<T> extends BaseAdapter {
	private final Context context;
	private final TreeStateManager<T> treeStateManager;
	private final int numberOfLevels;
	private final int indentWidth;

	public AbstractTreeViewAdapter(Context context, TreeStateManager<T> treeStateManager, int numberOfLevels) {
		this.context = context;
		this.treeStateManager = treeStateManager;
		this.numberOfLevels = numberOfLevels;
		// Converts 20 dp to pixels for each level of indent: at density 2.0 this gives 40 px, so a
		// level 3 row is padded by 120 px.
		indentWidth = (int) (20 * context.getResources().getDisplayMetrics().density);
	}

	protected TreeStateManager<T> getManager() {
		return treeStateManager;
	}

	public abstract View getNewChildView(TreeNodeInfo<T> treeNodeInfo);

	public abstract View updateView(View view, TreeNodeInfo<T> treeNodeInfo);

	@Override
	public int getCount() {
		return treeStateManager.getVisibleList().size();
	}

	@Override
	public Object getItem(int position) {
		return treeStateManager.getVisibleList().get(position);
	}

	// Rows are recycled within their level.
	@Override
	public int getViewTypeCount() {
		return numberOfLevels;
	}

	@Override
	public int getItemViewType(int position) {
		// Levels deeper than the last type share that type, so every returned type stays below
		// getViewTypeCount. For example, with 3 levels a node at level 5 gets type 2.
		return Math.min(getNodeInfo(position).getLevel(), numberOfLevels - 1);
	}

	private TreeNodeInfo<T> getNodeInfo(int position) {
		// Maps a list position to its id through the visible list, then looks up that id's current
		// state.
		return treeStateManager.getNodeInfo(treeStateManager.getVisibleList().get(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TreeNodeInfo<T> nodeInfo = getNodeInfo(position);
		LinearLayout row;
		if (convertView == null) {
			row = new LinearLayout(context);
			// The content view is always child 0 of the wrapper, and the recycle branch below
			// relies on that.
			row.addView(getNewChildView(nodeInfo), new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		} else {
			row = (LinearLayout) convertView;
			updateView(row.getChildAt(0), nodeInfo);
		}
		// Padding is set on both paths, because a recycled row may have been indented for a
		// different level.
		row.setPadding(nodeInfo.getLevel() * indentWidth, 0, 0, 0);
		return row;
	}

	/**
	 * Called by TreeViewList with the long-pressed row and its node; true when handled.
	 */
	public boolean handleItemLongClick(View view, Object id) {
		return false;
	}

	/**
	 * Called by TreeViewList with the tapped row and its node.
	 */
	public void handleItemClick(View view, Object id) {
		@SuppressWarnings("unchecked")
		T treeId = (T) id;
		TreeNodeInfo<T> info = treeStateManager.getNodeInfo(treeId);
		// Leaf nodes are ignored. Otherwise the stored expanded flag chooses the action, and the
		// adapter is refreshed so the list picks up the changed visible list.
		if (info.isWithChildren()) {
			if (info.isExpanded())
				treeStateManager.collapseChildren(treeId);
			else
				treeStateManager.expandDirectChildren(treeId);
			notifyDataSetChanged();
		}
	}
}
