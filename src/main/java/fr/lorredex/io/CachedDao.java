/*
 * Turns each app request into a typed response from the web service and, for some endpoints,
 * reuses or restores earlier answers. A public method builds the query URL from a base taken from
 * PrilaTraApplication.getStaticUrlInterface() and passes it to a protected overload of the same
 * name. That overload fetches the JSON with NetworkUtils and hands it to one Parseur method. The
 * cached lookups follow a fixed order: look in the Cache under a key, then fetch from the network
 * or, when offline, read a named file, parse the result, and store it only if a per-endpoint check
 * passes. The Context is used only to read and write those files.
 */
package fr.lorredex.io;

import android.content.Context;

import fr.lorredex.PrilaTraApplication;
import fr.lorredex.object.BadgeCountResponse;
import fr.lorredex.object.BooleanResponse;
import fr.lorredex.object.ConditionsCNILResponse;
import fr.lorredex.object.EntitiesResponse;
import fr.lorredex.object.NewsDetailsResponse;
import fr.lorredex.object.NewsResponse;
import fr.lorredex.object.OfferDetailsResponse;
import fr.lorredex.object.OfferShareResponse;
import fr.lorredex.object.OffersAroundMeResponse;
import fr.lorredex.object.OffersCountResponse;
import fr.lorredex.object.OffersResponse;
import fr.lorredex.object.OtherLinksResponse;
import fr.lorredex.object.ParametersResponse;
import fr.lorredex.object.RHDetailsResponse;
import fr.lorredex.object.RHsResponse;
import fr.lorredex.object.ReferencesResponse;
import fr.lorredex.object.SearchCriteriaResponse;
import fr.lorredex.object.SocialNetworksResponse;
import fr.lorredex.object.StringResponse;
import fr.lorredex.object.UserConnectResponse;
import fr.lorredex.object.UserResponse;
import fr.lorredex.utils.Cache;
import fr.lorredex.utils.CryptoUtils;
import fr.lorredex.utils.FileUtils;
import fr.lorredex.utils.Log;
import fr.lorredex.utils.NetworkUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps the web service calls. Each endpoint has a protected method that takes a full URL, fetches
 * it with the shared JSON header and parses it with Parseur, and a public overload that builds
 * that URL. Query values are joined onto the base URL by plain concatenation, so the base string
 * decides the first separator. Some results are kept in per-instance caches for five minutes, so a
 * new CachedDao starts with all of them empty. Several endpoints read a local ".save" file when
 * NetworkUtils reports no network.
 */
public class CachedDao {

	/**
	 * Equals 300000 (5 × 60 × 1000). It is passed as the maximum age to every Cache.get call in
	 * this class, so all eight caches expire on the same schedule.
	 */
	public static final long DEFAULT_CACHE_TIME = 5 * 60 * 1000;

	/**
	 * Static and shared by every instance and every request except getImportProfile. Adding an
	 * entry here changes the headers sent by all of those calls.
	 */
	private static Map<String, String> HEADERS = new HashMap<String, String>();
	static {
		HEADERS.put("Content-Type", "application/json");
	}

	/**
	 * Needed only by FileUtils, to read the offline ".save" copies and, in getCNIL, to write one.
	 */
	protected Context context;
	/**
	 * Created once in the constructor. It is the only object that turns a JSON string into a
	 * response object, with one parse method for each endpoint.
	 */
	protected Parseur parseur;

	/**
	 * Each cache is final and belongs to this instance, but the key schemes differ. Some caches
	 * are keyed by an MD5/Base64 hash of the URL, with or without the token. Others are keyed by a
	 * literal prefix plus a numeric id, such as "hd", "rhd" or "rhd" + id.
	 */
	private final Cache<RHDetailsResponse> cachedhrcontent = new Cache<RHDetailsResponse>();
	private final Cache<ReferencesResponse> cachedreferencelist = new Cache<ReferencesResponse>();
	private final Cache<OtherLinksResponse> cacheOLL = new Cache<OtherLinksResponse>();
	private final Cache<ConditionsCNILResponse> cacheCNIL = new Cache<ConditionsCNILResponse>();
	private final Cache<NewsResponse> cachedNewsList = new Cache<NewsResponse>();
	private final Cache<EntitiesResponse> cachedEntitiesList = new Cache<EntitiesResponse>();
	private final Cache<NewsDetailsResponse> cachedNews = new Cache<NewsDetailsResponse>();
	private final Cache<RHsResponse> cachedHRList = new Cache<RHsResponse>();

