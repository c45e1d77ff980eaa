package com.raldarel.listing;

import android.graphics.Bitmap;

/**
 * Plain holder for one row of CustomListViewAdapterFrag1: title, description, image url and the
 * mask the image is cut to.
 */
public class RowItemFrag1 {

	private String title;
	private String desc;
	private String url;
	private Bitmap imageMasker;

	public RowItemFrag1(String title, String desc, String url, Bitmap imageMasker) {
		this.title = title;
		this.desc = desc;
		this.url = url;
		this.imageMasker = imageMasker;
	}

	public String getTitle() {
		return this.title;
	}

	public String getDesc() {
		return this.desc;
	}

	public String getUrl() {
		return this.url;
	}

	public Bitmap getImageMasker() {
		return this.imageMasker;
	}
}
