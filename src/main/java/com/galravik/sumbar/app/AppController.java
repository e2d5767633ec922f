/*
 * Application subclass that holds the app's single Volley RequestQueue and ImageLoader. onCreate
 * stores the instance in a static field so adapters and screens can reach it through getInstance.
 * Both objects are created on first use and then reused. Every request added here is tagged with
 * TAG.
 */
package com.galravik.sumbar.app;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/** The application object: the app's one Volley RequestQueue and ImageLoader, and MyApps' tracker. */
public class AppController extends MyApps {
    public static final String TAG = AppController.class.getSimpleName();
    /**
     * Set in onCreate, which Android runs before any activity is created; a call to getInstance
     * before that returns null.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built on the application context, so the queue holds no reference to any activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // in-memory bitmap cache of an eighth of the heap, counted in kilobytes
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
                    (int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String url, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024;
                }
            };
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Because every request shares this tag, the queue's cancelAll(TAG) can cancel all of them
        // together.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }
}
