package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps), which draws nothing: it keeps
 * the map type, the camera and the markers that the app sets (potachat/TraceLocation), and clear()
 * removes the markers. getMapType(), getCameraPosition() and getMarkers() read them back.
 */
public class GoogleMap {

	public static final int MAP_TYPE_TERRAIN = 3;

	private int mapType = 1;
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0);
	private final List<Marker> markers = new ArrayList<Marker>();

	GoogleMap() {
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.apply(camera);
	}

	public void animateCamera(CameraUpdate update) {
		camera = update.apply(camera);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	/** The markers on the map, in the order they were added (the stand-in's read-back). */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public void clear() {
		markers.clear();
	}
}
