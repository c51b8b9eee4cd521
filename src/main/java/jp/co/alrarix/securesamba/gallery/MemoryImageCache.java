/*
 * Keeps decoded bitmaps in memory under string keys, evicting the least recently used entry once
 * the cache is full.
 */
package jp.co.alrarix.securesamba.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;

// Simple cache to store the ImageView ImageBitmap in memory
public class MemoryImageCache implements ImageCache {
	private LruCache<String, Bitmap> lruCache;

	/**
	 * LruCache is not subclassed, so each entry counts as one and maxSize is a number of bitmaps.
	 */
	public MemoryImageCache(int maxSize) {
		this.lruCache = new LruCache<String, Bitmap>(maxSize);
	}

	@Override
	public void addBitmap(String key, Bitmap bitmap) {
		// LruCache rejects null values, so null bitmaps are dropped here.
		if(bitmap == null) return;
		
		lruCache.put(key, bitmap);
	}
	
	@Override
	public void addBitmap(String key, File file) {
		if(file == null) return;
		if(!file.exists()) return;
		
		Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
		if(bm == null) return;
		
		lruCache.put(key, bm);
	}

	@Override
	public Bitmap getBitmap(String key) {
		return lruCache.get(key);
	}

	@Override
	public void clear() {
		lruCache.evictAll();
	}

}
