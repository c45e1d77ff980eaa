package com.raldarel.loaderimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * Cuts a photo to the shape of a mask (e.g. noprofilebunder gives a round avatar). The loaders use
 * the same code through applyMask.
 */
public class ImageModeling {

	public Bitmap maskingImage(Context context, Bitmap photo, int maskDrawableId){
		return applyMask(photo, BitmapFactory.decodeResource(context.getResources(), maskDrawableId));
	}

	public Bitmap maskingImage(Context context, Bitmap photo, Bitmap mask){
		return applyMask(photo, mask);
	}

	/**
	 * Scales and centre-crops the photo to the mask size and keeps it only where the mask is
	 * opaque (DST_IN). A null photo gives the mask itself.
	 */
	static Bitmap applyMask(Bitmap photo, Bitmap mask){
		if (photo == null){
			return mask;
		}
		int width = mask.getWidth();
		int height = mask.getHeight();
		float scale = Math.max((float) width / photo.getWidth(), (float) height / photo.getHeight());
		float scaledWidth = scale * photo.getWidth();
		float scaledHeight = scale * photo.getHeight();
		float left = (width - scaledWidth) / 2;
		float top = (height - scaledHeight) / 2;

		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(photo, null, new RectF(left, top, left + scaledWidth, top + scaledHeight), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(mask, 0, 0, paint);
		return result;
	}
}
