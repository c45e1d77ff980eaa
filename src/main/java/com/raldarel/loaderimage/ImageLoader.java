package com.raldarel.loaderimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Avatar loader: the image is cut to the shape of the mask (which is also the placeholder).
 */
public class ImageLoader extends BaseLoader {

	public ImageLoader(Context context, String folder){
		super(context, folder, 200);
	}

	/**
	 * mode "" or "download" shows the image, "downloadvideo" a thumbnail of the cached file (the
	 * mask when there is none, e.g. audio). mask may be null; unused is always null.
	 */
	public void DisplayImage(String url, ImageView imageView, Bitmap mask, Object unused, String mode){
		display(url, imageView, mask, mask, "downloadvideo".equals(mode));
	}

	public Bitmap maskingImage(Bitmap photo, Bitmap mask){
		return ImageModeling.applyMask(photo, mask);
	}
}
