/*
 * Compile-time constants for the web service base URL and the application version string.
 */
package fr.prilatra.recruiting.mobile.config;

public class Environment {

	// Base web Url
	public static final String WS_BASEURL = "https://recruiting-ws.example/WSMobileApplication.svc/";


	public static final String APPLICATION_VERSION = "1.4.2";

	
}
