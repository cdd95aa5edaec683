/*
 * Stand-in for Google Play services' Maps API (Marker): one marker of the stand-in map, made by
 * GoogleMap.addMarker from its MarkerOptions.
 */
package com.google.android.gms.maps.model;

public final class Marker {

	private final LatLng position;
	private final String snippet;
	private final BitmapDescriptor icon;

	public Marker(MarkerOptions options) {
		this.position = options.getPosition();
		this.snippet = options.getSnippet();
		this.icon = options.getIcon();
	}

	public LatLng getPosition() {
		return position;
	}

	public String getSnippet() {
		return snippet;
	}

	/** The icon the marker was made with (used by the stand-in map to draw it). */
	public BitmapDescriptor getIcon() {
		return icon;
	}

	@Override
	public String toString() {
		return "Marker [position=" + position + ", snippet=" + snippet + "]";
	}
}