	public CachedDao(Context context) {
		this.context = context;
		parseur = new Parseur();
	}

	/**
	 * Shared by sentApplyOfferInformation, jobApplicationAdd, setUserMobileSettings and
	 * logErrorString. It logs the URL before and after the blocking GET; the second log repeats
	 * the URL, not the body.
	 */
	protected BooleanResponse getBooleanResponse(final String url) {
		Log.d("webview", "on lance la requete vers le serveur\n" + url);
		String json = NetworkUtils.getString(url, HEADERS);
		Log.d("webview", "response serveur\n" + url);
		BooleanResponse result = parseur.parseBooleanResponse(json);
		return result;
	}

	/**
	 * The first parameter starts without "&", unlike jobApplicationAdd. This overload therefore
	 * relies on its base URL ending in a way that can take a parameter name directly.
	 */
	public BooleanResponse sentApplyOfferInformation(final int offerId,
			final int languageID, final int siteId, final String token) {

		String url = PrilaTraApplication.getStaticUrlInterface()
				.getSENT_APPLY_OFFER_INFORMATION_URL() + "offerId=" + offerId
				+ "&languageID=" + languageID + "&siteId=" + siteId + "&token="
				+ token;

		return getBooleanResponse(url);
	}

	/**
	 * Takes a complete URL from the caller, not one built here. The local HEADERS map hides the
	 * static one, so the Cookie value goes only with this request and the shared map stays
	 * unchanged.
	 */
	public BooleanResponse getImportProfile(final String url,
			final String cookie) {

		Map<String, String> HEADERS = new HashMap<String, String>();
		HEADERS.put("Content-Type", "application/json");
		HEADERS.put("Cookie", cookie);

		String json = NetworkUtils.getString(url, HEADERS);

		BooleanResponse result = parseur.parseBooleanResponse(json);

		return result;
	}

	/**
	 * The first parameter is "&offerId=", so this base URL must already end with a query start.
	 * The comment text is placed into the URL exactly as passed.
	 */
	public BooleanResponse jobApplicationAdd(final int offerId,
			final String comment, final int languageID, final int siteId,
			final String token) {

		String url = PrilaTraApplication.getStaticUrlInterface()
				.getJOB_APPLIANCE_URL() + "&offerId=" + offerId + "&comment="
				+ comment + "&languageID=" + languageID + "&siteId=" + siteId
				+ "&token=" + token;

		return getBooleanResponse(url);
	}

	/**
	 * The boolean is turned into "true" or "false" by string concatenation. For example,
	 * value=false gives "&value=false".
	 */
	public BooleanResponse setUserMobileSettings(final int siteId,
			final String parameter, final boolean value, final String token,
			final int languageId) {
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getSET_USER_MOBILE_SETTINGS_URL() + "&siteId=" + siteId
				+ "&parameter=" + parameter + "&value=" + value + "&token=" + token
				+ "&languageId=" + languageId;

		return getBooleanResponse(url);
	}

	/**
	 * The log text becomes the value of the "log" query parameter and is sent through the same GET
	 * path as the other boolean calls.
	 */
	public BooleanResponse logErrorString(final String log,
			final int siteId, final String token) {
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getSEND_LOG_ERROR_URL() + "log=" + log + "&siteId=" + siteId
				+ "&token=" + token;

		return getBooleanResponse(url);
	}

	protected SocialNetworksResponse getSocialNetworkUsage(final String url) {
		String json = NetworkUtils.getString(url, HEADERS);
		SocialNetworksResponse result = parseur.parseSocialNetworkUsage(json);
		return result;
	}

