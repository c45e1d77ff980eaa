package com.raldarel.loaderimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Download loader: keeps the raw file for external viewers/players and shows the image
 * ("download") or a video thumbnail ("downloadvideo").
 */
public class ImageLoaderD extends BaseLoader {

	public ImageLoaderD(Context context, String folder){
		super(context, folder, 600);
	}

	/** stub (may be null) is shown while loading and when nothing can be shown; unused is always null. */
	public void DisplayImage(String url, ImageView imageView, Bitmap stub, Object unused, String mode){
		display(url, imageView, stub, null, "downloadvideo".equals(mode));
	}
}
