/*
 * Stand-in for Google Play services' Maps API (GoogleMap): keeps the markers of a stand-in
 * MapView, which shows each one as a tappable view; a tap calls the OnMarkerClickListener. The
 * camera position and the my-location setting are only recorded. Not the real renderer.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public interface OnMarkerClickListener {
		/**
		 * Returns true when the tap is handled; false lets the map do its default, which here
		 * is to record the marker's position as the camera target.
		 */
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mapView;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition cameraPosition;
	private boolean myLocationEnabled;
	private OnMarkerClickListener onMarkerClickListener;

	GoogleMap(MapView mapView) {
		this.mapView = mapView;
	}

	/** Removes every marker, and its view. */
	public void clear() {
		markers.clear();
		mapView.removeMarkerViews();
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** Adds a marker and one tappable view showing its icon. */
	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		mapView.addMarkerView(marker);
		return marker;
	}

	/** Records the position the camera is asked to move to; nothing moves. */
	public void animateCamera(CameraUpdate update) {
		if (update != null) {
			cameraPosition = update.getCameraPosition();
		}
	}

	/** The last recorded camera position, or null before any. */
	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.onMarkerClickListener = listener;
	}

	/** Called by the marker's view when it is tapped. */
	void onMarkerTapped(Marker marker) {
		boolean handled = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
		if (!handled && marker.getPosition() != null) {
			cameraPosition = new CameraPosition(marker.getPosition(), cameraPosition != null ? cameraPosition.zoom : 0);
		}
	}
}