	/**
	 * The public parameter is named languageID, but the query key sent is "languageId". Each
	 * endpoint's spelling of this key is kept as written in its own method.
	 */
	public SocialNetworksResponse getSocialNetworkUsage(final int languageID,
			final int siteId, final String token) {
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getSOCIAL_NETWORK_USAGE_URL() + "languageId=" + languageID + "&siteId="
				+ siteId + "&token=" + token;

		return getSocialNetworkUsage(url);
	}

	/**
	 * Fetches and parses with parseResponseBadgeCount, with no cache or offline fallback.
	 */
	protected BadgeCountResponse getBadgeCountResponse(final String url) {
		String json = NetworkUtils.getString(url, HEADERS);
		BadgeCountResponse result = parseur.parseResponseBadgeCount(json);
		return result;
	}

	/**
	 * The query contains only siteId and token.
	 */
	public BadgeCountResponse getBadgeCountResponse(final int siteId,
			String date, final String token) {
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getBADGE_COUNT_URL() + "siteId=" + siteId + "&token=" + token;
		return getBadgeCountResponse(url);
	}

	protected ParametersResponse getParametersResponse(final String url) {
		String json = NetworkUtils.getString(url, HEADERS);
		ParametersResponse result = parseur.parseResponseParameters(json);
		return result;
	}

	/**
	 * Parsed with parseResponseParameters. Each call goes to the network.
	 */
	public ParametersResponse getParametersResponse(final int siteId,
			String token) {
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getPARAMETERS_URL() + "siteId=" + siteId + "&token=" + token;
		return getParametersResponse(url);
	}

	/**
	 * Shared by postUserCreationResponse and postEmployeeCreationResponse. Both send a JSON body
	 * with the shared Content-Type header and parse the reply with parseResponseUserCreation.
	 */
	protected StringResponse postUserCreationResponse(final String url,
			final String postData) {
		String json = NetworkUtils.postString(url, HEADERS, postData);
		StringResponse result = parseur.parseResponseUserCreation(json);
		return result;
	}

	public StringResponse postUserCreationResponse(final String login,
			final String password, final int languageID, final int siteId,
			final String token, final String osMobile) {

		String url = PrilaTraApplication.getStaticUrlInterface()
				.getUSER_CREATION_URL() + "languageId=" + languageID
				+ "&siteId=" + siteId + "&token=" + token + "&osMobile=" + osMobile;
		// JSONObject.quote wraps each value in double quotes and escapes characters such as quotes
		// and backslashes. For example, a login of a"b becomes "a\"b", so the body stays valid
		// JSON whatever the user typed.
		String postData = "{\"login\":" + JSONObject.quote(login) + ", \"password\":"
				+ JSONObject.quote(password) + "}";
		return postUserCreationResponse(url, postData);
	}

	protected EntitiesResponse getEntitiesListResponse(final String url) {
		// The key hashes the whole URL, token included. A new token therefore gives a new key and
		// a new "home" file name.
		final String id = CryptoUtils.getMD5InBase64(url);
		EntitiesResponse result = cachedEntitiesList.get(id,
				DEFAULT_CACHE_TIME);
		// A cached but empty list, or one whose first element is null, counts as a miss. In that
		// case the data is fetched again instead of reused.
		if (result == null || result.isEmpty() || result.get(0) == null) {
			String json;
			// Offline: fall back to the copy saved on disk
			if (NetworkUtils.isNetworkActive()) {
				json = NetworkUtils.getString(url, HEADERS);
			} else {
				json = FileUtils.getFromFile(context, "home" + id + ".save");
			}
			result = parseur.parseResponseEntitiesList(json);
			// Any non-null result is stored, even an empty one. Because of the check above, an
			// empty stored result is refetched on the next call.
			if (result != null) {
				cachedEntitiesList.put(id, result);
			}
		}
		return result;
	}

	/**
	 * Builds the URL from siteId and token only, so the cache key depends on those two values.
	 */
	public EntitiesResponse getEntitiesListResponse(final int siteId,
			final String token) {
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getENTITIES_LIST_URL() + "siteId=" + siteId + "&token=" + token;
		return getEntitiesListResponse(url);
	}

