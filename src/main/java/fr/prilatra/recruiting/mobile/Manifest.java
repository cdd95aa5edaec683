package fr.prilatra.recruiting.mobile;

/**
 * The name follows the package-name plus .permission.C2D_MESSAGE pattern. Renaming the package
 * means renaming this string.
 */
public final class Manifest {
	
	public static final class permission {
		
		public static final String C2D_MESSAGE="fr.prilatra.recruiting.mobile.permission.C2D_MESSAGE";
	}
}
