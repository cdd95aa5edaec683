/*
 * Stand-in for Google Play services' Maps API (BitmapDescriptor): wraps the bitmap of a marker
 * icon, which the stand-in map shows as is.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

	private final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
