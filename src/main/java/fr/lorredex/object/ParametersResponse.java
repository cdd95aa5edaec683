/*
 * Holds a set of switches read from JSON: booleans bound by Gson from keys with the "MO_" prefix,
 * one Integer radius, and the usual error message and code. Nothing here validates or defaults the
 * values beyond Java itself, so a key absent from the JSON leaves its boolean false and its
 * Integer or String null. The getters use the get prefix even for booleans. Gson reads and writes
 * the fields directly, so renaming a getter or a field leaves the JSON mapping unchanged, while
 * changing a key string breaks it.
 */
package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ParametersResponse implements Serializable {
	/**
	 * A fixed version id keeps serialized instances readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 291768952872350437L;
	/**
	 * The key is matched exactly as written in the annotation. The lowercase field name only
	 * matters to Java code.
	 */
	@SerializedName("MO_ApplicantMode")
	private boolean mo_applicantmode;
	@SerializedName("MO_ApplyEnabled")
	private boolean mo_applyEnabled;
	@SerializedName("MO_BookmarkCriteriaEnabled")
	private boolean mo_bookmarkCriteriaEnabled;
	/**
	 * Stored as a boolean like the other MO_ switches, so the key is read as a true or false
	 * value.
	 */
	@SerializedName("MO_CompanyName")
	private boolean mo_companyName;
	@SerializedName("MO_CoordsCriteriaEnabled")
	private boolean mo_coordsCriteriaEnabled;
	/**
	 * The only numeric setting. It is a boxed Integer, so an absent key leaves it null rather than
	 * 0, and any code unboxing it into an int must handle that case.
	 */
	@SerializedName("MO_DefaultRadius")
	private Integer mo_defaultRadius;
	/**
	 * This key, MO_ApplyEnabled and MO_FOApplyEnabled are separate flags. Each is read on its own,
	 * and nothing in this class makes one depend on another.
	 */
	@SerializedName("MO_EmailApply")
	private boolean mo_emailApply;
	@SerializedName("MO_FOApplyEnabled")
	private boolean mo_foApplyEnabled;
	@SerializedName("MO_ForgottenPasswordEnabled")
	private boolean mo_forgottenPasswordEnabled;
	@SerializedName("MO_HeaderMySpaceEnabled")
	private boolean mo_headerMySpaceEnabled;
	@SerializedName("MO_HeaderOfferEnabled")
	private boolean mo_headerOfferEnabled;
	@SerializedName("MO_HeaderOtherEnabled")
	private boolean mo_headerOtherEnabled;
	@SerializedName("MO_HeaderRHEnabled")
	private boolean mo_headerRhEnabled;
	@SerializedName("MO_IsCommentRequired")
	private boolean mo_isCommentRequired;
	@SerializedName("MO_IsShareEnabled")
	private boolean mo_isShareEnabled;
	@SerializedName("MO_KeyWordCriteriaEnabled")
	private boolean mo_keyWordCriteriaEnabled;
	@SerializedName("MO_MapEnabled")
	private boolean mo_mapEnabled;
	@SerializedName("MO_NewsEnabled")
	private boolean mo_newsEnabled;
	@SerializedName("MO_OfferSearchCriteriaEnabled")
	private boolean mo_offerSearchCriteriaEnabled;
	@SerializedName("MO_OfferSearchEnabled")
	private boolean mo_offerSearchEnabled;
	/**
	 * Kept as a plain flag; this class does not check it against the individual criteria switches.
	 */
	@SerializedName("MO_OneCriteriaRequired")
	private boolean mo_oneCriteriaRequired;
	/**
	 * The key spells "NetWorks" with a capital W while the field uses "Networks". Only the key
	 * string has to match the JSON.
	 */
	@SerializedName("MO_SocialNetWorksImportEnabled")
	private boolean mo_socialNetworksImportEnabled;
	@SerializedName("MO_TopOfferEnabled")
	private boolean mo_topOfferEnabled;
	/**
	 * Read as a boolean only; this class holds no password data.
	 */
	@SerializedName("MO_UserCreationCryptedPassword")
	private boolean mo_userCreationCryptedPassword;
	@SerializedName("MO_IsOffersVisibleForNotConnectedUser")
	private boolean mo_isOffersVisibleForNotConnectedUser;
	@SerializedName("MO_UserCreationEnabled")
	private boolean mo_userCreationEnabled;
	/**
	 * Same pair of error fields as the other response types in this package, both null when the
	 * reply carries no error keys.
	 */
	@SerializedName("ExceptionMessage")
	private String exceptionMessage;
	@SerializedName("ExceptionErrorCode")
	private Integer exceptionErrorCode;

	/**
	 * Every accessor below is a direct read or write of one field, with no conversion.
	 */
	public boolean getMo_applicantmode() {
		return mo_applicantmode;
	}
	public void setMo_applicantmode(boolean mo_applicantmode) {
		this.mo_applicantmode = mo_applicantmode;
	}
	public boolean getMo_applyEnabled() {
		return mo_applyEnabled;
	}
	public void setMo_applyEnabled(boolean mo_applyEnabled) {
		this.mo_applyEnabled = mo_applyEnabled;
	}
	public boolean getMo_bookmarkCriteriaEnabled() {
		return mo_bookmarkCriteriaEnabled;
	}
	public void setMo_bookmarkCriteriaEnabled(boolean mo_bookmarkCriteriaEnabled) {
		this.mo_bookmarkCriteriaEnabled = mo_bookmarkCriteriaEnabled;
	}
	public boolean getMo_companyName() {
		return mo_companyName;
	}
	public void setMo_companyName(boolean mo_companyName) {
		this.mo_companyName = mo_companyName;
	}
	public boolean getMo_coordsCriteriaEnabled() {
		return mo_coordsCriteriaEnabled;
	}
	public void setMo_coordsCriteriaEnabled(boolean mo_coordsCriteriaEnabled) {
		this.mo_coordsCriteriaEnabled = mo_coordsCriteriaEnabled;
	}
	
	public boolean getMo_emailApply() {
		return mo_emailApply;
	}
	public void setMo_emailApply(boolean mo_emailApply) {
		this.mo_emailApply = mo_emailApply;
	}
	public boolean getMo_foApplyEnabled() {
		return mo_foApplyEnabled;
	}
	public void setMo_foApplyEnabled(boolean mo_foApplyEnabled) {
		this.mo_foApplyEnabled = mo_foApplyEnabled;
	}
	public boolean getMo_forgottenPasswordEnabled() {
		return mo_forgottenPasswordEnabled;
	}
	public void setMo_forgottenPasswordEnabled(boolean mo_forgottenPasswordEnabled) {
		this.mo_forgottenPasswordEnabled = mo_forgottenPasswordEnabled;
	}
	public boolean getMo_headerMySpaceEnabled() {
		return mo_headerMySpaceEnabled;
	}
	public void setMo_headerMySpaceEnabled(boolean mo_headerMySpaceEnabled) {
		this.mo_headerMySpaceEnabled = mo_headerMySpaceEnabled;
	}
	public boolean getMo_headerOfferEnabled() {
		return mo_headerOfferEnabled;
	}
	public void setMo_headerOfferEnabled(boolean mo_headerOfferEnabled) {
		this.mo_headerOfferEnabled = mo_headerOfferEnabled;
	}
	public boolean getMo_headerOtherEnabled() {
		return mo_headerOtherEnabled;
	}
	public void setMo_headerOtherEnabled(boolean mo_headerOtherEnabled) {
		this.mo_headerOtherEnabled = mo_headerOtherEnabled;
	}
	public boolean getMo_headerRhEnabled() {
		return mo_headerRhEnabled;
	}
	public void setMo_headerRhEnabled(boolean mo_headerRhEnabled) {
		this.mo_headerRhEnabled = mo_headerRhEnabled;
	}
	public boolean getMo_isShareEnabled() {
		return mo_isShareEnabled;
	}
	public void setMo_isShareEnabled(boolean mo_isShareEnabled) {
		this.mo_isShareEnabled = mo_isShareEnabled;
	}
	public boolean getMo_mapEnabled() {
		return mo_mapEnabled;
	}
	public void setMo_mapEnabled(boolean mo_mapEnabled) {
		this.mo_mapEnabled = mo_mapEnabled;
	}
	public boolean getMo_newsEnabled() {
		return mo_newsEnabled;
	}
	public void setMo_newsEnabled(boolean mo_newsEnabled) {
		this.mo_newsEnabled = mo_newsEnabled;
	}
	public boolean getMo_offerSearchCriteriaEnabled() {
		return mo_offerSearchCriteriaEnabled;
	}
	public void setMo_offerSearchCriteriaEnabled(
			boolean mo_offerSearchCriteriaEnabled) {
		this.mo_offerSearchCriteriaEnabled = mo_offerSearchCriteriaEnabled;
	}
	public boolean getMo_offerSearchEnabled() {
		return mo_offerSearchEnabled;
	}
	public void setMo_offerSearchEnabled(boolean mo_offerSearchEnabled) {
		this.mo_offerSearchEnabled = mo_offerSearchEnabled;
	}
	public boolean getMo_oneCriteriaRequired() {
		return mo_oneCriteriaRequired;
	}
	public void setMo_oneCriteriaRequired(boolean mo_oneCriteriaRequired) {
		this.mo_oneCriteriaRequired = mo_oneCriteriaRequired;
	}
	public boolean getMo_socialNetworksImportEnabled() {
		return mo_socialNetworksImportEnabled;
	}
	public void setMo_socialNetworksImportEnabled(
			boolean mo_socialNetworksImportEnabled) {
		this.mo_socialNetworksImportEnabled = mo_socialNetworksImportEnabled;
	}
	public boolean getMo_topOfferEnabled() {
		return mo_topOfferEnabled;
	}
	public void setMo_topOfferEnabled(boolean mo_topOfferEnabled) {
		this.mo_topOfferEnabled = mo_topOfferEnabled;
	}
	public boolean getMo_userCreationCryptedPassword() {
		return mo_userCreationCryptedPassword;
	}
	public void setMo_userCreationCryptedPassword(
			boolean mo_userCreationCryptedPassword) {
		this.mo_userCreationCryptedPassword = mo_userCreationCryptedPassword;
	}
	
	/**
	 * These two pairs sit apart from their fields' declaration order. The order of members has no
	 * effect on Gson, which works from the fields.
	 */
	public boolean getMo_isCommentRequired() {
		return mo_isCommentRequired;
	}
	public void setMo_isCommentRequired(boolean mo_isCommentRequired) {
		this.mo_isCommentRequired = mo_isCommentRequired;
	}
	public boolean getMo_keyWordCriteriaEnabled() {
		return mo_keyWordCriteriaEnabled;
	}
	public void setMo_keyWordCriteriaEnabled(boolean mo_keyWordCriteriaEnabled) {
		this.mo_keyWordCriteriaEnabled = mo_keyWordCriteriaEnabled;
	}
	
	/**
	 * Null unless the JSON carried an ExceptionMessage key or the setter was called.
	 */
	public String getExceptionMessage() {
		return exceptionMessage;
	}
	public void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}
	public Integer getExceptionErrorCode() {
		return exceptionErrorCode;
	}
	public void setExceptionErrorCode(Integer exceptionErrorCode) {
		this.exceptionErrorCode = exceptionErrorCode;
	}
	
	/**
	 * Returns the boxed value as stored, which is null when the key was absent.
	 */
	public Integer getMo_defaultRadius() {
		return mo_defaultRadius;
	}
	public void setMo_defaultRadius(Integer mo_defaultRadius) {
		this.mo_defaultRadius = mo_defaultRadius;
	}
	
	/**
	 * False both when the server sends false and when the key is missing. The two cases cannot be
	 * told apart here.
	 */
	public boolean getMo_isOffersVisibleForNotConnectedUser() {
		return mo_isOffersVisibleForNotConnectedUser;
	}
	public void setMo_isOffersVisibleForNotConnectedUser(
			boolean mo_isOffersVisibleForNotConnectedUser) {
		this.mo_isOffersVisibleForNotConnectedUser = mo_isOffersVisibleForNotConnectedUser;
	}
	/**
	 * Like every boolean switch here, this defaults to false on a fresh instance before any setter
	 * or deserialization runs.
	 */
	public boolean getMo_userCreationEnabled() {
		return mo_userCreationEnabled;
	}
	public void setMo_userCreationEnabled(boolean mo_userCreationEnabled) {
		this.mo_userCreationEnabled = mo_userCreationEnabled;
	}
	/**
	 * Concatenates every field, including the radius and both error fields, into one bracketed
	 * line. A boolean prints as true or false, and a null Integer or String prints as null.
	 */
	@Override
	public String toString() {
		return "ParametersResponse [mo_applicantmode=" + mo_applicantmode
				+ ", mo_applyEnabled=" + mo_applyEnabled
				+ ", mo_bookmarkCriteriaEnabled=" + mo_bookmarkCriteriaEnabled
				+ ", mo_companyName=" + mo_companyName
				+ ", mo_coordsCriteriaEnabled=" + mo_coordsCriteriaEnabled
				+ ", mo_defaultRadius=" + mo_defaultRadius
				+ ", mo_emailApply=" + mo_emailApply
				+ ", mo_foApplyEnabled=" + mo_foApplyEnabled
				+ ", mo_forgottenPasswordEnabled="
				+ mo_forgottenPasswordEnabled + ", mo_headerMySpaceEnabled="
				+ mo_headerMySpaceEnabled + ", mo_headerOfferEnabled="
				+ mo_headerOfferEnabled + ", mo_headerOtherEnabled="
				+ mo_headerOtherEnabled + ", mo_headerRhEnabled="
				+ mo_headerRhEnabled + ", mo_isCommentRequired="
				+ mo_isCommentRequired + ", mo_isEmailShareEnabled="
				+ mo_isShareEnabled + ", mo_isTwitterShareEnabled="
				+ mo_keyWordCriteriaEnabled 
				+ ", mo_mapEnabled=" + mo_mapEnabled
				+ ", mo_newsEnabled=" + mo_newsEnabled
				+ ", mo_offerSearchCriteriaEnabled="
				+ mo_offerSearchCriteriaEnabled + ", mo_offerSearchEnabled="
				+ mo_offerSearchEnabled + ", mo_oneCriteriaRequired="
				+ mo_oneCriteriaRequired + ", mo_socialNetworksImportEnabled="
				+ mo_socialNetworksImportEnabled + ", mo_topOfferEnabled="
				+ mo_topOfferEnabled + ", mo_userCreationCryptedPassword="
				+ mo_userCreationCryptedPassword +
				 ", mo_isOffersVisibleForNotConnectedUser="
				+ mo_isOffersVisibleForNotConnectedUser + 
				", mo_userCreationEnabled="
				+ mo_userCreationEnabled +  ", exceptionMessage="
				+ exceptionMessage + ", exceptionErrorCode="
				+ exceptionErrorCode + "]";
	}

}
