/*
 * Loads bitmaps by URL through a soft-reference cache. On a hit, the bitmap is returned at once
 * and no callback runs. On a miss, the method returns null, downloads on a new thread, and posts
 * the result to the main looper, where it is cached and passed to the callback.
 */
package com.drasanix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.drasanix.net.HttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

//异步加载头条图片，已加载的图片保存在软引用缓存中
public class AsyncImageLoader {

	public interface ImageCallback {
		void imageLoaded(Bitmap imageBitmap, String imageUrl);
	}

	private final Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * If the download fails, the callback still runs with a null bitmap and nothing is cached, so
	 * the next call for that URL tries again.
	 */
	public Bitmap loadDrawable(Context context, final String imageUrl, final ImageCallback callback) {
		SoftReference<Bitmap> ref = imageCache.get(imageUrl);
		if (ref != null && ref.get() != null) {
			return ref.get();
		}
		final Handler handler = new Handler(context.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = loadImageFromUrl(imageUrl);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							// The bitmap is stored on the main thread before the callback runs, so
							// a load started from inside the callback already hits the cache.
							imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
						}
						callback.imageLoaded(bitmap, imageUrl);
					}
				});
			}
		}.start();
		return null;
	}

	private static Bitmap loadImageFromUrl(String url) {
		InputStream in = HttpUtils.urlToStream(url);
		if (in == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
