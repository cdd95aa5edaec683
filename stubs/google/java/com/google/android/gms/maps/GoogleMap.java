/*
 * Stand-in for Google Play services' Maps API (GoogleMap): puts the markers on its stand-in
 * MapView, which shows each one as a tappable view; a tap calls the OnMarkerClickListener. The
 * camera position is only recorded. Not the real renderer.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mapView;
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition cameraPosition;
	OnMarkerClickListener onMarkerClickListener;

	GoogleMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void clear() {
		mapView.removeAllViews();
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		mapView.addMarkerView(marker);
		return marker;
	}

	/** Records the position the camera is asked to move to; nothing moves. */
	public void animateCamera(CameraUpdate update) {
		cameraPosition = update.cameraPosition;
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.onMarkerClickListener = listener;
	}
}
