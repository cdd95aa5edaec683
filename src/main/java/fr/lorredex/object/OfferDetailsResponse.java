/*
 * Gson-mapped offer detail holding title texts, coordinates, bookmark and job-application flags,
 * an image key/value list, a nested share object and error fields. As in NewsDetailsResponse,
 * getContent rewrites each "/ApplicationMobileImages/" plus key path in content to the matching
 * value and writes the result back into content. The other members store or return fields.
 */
package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OfferDetailsResponse implements Serializable{

	private static final long serialVersionUID = -3865291252466834646L;

	@SerializedName("Content")
	private String content;
	
	/**
	 * Integer, unlike the Doubles in CoordsItem; null when the key is absent.
	 */
	@SerializedName("CoordLat")
	private Integer coordLat;
	
	@SerializedName("CoordLong")
	private Integer coordLong;
	
	/**
	 * Primitive flags read as false when their keys are missing.
	 */
	@SerializedName("HasBookmarks")
	private boolean hasBookmarks;
	
	@SerializedName("HasJobApplication")
	private boolean hasJobApplication;
	
	@SerializedName("Link")
	private String link;
	
	@SerializedName("LinkImg")
	private ArrayList<KeyValueItem> linkImg;
	
	@SerializedName("Value")
	private String value;
	
	/**
	 * Boxed, so a missing OfferID stays null rather than 0.
	 */
	@SerializedName("OfferID")
	private Integer offerID;
	
	@SerializedName("Subtitle")
	private String subtitle;
	
	@SerializedName("Title")
	private String title;
	
	/**
	 * Has no SerializedName, so Gson maps it by its Java field name under whatever naming policy
	 * the Gson instance uses.
	 */
	private OfferShareResponse partage;
	
	@SerializedName("ExceptionMessage")
	private String exceptionMessage;
	
	@SerializedName("ExceptionErrorCode")
	private Integer exceptionErrorCode;

	public String getContent() {
		if(linkImg != null) {
			// If the prefix appears nowhere in content, the loop is skipped and content is
			// returned as stored.
			if(content.contains("/ApplicationMobileImages/")) {
				for(KeyValueItem keyitem: linkImg) {
					// ignore les entrées incomplètes
					if((keyitem.getKey() != null) && (keyitem.getValue() != null)) {						
						// Pairs apply in list order, and later ones see earlier replacements; key
						// a.jpg with value photo-a turns '/ApplicationMobileImages/a.jpg' into
						// 'photo-a'.
						content = content.replace("/ApplicationMobileImages/" + keyitem.getKey(), keyitem.getValue());
					}
				}
			}
		}
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	public Integer getCoordLat() {
		return coordLat;
	}

	public void setCoordLat(Integer coordLat) {
		this.coordLat = coordLat;
	}

	public Integer getCoordLong() {
		return coordLong;
	}

	public void setCoordLong(Integer coordLong) {
		this.coordLong = coordLong;
	}

	public boolean getHasBookmarks() {
		return hasBookmarks;
	}

	public void setHasBookmarks(boolean hasBookmarks) {
		this.hasBookmarks = hasBookmarks;
	}

	public boolean getHasJobApplication() {
		return hasJobApplication;
	}

	public void setHasJobApplication(boolean hasJobApplication) {
		this.hasJobApplication = hasJobApplication;
	}
	
	/**
	 * Returns the live list, so edits to it change later getContent output.
	 */
	public ArrayList<KeyValueItem> getLinkImg() {
		return linkImg;
	}

	public void setLinkImg(ArrayList<KeyValueItem> linkImg) {
		this.linkImg = linkImg;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Integer getOfferID() {
		return offerID;
	}

	public void setOfferID(Integer offerID) {
		this.offerID = offerID;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * A nested object here, whereas NewsDetailsResponse keeps its share data as a string.
	 */
	public OfferShareResponse getPartage() {
		return partage;
	}

	public void setPartage(OfferShareResponse partage) {
		this.partage = partage;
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

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	@Override
	public String toString() {
		// Prints content as currently stored, which is the rewritten text only once getContent has
		// run.
		return "OfferDetailsResponse [content=" + content + ", coordLat="
				+ coordLat + ", coordLong=" + coordLong + ", hasBookmarks="
				+ hasBookmarks + ", hasJobApplication=" + hasJobApplication
				+ ", link=" + link + ", linkImg=" + linkImg + ", value="
				+ value + ", offerID=" + offerID + ", subtitle=" + subtitle
				+ ", title=" + title + ", partage=" + partage
				+ ", exceptionMessage=" + exceptionMessage
				+ ", exceptionErrorCode=" + exceptionErrorCode + "]";
	}
	
}
