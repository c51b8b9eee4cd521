/*
 * Adds parent–child pairs to a TreeStateManager. Callers must add a parent before its children,
 * because the manager looks the parent up when the child arrives.
 */
package com.ixvazo.reader.outline.treeview;

/**
 * Fills a tree depth-first: each parent is added before its children.
 */
public class TreeBuilder<T> {
	private final TreeStateManager<T> manager;

	public TreeBuilder(TreeStateManager<T> manager) {
		this.manager = manager;
	}

	/**
	 * Adds child after the children parent already has; a null parent is the root.
	 */
	public void addRelation(T parent, T child) {
		manager.addChild(parent, child);
	}
}
