/*
 * Wraps a reply listing offers: the OfferItem entries, a total count and optional error fields,
 * each bound from its JSON key by Gson. A missing key leaves the list, count or error field null,
 * so code iterating the list or unboxing the count must handle null.
 */
package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OffersResponse implements Serializable {
	private static final long serialVersionUID = -6515267243637967329L;

	/**
	 * The JSON key is singular although it holds the whole array; the getter and setter are named
	 * getOffersList and setOffersList.
	 */
	@SerializedName("OfferItem")
	private ArrayList<OfferItem> offerslist;

	/**
	 * Boxed Integer, so an absent count stays null rather than 0.
	 */
	@SerializedName("TotalCount")
	private Integer totalCount;
	
	@SerializedName("ExceptionMessage")
	private String exceptionMessage ;
	
	@SerializedName("ExceptionErrorCode")
	private Integer exceptionErrorCode;

	public ArrayList<OfferItem> getOffersList() {
		return offerslist;
	}

	public void setOffersList(ArrayList<OfferItem> offerItem) {
		this.offerslist = offerItem;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	public String getExceptionMessage() {
		return exceptionMessage;
	}

	public void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	public Integer getExceptionErrorCode() {
		return exceptionErrorCode;
	}

	public void setExceptionErrorCode(Integer exceptionErrorCode) {
		this.exceptionErrorCode = exceptionErrorCode;
	}

	/**
	 * Prints only the list and the count; the exception message and code are left out of the text.
	 */
	@Override
	public String toString() {
		return "OffersResponse [offerItem=" + offerslist + ", totalCount="
				+ totalCount + "]";
	}

}
