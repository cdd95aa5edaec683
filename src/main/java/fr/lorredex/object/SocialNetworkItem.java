/*
 * Holds one item that Gson binds to the keys ImgUrl, Label and SocialNetworkID, with plain
 * accessors and a toString of all three fields.
 */
package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SocialNetworkItem implements Serializable {

	/** Serial ID **/
	private static final long serialVersionUID = 3014285772767397964L;
	@SerializedName("ImgUrl")
	private String imgUrl;
	@SerializedName("Label")
	private String label;
	/**
	 * An Integer rather than int, so it is null when the JSON omits the key or sends null.
	 */
	@SerializedName("SocialNetworkID")
	private Integer socialNetworkID;
	
	
	public String getImgUrl() { return imgUrl; }
	public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
	
	public String getLabel() { return label; }
	public void setLabel(String label) { this.label = label; }
	
	public Integer getSocialNetworkID() { return socialNetworkID; }
	public void setSocialNetworkID(Integer socialNetworkID) { this.socialNetworkID = socialNetworkID; }
	
	@Override
	public String toString() {
		return "SocialNetworkItem [imgUrl=" + imgUrl + ", label=" + label + ", socialNetworkID=" + socialNetworkID
				+ "]";
	}
	
	
	
}
