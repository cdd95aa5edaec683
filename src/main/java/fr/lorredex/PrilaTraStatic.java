/*
 * Builds the web-service endpoint URLs by appending an operation name and a trailing "?" to the
 * base URL supplied by a subclass, and declares the per-application settings that subclasses must
 * provide (site id, debug flag, version, key, languages, labels, date format). The URLs are
 * recomputed on every call, so they always follow the current value of getBaseUrl. Callers append
 * query parameters directly after the "?".
 */
package fr.lorredex;

import fr.lorredex.utils.PrilaTraUtils;

import java.util.ArrayList;
import java.util.Locale;

public abstract class PrilaTraStatic {

	/**
	 * Accesseur au siteId et à l'adresse du webService
	 */
	public abstract Integer getSITE_ID();

	/**
	 * Every URL getter concatenates directly onto this value, so it must end with its own
	 * separator; a base ending in "svc/" gives "svc/GetParameters?".
	 */
	public abstract String getBaseUrl();

	public String getPARAMETERS_URL() {
		return getBaseUrl() + "GetParameters?";
	}

	public String getBADGE_COUNT_URL() {
		return getBaseUrl() + "GetBadgeCountFromDate?";
	}

	public String getUSER_CREATION_URL() {
		return getBaseUrl() + "UserCreation?";
	}

	public String getUSER_CONNECT_URL() {
		return getBaseUrl() + "UserConnect?";
	}

	public String getHOME_NEWS_LIST_URL() {
		return getBaseUrl() + "GetNewsList?";
	}

	public String getNEWS_DETAILS_URL() {
		return getBaseUrl() + "GetNewsContent?";
	}

	public String getHR_CONTENT_LIST_URL() {
		return getBaseUrl() + "GetHRContentsList?";
	}

	public String getHR_CONTENT_DETAILS_URL() {
		return getBaseUrl() + "GetHRContent?";
	}

	public String getIS_SAVED_OFFER_URL() {
		return getBaseUrl() + "IsSaveRequestExist?";
	}

	public String getOFFER_COUNT_URL() {
		return getBaseUrl() + "GetOffersCount?";
	}

	public String getREFERENCE_CRITERIA_LIST_URL() {
		return getBaseUrl() + "GetReferenceList?";
	}

	/**
	 * Builds exactly the same GetReferenceList URL as the list getter above; nothing in this class
	 * tells the two apart.
	 */
	public String getREFERENCE_CRITERIA_ONE_URL() {
		return getBaseUrl() + "GetReferenceList?";
	}

	public String getSEARCH_CRITERIA_URL() {
		return getBaseUrl() + "GetSearchCriteria?";
	}

	public String getSAVE_SEARCH_CRITERIA_URL() {
		return getBaseUrl() + "SaveSearchCriteria?";
	}

	public String getOFFER_LIST_FROM_SEARCH_URL() {
		return getBaseUrl() + "GetOffersList?";
	}

	public String getOFFER_AROUND_URL() {
		return getBaseUrl() + "GetOffersAroundMe?";
	}

	public String getGET_OFFER_URL() {
		return getBaseUrl() + "GetOffer?";
	}

	public String getBOOKMARK_ADD_URL() {
		return getBaseUrl() + "JobApplicationBookmarkAdd?";
	}

	public String getBOOKMARK_DELETE_URL() {
		return getBaseUrl() + "JobApplicationBookmarkDelete?";
	}

	public String getFORGOTTEN_PASSWORD_URL() {
		return getBaseUrl() + "GetForgottenPassword?";
	}

	public String getSOCIAL_NETWORK_USAGE_URL() {
		return getBaseUrl() + "GetSocialNetworkUsage?";
	}

	public String getSENT_APPLY_OFFER_INFORMATION_URL() {
		return getBaseUrl() + "SentApplyOfferInformation?";
	}

	public String getCREATE_CANDIDAT_FROM_SOCIAL_NETWORK_URL() {
		// Unlike the other getters, this one swaps the service path segment instead of appending
		// to it. If the base URL does not contain "WSMobileApplication.svc/", String.replace
		// leaves it unchanged and the base URL itself is returned.
		return getBaseUrl().replace("WSMobileApplication.svc/", "Mobile/SocialNetwork/ConnectImport.ashx?");
	}

	public String getJOB_APPLIANCE_URL() {
		return getBaseUrl() + "JobApplicationAdd?";
	}

	public String getOTHER_LINKS_LIST_URL() {
		return getBaseUrl() + "GetOtherLinksList?";
	}

	public String getCNIL_CONDITION_URL() {
		return getBaseUrl() + "GetCNIL?";
	}

	public String getUSER_URL() {
		return getBaseUrl() + "GetUser?";
	}

	public String getSET_USER_MOBILE_SETTINGS_URL() {
		return getBaseUrl() + "SetUserMobileSettings?";
	}

	public String getLEGAL_COMPAGNY_INFORMATION_URL() {
		return getBaseUrl() + "GetLegalCompagnyInformation?";
	}

	public String getSEND_LOG_ERROR_URL() {
		return getBaseUrl() + "LogErrorString?";
	}

	public Integer getLANGUAGE_ID() {
		// Maps the device's default locale string (for example "fr_FR") through PrilaTraUtils on
		// each call, so the result follows a system language change rather than
		// getDEFAULT_LANGUAGE.
		return PrilaTraUtils.getLCIDbyCode(Locale.getDefault().toString());
	}

	public String getOFFER_TEXT_PARTAGE() {
		return getBaseUrl() + "GetOfferTextPartage?";
	}

	// notification push //
	public String getPUSH_REGISTRATION_URL() {
		return getBaseUrl() + "RegisterForNotification?";
	}

	// employee app
	public String getEMPLOYEE_CREATION_URL() {
		return getBaseUrl() + "EmployeeCreation?";
	}

	// entities
	public String getENTITIES_LIST_URL() {
		return getBaseUrl() + "GetEntities?";
	}

	public String getUSER_LOGOUT_URL() {
		return getBaseUrl() + "UserLogout?";
	}

	/**
	 * Follows the same append-plus-"?" pattern as the other endpoints, even though its name is
	 * cased differently from them.
	 */
	public String getCheckAppVersion_URL() {
		return getBaseUrl() + "CheckAppVersion?";
	}

	public abstract boolean getDEBUG();

	public abstract String getAPP_VERSION();

	public abstract String getSECRET_KEY();

	public abstract String getTOKEN_APPLICATION_NAME();

	public abstract Integer getDEFAULT_LANGUAGE();

	/**
	 * Langues prises en compte par l'application mobile
	 */
	public abstract ArrayList<Integer> getLanguages();

	public abstract String getPROJECT_LABEL();
	
	/**
	 * Declared separately from getPROJECT_LABEL, so each subclass decides how the version is
	 * combined with the label.
	 */
	public abstract String getPROJECT_LABEL_WITH_VERSION();

	public abstract String getDATE_FORMAT();

}
