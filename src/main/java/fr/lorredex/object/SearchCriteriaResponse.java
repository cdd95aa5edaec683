/*
 * Carries a set of filter lists, two text fields, two flags, paging values and an optional
 * LocationCriteria between Java code and JSON, with Gson binding each annotated field to the key
 * named in its SerializedName. The no-argument constructor gives every field except the two
 * exception fields a non-null default, apart from locationCriteria. The sixteen-argument
 * constructor sets only the annotated request fields and leaves the nine label lists and the
 * exception fields null. Everything else is plain get and set access on shared references, and
 * toString prints the request fields only.
 */
package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Instances are mutable and unsynchronised, and lists are handed over by reference, so sharing one
 * instance across threads or callers also shares its lists.
 */
public class SearchCriteriaResponse implements Serializable {

	/** Serial ID **/
	private static final long serialVersionUID = -2636466466342854405L;
	/**
	 * Gson reads and writes this list under the key Contract rather than the field name, so
	 * renaming the Java field leaves the JSON unchanged, while changing the annotation value
	 * changes the expected JSON key.
	 */
	@SerializedName("Contract")
	private ArrayList<String> contract;
	@SerializedName("Country")
	private ArrayList<String> country;
	/**
	 * Starts at 1 in the no-argument constructor, but a JSON null for CurrentPageNumber overwrites
	 * that with null, so callers that unbox it must check first.
	 */
	@SerializedName("CurrentPageNumber")
	private Integer currentPageNumber;
	@SerializedName("Department")
	private ArrayList<String> department;
	@SerializedName("Entity")
	private ArrayList<String> entity;
	@SerializedName("ExactReference")
	private String exactReference;
	@SerializedName("GeographicalArea")
	private ArrayList<String> geographicalArea;
	/**
	 * Being primitive, this flag reads false when the JSON omits the key, and Gson leaves it
	 * untouched on a JSON null.
	 */
	@SerializedName("GetOnlyTopOffers")
	private boolean getOnlyTopOffers;
	@SerializedName("GetOnlyUserBookmarkOffers")
	private boolean getOnlyUserBookmarkOffers;
	@SerializedName("JobFamily")
	private ArrayList<String> jobFamily;
	@SerializedName("JobFamilyCategory")
	private ArrayList<String> jobFamilyCategory;
	@SerializedName("Keywords")
	private String keywords;
	/**
	 * The no-argument constructor sets this to null, so an instance without a location has no
	 * LocationCriteria object at all and callers must null-check it.
	 */
	@SerializedName("LocationCriteria")
	private LocationCriteria locationCriteria;
	@SerializedName("PrimaryProfile")
	private ArrayList<String> primaryProfile;
	@SerializedName("Region")
	private ArrayList<String> region;
	@SerializedName("ResultsPerPage")
	private Integer resultsPerPage;
	/**
	 * Neither constructor sets the two exception fields, so they stay null until JSON or a setter
	 * supplies them.
	 */
	@SerializedName("ExceptionMessage")
	private String exceptionMessage;
	@SerializedName("ExceptionErrorCode")
	private Integer exceptionErrorCode;	
	
