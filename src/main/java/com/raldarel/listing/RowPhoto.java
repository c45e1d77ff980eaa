package com.raldarel.listing;

/**
 * One cell of a Bhabin photo grid: its slot ("0" to "2") and the photo, a local file path on the report
 * forms or the server's file name on the detail screens ("" for an empty slot).
 */
public class RowPhoto {

	private String id, path;

	public void setId(String id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