	/**
	 * Reuses postUserCreationResponse. The body here carries only the login, and entityId is sent
	 * as the first query parameter.
	 */
	public StringResponse postEmployeeCreationResponse(final String login,
			final int entityId, final int languageID, final int siteId,
			final String token, final String osMobile) {

		String url = PrilaTraApplication.getStaticUrlInterface()
				.getEMPLOYEE_CREATION_URL() + "entityId=" + entityId
				+ "&languageId=" + languageID + "&siteId=" + siteId + "&token="
				+ token + "&osMobile=" + osMobile;
		String postData = "{\"login\":" + JSONObject.quote(login) + "}";
		return postUserCreationResponse(url, postData);
	}

	/**
	 * Same POST path as user creation, but parsed with parseResponseUserConnect.
	 */
	protected UserConnectResponse postUserConnectResponse(final String url,
			final String postData) {
		String json = NetworkUtils.postString(url, HEADERS, postData);
		UserConnectResponse result = parseur.parseResponseUserConnect(json);
		return result;
	}

	public UserConnectResponse postUserConnectResponse(final String login,
			final String password, final int languageID, final int siteId,
			final String token, final String osMobile) {

		String url = PrilaTraApplication.getStaticUrlInterface()
				.getUSER_CONNECT_URL() + "languageId=" + languageID + "&siteId="
				+ siteId + "&token=" + token + "&osMobile=" + osMobile;
		// Built the same way as in postUserCreationResponse, with login and password escaped by
		// JSONObject.quote.
		String postData = "{\"login\":" + JSONObject.quote(login) + ", \"password\":"
				+ JSONObject.quote(password) + "}";
		return postUserConnectResponse(url, postData);
	}

	protected NewsResponse getNewsListResponse(final String url) {

		// Example: for "...siteId=2&number=5&token=abc", the key hashes "...siteId=2&number=5". If
		// the URL has no "&token=", split returns the whole string and the full URL is hashed.
		final String id = CryptoUtils.getMD5InBase64(url.split("&token=")[0]);
		NewsResponse result = cachedNewsList.get(id, DEFAULT_CACHE_TIME);
		// URL-hash key without the hourly token, then network or the "home" file.
		if (result == null) {
			String json;
			if (NetworkUtils.isNetworkActive()) {
				json = NetworkUtils.getString(url, HEADERS);
			} else {
				json = FileUtils.getFromFile(context, "home" + id + ".save");
			}
			result = parseur.parseResponseNewsList(json);
			// A result is stored only when its object list is present. Otherwise the next call
			// tries again.
			if (result != null && result.getObjectsList() != null) {
				cachedNewsList.put(id, result);
			}
		}
		return result;
	}

	public NewsResponse getNewsListResponse(final int languageID,
			final int siteId, final int number, final String token) {
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getHOME_NEWS_LIST_URL() + "languageId=" + languageID + "&siteId="
				+ siteId + "&number=" + number + "&token=" + token;
		return getNewsListResponse(url);
	}

	/**
	 * The caller supplies the id, and the cache key uses only that id. A second call with the same
	 * id but a different language or site within five minutes returns the first stored result.
	 */
	protected NewsDetailsResponse getNewsResponse(final String url,
			final int id) {
		NewsDetailsResponse result = cachedNews.get("hd" + id,
				DEFAULT_CACHE_TIME);
		if (result == null) {
			String json;
			if (NetworkUtils.isNetworkActive()) {
				json = NetworkUtils.getString(url, HEADERS);
			} else {
				json = FileUtils.getFromFile(context, "hd" + id + ".save");
			}
			result = parseur.parseResponseNews(json);
			// A response carrying an exception error code is returned to the caller but not
			// cached.
			if (result != null && result.getExceptionErrorCode() == null) {
				cachedNews.put("hd" + id, result);
			}
		}
		return result;
	}