	/**
	 * The nine label lists carry no SerializedName, so Gson takes their keys from its field naming
	 * policy, which is the field name itself under the default policy; only the no-argument
	 * constructor creates them empty.
	 */
	private ArrayList<String> contractLabel;
	private ArrayList<String> countryLabel;
	private ArrayList<String> primaryProfileLabel;
	private ArrayList<String> regionLabel;
	private ArrayList<String> jobFamilyLabel;
	private ArrayList<String> jobFamilyCategoryLabel;
	private ArrayList<String> geographicalAreaLabel;
	private ArrayList<String> departmentLabel;
	private ArrayList<String> entityLabel;
	
	
	/**
	 * Gson uses a no-argument constructor when one exists, so any key missing from the JSON keeps
	 * the default given here: empty lists, empty strings, page 1, 100 results per page and both
	 * flags false.
	 */
	public SearchCriteriaResponse(){
		this.contract = new ArrayList<String>();
		this.country = new ArrayList<String>();
		this.currentPageNumber = 1;
		this.department = new ArrayList<String>();
		this.entity = new ArrayList<String>();
		this.exactReference = "";
		this.geographicalArea = new ArrayList<String>();
		this.getOnlyTopOffers = false;
		this.getOnlyUserBookmarkOffers = false;
		this.jobFamily = new ArrayList<String>();
		this.jobFamilyCategory = new ArrayList<String>();
		this.keywords = "";
		this.locationCriteria = null;
		this.primaryProfile = new ArrayList<String>();
		this.region = new ArrayList<String>();
		// Default page size, so an untouched instance holds page 1 with 100 results per page.
		this.resultsPerPage = 100;
		this.contractLabel = new ArrayList<String>();
		this.countryLabel = new ArrayList<String>();
		this.primaryProfileLabel = new ArrayList<String>();
		this.regionLabel = new ArrayList<String>();
		this.jobFamilyLabel = new ArrayList<String>();
		this.jobFamilyCategoryLabel = new ArrayList<String>();
		this.geographicalAreaLabel = new ArrayList<String>();
		this.departmentLabel = new ArrayList<String>();
		this.entityLabel = new ArrayList<String>();
	}  //constructeur vide

		
	/**
	 * Constructeur simple
	 */
	public SearchCriteriaResponse(ArrayList<String> contract, ArrayList<String> country, Integer currentPageNumber, ArrayList<String> department,
			ArrayList<String> entity, String exactReference, ArrayList<String> geographicalArea, boolean getOnlyTopOffers,
			boolean getOnlyUserBookmarkOffers, ArrayList<String> jobFamily, ArrayList<String> jobFamilyCategory, String keywords,
			LocationCriteria locationCriteria, ArrayList<String> primaryProfile, ArrayList<String> region, Integer resultsPerPage) {
		// The explicit super call only runs Object's constructor, and none of the no-argument
		// defaults are applied, so any null argument stays null.
		super();
		// Each list is stored as the caller's reference, not a copy, so later changes the caller
		// makes to it show up here.
		this.contract = contract;
		this.country = country;
		this.currentPageNumber = currentPageNumber;
		this.department = department;
		this.entity = entity;
		this.exactReference = exactReference;
		this.geographicalArea = geographicalArea;
		this.getOnlyTopOffers = getOnlyTopOffers;
		this.getOnlyUserBookmarkOffers = getOnlyUserBookmarkOffers;
		this.jobFamily = jobFamily;
		this.jobFamilyCategory = jobFamilyCategory;
		this.keywords = keywords;
		this.locationCriteria = locationCriteria;
		this.primaryProfile = primaryProfile;
		this.region = region;
		this.resultsPerPage = resultsPerPage;
	}
	
	
	

	//Getters & Setters
	
	public ArrayList<String> getContract() { return contract; }
	/**
	 * Setters and getters throughout pass the held reference straight through with no copy or null
	 * check.
	 */
	public void setContract(ArrayList<String> contract) { this.contract = contract; }
	
	public ArrayList<String> getCountry() { return country; }
	public void setCountry(ArrayList<String> country) { this.country = country; }
	
	public Integer getCurrentPageNumber() { return currentPageNumber; }
	public void setCurrentPageNumber(Integer currentPageNumber) { this.currentPageNumber = currentPageNumber; }
	
	public ArrayList<String> getDepartment() { return department; }
	public void setDepartment(ArrayList<String> department) { this.department = department; }
	
	public ArrayList<String> getEntity() { return entity; }
	public void setEntity(ArrayList<String> entity) { this.entity = entity; }
	
	public String getExactReference() { return exactReference; }
	public void setExactReference(String exactReference) { this.exactReference = exactReference; }
	
	public ArrayList<String> getGeographicalArea() { return geographicalArea; }
	public void setGeographicalArea(ArrayList<String> geographicalArea) { this.geographicalArea = geographicalArea; }
	
	public boolean getGetOnlyTopOffers() { return getOnlyTopOffers; }
	public void setGetOnlyTopOffers(boolean getOnlyTopOffers) { this.getOnlyTopOffers = getOnlyTopOffers; }
	
	public boolean getGetOnlyUserBookmarkOffers() { return getOnlyUserBookmarkOffers; }
	public void setGetOnlyUserBookmarkOffers(boolean getOnlyUserBookmarkOffers) { this.getOnlyUserBookmarkOffers = getOnlyUserBookmarkOffers; }
	
	public ArrayList<String> getJobFamily() { return jobFamily; }
	public void setJobFamily(ArrayList<String> jobFamily) { this.jobFamily = jobFamily; }
	
