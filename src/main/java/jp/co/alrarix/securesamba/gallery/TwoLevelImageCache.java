/*
 * Implements ImageCache with a memory cache as the first level and a FileCache as the second. An
 * add writes to both levels. A read tries memory first, then decodes the disk file and places the
 * result back in memory. If a disk write fails, the bitmap still stays in memory.
 */
package jp.co.alrarix.securesamba.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmaps in memory over their files on disk. Adds go to both levels; a disk hit is decoded and
 * kept in memory again.
 */
public class TwoLevelImageCache implements ImageCache {
	private final ImageCache memoryCache;
	private final FileCache fileCache;

	TwoLevelImageCache(ImageCache memoryCache, FileCache fileCache) {
		this.memoryCache = memoryCache;
		this.fileCache = fileCache;
	}

	@Override
	public void addBitmap(String key, Bitmap bitmap) {
		if(bitmap == null) return;

		memoryCache.addBitmap(key, bitmap);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value has no effect. The compressed bytes are what the
		// disk level stores.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		putFile(key, new ByteArrayInputStream(out.toByteArray()));
	}

	@Override
	public void addBitmap(String key, File file) {
		if(file == null || !file.exists()) return;

		memoryCache.addBitmap(key, file);
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			putFile(key, in);
		} catch (IOException e) {
			// Unreadable files are not cached on disk.
		} finally {
			// Closed here because FileCache.put leaves the stream open.
			IOUtils.close(in);
		}
	}

	@Override
	public Bitmap getBitmap(String key) {
		Bitmap bitmap = memoryCache.getBitmap(key);
		// A memory hit skips the disk entirely.
		if(bitmap != null) return bitmap;

		File file = fileCache.get(key);
		if(file == null) return null;

		// A disk hit is decoded and put back in memory, so the next read for this key is served
		// from memory.
		bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		memoryCache.addBitmap(key, bitmap);
		return bitmap;
	}

	@Override
	public void clear() {
		// Both levels are cleared, so no stale file can refill memory on a later read.
		memoryCache.clear();
		fileCache.clear();
	}

	private void putFile(String key, InputStream in) {
		try {
			fileCache.put(key, in);
		} catch (IOException e) {
			// The memory level still holds the bitmap.
		}
	}
}
