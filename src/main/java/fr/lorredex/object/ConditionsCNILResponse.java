package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ConditionsCNILResponse implements Serializable{

	/**
	 * Changing this value breaks reading instances serialized under the previous value.
	 */
	private static final long serialVersionUID = -8717585173764245584L;
	
	/**
	 * Kept as the string sent in the response, with no date parsing here.
	 */
	@SerializedName("CalculatedDateUtc")
	private String calculatedDateUtc;
	
	/**
	 * Kept as the raw string sent under IsChanged, not parsed into a boolean.
	 */
	@SerializedName("IsChanged")
	private String isChanged;
	
	@SerializedName("ObjectsList")
	private List<ConditionsCNILItem> objectsList;
	
	/**
	 * Null when absent from the response. Together with ExceptionErrorCode it carries the error
	 * reported by the response.
	 */
	@SerializedName("ExceptionMessage")
	private String exceptionMessage;
	
	/**
	 * Boxed, so a missing code stays null rather than 0.
	 */
	@SerializedName("ExceptionErrorCode")
	private Integer exceptionErrorCode;

	/**
	 * @return the calculatedDateUtc
	 */
	public String getCalculatedDateUtc() {
		return calculatedDateUtc;
	}

	/**
	 * @param calculatedDateUtc the calculatedDateUtc to set
	 */
	public void setCalculatedDateUtc(String calculatedDateUtc) {
		this.calculatedDateUtc = calculatedDateUtc;
	}

	/**
	 * @return the isChanged
	 */
	public String getIsChanged() {
		return isChanged;
	}

	/**
	 * @param isChanged the isChanged to set
	 */
	public void setIsChanged(String isChanged) {
		this.isChanged = isChanged;
	}

	/**
	 * @return the objectsList
	 */
	public List<ConditionsCNILItem> getObjectsList() {
		return objectsList;
	}

	/**
	 * @param objectsList the objectsList to set
	 */
	public void setObjectsList(List<ConditionsCNILItem> objectsList) {
		this.objectsList = objectsList;
	}

	/**
	 * @return the exceptionMessage
	 */
	public String getExceptionMessage() {
		return exceptionMessage;
	}

	/**
	 * @param exceptionMessage the exceptionMessage to set
	 */
	public void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	/**
	 * @return the exceptionErrorCode
	 */
	public Integer getExceptionErrorCode() {
		return exceptionErrorCode;
	}

	/**
	 * @param exceptionErrorCode the exceptionErrorCode to set
	 */
	public void setExceptionErrorCode(Integer exceptionErrorCode) {
		this.exceptionErrorCode = exceptionErrorCode;
	}
	
}
