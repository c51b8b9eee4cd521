/*
 * Keeps the tree in memory as linked Node objects under a hidden root, with a HashMap from id to
 * node for direct lookup. The flattened visible list is cached and rebuilt only after a change
 * sets it to null. A null id always stands for the root.
 */
package com.ixvazo.reader.outline.treeview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the tree in memory. Nodes start expanded.
 */
public class InMemoryTreeStateManager<T> implements TreeStateManager<T> {

	private static class Node<T> {
		final T id;
		final int level;
		final List<Node<T>> children = new ArrayList<Node<T>>();
		boolean expanded = true;

		Node(T id, int level) {
			this.id = id;
			this.level = level;
		}
	}

	/**
	 * The root sits at level -1, so its children come out at level 0.
	 */
	private final Node<T> root = new Node<T>(null, -1);
	private final Map<T, Node<T>> nodes = new HashMap<T, Node<T>>();
	/**
	 * A null value means stale, and getVisibleList rebuilds it on the next call.
	 */
	private List<T> visibleList;

	private Node<T> getNode(T id) {
		return id == null ? root : nodes.get(id);
	}

	public void addChild(T parent, T child) {
		Node<T> parentNode = getNode(parent);
		Node<T> node = new Node<T>(child, parentNode.level + 1);
		parentNode.children.add(node);
		nodes.put(child, node);
		visibleList = null;
	}

	public void remove(T id) {
		Node<T> node = nodes.remove(id);
		// Nodes keep no parent link, so every node's children and the root's children are searched
		// for the removed node.
		for (Node<T> n : new ArrayList<Node<T>>(nodes.values()))
			n.children.remove(node);
		root.children.remove(node);
		// Descendants are removed one by one, which also drops them from the id map.
		for (Node<T> child : node.children)
			remove(child.id);
		visibleList = null;
	}

	public List<T> getVisibleList() {
		if (visibleList == null) {
			visibleList = new ArrayList<T>();
			addVisible(root);
		}
		return visibleList;
	}

	/**
	 * Depth-first walk in child order. A collapsed child is itself listed, but its subtree is
	 * skipped. For example, root → A (expanded, child A1) and B (collapsed, child B1) gives [A,
	 * A1, B].
	 */
	private void addVisible(Node<T> node) {
		for (Node<T> child : node.children) {
			visibleList.add(child.id);
			if (child.expanded)
				addVisible(child);
		}
	}

	public TreeNodeInfo<T> getNodeInfo(T id) {
		Node<T> node = getNode(id);
		return new TreeNodeInfo<T>(id, node.level, !node.children.isEmpty(), node.expanded);
	}

	public void collapseChildren(T id) {
		collapse(getNode(id));
		visibleList = null;
	}

	/**
	 * Descendants are collapsed as well, so a later expandDirectChildren reveals only one level.
	 */
	private void collapse(Node<T> node) {
		node.expanded = false;
		for (Node<T> child : node.children)
			collapse(child);
	}

	public void expandDirectChildren(T id) {
		getNode(id).expanded = true;
		visibleList = null;
	}
}
