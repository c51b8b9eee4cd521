/*
 * Holds outline items and a selected position in one shared instance, which get() creates lazily
 * and set() replaces outright.
 */
package com.ixvazo.reader.outline;

public class OutlineActivityData {
	public OutlineItem items[];
	public int position;
	
	private static OutlineActivityData instance;
	public static OutlineActivityData get() {
		if (instance == null) {
			instance = new OutlineActivityData();
		}
		
		return instance;
	}
	
	public static void set(OutlineActivityData data) {
		instance = data;
	}
}