	public NewsDetailsResponse getNewsResponse(final int id,
			final int languageId, final int siteId, final String token) {
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getNEWS_DETAILS_URL() + "id=" + id + "&languageId="
				+ languageId + "&siteId=" + siteId + "&token=" + token;
		return getNewsResponse(url, id);
	}

	/**
	 * Keys by the URL hash with the token removed, like getNewsListResponse, but reads offline
	 * copies from files prefixed "rh".
	 */
	protected RHsResponse getHRListResponse(final String url) {
		final String id = CryptoUtils.getMD5InBase64(url.split("&token=")[0]);
		RHsResponse result = cachedHRList.get(id,
				DEFAULT_CACHE_TIME);
		if (result == null) {
			String json;
			if (NetworkUtils.isNetworkActive()) {
				json = NetworkUtils.getString(url, HEADERS);
			} else {
				json = FileUtils.getFromFile(context, "rh" + id + ".save");
			}
			result = parseur.parseResponseHRList(json);
			// A result is stored only when it has no exception error code, so a failed fetch is
			// retried on the next call.
			if (result != null && result.getExceptionErrorCode() == null) {
				cachedHRList.put(id, result);
			}
		}
		return result;
	}

	public RHsResponse getHRListResponse(final int languageId, final int siteId,
			final String token) {
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getHR_CONTENT_LIST_URL() + "languageId=" + languageId
				+ "&siteId=" + siteId + "&token=" + token;
		return getHRListResponse(url);
	}

	/**
	 * Keyed by "rhd" + id, both in memory and for the offline file. As with news details, language
	 * and site are not part of the key.
	 */
	protected RHDetailsResponse getHrContent(final String url, final int id) {
		RHDetailsResponse result = cachedhrcontent.get("rhd" + id,
				DEFAULT_CACHE_TIME);
		if (result == null) {
			String json;
			if (NetworkUtils.isNetworkActive()) {
				json = NetworkUtils.getString(url, HEADERS);
			} else {
				json = FileUtils.getFromFile(context, "rhd" + id + ".save");
			}
			result = parseur.parseHRContentResponse(json);
			if (result != null && result.getExceptionErrorCode() == null) {
				cachedhrcontent.put("rhd" + id, result);
			}
		}
		return result;
	}

	public RHDetailsResponse getHrContent(final int contentId,
			final int languageID, final int siteId, final String token) {
		// This endpoint's first parameter is spelled "ContentId" with a capital C, and the same
		// contentId also becomes the cache key.
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getHR_CONTENT_DETAILS_URL() + "ContentId=" + contentId
				+ "&languageId=" + languageID + "&siteId=" + siteId + "&token="
				+ token;
		return getHrContent(url, contentId);
	}

	/**
	 * The response is parsed with parseSaveRequestExist rather than the generic
	 * parseBooleanResponse.
	 */
	protected BooleanResponse isSaveRequestExist(final String url) {
		String json = NetworkUtils.getString(url, HEADERS);
		BooleanResponse result = parseur.parseSaveRequestExist(json);
		return result;
	}

	public BooleanResponse isSaveRequestExist(final int siteId,
			final String token, final int languageId) {
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getIS_SAVED_OFFER_URL() + "&siteId=" + siteId + "&token="
				+ token + "&languageId=" + languageId;
		return isSaveRequestExist(url);
	}

	/**
	 * Not cached, so every call reaches the network.
	 */
	protected OffersCountResponse getOffersCount(final String url) {
		String json = NetworkUtils.getString(url, HEADERS);
		OffersCountResponse result = parseur.parseOffersCountResponse(json);
		return result;
	}

	public OffersCountResponse getOffersCount(final int siteId,
			final String token, final int languageID) {
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getOFFER_COUNT_URL() + "&siteId=" + siteId + "&token=" + token
				+ "&languageID=" + languageID;
		return getOffersCount(url);
	}

