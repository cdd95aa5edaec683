/*
 * Gson-mapped server reply carrying one boolean result plus an optional error message and code;
 * SerializedName ties each field to the server's capitalized JSON key.
 */
package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BooleanResponse implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after compatible class changes.
	 */
	private static final long serialVersionUID = -5410861785120702536L;
	
	/**
	 * Primitive, so a reply without SBool reads as false.
	 */
	@SerializedName("SBool")
	private boolean sbool;
	
	@SerializedName("ExceptionMessage")
	private String exceptionMessage;
	
	/**
	 * Boxed, so a missing code stays null instead of 0.
	 */
	@SerializedName("ExceptionErrorCode")
	private Integer exceptionErrorCode;
	
	public boolean getSbool() {
		return sbool;
	}
	
	public void setSbool(boolean sbool) {
		this.sbool = sbool;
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
		return "BooleanResponse [sbool=" + sbool + ", exceptionMessage="
				+ exceptionMessage + ", exceptionErrorCode="
				+ exceptionErrorCode + "]";
	}
	
}
