/*
 * A Location that caches its distance and azimuth as seen from another fix. getDistanceAndAzimuth
 * fills both, and compareTo refreshes them against GPS.GPS_CURRENT so that sorting puts nearer
 * points first.
 */
package fr.lorredex.object;

import android.location.Location;

public class AWLocation extends Location implements Comparable<AWLocation> {
	private float azimuth;
	/**
	 * -1 marks that no distance has been computed yet.
	 */
	private double distance = -1;
	
	public AWLocation(Location loc) {
		super(loc);
	}
	
	public AWLocation(String s) {
		super(s);
	}

	public float getAzimuth() {
		return azimuth;
	}

	public void setAzimuth(float azimuth) {
		this.azimuth = azimuth;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}
	
	public void getDistanceAndAzimuth(AWLocation current) {
		this.distance = current.distanceTo(this);
		this.azimuth = normalizeAzimuth(current.bearingTo(this));
	}

	/**
	 * bearingTo yields -180 to 180 degrees; adding 360 to negatives maps this onto 0 to 360, e.g.
	 * -90 becomes 270.
	 */
	float normalizeAzimuth(float angle){
		if(angle < 0){
			angle += 360;
		}
		if(angle > 360){
			angle -= 360;
		}
		return angle;
	}
	
	/**
	 * Recomputes both points' distances from the current fix and orders the nearer one first.
	 * Returns 0 while no current fix exists.
	 */
	@Override
	public int compareTo(AWLocation another) {
		if(GPS.GPS_CURRENT != null){
			getDistanceAndAzimuth(GPS.GPS_CURRENT);
			another.getDistanceAndAzimuth(GPS.GPS_CURRENT);
			return Double.compare(distance, another.distance);
		}
		return 0;
	}

}
