package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Extends ArrayList so Gson can read the bare JSON array of reference lists straight into it.
 */
public class ReferencesResponse extends ArrayList<OneReferenceResponse> implements Serializable {

	private static final long serialVersionUID = -7592350268441053871L;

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
		return "ReferencesResponse [items=" + super.toString() + ", exceptionMessage="
				+ exceptionMessage + ", exceptionErrorCode=" + exceptionErrorCode + "]";
	}
}
