/*
 * Read-only Gson-mapped entity with an ID, a name and a parent ID; it has no setters, so values
 * come only from deserialization.
 */
package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EntityItem implements Serializable {

	private static final long serialVersionUID = 5623471353000367550L;

	@SerializedName("EntityID")
	private int entityId;
		
	@SerializedName("Name")
	private String name;
	
	@SerializedName("ParentEntityID")
	private int parentEntityId;

	public int getEntityId() {
		return entityId;
	}

	public String getName() {
		return name;
	}

	public int getParentEntityId() {
		return parentEntityId;
	}

	/**
	 * Returns only the name, which is null when the JSON lacks it.
	 */
	@Override
    public String toString() {
        return getName();
    }

}
