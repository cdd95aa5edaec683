/*
 * Gson-mapped coordinate pair with the offer IDs attached to it; latitude and longitude are boxed
 * Doubles, so they stay null when the server omits them.
 */
package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CoordsItem implements Serializable{

	private static final long serialVersionUID = -3287549637826060279L;

	@SerializedName("CoordLat")
	private Double coordLat;
	
	@SerializedName("CoordLong")
	private Double coordLong;
	
	/**
	 * A list under a singular key, so one coordinate can carry several IDs.
	 */
	@SerializedName("OfferID")
	private ArrayList<Integer> offerId;

	public Double getCoordLat() {
		return coordLat;
	}

	public void setCoordLat(Double coordLat) {
		this.coordLat = coordLat;
	}

	public Double getCoordLong() {
		return coordLong;
	}

	public void setCoordLong(Double coordLong) {
		this.coordLong = coordLong;
	}

	public ArrayList<Integer> getOfferId() {
		return offerId;
	}

	public void setOfferId(ArrayList<Integer> offerId) {
		this.offerId = offerId;
	}

	/**
	 * Prints the list through ArrayList's own toString.
	 */
	@Override
	public String toString() {
		return "CoordsItem [coordLat=" + coordLat + ", coordLong=" + coordLong
				+ ", offerId=" + offerId + "]";
	}
}
