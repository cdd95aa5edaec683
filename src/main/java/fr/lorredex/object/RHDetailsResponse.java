/*
 * Holds one detail record that Gson fills from the JSON keys named in the annotations: a content
 * text, its id, a list of image key/value pairs, a title, and an error message and code. Reading
 * the content through getContent rewrites image paths in it using the pairs in linkImg, and stores
 * the rewritten text back in the field.
 */
package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RHDetailsResponse implements Serializable {

	private static final long serialVersionUID = 5502631780429998848L;

	@SerializedName("Content")
	private String content;

	@SerializedName("HRContentID") 
	private Integer hrContentID ;

	@SerializedName("LinkImg") 
	private ArrayList<KeyValueItem> linkImg ;

	@SerializedName("Title") 
	private String title;

	@SerializedName("ExceptionMessage") 
	private String exceptionMessage;

	@SerializedName("ExceptionErrorCode") 
	private Integer exceptionErrorCode;


	/**
	 * For each pair with a non-null key and value, every "/ApplicationMobileImages/"+key is
	 * replaced by the value, in list order, and the result overwrites the field. For example, "a
	 * /ApplicationMobileImages/12 b" with the pair ("12","img12") becomes "a img12 b". A null
	 * list, null content or content without that path is returned unchanged.
	 */
	public String getContent() {
		if(linkImg!=null && content!=null && content.contains("/ApplicationMobileImages/")) {
			for (KeyValueItem keyitem : linkImg) {
				if(keyitem.getKey()!=null && keyitem.getValue()!=null) 
				   content = content.replace("/ApplicationMobileImages/"+keyitem.getKey(),keyitem.getValue());
			}
		}
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getHrContentID() {
		return hrContentID;
	}

	public void setHrContentID(Integer hrContentID) {
		this.hrContentID = hrContentID;
	}

	public ArrayList<KeyValueItem> getLinkImg() {
		return linkImg;
	}

	public void setLinkImg(ArrayList<KeyValueItem> linkImg) {
		this.linkImg = linkImg;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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
	 * Prints content, id, image pairs and title; the error message and code are left out.
	 */
	@Override
	public String toString() {
		String linkImgString = "";
		if(linkImg!=null)
			for(KeyValueItem item : linkImg)
				linkImgString+=item.toString()+"\n";

		return "HRCONTENTRESPONSE :\n\n"  + "Content = " + content + "\nHRContentID = " + hrContentID + "\nLinkImg = "+linkImgString+"\nTitle = "+ title;
	}
}
