/*
 * Stand-in for Google Play services' Maps API (MapsInitializer): the stand-in map needs no
 * initialisation, so this does nothing and never throws.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public final class MapsInitializer {

	public static void initialize(Context context) throws GooglePlayServicesNotAvailableException {
	}
}
