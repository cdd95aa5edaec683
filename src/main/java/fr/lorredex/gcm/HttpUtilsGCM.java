package fr.lorredex.gcm;

import fr.lorredex.io.Parseur;
import fr.lorredex.object.BooleanResponse;
import fr.lorredex.utils.NetworkUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the push registration request to the web service and reads its {"SBool":..} answer.
 */
public final class HttpUtilsGCM {

	private HttpUtilsGCM() {
	}

	/**
	 * GETs url through NetworkUtils, so the user's session cookies go with it. Returns the SBool of
	 * the answer, and false for an error answer (ExceptionErrorCode set). Throws IOException when
	 * nothing readable came back, so that ServerUtilities waits before it tries again.
	 */
	public static Boolean getRequestFromHttps(String url) throws IOException {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");

		String json = NetworkUtils.getString(url, headers);
		if (json == null || json.length() == 0) {
			throw new IOException("No answer from the push registration service");
		}
		BooleanResponse response = new Parseur().parseBooleanResponse(json);
		if (response == null) {
			throw new IOException("Unreadable answer from the push registration service: " + json);
		}
		if (response.getExceptionErrorCode() != null) {
			return Boolean.FALSE;
		}
		return response.getSbool();
	}
}
