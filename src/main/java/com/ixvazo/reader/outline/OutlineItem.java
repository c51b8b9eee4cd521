/*
 * Plain record of one outline entry: its title, nesting level and page.
 */
package com.ixvazo.reader.outline;

public class OutlineItem {
	public String title;
	public int level;
	public int page;
}
