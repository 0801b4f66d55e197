/*
 * Fetches an image URL over HTTP on a static three-thread pool and posts the decoded bitmap to the
 * main thread, where it is set on the ImageView. The pool is shared by every ImageLoader instance,
 * so all loads compete for the same three workers. A failed fetch or an undecodable body yields
 * null, and the view keeps what it already showed.
 */
package com.tv.eiho.ptv200729;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads a list image in the background and sets it on its ImageView.
 */
public class ImageLoader {

	// Daemon threads, so a pending load never keeps the process alive.
	private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ImageLoader");
			t.setDaemon(true);
			return t;
		}
	});
	/**
	 * The handler is bound to the main looper because views may only be changed on the UI thread.
	 * The worker posts here instead of calling setImageBitmap itself.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	// An empty url leaves the view as it is.
	public void DisplayImage(final String url, final ImageView view) {
		if (url == null || url.equals("")) {
			return;
		}
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				// decodeStream returns null for data it cannot decode, so such a body is dropped
				// just like a failed fetch.
				if (bitmap != null) {
					handler.post(new Runnable() {
						public void run() {
							view.setImageBitmap(bitmap);
						}
					});
				}
			}
		});
	}

	private Bitmap getBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Each timeout is 30 s, so a stalled server can hold one of the three workers for up
			// to that long per phase.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (IOException e) {
			Log.e("torrent", "image " + url + " " + e);
			return null;
		}
	}
}
