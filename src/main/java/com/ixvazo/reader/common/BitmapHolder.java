/*
 * Shares one Bitmap reference across threads; both accessors lock the holder, so a read sees the
 * latest set.
 */
package com.ixvazo.reader.common;

import android.graphics.Bitmap;

/**
 * 存储Bitmap, 读写均同步
 * 
 */
public class BitmapHolder {
	private Bitmap bitmap = null;
	
	public synchronized Bitmap getBm() {
		return bitmap;
	}

	public synchronized void setBm(Bitmap bm) {
		this.bitmap = bm;
	}
}
