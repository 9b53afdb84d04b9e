/*
 * Keeps decoded bitmaps in one shared LRU cache whose limit and entry sizes are both counted in
 * kilobytes, so the least recently used bitmaps are dropped once the limit is passed.
 */
package com.velmedex.preschool3;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory cache of the home tiles' decoded bitmaps, so each is decoded once.
 */
public class ImageUtilities {
	private static LruCache<String, Bitmap> memCache;

	/**
	 * Makes the cache once, sized to an eighth of the app's memory class, in kilobytes.
	 */
	public static void initMemCache(Context context) {
		if (memCache != null)
			return;
		int memClass = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// For example, a memory class of 64 MB gives 1024 × 64 / 8 = 8192 KB.
		memCache = new LruCache<String, Bitmap>(1024 * memClass / 8) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	/**
	 * A miss gives null.
	 */
	public static Bitmap getBitmapFromMemCache(Context context, String key) {
		initMemCache(context);
		return memCache.get(key);
	}

	/**
	 * Needs the cache to exist already, made by initMemCache or getBitmapFromMemCache.
	 */
	public static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		memCache.put(key, bitmap);
	}
}
