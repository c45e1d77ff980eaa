/*
 * Shows a downloaded image unmasked, decoded down to about 300 pixels per side, with no
 * placeholder while loading or on failure.
 */
package com.raldarel.loaderimage;

import android.content.Context;
import android.widget.ImageView;

/**
 * Plain image loader (thumbnails), no mask.
 */
public class ImageLoaderNomask extends BaseLoader {

	public ImageLoaderNomask(Context context, String folder){
		super(context, folder, 300);
	}

	public void DisplayImage(String url, ImageView imageView){
		display(url, imageView, null, null, false);
	}
}