	/**
	 * Has no offline fallback. When the network is down, the fetch depends only on
	 * NetworkUtils.getString.
	 */
	protected OtherLinksResponse getOtherLinksList(final String url) {
		final String id = CryptoUtils.getMD5InBase64(url);
		OtherLinksResponse result = cacheOLL.get(id, DEFAULT_CACHE_TIME);
		if (result == null) {
			String json = NetworkUtils.getString(url, HEADERS);
			result = parseur.parseOtherLinksList(json);
			// The result is stored only when it has no exception error code.
			if (result != null && result.getExceptionErrorCode() == null) {
				cacheOLL.put(id, result);
			}
		}
		return result;
	}

	public OtherLinksResponse getOtherLinksList(final int languageID,
			final int siteId, final String token) {
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getOTHER_LINKS_LIST_URL() + "languageID=" + languageID
				+ "&siteId=" + siteId + "&token=" + token;
		return getOtherLinksList(url);
	}

	/**
	 * Keyed by a hash of the full URL, token and the fixed referenceFilter value included.
	 */
	protected ReferencesResponse getReferenceList(final String url) {
		final String id = CryptoUtils.getMD5InBase64(url);
		ReferencesResponse result = cachedreferencelist.get(id,
				DEFAULT_CACHE_TIME);
		if (result == null) {
			String json = NetworkUtils.getString(url, HEADERS);
			result = parseur.parseReferenceListResponse(json);
			// A result that carries an error code is returned as it is and not stored. An
			// error-free but empty result is returned as null and also not stored, so callers see
			// null for an empty list.
			if (result != null && result.getExceptionErrorCode() == null) {
				if (result.isEmpty()) {
					result = null;
				} else {
					cachedreferencelist.put(id, result);
				}
			}
		}
		return result;
	}

	public ReferencesResponse getReferenceList(final int languageId,
			final int siteId, final String token) {
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getREFERENCE_CRITERIA_LIST_URL() + "languageId=" + languageId
				+ "&siteId=" + siteId + "&token=" + token + "&referenceFilter=2";
		return getReferenceList(url);
	}

	/**
	 * This is the only fetch here that checks for a null body before parsing. A null body returns
	 * null without calling Parseur.
	 */
	protected SearchCriteriaResponse getSearchCriteria(final String url) {
		String json = NetworkUtils.getString(url, HEADERS);
		SearchCriteriaResponse response = null;
		if (json != null) {
			response = parseur.parseSearchCriteriaResponse(json);
		}
		return response;
	}

	public SearchCriteriaResponse getSearchCriteria(int siteId, String token,
			int languageId) {
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getSEARCH_CRITERIA_URL() + "&siteId=" + siteId + "&token="
				+ token + "&languageId=" + languageId;
		return getSearchCriteria(url);
	}

	protected BooleanResponse saveSearchCriteria(final String url) {
		String json = NetworkUtils.getString(url, HEADERS);
		BooleanResponse result = parseur.parseSaveSearchCriteriaResponse(json);
		return result;
	}

	/**
	 * The search criteria string goes into the query exactly as given. The reply is parsed with
	 * parseSaveSearchCriteriaResponse.
	 */
	public BooleanResponse saveSearchCriteria(String searchCriteria,
			final int siteId, final String token, int languageId) {
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getSAVE_SEARCH_CRITERIA_URL() + "searchcriteria="
				+ searchCriteria + "&siteId=" + siteId + "&token=" + token
				+ "&languageId=" + languageId;
		return saveSearchCriteria(url);
	}

	/**
	 * Has no cache. When offline, the same "offers.save" file is read whatever search criteria
	 * were asked for.
	 */
	protected OffersResponse getOffersList(final String url) {

		Log.v("getOffersList", "url = " + url);

		String json;
		if (NetworkUtils.isNetworkActive()) {
			json = NetworkUtils.getString(url, HEADERS);
		} else {
			json = FileUtils.getFromFile(context, "offers.save");
		}

		// Logs the whole response body at verbose level on each call.
		Log.v("getOffersList", "json = " + json);

		OffersResponse result = parseur.parseOffersListResponse(json);
		return result;
	}

