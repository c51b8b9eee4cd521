/*
 * A process-wide registry of ImageCache instances keyed by name. Each cache pairs a
 * MemoryImageCache with the FileCache registered under the same name.
 */
package jp.co.alrarix.securesamba.gallery;

import java.util.HashMap;

/**
 * Named image caches. A two-level cache keeps bitmaps in memory over the disk cache of the same
 * name in FileCacheFactory, which must be created first.
 */
public class ImageCacheFactory {
	private static final ImageCacheFactory instance = new ImageCacheFactory();
	private final HashMap<String, ImageCache> cacheMap = new HashMap<String, ImageCache>();

	public static ImageCacheFactory getInstance() {
		return instance;
	}

	/**
	 * memoryMaxCount counts bitmaps. Creating a name that exists keeps the existing cache.
	 */
	public synchronized ImageCache createTwoLevelCache(String name, int memoryMaxCount) {
		ImageCache cache = cacheMap.get(name);
		if (cache == null) {
			// Looks up the disk level by name rather than creating it, so FileCacheFactory.create
			// must already have run with this name.
			cache = new TwoLevelImageCache(new MemoryImageCache(memoryMaxCount), FileCacheFactory.getInstance().get(name));
			cacheMap.put(name, cache);
		}
		return cache;
	}

	public synchronized ImageCache get(String name) {
		return cacheMap.get(name);
	}
}
