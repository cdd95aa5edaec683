/*
 * Typed ArrayList of EntityItem, so a JSON array deserializes straight into it.
 */
package fr.lorredex.object;

import java.io.Serializable;
import java.util.ArrayList;

public class EntitiesResponse extends ArrayList<EntityItem> implements Serializable{

	private static final long serialVersionUID = -3863142280664051300L;
	
}
