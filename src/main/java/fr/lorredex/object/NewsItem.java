/*
 * Gson-mapped news list entry holding an ID, a top flag, a title and a modification date kept as
 * the server's raw string.
 */
package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsItem implements Serializable {

	private static final long serialVersionUID = -2974707418438728234L;

	/**
	 * Not parsed to a date here.
	 */
	@SerializedName("ModificationDateUtc")
	private String modificationDateUtc;
	
	/**
	 * Primitive, so a missing NewsID reads as 0.
	 */
	@SerializedName("NewsID")
	private int newsID;
	
	/**
	 * A missing NewsTop reads as false.
	 */
	@SerializedName("NewsTop")
	private boolean newsTop;
	
	@SerializedName("Title")
	private String title;

	public String getModificationDateUtc() {
		return modificationDateUtc;
	}

	public void setModificationDateUtc(String modificationDateUtc) {
		this.modificationDateUtc = modificationDateUtc;
	}

	public int getNewsID() {
		return newsID;
	}

	public void setNewsID(int newsID) {
		this.newsID = newsID;
	}

	/**
	 * Named get rather than is; Gson reads fields directly, so the name has no effect on mapping.
	 */
	public boolean getNewsTop() {
		return newsTop;
	}

	public void setNewsTop(boolean newsTop) {
		this.newsTop = newsTop;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		// Log output labels itself NewsList, not NewsItem.
		return "NewsList [modificationDateUtc=" + modificationDateUtc
				+ ", newsID=" + newsID + ", newsTop=" + newsTop + ", title="
				+ title + "]";
	}
	
}
