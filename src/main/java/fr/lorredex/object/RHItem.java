/*
 * Carries one entry of a list response, filled by Gson from the JSON keys named in the annotations
 * and kept Serializable so it can be passed around whole. Each entry has a node id, a sheet id,
 * the id of its parent node, a logo link, a title and two modification dates.
 */
package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RHItem implements Serializable {

	/**
	 * Kept fixed so Java serialization still accepts instances written before a compatible change
	 * to the fields.
	 */
	private static final long serialVersionUID = -5090891578469151277L;
	
	@SerializedName("HRContentNodeID") 
	private Integer hrContentNodeID;
	
	@SerializedName("HRContentSheetID") 
	private Integer hrContentSheetID;

	@SerializedName("LinkLogo") 
	private String linkLogo;

	/**
	 * Both dates stay as the raw JSON text, and nothing here parses them, so any comparison is
	 * done on strings.
	 */
	@SerializedName("NodeModificationDateUtc") 
	private String nodeModificationDateUtc;

	/**
	 * This is a boxed Integer, so it is null when the JSON omits the key, where an int would read
	 * as 0.
	 */
	@SerializedName("ParentHRContentNodeID") 
	private Integer parentHRContentNodeID;

	@SerializedName("SheetModificationDateUtc") 
	private String sheetModificationDateUtc;

	@SerializedName("Title") 
	private String title;

	public Integer getHrContentNodeID() {
		return hrContentNodeID;
	}

	public void setHrContentNodeID(Integer hrContentNodeID) {
		this.hrContentNodeID = hrContentNodeID;
	}

	public Integer getHrContentSheetID() {
		return hrContentSheetID;
	}

	public void setHrContentSheetID(Integer hrContentSheetID) {
		this.hrContentSheetID = hrContentSheetID;
	}

	public String getLinkLogo() {
		return linkLogo;
	}

	public void setLinkLogo(String linkLogo) {
		this.linkLogo = linkLogo;
	}

	public String getNodeModificationDateUtc() {
		return nodeModificationDateUtc;
	}

	public void setNodeModificationDateUtc(String nodeModificationDateUtc) {
		this.nodeModificationDateUtc = nodeModificationDateUtc;
	}

	public Integer getParentHRContentNodeID() {
		return parentHRContentNodeID;
	}

	public void setParentHRContentNodeID(Integer parentHRContentNodeID) {
		this.parentHRContentNodeID = parentHRContentNodeID;
	}

	public String getSheetModificationDateUtc() {
		return sheetModificationDateUtc;
	}

	public void setSheetModificationDateUtc(String sheetModificationDateUtc) {
		this.sheetModificationDateUtc = sheetModificationDateUtc;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Builds a debugging text that lists every field by name.
	 */
	@Override
	public String toString() {
		return "HRList [hrContentNodeID=" + hrContentNodeID + ", hrContentSheetID=" + hrContentSheetID + ", linkLogo="
				+ linkLogo + ", nodeModificationDateUtc=" + nodeModificationDateUtc + ", parentHRContentNodeID="
				+ parentHRContentNodeID + ", sheetModificationDateUtc=" + sheetModificationDateUtc + ", title=" + title
				+ "]";
	}
}
