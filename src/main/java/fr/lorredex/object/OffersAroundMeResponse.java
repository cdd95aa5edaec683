package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Extends ArrayList so Gson can read the bare JSON array of coordinates straight into it. Each
 * CoordsItem holds the ids of the offers found at one point.
 */
public class OffersAroundMeResponse extends ArrayList<CoordsItem> implements Serializable {

	private static final long serialVersionUID = 2754411870169735140L;

	/**
	 * Gson reads a JSON array into the list itself and never fills these two fields: they are
	 * set by hand when an error body is read some other way.
	 */
	@SerializedName("ExceptionMessage")
	private String exceptionMessage;

	@SerializedName("ExceptionErrorCode")
	private Integer exceptionErrorCode;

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
		return "OffersAroundMeResponse [items=" + super.toString() + ", exceptionMessage="
				+ exceptionMessage + ", exceptionErrorCode=" + exceptionErrorCode + "]";
	}
}
