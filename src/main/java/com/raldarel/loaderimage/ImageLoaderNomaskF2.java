package com.raldarel.loaderimage;

import android.content.Context;
import android.widget.ImageView;

/**
 * Plain image loader for large images (headers, banners, post pictures), no mask.
 */
public class ImageLoaderNomaskF2 extends BaseLoader {

	public ImageLoaderNomaskF2(Context context, String folder){
		super(context, folder, 800);
	}

	public void DisplayImage(String url, ImageView imageView){
		display(url, imageView, null, null, false);
	}
}
