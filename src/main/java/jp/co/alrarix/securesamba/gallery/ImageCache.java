package jp.co.alrarix.securesamba.gallery;

import android.graphics.Bitmap;

import java.io.File;

/**
 * ImageCache
 *
 */

public interface ImageCache {
    //Add bitmap into cache
    public void addBitmap(String key, Bitmap bitmap);

    //Get bitmap in cache
    public Bitmap getBitmap(String key);

    /**
     * Variant that takes the stored file instead of a decoded bitmap.
     */
    public void addBitmap(String key, final File fName);

    //Clear all the cache memory
    public void clear();

}
