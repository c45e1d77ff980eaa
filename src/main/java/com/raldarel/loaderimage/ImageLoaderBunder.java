package com.raldarel.loaderimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

/**
 * Round ("bunder") photo loader: like ImageLoader's mask path, but the photo is first turned
 * upright from its EXIF orientation (camera photos).
 */
public class ImageLoaderBunder extends BaseLoader {

	public ImageLoaderBunder(Context context, String folder){
		super(context, folder, 400);
	}

	/** Same arguments as ImageLoader.DisplayImage; unused is always null. */
	public void DisplayImage(String url, ImageView imageView, Bitmap mask, Object unused, String mode){
		display(url, imageView, mask, mask, "downloadvideo".equals(mode));
	}

	@Override
	Bitmap decode(File file, int size){
		Bitmap bitmap = super.decode(file, size);
		if (bitmap == null){
			return null;
		}
		int angle;
		try {
			int orientation = new ExifInterface(file.getAbsolutePath())
					.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			angle = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
					: orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
					: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
		} catch (IOException e) {
			angle = 0;
		}
		if (angle == 0){
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
