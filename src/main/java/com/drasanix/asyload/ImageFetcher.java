/*
 * Shows network images in ImageViews. A memory-cache hit is set at once. Otherwise the loading
 * image is shown and a background task reads the disk file, downloading it first if absent,
 * decodes it scaled, caches it in memory and sets it on the view. addImageCache must be called
 * before loadImage, because imageCache starts out null.
 */
package com.drasanix.asyload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.drasanix.net.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

//异步加载网络图片：先查内存缓存，再查磁盘缓存，最后下载
public class ImageFetcher {

	/**
	 * decodeScaled keeps the decoded bitmap at least this size whenever the source is at least
	 * this size.
	 */
	private final int width, height;
	private int loadingImage;
	private ImageCache imageCache;

	public ImageFetcher(Context context, int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void addImageCache(ImageCache.ImageCacheParams params) {
		imageCache = new ImageCache(params);
	}

	public void loadImage(String url, ImageView imageView) {
		Bitmap bitmap = imageCache.getBitmapFromMemCache(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(loadingImage);
		new LoadTask(url, imageView).execute();
	}

	private class LoadTask extends AsyncTask<Void, Void, Bitmap> {
		private final String url;
		private final ImageView imageView;

		LoadTask(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			File file = imageCache.getDiskCacheFile(url);
			// A file already on disk is decoded without any request. download writes to a .tmp
			// file and then renames it, so a partly written file never sits under the final name.
			if (!file.exists() && !download(file)) {
				return null;
			}
			Bitmap bitmap = decodeScaled(file.getPath());
			if (bitmap != null) {
				imageCache.addBitmapToMemCache(url, bitmap);
			}
			return bitmap;
		}

		private boolean download(File file) {
			InputStream in = HttpUtils.urlToStream(url);
			if (in == null) {
				return false;
			}
			File tmp = new File(file.getPath() + ".tmp");
			try {
				FileOutputStream out = new FileOutputStream(tmp);
				byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				out.close();
				in.close();
				return tmp.renameTo(file);
			} catch (IOException e) {
				tmp.delete();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// The bitmap is set only while the view's tag equals this URL. A view re-bound to
			// another URL keeps its newer image, and a view whose tag was never set gets nothing,
			// though the bitmap stays in the memory cache.
			if (bitmap != null && url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	// 按目标宽高缩小采样
	private Bitmap decodeScaled(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles while a halved image would still cover the target. For example,
		// 1280x960 with a 300x200 target goes to 2, then 4, then stops because 160 < 300, and
		// decodes at 320x240.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
