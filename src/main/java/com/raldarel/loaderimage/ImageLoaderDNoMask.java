package com.raldarel.loaderimage;

import android.content.Context;
import android.widget.ImageView;

/**
 * Download loader without stub: mode "" shows the image, "downloadvideo" a video thumbnail.
 */
public class ImageLoaderDNoMask extends BaseLoader {

	public ImageLoaderDNoMask(Context context, String folder){
		super(context, folder, 400);
	}

	public void DisplayImage(String url, ImageView imageView, String mode){
		display(url, imageView, null, null, "downloadvideo".equals(mode));
	}
}
