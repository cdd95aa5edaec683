/*
 * Holds one offer entry read from JSON by Gson. Each @SerializedName key maps a capitalized JSON
 * name onto a field, and a key missing from the JSON leaves its field null. Callers fill it
 * through the setters or by deserialization and read it through the getters; there are no checks
 * or derived values.
 */
package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OfferItem implements Serializable {
	/**
	 * A fixed version id keeps serialized instances readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = -1162008818570748078L;
	@SerializedName("Bookmark")
	private String bookmark;
	@SerializedName("OfferID")
	private Integer offerId;
	@SerializedName("Preview")
	private String preview;
	@SerializedName("Title")
	private String title;
	@SerializedName("Top")
	private String top;

	public String getBookmark() {
		return bookmark;
	}

	public void setBookmark(String bookmark) {
		this.bookmark = bookmark;
	}

	public Integer getOfferId() {
		return offerId;
	}

	public void setOfferId(Integer offerId) {
		this.offerId = offerId;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	@Override
	public String toString() {
		return "OfferItem [bookmark=" + bookmark + ", offerId=" + offerId
				+ ", preview=" + preview + ", title=" + title + ", top=" + top
				+ "]";
	}

}
