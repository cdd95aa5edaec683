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
 * Plain HTTP calls to the web service through HttpURLConnection. Every call returns the body as a
 * string, or null on any failure, and never throws. An error answer (HTTP 400 and above) still
 * returns its body, because it carries ExceptionErrorCode and ExceptionMessage.
 *
 * It also keeps the user session: the cookies .TsFOXMLAuth and ASP.NET_SessionId of every answer
 * are stored through PrilaTraApplication.setUserToken and setSessionId, and while a token is
 * stored they go back with each request as a Cookie header, unless the caller gives its own.
 */
public final class NetworkUtils {

	private static final String TAG = "NetworkUtils";

	public static final String COOKIE_AUTH = ".TsFOXMLAuth";
	public static final String COOKIE_SESSIONID = "ASP.NET_SessionId";

	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	private NetworkUtils() {
	}

	/**
	 * GET url with the given headers. Returns the body, or null on any failure.
	 */
	public static String getString(String url, Map<String, String> headers) {
		return request("GET", url, headers, null);
	}

	/**
	 * POST body (UTF-8) to url with the given headers. Returns the body of the answer, or null on
	 * any failure.
	 */
	public static String postString(String url, Map<String, String> headers, String body) {
		return request("POST", url, headers, body == null ? "" : body);
	}

	/**
	 * True when the ConnectivityManager reports a connected network. False without an application
	 * context or when the state cannot be read.
	 */
	public static boolean isNetworkActive() {
		try {
			Context context = PrilaTraApplication.getContext();
			if (context == null) {
				return false;
			}
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager == null) {
				return false;
			}
			NetworkInfo info = manager.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			log("isNetworkActive: " + e);
			return false;
		}
	}

	private static String request(String method, String url, Map<String, String> headers, String body) {
		if (url == null) {
			return null;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setUseCaches(false);

			boolean hasCookie = false;
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					if (header.getKey() != null && header.getValue() != null) {
						connection.setRequestProperty(header.getKey(), header.getValue());
						if ("Cookie".equalsIgnoreCase(header.getKey())) {
							hasCookie = true;
						}
					}
				}
			}
			// The caller's own Cookie header wins over the stored session.
			if (!hasCookie) {
				String cookie = getSessionCookie();
				if (cookie != null) {
					connection.setRequestProperty("Cookie", cookie);
				}
			}

			if (body != null) {
				byte[] bytes = body.getBytes("UTF-8");
				connection.setDoOutput(true);
				connection.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(bytes);
				} finally {
					out.close();
				}
			}

			int code = connection.getResponseCode();
			storeSessionCookies(connection);

			InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (in == null) {
				return null;
			}
			try {
				return read(in, charsetOf(connection.getContentType()));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			log(method + " " + url + " failed: " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * The Cookie header for the stored session, or null when no user token is stored.
	 */
	private static String getSessionCookie() {
		try {
			String token = PrilaTraApplication.getAuthenToken();
			if (token == null) {
				return null;
			}
			String cookie = COOKIE_AUTH + "=" + token;
			String sessionId = PrilaTraApplication.getSessionId();
			if (sessionId != null) {
				cookie += "; " + COOKIE_SESSIONID + "=" + sessionId;
			}
			return cookie;
		} catch (Exception e) {
			// No application yet: no session to send.
			return null;
		}
	}

	/**
	 * Stores the two session cookies found in the Set-Cookie headers of the answer. A cookie that
	 * is empty or already expired clears the stored value.
	 */
	private static void storeSessionCookies(HttpURLConnection connection) {
		Map<String, List<String>> fields = connection.getHeaderFields();
		if (fields == null) {
			return;
		}
		for (Map.Entry<String, List<String>> field : fields.entrySet()) {
			if (field.getKey() == null || !"Set-Cookie".equalsIgnoreCase(field.getKey()) || field.getValue() == null) {
				continue;
			}
			for (String header : field.getValue()) {
				String[] cookie = parseCookie(header);
				if (cookie == null) {
					continue;
				}
				try {
					if (COOKIE_AUTH.equals(cookie[0])) {
						if (!same(cookie[1], PrilaTraApplication.getAuthenToken())) {
							PrilaTraApplication.setUserToken(cookie[1]);
						}
					} else if (COOKIE_SESSIONID.equals(cookie[0])) {
						if (!same(cookie[1], PrilaTraApplication.getSessionId())) {
							PrilaTraApplication.setSessionId(cookie[1]);
						}
					}
				} catch (Exception e) {
					log("cannot store cookie " + cookie[0] + ": " + e);
				}
			}
		}
	}

	/**
	 * Returns {name, value} of one Set-Cookie header, the value null when empty or expired, or null
	 * when the header cannot be read.
	 */
	private static String[] parseCookie(String header) {
		if (header == null) {
			return null;
		}
		try {
			List<HttpCookie> cookies = HttpCookie.parse(header);
			if (cookies.isEmpty()) {
				return null;
			}
			HttpCookie cookie = cookies.get(0);
			String value = cookie.getValue();
			if (value == null || value.length() == 0 || cookie.hasExpired()) {
				value = null;
			}
			return new String[] { cookie.getName(), value };
		} catch (Exception e) {
			// Not a cookie HttpCookie accepts: take name=value before the first ';'.
			String pair = header.split(";", 2)[0];
			int equals = pair.indexOf('=');
			if (equals <= 0) {
				return null;
			}
			String value = pair.substring(equals + 1).trim();
			return new String[] { pair.substring(0, equals).trim(), value.length() == 0 ? null : value };
		}
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring("charset=".length()).replace("\"", "").trim();
				}
			}
		}
		return "UTF-8";
	}

	private static String read(InputStream in, String charset) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return new String(out.toByteArray(), charset);
	}

	private static void log(String message) {
		try {
			Log.e(TAG, message);
		} catch (Exception e) {
			// Log needs the application's static interface: nothing to log to before it exists.
		}
	}
}