	public OffersResponse getOffersList(String searchCriteria,
			final int siteId, int languageId, final String token) {
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getOFFER_LIST_FROM_SEARCH_URL() + "searchcriteria="
				+ searchCriteria + "&siteId=" + siteId + "&languageId="
				+ languageId + "&token=" + token;
		return getOffersList(url);
	}

	/**
	 * Network only: with no connection there is no offline file for this list.
	 */
	protected OffersAroundMeResponse getOffersAroundMe(final String url) {

		Log.v("getOffersAroundMe", "url = " + url);

		String json = NetworkUtils.getString(url, HEADERS);

		Log.v("getOffersAroundMe", "json = " + json);

		OffersAroundMeResponse result = parseur.parseOffersAroundMeResponse(json);
		return result;
	}

	public OffersAroundMeResponse getOffersAroundMe(String searchCriteria,
			final int siteId, final String token) {
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getOFFER_AROUND_URL() + "searchcriteria=" + searchCriteria
				+ "&siteId=" + siteId + "&token=" + token;
		return getOffersAroundMe(url);
	}

	/**
	 * The id is used only to name the offline file, "ofd" + id + ".save". Online requests go
	 * through the URL alone.
	 */
	protected OfferDetailsResponse getOffer(final String url, final String id) {
		String json;
		if (NetworkUtils.isNetworkActive()) {
			json = NetworkUtils.getString(url, HEADERS);
		} else {
			json = FileUtils.getFromFile(context, "ofd" + id + ".save");
		}
		OfferDetailsResponse result = parseur.parseOfferResponse(json);
		return result;
	}

	/**
	 * The int id is turned into text by "" + offerId, so for example 42 becomes "42". The result
	 * names the same file as the String overload given "42".
	 */
	public OfferDetailsResponse getOffer(final int offerId,
			final int siteId, int languageId, final String token) {
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getGET_OFFER_URL() + "offerId=" + offerId + "&siteId=" + siteId
				+ "&languageId=" + languageId + "&token=" + token;
		return getOffer(url, "" + offerId);
	}

	public OfferDetailsResponse getOffer(final String offerId,
			final int siteId, int languageId, final String token) {
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getGET_OFFER_URL() + "offerId=" + offerId + "&siteId=" + siteId
				+ "&languageId=" + languageId + "&token=" + token;
		return getOffer(url, offerId);
	}

	/**
	 * Logs the URL at verbose level, then parses with parseJobApplicationBookmarkAddResponse.
	 */
	protected BooleanResponse JobApplicationBookmarkAdd(final String url) {
		Log.v("JobApplicationBookmarkAdd", "url = " + url);
		String json = NetworkUtils.getString(url, HEADERS);
		BooleanResponse result = parseur
				.parseJobApplicationBookmarkAddResponse(json);
		return result;
	}

	/**
	 * Like the delete call, the first parameter is "&offerId=", so the base URL is expected to
	 * already contain a query start.
	 */
	public BooleanResponse JobApplicationBookmarkAdd(int offerId,
			final int siteId, int languageId, final String token) {
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getBOOKMARK_ADD_URL() + "&offerId=" + offerId + "&siteId="
				+ siteId + "&languageId=" + languageId + "&token=" + token;
		return JobApplicationBookmarkAdd(url);
	}

	/**
	 * Parsed with its own Parseur method, parseJobApplicationBookmarkDeleteResponse.
	 */
	protected BooleanResponse JobApplicationBookmarkDelete(final String url) {
		String json = NetworkUtils.getString(url, HEADERS);
		BooleanResponse result = parseur
				.parseJobApplicationBookmarkDeleteResponse(json);
		return result;
	}

	public BooleanResponse JobApplicationBookmarkDelete(int offerId,
			final int siteId, int languageId, final String token) {
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getBOOKMARK_DELETE_URL() + "&offerId=" + offerId + "&siteId="
				+ siteId + "&languageId=" + languageId + "&token=" + token;
		return JobApplicationBookmarkDelete(url);
	}

	protected BooleanResponse GetForgottenPassword(final String url) {
		String json = NetworkUtils.getString(url, HEADERS);
		BooleanResponse result = parseur.parseForgottenPasswordResponse(json);
		return result;
	}

