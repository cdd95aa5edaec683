/*
 * Stand-in for Google Play services' Maps API (CameraUpdateFactory): makes the CameraUpdate that
 * the stand-in GoogleMap records.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {

	public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
		return new CameraUpdate(cameraPosition);
	}
}
