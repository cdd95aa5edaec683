/*
 * Stand-in for Google Play services' Maps API (MarkerOptions): the position, snippet and icon of a
 * marker to add to the stand-in map.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	LatLng position;
	String snippet;
	BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
