/*
 * Keeps decoded bitmaps in a size-bounded LRU memory cache and maps each URL to a file in a disk
 * cache directory. It never writes files itself.
 */
package com.drasanix.asyload;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.drasanix.util.MD5Utils;

import java.io.File;

//图片的内存缓存和磁盘缓存
public class ImageCache {

	public static class ImageCacheParams {
		File diskCacheDir;
		float memCacheSizePercent = 0.1f;

		// 磁盘缓存目录为 dir+"http"，即设置页"清除缓存"所清空的目录
		public ImageCacheParams(Context context, String dir) {
			diskCacheDir = new File(dir + "http");
		}

		public void setMemCacheSizePercent(float percent) {
			memCacheSizePercent = percent;
		}
	}

	private final LruCache<String, Bitmap> memCache;
	private final File diskCacheDir;

	public ImageCache(ImageCacheParams params) {
		// The budget is in KB. For example, with a 64 MB heap limit and the default 0.1, 65536 KB
		// times 0.1 gives 6553 KB.
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 * params.memCacheSizePercent);
		memCache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Sizes are counted in KB to match the budget. The floor of 1 stops bitmaps
				// smaller than 1 KB from counting as free.
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
		diskCacheDir = params.diskCacheDir;
	}

	public Bitmap getBitmapFromMemCache(String url) {
		return memCache.get(url);
	}

	public void addBitmapToMemCache(String url, Bitmap bitmap) {
		memCache.put(url, bitmap);
	}

	// 目录在第一次写入前创建
	public File getDiskCacheFile(String url) {
		diskCacheDir.mkdirs();
		// The file name is the MD5 hex of the URL, so every URL gets a fixed-length name with no
		// path characters.
		return new File(diskCacheDir, MD5Utils.MD5Str(url));
	}
}
