package com.raldarel.loaderimage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folder the loaders keep downloaded files in: <external storage>/<folder>, or the app cache
 * directory when no external storage is mounted. An absolute folder is used as is.
 */
public class FileCache {

	private File cacheDir;

	public FileCache(Context context, String folder){
		File dir = new File(folder);
		if (dir.isAbsolute()){
			cacheDir = dir;
		}else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			cacheDir = new File(Environment.getExternalStorageDirectory(), folder);
		}else{
			cacheDir = new File(context.getCacheDir(), folder);
		}
		if (!cacheDir.exists()){
			cacheDir.mkdirs();
		}
	}

	/** Absolute path of fileName inside the folder ("" gives the folder itself). */
	public String path(String fileName){
		return new File(cacheDir, fileName).getAbsolutePath();
	}

	/** The cache file of a url, named after the last segment of the url. */
	public File getFile(String url){
		String fileName = url.substring(url.lastIndexOf('/') + 1);
		if (fileName.length() == 0){
			fileName = String.valueOf(url.hashCode());
		}
		return new File(cacheDir, fileName);
	}
}
