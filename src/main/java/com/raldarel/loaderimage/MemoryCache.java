package com.raldarel.loaderimage;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory LRU cache of decoded bitmaps, bounded to an eighth of the heap.
 */
public class MemoryCache {

	private final LruCache<String, Bitmap> cache =
			new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)){
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public Bitmap get(String id){
		return cache.get(id);
	}

	public void put(String id, Bitmap bitmap){
		cache.put(id, bitmap);
	}
}
