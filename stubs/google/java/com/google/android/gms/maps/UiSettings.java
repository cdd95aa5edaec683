/*
 * Stand-in for Google Play services' Maps API (UiSettings): records the setting, shows nothing.
 */
package com.google.android.gms.maps;

public final class UiSettings {

	private boolean myLocationButtonEnabled;

	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		this.myLocationButtonEnabled = enabled;
	}

	public boolean isMyLocationButtonEnabled() {
		return myLocationButtonEnabled;
	}
}
