package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the "ObjectsList" of an OtherLinksResponse: a title, an image URL and the link
 * opened when the entry is tapped.
 */
public class OtherLinkItem implements Serializable {

	private static final long serialVersionUID = 5546082213947360618L;

	@SerializedName("Title")
	private String title;

	@SerializedName("ImgUrl")
	private String imgUrl;

	@SerializedName("Link")
	private String link;

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getLink() {
		return link;
	}

	@Override
	public String toString() {
		return "OtherLinkItem [title=" + title + ", imgUrl=" + imgUrl + ", link=" + link + "]";
	}
}
