/*
 * Registers a push device ID with the push server through an HTTPS GET, retrying with exponential
 * backoff. The request runs only when an authentication token exists, and the ID, language, site
 * and token are appended to the configured registration URL.
 */
package fr.lorredex.gcm;

import android.content.Context;

import fr.lorredex.PrilaTraApplication;
import fr.lorredex.utils.Log;
import fr.lorredex.utils.PrilaTraUtils;

import java.net.URLEncoder;
import java.util.Random;

/**
 * Helper class used to register the device with the push server.
 */
public final class ServerUtilities {

	private static final int MAX_ATTEMPTS = 5;
	private static final int BACKOFF_MILLI_SECONDS = 2000;
	private static final String TAG = "GCM";
	private static final Random random = new Random();

	/**
	 * Register this device with the server.
	 */
	public static boolean register(final Context context, String regId) {
		Log.d(TAG, "registering device (regId = " + regId + ")");

		// The random jitter gives a first wait of 2000–2999 ms.
		long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);

		String serverUrl;
		

		serverUrl = PrilaTraApplication.getStaticUrlInterface().getPUSH_REGISTRATION_URL();
		
		if(PrilaTraApplication.getAuthenToken() != null) {

			Integer languageId = PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID();
			Integer siteId = PrilaTraApplication.getStaticUrlInterface().getSITE_ID();

			String token  = PrilaTraUtils.getToken();

			serverUrl = serverUrl + 
					"&LanguageID="+ languageId +
					"&SiteID=" + siteId +
					"&deviceToken=" + URLEncoder.encode(regId).replace("%0A","") +
					"&Token=" + token;

			// Try the registration a few times, backing off after each failure.
			for (int i = 1; i <= MAX_ATTEMPTS; i++) {
				Log.d(TAG, "Attempt #" + i + " to register");
				try {
					Boolean res =  HttpUtilsGCM.getRequestFromHttps(serverUrl);
					// A false result moves straight to the next attempt without sleeping, and a
					// null result fails unboxing and is handled as an exception. After five
					// non-true attempts, the method returns false.
					if(res){
						Log.d(TAG, "GCM Registration OK");
						return true;
					}
				} catch (Exception e) {
					Log.e(TAG, "Failed to register on attempt " + i, e);
					// There is no sleep after the last attempt.
					if (i == MAX_ATTEMPTS) {
						return false;
					}
					try {
						Log.d(TAG, "Sleeping for " + backoff + " ms before retry");
						Thread.sleep(backoff);
					} catch (InterruptedException e1) {
						Log.d(TAG, "Thread interrupted: abort remaining retries!");
						// The interrupt flag is restored so callers can still see it.
						Thread.currentThread().interrupt();
						return false;
					}
					// increase backoff exponentially
					backoff *= 2;
				}
			}
		}
		return false;
	}

}
