package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Extends ArrayList so Gson can read the bare JSON array of counters straight into it. Each
 * counter is a KeyValueItem: RequestOffersCount, BookMarksOffersCount or TopOffersCount and its
 * count as a string.
 */
public class OffersCountResponse extends ArrayList<KeyValueItem> implements Serializable {

	private static final long serialVersionUID = 4105873327606226133L;

	/**
	 * Gson reads a JSON array into the list itself and never fills these two fields: they are
	 * set by hand when an error body is read some other way.
	 */
	@SerializedName("ExceptionMessage")
	private String exceptionMessage;

	@SerializedName("ExceptionErrorCode")
	private Integer exceptionErrorCode;

	public OffersCountResponse() {
		super();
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

	@Override
	public String toString() {
		return "OffersCountResponse [items=" + super.toString() + ", exceptionMessage="
				+ exceptionMessage + ", exceptionErrorCode=" + exceptionErrorCode + "]";
	}
}
