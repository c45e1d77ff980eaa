package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Maps' CameraUpdate (com.google.android.gms.maps): a new camera target, or a
 * new zoom, applied to the stand-in GoogleMap's camera.
 */
public final class CameraUpdate {

	private final LatLng target;
	private final Float zoom;

	CameraUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	CameraPosition apply(CameraPosition camera) {
		return new CameraPosition(target != null ? target : camera.target, zoom != null ? zoom : camera.zoom);
	}
}
