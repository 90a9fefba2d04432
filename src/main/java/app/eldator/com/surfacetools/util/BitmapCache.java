package app.eldator.com.surfacetools.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps kept in memory by key, up to an eighth of the memory the VM may use; the least recently
 * used go first.
 */
public class BitmapCache {

    private LruCache<String, Bitmap> memoryCache;

    public BitmapCache() {
        int maximo = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        memoryCache = new LruCache<String, Bitmap>(maximo) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        memoryCache.put(key, bitmap);
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return memoryCache.get(key);
    }

    public void cleanCache() {
        memoryCache.evictAll();
    }

    /**
     * The bytes held, 0 when empty.
     */
    public int size() {
        return memoryCache.size();
    }
}
