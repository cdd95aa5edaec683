/*
 * Orders entities by lowercased name, so case is ignored; a null name throws.
 */
package fr.lorredex.object;

import java.util.Comparator;

public class EntityNameComparator implements Comparator<EntityItem> {

	@Override
	public int compare(EntityItem lhs, EntityItem rhs) {
		return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
	}
	
}
