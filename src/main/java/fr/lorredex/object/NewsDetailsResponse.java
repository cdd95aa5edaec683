/*
 * Gson-mapped news detail holding content, a share string, a link, image key/value pairs and error
 * fields. getContent rewrites each "/ApplicationMobileImages/" plus key path in content to that
 * pair's value and stores the result back, so toString and later calls see the rewritten text.
 */
package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsDetailsResponse implements Serializable{

	private static final long serialVersionUID = -4654863732692787055L;

	@SerializedName("Content")
	private String content;
	
	/**
	 * Kept as plain text here, unlike the nested share object in OfferDetailsResponse.
	 */
	@SerializedName("Partage")
	private String partage;

	@SerializedName("Link")
	private String link;
	
	@SerializedName("LinkImg")
	private ArrayList<KeyValueItem> linkImg;
	
	@SerializedName("ExceptionMessage")
	private String exceptionMessage;
	
	@SerializedName("ExceptionErrorCode")
	private Integer exceptionErrorCode;
	
	public String getContent() {
		// Without the list or the path prefix, content is returned unchanged.
		if(linkImg != null){
			if(content.contains("/ApplicationMobileImages/")){
				
				for(KeyValueItem keyitem: linkImg) {
					// ignore les entrées incomplètes
					if((keyitem.getKey() != null) && (keyitem.getValue() != null)){						
						// Pairs apply in list order; with key logo.png and value big-logo,
						// '/ApplicationMobileImages/logo.png' becomes 'big-logo'.
						content = content.replace("/ApplicationMobileImages/"+ keyitem.getKey(), keyitem.getValue());
					}
				}
			}
		}
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPartage() {
		return partage;
	}

	public void setPartage(String partage) {
		this.partage = partage;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
	
	/**
	 * Returns the list itself, so edits to it change what later getContent calls replace.
	 */
	public ArrayList<KeyValueItem> getLinkImg() {
		return linkImg;
	}

	public void setLinkImg(ArrayList<KeyValueItem> linkImg) {
		this.linkImg = linkImg;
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
		return "NewsDetailsResponse [content=" + content + ", partage="
				+ partage + ", link=" + link + ", linkImg=" + linkImg
				+ ", exceptionMessage=" + exceptionMessage
				+ ", exceptionErrorCode=" + exceptionErrorCode + "]";
	}
}
