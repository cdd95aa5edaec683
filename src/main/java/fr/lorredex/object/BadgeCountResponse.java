/*
 * Holds the badge count answer as Gson maps it from the "ExceptionMessage" and
 * "ExceptionErrorCode" keys, and is returned by CachedDao.getBadgeCountResponse.
 */
package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of the badge count call. Only the error fields are known: nothing reads a count from it.
 */
public class BadgeCountResponse implements Serializable {

	private static final long serialVersionUID = -4423897716303954186L;

	@SerializedName("ExceptionMessage")
	private String exceptionMessage;

	/**
	 * Boxed so that an answer without this key leaves it null; elsewhere in this code, a non-null
	 * error code marks a failed call.
	 */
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
		return "BadgeCountResponse [exceptionMessage=" + exceptionMessage
				+ ", exceptionErrorCode=" + exceptionErrorCode + "]";
	}
}
