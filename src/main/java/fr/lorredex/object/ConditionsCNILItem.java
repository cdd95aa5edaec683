package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One titled text of the "ObjectsList" of a ConditionsCNILResponse or an OfferShareResponse. The
 * content may be HTML.
 */
public class ConditionsCNILItem implements Serializable {

	private static final long serialVersionUID = -2937015417254870521L;

	@SerializedName("Title")
	private String title;

	@SerializedName("Content")
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "ConditionsCNILItem [title=" + title + ", content=" + content + "]";
	}
}
