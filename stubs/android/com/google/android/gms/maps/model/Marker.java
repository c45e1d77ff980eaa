package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Marker (com.google.android.gms.maps.model): a marker on the stand-in
 * GoogleMap, which keeps its position, title, snippet and icon to be read back.
 */
public final class Marker {

	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	public String getTitle() {
		return options.getTitle();
	}

	public String getSnippet() {
		return options.getSnippet();
	}

	/** The marker's icon (the stand-in's read-back). */
	public BitmapDescriptor getIcon() {
		return options.getIcon();
	}
}
