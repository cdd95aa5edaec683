/*
 * Carries a reply with a calculation timestamp kept as raw text, a list of OtherLinkItem entries,
 * a change flag and optional error fields, each bound by Gson through its @SerializedName key. It
 * declares no constructor and has no logic beyond getters and setters.
 */
package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OtherLinksResponse implements Serializable{

	private static final long serialVersionUID = 4819726291875109724L;
	
	@SerializedName("CalculatedDateUtc")
	private String calculatedDateUtc;
	
	/**
	 * The field name starts with an uppercase letter, which is why the setter assigns it without
	 * this. The list is kept as passed, not copied.
	 */
	@SerializedName("ObjectsList")
	private List<OtherLinkItem> ObjectsList;
	
	/**
	 * This key starts with a capital letter, unlike the lowercase "isChanged" key of
	 * OfferShareResponse. If the key is absent the flag stays false.
	 */
	@SerializedName("IsChanged")
	private boolean isChanged;
	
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

	public boolean isChanged() {
		return isChanged;
	}

	public void setChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}

	public List<OtherLinkItem> getObjectsList() {
		return ObjectsList;
	}

	public void setObjectsList(List<OtherLinkItem> objectsList) {
		ObjectsList = objectsList;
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
	
	
}
