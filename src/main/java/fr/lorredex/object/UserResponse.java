/*
 * Holds a contact mail address, a mobile OS string and three boolean switches, which Gson reads
 * and writes under the keys in their SerializedName annotations, plus the ExceptionMessage and
 * ExceptionErrorCode pair. Three public string constants repeat the keys of the boolean switches,
 * so other code can name those JSON keys without literals. Accessors are plain, and toString
 * covers every instance field.
 */
package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserResponse implements Serializable {
	
	/**
	 * Static fields are skipped by both Gson and Java serialization, so these constants never
	 * appear in the payload, and each must stay equal to its matching SerializedName value below
	 * or it no longer names that field's key.
	 */
	public final static transient String US_ALERTEMAILENABLED ="US_AlertEmailEnabled";
	public final static transient String US_PUSHNEWSENABLED ="US_PushNewsEnabled";
	public final static transient String US_PUSHOFFERENABLED ="US_PushOfferEnabled";
	/** Serial ID **/
	private static final long serialVersionUID = 4489572847033025456L;
	
	@SerializedName("ContactMail")
	private String contactMail;
	/**
	 * A missing key leaves this switch false, the same as an explicit false in the JSON.
	 */
	@SerializedName("US_AlertEmailEnabled")
	private boolean us_AlertEmailEnabled;
	@SerializedName("US_OSMobile")
	private String us_OSMobile;
	@SerializedName("US_PushNewsEnabled")
	private boolean us_PushNewsEnabled;
	@SerializedName("US_PushOfferEnabled")
	private boolean us_PushOfferEnabled;
	@SerializedName("ExceptionMessage")
	private String exceptionMessage;
	@SerializedName("ExceptionErrorCode")
	private Integer exceptionErrorCode;
	
	
	public String getContactMail() { return contactMail; }
	public void setContactMail(String contactMail) { this.contactMail = contactMail; }
	
	public boolean isUs_AlertEmailEnabled() { return us_AlertEmailEnabled; }
	public void setUs_AlertEmailEnabled(boolean us_AlertEmailEnabled) { this.us_AlertEmailEnabled = us_AlertEmailEnabled; }
	
	public String getUs_OSMobile() { return us_OSMobile; }
	public void setUs_OSMobile(String us_OSMobile) { this.us_OSMobile = us_OSMobile; }
	
	public boolean isUs_PushNewsEnabled() { return us_PushNewsEnabled; }
	public void setUs_PushNewsEnabled(boolean us_PushNewsEnabled) { this.us_PushNewsEnabled = us_PushNewsEnabled; }
	
	public boolean isUs_PushOfferEnabled() { return us_PushOfferEnabled; }
	public void setUs_PushOfferEnabled(boolean us_PushOfferEnabled) { this.us_PushOfferEnabled = us_PushOfferEnabled; }
	
	public String getExceptionMessage() { return exceptionMessage; }
	public void setExceptionMessage(String exceptionMessage) { this.exceptionMessage = exceptionMessage; }
	
	public Integer getExceptionErrorCode() { return exceptionErrorCode; }
	public void setExceptionErrorCode(Integer exceptionErrorCode) { this.exceptionErrorCode = exceptionErrorCode; }
	
	
    @Override
	public String toString() {
		return "UserResponse [contactMail=" + contactMail + ", us_AlertEmailEnabled=" + us_AlertEmailEnabled
				+ ", us_OSMobile=" + us_OSMobile + ", us_PushNewsEnabled=" + us_PushNewsEnabled
				+ ", us_PushOfferEnabled=" + us_PushOfferEnabled + ", exceptionMessage=" + exceptionMessage
				+ ", exceptionErrorCode=" + exceptionErrorCode + "]";
	}
	
	
	
}
