/*
 * The tree model the adapter reads from, and the only place expanded state lives. The adapter
 * reads the visible list and node state from it and calls the collapse and expand methods when a
 * row is tapped.
 */
package com.ixvazo.reader.outline.treeview;

import java.util.List;

/**
 * The outline tree: nodes with their parents, children and expanded state. A null parent is the
 * root.
 */
public interface TreeStateManager<T> {

	/**
	 * Adds child as the last child of parent.
	 */
	void addChild(T parent, T child);

	/**
	 * The nodes shown, depth-first: those whose ancestors are all expanded.
	 */
	List<T> getVisibleList();

	/**
	 * Removes id with its children.
	 */
	void remove(T id);

	/**
	 * Returns the node's state at the moment of the call. The adapter uses its level to indent
	 * rows and its flags to choose between collapsing and expanding.
	 */
	TreeNodeInfo<T> getNodeInfo(T id);

	/**
	 * Hides the children of id; id and its descendants are collapsed.
	 */
	void collapseChildren(T id);

	/**
	 * Shows the children of id; their own children keep their state.
	 */
	void expandDirectChildren(T id);
}
