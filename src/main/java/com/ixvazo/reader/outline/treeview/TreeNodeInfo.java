/*
 * An immutable snapshot of one node's id, depth, whether it has children and its expanded flag.
 * Later changes to the tree do not update a snapshot that has already been taken.
 */
package com.ixvazo.reader.outline.treeview;

/**
 * A node's state when it is asked for; level 0 is a child of the root.
 */
public class TreeNodeInfo<T> {
	private final T id;
	private final int level;
	private final boolean withChildren;
	private final boolean expanded;

	public TreeNodeInfo(T id, int level, boolean withChildren, boolean expanded) {
		this.id = id;
		this.level = level;
		this.withChildren = withChildren;
		this.expanded = expanded;
	}

	public T getObject() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	public boolean isWithChildren() {
		return withChildren;
	}

	public boolean isExpanded() {
		return expanded;
	}
}
