/*
 * Holds one reference table read from JSON: its code and label, parent and child codes and labels,
 * a list of OneReferenceItem entries and optional error fields. Besides plain accessors it has two
 * lookups over that list, and each lookup stamps the caller's code onto every entry it returns
 * through setResponseCode. Those entries are the objects held in the list, so the stamp stays on
 * them after the call.
 */
package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class OneReferenceResponse  implements Serializable {
	private static final long serialVersionUID = 5283977397148716838L;

	@SerializedName("ChildCode")
	private String childCode;
	
	@SerializedName("ChildLabel")
	private String childLabel;
	
	@SerializedName("Code")
	private String code;
	
	@SerializedName("Item")
	private ArrayList<OneReferenceItem> item;
	
	@SerializedName("Label")
	private String label;
	
	@SerializedName("ParentCode")
	private String parentCode;
	
	@SerializedName("ParentLabel")
	private String parentLabel;
	
	@SerializedName("ExceptionMessage")
	private String exceptionMessage ;
	
	@SerializedName("ExceptionErrorCode")
	private Integer exceptionErrorCode;
	
	public OneReferenceResponse(){}
	
	/**
	 * Copies the codes, labels and the item list reference, so both objects share one list and its
	 * entries; the error fields are not copied and stay null.
	 */
	public OneReferenceResponse(OneReferenceResponse reference) {
		this.childCode = reference.childCode;
		this.childLabel = reference.childLabel;
		this.code = reference.code;
		this.item= reference.item;
		this.label = reference.label;
		this.parentCode = reference.parentCode;
		this.parentLabel = reference.parentLabel;
	}

	public String getChildCode() {
		return childCode;
	}

	public void setChildCode(String childCode) {
		this.childCode = childCode;
	}

	public String getChildLabel() {
		return childLabel;
	}

	public void setChildLabel(String childLabel) {
		this.childLabel = childLabel;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ArrayList<OneReferenceItem> getItem() {
		return item;
	}
	
	/**
	 * Scans every entry in order, skips null ones and returns a new list, possibly empty, of
	 * entries whose parent id equals idParent, each tagged with code. Example: parent ids "A",
	 * "B", "A" with idParent "A" return the first and third. The item list must be set, since
	 * iterating a null list throws NullPointerException.
	 */
	public ArrayList<OneReferenceItem> getItemByIdParent(String code, String idParent) {
		ArrayList<OneReferenceItem> items = new ArrayList<OneReferenceItem>();
		for (OneReferenceItem ref: item) {
			if (ref != null && ref.getIdParent().equals(idParent)) {
				ref.setResponseCode(code);
				items.add(ref);
			}
		}
		return items;
	}
	
	/**
	 * Returns on the first entry whose id equals id, after tagging it with code, so later entries
	 * with the same id are neither tagged nor returned. Returns null when nothing matches or the
	 * list is empty.
	 */
	public OneReferenceItem getItemById(String code, String id) {
		OneReferenceItem ref = null;
		Iterator<OneReferenceItem> i = item.iterator();
		while(i.hasNext()) {
			ref = i.next();
			if (ref != null && ref.getId().equals(id) ) {
				ref.setResponseCode(code);
				return ref;
			}
		}
		return null;
	}

	public void setItem(ArrayList<OneReferenceItem> item) {
		this.item = item;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getParentLabel() {
		return parentLabel;
	}

	public void setParentLabel(String parentLabel) {
		this.parentLabel = parentLabel;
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
		return "OneReferenceResponse [childCode=" + childCode
				+ ", childLabel=" + childLabel + ", code=" + code + ", item="
				+ item + ", label=" + label + ", parentCode=" + parentCode
				+ ", parentLabel=" + parentLabel + ", exceptionMessage="
				+ exceptionMessage + ", exceptionErrorCode="
				+ exceptionErrorCode + "]";
	}

	
}
