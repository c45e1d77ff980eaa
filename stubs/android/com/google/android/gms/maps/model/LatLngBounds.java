package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' LatLngBounds (com.google.android.gms.maps.model). The app
 * (potachat/TraceLocation) only declares a field of this type, so it has no members.
 */
public final class LatLngBounds {

	private LatLngBounds() {
	}
}
