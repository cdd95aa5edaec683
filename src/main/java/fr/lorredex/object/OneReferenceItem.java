package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of a reference list, read from the "Item" array of a OneReferenceResponse. Two items
 * are equal when their ids are equal, so an item fetched again matches the one kept in a
 * SearchCriteriaFilter through List.contains and List.remove.
 */
public class OneReferenceItem implements Serializable {

	private static final long serialVersionUID = -6218413917650391322L;

	@SerializedName("Id")
	private String id;

	/**
	 * Blank for the items of a root reference.
	 */
	@SerializedName("IdParent")
	private String idParent;

	@SerializedName("Label")
	private String label;

	/**
	 * Code of the reference this item belongs to. Not sent by the server: OneReferenceResponse
	 * stamps it through setResponseCode when the item is looked up.
	 */
	private String responseCode;

	public String getId() {
		return id;
	}

	public String getIdParent() {
		return idParent;
	}

	public String getLabel() {
		return label;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof OneReferenceItem)) {
			return false;
		}
		OneReferenceItem other = (OneReferenceItem) o;
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