	public ArrayList<String> getJobFamilyCategory() { return jobFamilyCategory; }
	public void setJobFamilyCategory(ArrayList<String> jobFamilyCategory) { this.jobFamilyCategory = jobFamilyCategory; }
	
	public String getKeywords() { return keywords; }
	public void setKeywords(String keywords) { this.keywords = keywords; }
	
	public LocationCriteria getLocationCriteria() { return locationCriteria; }
	public void setLocationCriteria(LocationCriteria locationCriteria) { this.locationCriteria = locationCriteria; }
	
	public ArrayList<String> getPrimaryProfile() { return primaryProfile; }
	public void setPrimaryProfile(ArrayList<String> primaryProfile) { this.primaryProfile = primaryProfile; }
	
	public ArrayList<String> getRegion() { return region; }
	public void setRegion(ArrayList<String> region) { this.region = region; }
	
	public Integer getResultsPerPage() { return resultsPerPage; }
	public void setResultsPerPage(Integer resultsPerPage) { this.resultsPerPage = resultsPerPage; }

	public String getExceptionMessage() { return exceptionMessage; }
	public void setExceptionMessage(String exceptionMessage) { this.exceptionMessage = exceptionMessage; }

	public Integer getExceptionErrorCode() { return exceptionErrorCode; }
	public void setExceptionErrorCode(Integer exceptionErrorCode) { this.exceptionErrorCode = exceptionErrorCode; }

	/**
	 * After the sixteen-argument constructor these label getters return null, not an empty list,
	 * so callers must null-check them.
	 */
	public ArrayList<String> getContractLabel() { return contractLabel; }
	public void setContractLabel(ArrayList<String> contractLabel) { this.contractLabel = contractLabel; }

	public ArrayList<String> getCountryLabel() { return countryLabel; }
	public void setCountryLabel(ArrayList<String> countryLabel) { this.countryLabel = countryLabel; }

	public ArrayList<String> getJobFamilyCategoryLabel() { return jobFamilyCategoryLabel; }
	public void setJobFamilyCategoryLabel(ArrayList<String> jobFamilyCategoryLabel) { this.jobFamilyCategoryLabel = jobFamilyCategoryLabel; }

	public ArrayList<String> getPrimaryProfileLabel() { return primaryProfileLabel; }
	public void setPrimaryProfileLabel(ArrayList<String> primaryProfileLabel) { this.primaryProfileLabel = primaryProfileLabel; }

	public ArrayList<String> getRegionLabel() { return regionLabel; }
	public void setRegionLabel(ArrayList<String> regionLabel) { this.regionLabel = regionLabel; }

	public ArrayList<String> getDepartmentLabel() { return departmentLabel; }
	public void setDepartmentLabel(ArrayList<String> departmentLabel) { this.departmentLabel = departmentLabel; }

	public ArrayList<String> getEntityLabel() { return entityLabel; }
	public void setEntityLabel(ArrayList<String> entityLabel) { this.entityLabel = entityLabel; }

	public ArrayList<String> getJobFamilyLabel() { return jobFamilyLabel; }
	public void setJobFamilyLabel(ArrayList<String> jobFamilyLabel) { this.jobFamilyLabel = jobFamilyLabel; }

	public ArrayList<String> getGeographicalAreaLabel() { return geographicalAreaLabel; }
	public void setGeographicalAreaLabel(ArrayList<String> geographicalAreaLabel) { this.geographicalAreaLabel = geographicalAreaLabel; }
	
	@Override
	public String toString() {
		// Prints only the sixteen request fields, so the nine label lists and the two exception
		// fields never appear in this output.
		return "SearchCriteriaResponse [contract=" + contract + ", country=" + country + ", currentPageNumber="
				+ currentPageNumber + ", department=" + department + ", entity=" + entity + ", exactReference="
				+ exactReference + ", geographicalArea=" + geographicalArea + ", getOnlyTopOffers=" + getOnlyTopOffers
				+ ", getOnlyUserBookmarkOffers=" + getOnlyUserBookmarkOffers + ", jobFamily=" + jobFamily
				+ ", jobFamilyCategory=" + jobFamilyCategory + ", keywords=" + keywords + ", locationCriteria="
				+ locationCriteria + ", primaryProfile=" + primaryProfile + ", region=" + region + ", resultsPerPage="
				+ resultsPerPage + "]";
	}
	
	
}
