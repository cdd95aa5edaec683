/*
 * Gson-mapped news list reply holding the entries, a calculation timestamp and a change flag (both
 * kept as raw strings), and the error message and code.
 */
package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsResponse implements Serializable{

	private static final long serialVersionUID = -5675379885320572756L;

	/**
	 * Raw string; no date parsing is done here.
	 */
	@SerializedName("CalculatedDateUtc")
	private String calculatedDateUtc;
	
	/**
	 * Text, not a boolean; nothing here parses it.
	 */
	@SerializedName("IsChanged")
	private String isChanged;
	
	/**
	 * Stored as an ArrayList, so the setter requires one while the getter hands it out as a List.
	 */
	@SerializedName("ObjectsList")
	private ArrayList<NewsItem> objectsList;
	
	@SerializedName("ExceptionMessage")
	private String exceptionMessage;
	
	/**
	 * Boxed, so it stays null when absent.
	 */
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

	/**
	 * The stored list itself, not a copy; changes made through it alter this reply.
	 */
	public List<NewsItem> getObjectsList() {
		return objectsList;
	}

	public void setObjectsList(ArrayList<NewsItem> objectsList) {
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

	@Override
	public String toString() {
		// Each NewsItem prints through its own toString.
		return "NewsResponse [calculatedDateUtc=" + calculatedDateUtc
				+ ", isChanged=" + isChanged + ", objectsList=" + objectsList
				+ ", exceptionMessage=" + exceptionMessage
				+ ", exceptionErrorCode=" + exceptionErrorCode + "]";
	}
}
