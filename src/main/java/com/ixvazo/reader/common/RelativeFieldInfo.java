/*
 * Pairs one view name with an array of related names, stored as given.
 */
package com.ixvazo.reader.common;

public class RelativeFieldInfo {
	public String viewName = null;
	public String[] relativeName = null;
	public RelativeFieldInfo(String viewName, String[] relativeName) {
		this.viewName = viewName;
		this.relativeName = relativeName;
	}
}
