package com.raldarel.loaderimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
 * Shared work of the image loaders: download the url into the FileCache folder on a worker
 * thread (an existing file is reused), decode it (or make a video thumbnail), optionally mask it,
 * keep it in the MemoryCache and show it on the main thread if the ImageView still wants it.
 */
abstract class BaseLoader {

	// Shared by all loaders: callers create a new loader for almost every row.
	private static final ExecutorService executorService = Executors.newFixedThreadPool(5);
	private static final MemoryCache memoryCache = new MemoryCache();
	private static final Map<ImageView, String> imageViews =
			Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	private final FileCache fileCache;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int requiredSize;

	/** requiredSize bounds the decoded size (inSampleSize) when no mask is given. */
	BaseLoader(Context context, String folder, int requiredSize){
		this.fileCache = new FileCache(context, folder);
		this.requiredSize = requiredSize;
	}

	/**
	 * placeholder is shown for a null/empty url, while loading and when nothing could be decoded
	 * (null shows nothing). video shows a thumbnail of the cached file instead of the image.
	 */
	void display(final String url, final ImageView imageView, final Bitmap placeholder,
			final Bitmap mask, final boolean video){
		if (imageView == null){
			return;
		}
		if (url == null || url.length() == 0){
			imageViews.remove(imageView);
			if (placeholder != null){
				imageView.setImageBitmap(placeholder);
			}
			return;
		}
		final String key = getClass().getSimpleName() + (video ? "/video/" : "/")
				+ (mask == null ? "" : mask.getWidth() + "x" + mask.getHeight()) + "/" + url;
		imageViews.put(imageView, key);
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap != null){
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (placeholder != null){
			imageView.setImageBitmap(placeholder);
		}
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				if (!key.equals(imageViews.get(imageView))){
					return;
				}
				final Bitmap result = load(url, mask, video);
				if (result != null){
					memoryCache.put(key, result);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!key.equals(imageViews.get(imageView))){
							return;
						}
						if (result != null){
							imageView.setImageBitmap(result);
						}else if (placeholder != null){
							imageView.setImageBitmap(placeholder);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url, Bitmap mask, boolean video){
		try {
			File file = fileCache.getFile(url);
			if (!file.exists() && !download(url, file)){
				return null;
			}
			Bitmap bitmap;
			if (video){
				bitmap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(),
						MediaStore.Images.Thumbnails.MINI_KIND);
			}else{
				bitmap = decode(file, mask == null ? requiredSize : Math.max(mask.getWidth(), mask.getHeight()));
			}
			if (bitmap != null && mask != null){
				bitmap = ImageModeling.applyMask(bitmap, mask);
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/** Decodes the file subsampled so that both sides stay at least size pixels. */
	Bitmap decode(File file, int size){
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0){
			return null;
		}
		int scale = 1;
		while (bounds.outWidth / scale / 2 >= size && bounds.outHeight / scale / 2 >= size){
			scale *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/** Downloads into a temporary file first, so a half-written file is never taken for the cache. */
	private static boolean download(String url, File file){
		File tmp = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK){
					return false;
				}
				file.getParentFile().mkdirs();
				tmp = File.createTempFile("download", ".tmp", file.getParentFile());
				InputStream is = conn.getInputStream();
				OutputStream os = new FileOutputStream(tmp);
				try {
					byte[] buffer = new byte[8192];
					int count;
					while ((count = is.read(buffer)) != -1){
						os.write(buffer, 0, count);
					}
				} finally {
					os.close();
					is.close();
				}
				return tmp.renameTo(file) || file.exists();
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			return false;
		} finally {
			if (tmp != null && tmp.exists()){
				tmp.delete();
			}
		}
	}
}
