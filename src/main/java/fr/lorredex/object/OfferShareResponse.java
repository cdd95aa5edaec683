/*
 * Carries a reply made of a calculation timestamp kept as raw text, a change flag, a list of
 * ConditionsCNILItem entries and an optional error message and code, all bound from JSON keys by
 * Gson. It is filled either through the no-argument constructor plus setters or deserialization,
 * or through the three-argument constructor, which leaves both error fields null.
 */
package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OfferShareResponse  implements Serializable {
	private static final long serialVersionUID = 1337272451571110491L;
	
	@SerializedName("CalculatedDateUtc")
	private String calculatedDate;
	
	/**
	 * Gson matches the key exactly, so only a lowercase "isChanged" key sets this; if the key is
	 * absent the flag stays false.
	 */
	@SerializedName("isChanged")
	private boolean isChanged ;
	
	/**
	 * The list is stored as passed, not copied, so the constructor and setter share it with the
	 * caller.
	 */
	@SerializedName("ObjectsList")
	private ArrayList<ConditionsCNILItem> object ;
	
	@SerializedName("ExceptionMessage")
	private String exceptionMessage ;
	
	@SerializedName("ExceptionErrorCode")
	private Integer exceptionErrorCode;
	
	public OfferShareResponse() {
		
	}
	
	/**
	 * Leaves exceptionMessage and exceptionErrorCode null; set them afterwards through their
	 * setters if needed.
	 */
	public OfferShareResponse(String calculatedDate, boolean isChanged,
			ArrayList<ConditionsCNILItem> object) {
		super();
		this.calculatedDate = calculatedDate;
		this.isChanged = isChanged;
		this.object = object;
	}

	public String getCalculatedDate() {
		return calculatedDate;
	}

	public void setCalculatedDate(String calculatedDate) {
		this.calculatedDate = calculatedDate;
	}

	public boolean isChanged() {
		return isChanged;
	}

	public void setChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}

	public ArrayList<ConditionsCNILItem> getObject() {
		return object;
	}

	public void setObject(ArrayList<ConditionsCNILItem> object) {
		this.object = object;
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
		return "OfferShareResponse [calculatedDate=" + calculatedDate
				+ ", isChanged=" + isChanged + ", object=" + object
				+ ", exceptionMessage=" + exceptionMessage
				+ ", exceptionErrorCode=" + exceptionErrorCode + "]";
	}
	
	

}
