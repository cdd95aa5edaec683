/*
 * Wraps a list response: Gson fills a list of RHItem entries, a computed date, a changed flag and,
 * when the server reports an error, a message and a code. The flag and the date are kept as text,
 * so callers compare strings rather than booleans or dates.
 */
package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RHsResponse implements Serializable {

	private static final long serialVersionUID = -5312729830573311718L;
	
	@SerializedName("CalculatedDateUtc") 
	private String calculatedDateUtc;
	
	@SerializedName("IsChanged") 
	private String isChanged;
	
	@SerializedName("ObjectsList") 
	private List<RHItem> objectsList;
	
	@SerializedName("ExceptionMessage") 
	private String exceptionMessage;
	
	@SerializedName("ExceptionErrorCode") 
	private Integer exceptionErrorCode;

	public String getCalculatedDateUtc() {
		return calculatedDateUtc;
	}

	public void setCalculatedDateUtc(String calculatedDateUtc) {
		this.calculatedDateUtc = calculatedDateUtc;
	}

	public String getIsChanged() {
		return isChanged;
	}

	public void setIsChanged(String isChanged) {
		this.isChanged = isChanged;
	}

	public List<RHItem> getObjectsList() {
		return objectsList;
	}

	public void setObjectsList(List<RHItem> objectsList) {
		this.objectsList = objectsList;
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
	 * Only the date, the flag and the list appear here, with each entry printed through
	 * RHItem.toString; the error message and code are left out.
	 */
	@Override
	public String toString() {
		return "HRListResponse [calculatedDateUtc=" + calculatedDateUtc + ", isChanged=" + isChanged + ", objectsList="
				+ objectsList + "]";
	}
}
