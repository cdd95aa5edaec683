/*
 * Stand-in for Google Play services' Maps API (UiSettings): the stand-in map has no my-location
 * button, so the setting changes nothing.
 */
package com.google.android.gms.maps;

public final class UiSettings {

	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
