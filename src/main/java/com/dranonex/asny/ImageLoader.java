/*
 * Sets a bitmap on an ImageView at once when the shared memory cache has it. Otherwise it clears
 * the view and fetches the image on a pool of five threads, reading the FileCache file and
 * downloading it first when absent. The decoded bitmap is stored in memory and posted back to the
 * Handler's thread. There it is set only if the view's latest requested URL, kept in imageViews,
 * still matches.
 */
package com.dranonex.asny;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images on a pool of threads into a memory cache and a FileCache, then sets them on the
 * view. A recycled view shows only the image last asked for it.
 */
public class ImageLoader {
	/**
	 * Static, so every loader shares it; with LruCache's default size of 1 per entry, it holds 32
	 * bitmaps.
	 */
	private static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(32);
	private FileCache fileCache;
	/**
	 * Weak keys let views be collected once dropped; the map is synchronized because both
	 * displayImage and the posted runnables use it.
	 */
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private ExecutorService executorService = Executors.newFixedThreadPool(5);
	/**
	 * The Handler binds to the constructing thread's looper, so the loader must be built on the
	 * thread that owns the views.
	 */
	private Handler handler = new Handler();

	public ImageLoader(Context context) {
		fileCache = new FileCache(context);
	}

	public void displayImage(final String url, final ImageView imageView) {
		// The URL is recorded first, so a slower load still pending for an older URL will not
		// overwrite this one.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Clears a recycled view so it does not show its previous image while loading.
		imageView.setImageDrawable(null);
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				if (bitmap != null)
					memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// the row was reused for another image meanwhile
						if (bitmap != null && url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		File f = fileCache.getFile(url);
		try {
			// An existing file counts as downloaded; only absent files are fetched.
			if (!f.exists()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				InputStream is = conn.getInputStream();
				OutputStream os = new FileOutputStream(f);
				byte[] buffer = new byte[4096];
				int count;
				while ((count = is.read(buffer)) != -1)
					os.write(buffer, 0, count);
				os.close();
				is.close();
			}
			// A null from decoding is neither cached nor set on the view.
			return BitmapFactory.decodeFile(f.getAbsolutePath());
		} catch (Exception e) {
			// Any failure deletes the file, so a partial download is fetched again on the next
			// request.
			f.delete();
			return null;
		}
	}
}