	/**
	 * The login goes into the query as given, then the request follows the shared GET-and-parse
	 * path.
	 */
	public BooleanResponse GetForgottenPassword(String login,
			final int siteId, final String token) {
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getFORGOTTEN_PASSWORD_URL() + "login=" + login + "&siteId="
				+ siteId + "&token=" + token;
		return GetForgottenPassword(url);
	}

	protected ConditionsCNILResponse getCNIL(final String url) {
		// Keyed by a hash of the full URL. The same hash names the "f" file that is read offline
		// and written after a good answer.
		final String id = CryptoUtils.getMD5InBase64(url);
		ConditionsCNILResponse result = cacheCNIL.get(id, DEFAULT_CACHE_TIME);
		if (result == null) {
			String json;
			if (NetworkUtils.isNetworkActive()) {
				json = NetworkUtils.getString(url, HEADERS);
			} else {
				json = FileUtils.getFromFile(context, "f" + id + ".save");
			}
			result = parseur.parseConditionsCNIL(json);
			if (result != null && result.getExceptionErrorCode() == null) {
				cacheCNIL.put(id, result);
				// Only a good answer replaces the saved copy. When offline, this writes back the
				// content it just read from the same file.
				FileUtils.saveInFile(context, "f" + id + ".save", json);
			}
		}
		return result;
	}

	/**
	 * The URL carries only languageID, siteId and token, and the call goes through getCNIL's cache
	 * and file logic.
	 */
	public ConditionsCNILResponse getLegalCompagnyInformation(
			final int languageID, final int siteId, final String date,
			final String token) {
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getLEGAL_COMPAGNY_INFORMATION_URL() + "languageID=" + languageID
				+ "&siteId=" + siteId + "&token=" + token;
		return getCNIL(url);
	}

	/**
	 * Fetches and parses a user with parseUser. There is no cache.
	 */
	protected UserResponse getUser(final String url) {
		String json = NetworkUtils.getString(url, HEADERS);
		UserResponse result = parseur.parseUser(json);
		return result;
	}

	public UserResponse getUser(final int siteId,
			final String token, final int languageId) {
		// This base URL is followed by "&siteId=", the same form as the getUser and
		// search-criteria endpoints.
		String url = PrilaTraApplication.getStaticUrlInterface().getUSER_URL() +
				"&siteId=" + siteId + "&token=" + token + "&languageId="
				+ languageId;
		return getUser(url);
	}

	/**
	 * Parsed with parseOfferShare. Each call goes to the network.
	 */
	protected OfferShareResponse getOfferTextPartage(final String url) {
		String json = NetworkUtils.getString(url, HEADERS);
		OfferShareResponse result = parseur.parseOfferShare(json);
		return result;
	}

	public OfferShareResponse getOfferTextPartage(final int languageId,
			final int siteId, String date, final String token) {
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getOFFER_TEXT_PARTAGE() + "languageId=" + languageId + "&siteId="
				+ siteId + "&token=" + token;
		return getOfferTextPartage(url);
	}

	/**
	 * The server reply is ignored and nothing is parsed, so the caller gets no sign of success or
	 * failure.
	 */
	public void setUserLogout(int languageId,
			final int siteId, final String token) {
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getUSER_LOGOUT_URL() + "languageId=" + languageId + "&siteId="
				+ siteId + "&token=" + token;
		NetworkUtils.getString(url, HEADERS);
	}

	/**
	 * Has no protected URL overload. The version sent comes from the same URL interface object
	 * that provides the base URL, through getAPP_VERSION.
	 */
	public BooleanResponse getCheckAppVersion(final int siteId, final String token) {
		String url = PrilaTraApplication.getStaticUrlInterface()
				.getCheckAppVersion_URL() + "siteId=" + siteId + "&token=" + token + "&version=" + PrilaTraApplication.getStaticUrlInterface().getAPP_VERSION();
		String json = NetworkUtils.getString(url, HEADERS);
		BooleanResponse result = parseur.parseBooleanResponse(json);
		return result;
	}
}
