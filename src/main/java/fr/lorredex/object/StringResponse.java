/*
 * Wraps a single string that Gson reads from the key SString, together with the ExceptionMessage
 * and ExceptionErrorCode pair also found on the other response classes here.
 */
package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StringResponse implements Serializable {

	/** Serial ID **/
	private static final long serialVersionUID = 291768952872350437L;
	@SerializedName("SString")
	private String sstring;
	@SerializedName("ExceptionMessage")
	private String exceptionMessage;
	/**
	 * Both exception fields stay null unless the JSON carries them, which gives callers a null
	 * test for whether they were sent.
	 */
	@SerializedName("ExceptionErrorCode")
	private Integer exceptionErrorCode;

	
	
	public String getSstring() { return this.sstring; }
	public void setSstring(String sstring) { this.sstring = sstring; }

	public String getExceptionMessage() { return exceptionMessage; }
	public void setExceptionMessage(String exceptionMessage) { this.exceptionMessage = exceptionMessage; }

	public Integer getExceptionErrorCode() { return exceptionErrorCode; }
	public void setExceptionErrorCode(Integer exceptionErrorCode) { this.exceptionErrorCode = exceptionErrorCode; }
	@Override
	public String toString() {
		return "StringResponse [sstring=" + sstring + ", exceptionMessage=" + exceptionMessage
				+ ", exceptionErrorCode=" + exceptionErrorCode + "]";
	}

	
}
