/*
 * Holds a user's search selection and turns it into a Gson JSON request. The selection is one list
 * of reference items per criterion category, free keywords, an optional location and two flags.
 * Callers name a category with a key string; setCriteria, getCriteria, contains, remove and add
 * route that key by substring tests in a fixed order. A key containing "Profile" wins over every
 * other category, and "JobFamilyCategory" must be tested before "JobFamily", which it contains.
 * The geographic and job categories form parent/child levels: getCriteria merges a level with the
 * levels below it, and getCriteriaLabel and toJson drop a child whose parent id was already seen.
 */
package fr.lorredex.object;

import com.google.gson.Gson;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchCriteriaFilter implements Serializable {

    private static final long serialVersionUID = -2636466466342854405L;

    /**
     * Every list starts empty rather than null, so the loops in getCriteria, isEmpty and toJson
     * work until a setter stores null.
     */
    private ArrayList<OneReferenceItem> contract = new ArrayList<>();
    private ArrayList<OneReferenceItem> country = new ArrayList<>();
    private ArrayList<OneReferenceItem> department = new ArrayList<>();
    private ArrayList<OneReferenceItem> entity = new ArrayList<>();
    private ArrayList<OneReferenceItem> geographicalArea = new ArrayList<>();
    private ArrayList<OneReferenceItem> jobFamily = new ArrayList<>();
    private ArrayList<OneReferenceItem> jobFamilyCategory = new ArrayList<>();
    /**
     * Starts as an empty string because toJson URL-encodes it, and URLEncoder.encode throws on
     * null.
     */
    private String keywords = "";
    /**
     * Null means there is no location criterion; toJson passes the value on as it is.
     */
    private LocationCriteria locationCriteria = null;
    private ArrayList<OneReferenceItem> primaryProfile = new ArrayList<>();
    private ArrayList<OneReferenceItem> region = new ArrayList<>();

    /**
     * Both flags go straight into the JSON built by toJson and are ignored by isEmpty.
     */
    private boolean onlyTop = false;
    private boolean onlyBookmark = false;

    /**
     * Each getter returns the stored list itself, so a change made by the caller changes this
     * filter.
     */
    public ArrayList<OneReferenceItem> getContract() {
        return contract;
    }

    public void setContract(ArrayList<OneReferenceItem> contract) {
        this.contract = contract;
    }

    public ArrayList<OneReferenceItem> getCountry() {
        return country;
    }

    public void setCountry(ArrayList<OneReferenceItem> country) {
        this.country = country;
    }

    public ArrayList<OneReferenceItem> getDepartment() {
        return department;
    }

    public void setDepartment(ArrayList<OneReferenceItem> department) {
        this.department = department;
    }

    public ArrayList<OneReferenceItem> getEntity() {
        return entity;
    }

    public void setEntity(ArrayList<OneReferenceItem> entity) {
        this.entity = entity;
    }

    public ArrayList<OneReferenceItem> getGeographicalArea() {
        return geographicalArea;
    }

    public void setGeographicalArea(ArrayList<OneReferenceItem> geographicalArea) {
        this.geographicalArea = geographicalArea;
    }

    public ArrayList<OneReferenceItem> getJobFamily() {
        return jobFamily;
    }

    public void setJobFamily(ArrayList<OneReferenceItem> jobFamily) {
        this.jobFamily = jobFamily;
    }

    public ArrayList<OneReferenceItem> getJobFamilyCategory() {
        return jobFamilyCategory;
    }

    public void setJobFamilyCategory(ArrayList<OneReferenceItem> jobFamilyCategory) {
        this.jobFamilyCategory = jobFamilyCategory;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public LocationCriteria getLocationCriteria() {
        return locationCriteria;
    }

    public void setLocationCriteria(LocationCriteria locationCriteria) {
        this.locationCriteria = locationCriteria;
    }

    public ArrayList<OneReferenceItem> getPrimaryProfile() {
        return primaryProfile;
    }

    public void setPrimaryProfile(ArrayList<OneReferenceItem> primaryProfile) {
        this.primaryProfile = primaryProfile;
    }

    public ArrayList<OneReferenceItem> getRegion() {
        return region;
    }

    public void setRegion(ArrayList<OneReferenceItem> region) {
        this.region = region;
    }

    public boolean getOnlyTop() {
        return onlyTop;
    }

    public void setOnlyTop(boolean onlyTop) {
        this.onlyTop = onlyTop;
    }

    public boolean getOnlyBookmark() {
        return onlyBookmark;
    }

    public void setOnlyBookmark(boolean onlyBookmark) {
        this.onlyBookmark = onlyBookmark;
    }


    /**
     * Stores the given list itself, not a copy, under the first category whose name occurs in key;
     * a key that matches none is ignored. The "JobFamilyCategory" test must stay ahead of
     * "JobFamily", and any key containing "Profile" goes to primaryProfile whatever else it
     * contains.
     */
    public void setCriteria(String key, ArrayList<OneReferenceItem> criteria) {
        if (key.contains("Profile"))
            setPrimaryProfile(criteria);
        else if (key.contains("JobFamilyCategory"))
            setJobFamilyCategory(criteria);
        else if (key.contains("JobFamily"))
            setJobFamily(criteria);
        else if (key.contains("GeographicalArea"))
            setGeographicalArea(criteria);
        else if (key.contains("Country"))
            setCountry(criteria);
        else if (key.contains("Region"))
            setRegion(criteria);
        else if (key.contains("Department"))
            setDepartment(criteria);
        else if (key.contains("Contract"))
            setContract(criteria);
        else if (key.contains("Entity"))
            setEntity(criteria);
    }

    /**
     * Returns the labels of a level and its sublevels in getCriteria order, leaving out any item
     * whose parent id was recorded earlier. Because getCriteria lists parents before children,
     * choosing area A1 and its country C1 (parent A1) yields only A1's label. A country whose area
     * is not chosen keeps its own label, and a child listed before its parent is not dropped.
     */
    public ArrayList<String> getCriteriaLabel(String key) {
        ArrayList<String> result = new ArrayList<>();

        ArrayList<OneReferenceItem> list = getCriteria(key);
        ArrayList<String> ids = new ArrayList<>();
        for (OneReferenceItem item : list) {
            ids.add(item.getId());
            if (!ids.contains(item.getIdParent()))
                result.add(item.getLabel());
        }

        return result;
    }

    /*
     * The selected criteria of a level also include those of the levels below it:
     * JobFamily adds Profile, GeographicalArea adds Country, Country adds Region, Region adds Department.
     */
    public ArrayList<OneReferenceItem> getCriteria(String key) {
        // JobFamilyCategory also recurses into JobFamily, so it gathers categories, families and
        // profiles. The result lists each level before the levels below it, and duplicates are not
        // removed.
        ArrayList<OneReferenceItem> result = new ArrayList<>();
        // Only the profile list is null-checked; the other branches expect their list to be
        // non-null.
        if (key.contains("Profile") && getPrimaryProfile() != null)
            for (OneReferenceItem item : getPrimaryProfile())
                result.add(item);
        else if (key.contains("JobFamilyCategory")) {
            for (OneReferenceItem item : getJobFamilyCategory())
                result.add(item);
            result.addAll(getCriteria("JobFamily"));

        } else if (key.contains("JobFamily")) {
            for (OneReferenceItem item : getJobFamily())
                result.add(item);
            result.addAll(getCriteria("Profile"));

        } else if (key.contains("GeographicalArea")) {
            for (OneReferenceItem item : getGeographicalArea())
                result.add(item);
            result.addAll(getCriteria("Country"));

        } else if (key.contains("Country")) {
            for (OneReferenceItem item : getCountry())
                result.add(item);
            result.addAll(getCriteria("Region"));


        } else if (key.contains("Region")) {
            for (OneReferenceItem item : getRegion())
                result.add(item);
            result.addAll(getCriteria("Department"));

        } else if (key.contains("Department")) {
            for (OneReferenceItem item : getDepartment())
                result.add(item);

        } else if (key.contains("Contract")) {
            for (OneReferenceItem item : getContract())
                result.add(item);

        } else if (key.contains("Entity")) {
            for (OneReferenceItem item : getEntity())
                result.add(item);

        }
        // A key that matches no category falls through every branch and yields an empty list.
        return result;
    }

    /**
     * Returns true only for a non-null key and a non-null item that is found, by
     * OneReferenceItem's equals, in the routed list. A null argument, or a key matching no
     * category, gives false.
     */
    public boolean contains(String key, OneReferenceItem item) {
        if (item != null && key != null) {
            if (key.contains("Profile") && getPrimaryProfile() != null)
                return getPrimaryProfile().contains(item);
            else if (key.contains("JobFamilyCategory"))
                return getJobFamilyCategory().contains(item);
            else if (key.contains("JobFamily"))
                return getJobFamily().contains(item);
            else if (key.contains("GeographicalArea"))
                return getGeographicalArea().contains(item);
            else if (key.contains("Country"))
                return getCountry().contains(item);
            else if (key.contains("Region"))
                return getRegion().contains(item);
            else if (key.contains("Department"))
                return getDepartment().contains(item);
            else if (key.contains("Contract"))
                return getContract().contains(item);
            else if (key.contains("Entity"))
                return getEntity().contains(item);

        }
        return false;
    }

    /**
     * Removes the first equal item from the routed list; an unmatched key or an item not in the
     * list changes nothing. The key must be non-null, since key.contains is called without a null
     * check.
     */
    public void remove(String key, OneReferenceItem item) {
        if (key.contains("Profile") && getPrimaryProfile() != null)
            getPrimaryProfile().remove(item);
        else if (key.contains("JobFamilyCategory") && getJobFamilyCategory() != null)
            getJobFamilyCategory().remove(item);
        else if (key.contains("JobFamily") && getJobFamily() != null)
            getJobFamily().remove(item);
        else if (key.contains("GeographicalArea") && getGeographicalArea() != null)
            getGeographicalArea().remove(item);
        else if (key.contains("Country") && getCountry() != null)
            getCountry().remove(item);
        else if (key.contains("Region") && getRegion() != null)
            getRegion().remove(item);
        else if (key.contains("Department") && getDepartment() != null)
            getDepartment().remove(item);
        else if (key.contains("Contract") && getContract() != null)
            getContract().remove(item);
        else if (key.contains("Entity") && getEntity() != null)
            getEntity().remove(item);
    }

    /**
     * Adds the item only when no equal item is already there, so repeated adds keep one copy. Like
     * remove, it needs a non-null key and ignores unknown keys.
     */
    public void add(String key, OneReferenceItem item) {
        if (key.contains("Profile") && getPrimaryProfile() != null && !getPrimaryProfile().contains(item))
            getPrimaryProfile().add(item);
        else if (key.contains("JobFamilyCategory") && getJobFamilyCategory() != null && !getJobFamilyCategory().contains(item))
            getJobFamilyCategory().add(item);
        else if (key.contains("JobFamily") && getJobFamily() != null && !getJobFamily().contains(item))
            getJobFamily().add(item);
        else if (key.contains("GeographicalArea") && getGeographicalArea() != null && !getGeographicalArea().contains(item))
            getGeographicalArea().add(item);
        else if (key.contains("Country") && getCountry() != null && !getCountry().contains(item))
            getCountry().add(item);
        else if (key.contains("Region") && getRegion() != null && !getRegion().contains(item))
            getRegion().add(item);
        else if (key.contains("Department") && getDepartment() != null && !getDepartment().contains(item))
            getDepartment().add(item);
        else if (key.contains("Contract") && getContract() != null && !getContract().contains(item))
            getContract().add(item);
        else if (key.contains("Entity") && getEntity() != null && !getEntity().contains(item))
            getEntity().add(item);
    }

    /**
     * True when all nine category lists are empty. Keywords, location and both flags are not
     * considered, so a keyword-only search still counts as empty. Every list must be non-null.
     */
    public boolean isEmpty() {
        return getContract().size() <= 0
                && getCountry().size() <= 0
                && getDepartment().size() <= 0
                && getEntity().size() <= 0
                && getGeographicalArea().size() <= 0
                && getJobFamily().size() <= 0
                && getJobFamilyCategory().size() <= 0
                && getPrimaryProfile().size() <= 0
                && getRegion().size() <= 0;
    }

    /**
     * Builds the request body: each category becomes a list of ids, then Gson turns a
     * SearchCriteriaResponse holding those ids, the encoded keywords, the location and the flags
     * into JSON. One ids list is shared across the geographic levels and then the job levels, in
     * the order below. A child whose parent id was already seen is therefore left out, and only
     * the broadest selection is sent. Contract, entity and job family category ids are sent in
     * full and are never added to ids.
     */
    public String toJson() {
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> contract = new ArrayList<>();
        for (OneReferenceItem item : getContract())
            contract.add(item.getId());

        // Areas are the top geographic level, so every area is sent and its id is recorded for the
        // levels below.
        ArrayList<String> geographicalArea = new ArrayList<>();
        for (OneReferenceItem item : getGeographicalArea()) {
            ids.add(item.getId());
            geographicalArea.add(item.getId());
        }

        ArrayList<String> country = new ArrayList<>();
        // Example: with area A1 chosen and country C1 whose parent is A1, the country list stays
        // empty because A1 covers C1. C1's id is still recorded, so regions under C1 are dropped
        // too.
        for (OneReferenceItem item : getCountry()) {
            ids.add(item.getId());
            if (!ids.contains(item.getIdParent()))
                country.add(item.getId());
        }

        ArrayList<String> region = new ArrayList<>();
        for (OneReferenceItem item : getRegion()) {
            ids.add(item.getId());
            if (!ids.contains(item.getIdParent()))
                region.add(item.getId());
        }

        ArrayList<String> department = new ArrayList<>();
        for (OneReferenceItem item : getDepartment()) {
            ids.add(item.getId());
            if (!ids.contains(item.getIdParent()))
                department.add(item.getId());
        }

        ArrayList<String> entity = new ArrayList<>();
        for (OneReferenceItem item : getEntity())
            entity.add(item.getId());

        ArrayList<String> jobFamilyCategory = new ArrayList<>();
        for (OneReferenceItem item : getJobFamilyCategory())
            jobFamilyCategory.add(item.getId());

        ArrayList<String> jobFamily = new ArrayList<>();
        // Families are checked against the ids seen so far, which hold only geographic and family
        // ids. Job family category ids never enter that list, so a family under a chosen category
        // is still sent.
        for (OneReferenceItem item : getJobFamily()) {
            ids.add(item.getId());
            if (!ids.contains(item.getIdParent()))
                jobFamily.add(item.getId());
        }

        ArrayList<String> primaryProfile = new ArrayList<>();
        for (OneReferenceItem item : getPrimaryProfile()) {
            ids.add(item.getId());
            if (!ids.contains(item.getIdParent()))
                primaryProfile.add(item.getId());
        }

        Gson gson = new Gson();
        // The one-argument URLEncoder.encode uses the platform default charset and turns spaces
        // into '+', so "sales manager" becomes "sales+manager".
        SearchCriteriaResponse result = new SearchCriteriaResponse(
                contract,
                country,
                1,
                department,
                entity,
                "",
                geographicalArea,
                onlyTop,
                onlyBookmark,
                jobFamily,
                jobFamilyCategory,
                URLEncoder.encode(getKeywords()),
                getLocationCriteria(),
                primaryProfile,
                region,
                100
        );

        return gson.toJson(result);
    }

    /**
     * Prints every category, the keywords and the location; the two flags are not printed.
     */
    @Override
    public String toString() {
        return "SearchCriteriaFilter [contract=" + contract + ", country=" + country + ", department=" + department + ", entity=" + entity + ", geographicalArea=" + geographicalArea
                + ", jobFamily=" + jobFamily + ", jobFamilyCategory=" + jobFamilyCategory + ", keywords=" + keywords + ", locationCriteria=" + locationCriteria + ", primaryProfile="
                + primaryProfile + ", region=" + region + "]";
    }
}
