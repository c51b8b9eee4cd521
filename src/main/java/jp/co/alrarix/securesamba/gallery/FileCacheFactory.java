/*
 * A process-wide registry of FileCache instances keyed by name. Each cache's folder lives under
 * the base folder set by initialize.
 */
package jp.co.alrarix.securesamba.gallery;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

/**
 * Named disk caches, each in its own folder under the app's cache folder.
 */
public class FileCacheFactory {
	private static final FileCacheFactory instance = new FileCacheFactory();
	/**
	 * Static, and set by initialize, which must run before create so folders land under the app
	 * cache folder.
	 */
	private static File cacheBaseDir;
	private final HashMap<String, FileCache> cacheMap = new HashMap<String, FileCache>();

	public static void initialize(Context context) {
		cacheBaseDir = context.getCacheDir();
	}

	public static FileCacheFactory getInstance() {
		return instance;
	}

	/**
	 * Creating a name that exists keeps the existing cache.
	 */
	public synchronized FileCache create(String name, int maxBytes) {
		FileCache cache = cacheMap.get(name);
		if (cache == null) {
			// The int limit is widened to the long maxBytes that FileCache takes.
			cache = new FileCache(new File(cacheBaseDir, name), maxBytes);
			cacheMap.put(name, cache);
		}
		return cache;
	}

	public synchronized FileCache get(String name) {
		return cacheMap.get(name);
	}
}
