package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Stand-in for Google Maps' BitmapDescriptor (com.google.android.gms.maps.model): a marker's image. */
public final class BitmapDescriptor {

	private final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** The image (the stand-in's read-back). */
	public Bitmap getBitmap() {
		return bitmap;
	}
}
