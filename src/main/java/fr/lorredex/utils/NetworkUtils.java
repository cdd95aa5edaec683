package fr.lorredex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import fr.lorredex.PrilaTraApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Plain HTTP calls to the web service. Every call returns the body as a string, or null on any
 * failure, and never throws. An error answer (HTTP 400 and above) still returns its body, because
 * it carries ExceptionErrorCode and ExceptionMessage.
 *
 * It also keeps the user session: the cookies .TsFOXMLAuth and ASP.NET_SessionId of every answer
 * are stored through PrilaTraApplication.setUserToken and setSessionId, and while a token is
 * stored they go back with each request as a Cookie header, unless the caller gives its own.
 */
public final class NetworkUtils {

	private static final String COOKIE_AUTH = ".TsFOXMLAuth";
	private static final String COOKIE_SESSIONID = "ASP.NET_SessionId";

	public static String getString(String url, Map<String, String> headers) {
		return request("GET", url, headers, null);
	}

	public static String postString(String url, Map<String, String> headers, String body) {
		return request("POST", url, headers, body);
	}

	public static boolean isNetworkActive() {
		ConnectivityManager manager = (ConnectivityManager) PrilaTraApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static String request(String method, String url, Map<String, String> headers, String body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			String token = PrilaTraApplication.getAuthenToken();
			if (token != null) {
				connection.setRequestProperty("Cookie", COOKIE_AUTH + "=" + token + "; " + COOKIE_SESSIONID + "=" + PrilaTraApplication.getSessionId());
			}
			// The caller's own headers, a Cookie header among them, replace the stored session.
			for (Map.Entry<String, String> header : headers.entrySet()) {
				if (header.getValue() != null) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (body != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int code = connection.getResponseCode();
			storeSessionCookies(connection.getHeaderFields());
			InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int count; (count = in.read(buffer)) != -1;) {
				result.write(buffer, 0, count);
			}
			in.close();
			return result.toString("UTF-8");
		} catch (Exception e) {
			Log.e("NetworkUtils", method + " " + url + " failed: " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Stores the two session cookies of an answer. An empty or expired cookie clears the value.
	 */
	private static void storeSessionCookies(Map<String, List<String>> fields) {
		for (Map.Entry<String, List<String>> field : fields.entrySet()) {
			if (!"Set-Cookie".equalsIgnoreCase(field.getKey())) {
				continue;
			}
			for (String header : field.getValue()) {
				HttpCookie cookie = HttpCookie.parse(header).get(0);
				String value = cookie.getValue().length() == 0 || cookie.hasExpired() ? null : cookie.getValue();
				if (COOKIE_AUTH.equals(cookie.getName())) {
					PrilaTraApplication.setUserToken(value);
				} else if (COOKIE_SESSIONID.equals(cookie.getName())) {
					PrilaTraApplication.setSessionId(value);
				}
			}
		}
	}
}
