/*
 * Stores streams as files in one folder and uses each file's modification time as its last-use
 * time. put writes the file and then trims the folder down to maxBytes by deleting the oldest
 * files first. get refreshes the time of any hit, and all public methods are synchronized on the
 * instance.
 */
package jp.co.alrarix.securesamba.gallery;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Disk cache in one folder. A key is stored as a file named by the MD5 of the key; when the folder
 * holds more than maxBytes, the least recently used files are deleted.
 */
public class FileCache {
	private final File cacheDir;
	private final long maxBytes;

	FileCache(File cacheDir, long maxBytes) {
		this.cacheDir = cacheDir;
		this.maxBytes = maxBytes;
	}

	/**
	 * Returns the cached file, or null. A hit counts as a use.
	 */
	public synchronized File get(String key) {
		File file = new File(cacheDir, fileName(key));
		if (!file.exists()) return null;

		// Marking the hit as newest makes trim delete it last.
		file.setLastModified(System.currentTimeMillis());
		return file;
	}

	/**
	 * Stores the stream under key; in stays open.
	 */
	public synchronized void put(String key, InputStream in) throws IOException {
		// Creates the folder on first use, so the write succeeds and listFiles in trim returns an
		// array.
		cacheDir.mkdirs();
		IOUtils.copy(in, new File(cacheDir, fileName(key)));
		trim();
	}

	public synchronized void clear() {
		File[] files = cacheDir.listFiles();
		if (files == null) return;

		for (File file : files) {
			file.delete();
		}
	}

	private void trim() {
		File[] files = cacheDir.listFiles();
		long total = 0;
		for (File file : files) {
			total += file.length();
		}
		// Sorts the files oldest first, so deletion starts with the least recently used.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		// For example, with maxBytes 100 and files of 60 (oldest), 50 and 30 bytes, the total is
		// 140. Deleting the 60-byte file leaves 80, and the loop stops.
		for (int i = 0; total > maxBytes && i < files.length; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}

	private static String fileName(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
			// An MD5 digest is 16 bytes. BigInteger drops leading zero bytes, so %032x pads the
			// result back to 32 hex digits and keeps every name the same length.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
