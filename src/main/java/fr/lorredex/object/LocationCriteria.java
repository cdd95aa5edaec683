package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A point and a radius in kilometres, sent under "LocationCriteria" in the search criteria JSON
 * and read back from a saved search.
 */
public class LocationCriteria implements Serializable {

	private static final long serialVersionUID = 1862245519603724207L;

	@SerializedName("Latitude")
	private double latitude;

	@SerializedName("Longitude")
	private double longitude;

	@SerializedName("Radius")
	private int radius;

	public LocationCriteria(double latitude, double longitude, int radius) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public int getRadius() {
		return radius;
	}
}
