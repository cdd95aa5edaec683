/*
 * Loads the logged-in user's saved search and opens an OffreSavedFragment with the matching
 * offers. doInBackground first fetches the saved criteria object, sets its results per page to
 * 100, and serialises it to JSON with Gson. It then URL-encodes that JSON and uses it as the
 * criteria string for getOffersList. onPostExecute passes both the offers response and the JSON
 * criteria to a new fragment through its arguments Bundle. An empty result shows a no-offers alert
 * instead, and errors or a missing response follow the same dialog and identification-page
 * handling as the other offers tasks.
 */
package fr.lorredex.task;

import android.app.Dialog;
import android.os.Bundle;

import com.google.gson.Gson;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import fr.lorredex.fragment.offre.OffreSavedFragment;
import fr.lorredex.object.OffersResponse;
import fr.lorredex.object.SearchCriteriaResponse;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;
import java.net.URLEncoder;

/**
 * Task retrieving the saved search criteria of the logged user, loading the
 * matching offers and opening OffreSavedFragment
 * 
 */
public class OffersSavedSearchTask implements GenericTask {
    /**
     * Null until a list has been fetched; onPostExecute treats null as a network error.
     */
    private OffersResponse offersResponse = null;
    private final SoftReference<PrilaTraActivity> activity;
    /**
     * The JSON form of the saved criteria, set in doInBackground and later passed to
     * OffreSavedFragment under KEY_SAVED_CRITERIA.
     */
    private String savedCriteria;
    /**
     * Passed as the third argument to showCurrentPage when the saved-search page is opened; the
     * one-argument constructor sets it to true.
     */
    private boolean pushBack;

    /**
     * Constructor with the activity, the page is added to the back stack
     * 
     * @param activity
     */
    public OffersSavedSearchTask(PrilaTraActivity activity) {
        this.activity = new SoftReference<PrilaTraActivity>(activity);
        this.pushBack = true;
    }

    /**
     * Constructor with the activity and the back stack option
     * 
     * @param activity
     * @param pushBack
     */
    public OffersSavedSearchTask(PrilaTraActivity activity, boolean pushBack) {
        this.activity = new SoftReference<PrilaTraActivity>(activity);
        this.pushBack = pushBack;
    }

    /**
     * The one-argument URLEncoder.encode used below is deprecated in the JDK and uses the platform
     * default charset.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void doInBackground() {
        if (activity != null && activity.get() != null) {
            // Without a logged-in user nothing is fetched, and onPostExecute shows the
            // network-error dialog.
            if (PrilaTraApplication.getCurrentUser() != null) {
                SearchCriteriaResponse savedCriteriaResponse = PrilaTraApplication.getCacheInterface()
                        .getSearchCriteria(PrilaTraApplication.getStaticUrlInterface().getSITE_ID(), PrilaTraUtils.getToken(),
                                PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID());
                if (savedCriteriaResponse != null) {
                    try {
                        // This forces up to 100 results in the serialised criteria, whatever page
                        // size was saved, so the whole saved search is requested in a single call.
                        savedCriteriaResponse.setResultsPerPage(100);
                        Gson gson = new Gson();
                        savedCriteria = gson.toJson(savedCriteriaResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (savedCriteria != null) {
                    offersResponse = PrilaTraApplication.getCacheInterface().getOffersList(URLEncoder.encode(savedCriteria),
                            PrilaTraApplication.getStaticUrlInterface().getSITE_ID(),
                            PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(), PrilaTraUtils.getToken());
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPostExecute() {
        if (activity != null && activity.get() != null && offersResponse != null) {
            // notify the response
            if (offersResponse.getExceptionErrorCode() == null) {
                // For example, a list with 4 offers opens the saved page, while an empty or null
                // list shows the R.string.aucune_offre alert.
                if (offersResponse.getOffersList() != null && offersResponse.getOffersList().size() > 0) {
                    Bundle args = new Bundle();
                    // putSerializable needs OffersResponse to implement Serializable; the fragment
                    // reads the response back under this key.
                    args.putSerializable(OffreSavedFragment.KEY_OFFERS_RESPONSE, offersResponse);
                    args.putString(OffreSavedFragment.KEY_SAVED_CRITERIA, savedCriteria);
                    OffreSavedFragment offreSavedFragment = new OffreSavedFragment();
                    offreSavedFragment.setArguments(args);
                    // The page is added to the back stack only when pushBack is true, whereas the
                    // identification page below always passes true.
                    activity.get().showCurrentPage(offreSavedFragment, PrilaTraActivity.PAGE_OFFRE, pushBack);
                } else {
                    Dialog popup = DialogUtils.createAlertDialog(activity.get(), R.string.app_name, R.string.aucune_offre);
                    popup.show();
                }
            } else if (offersResponse.getExceptionErrorCode() != null) {
                // A 401 opens the identification page; another error code with a null message
                // shows nothing.
                if (offersResponse.getExceptionErrorCode() == 401) {
                    activity.get().showCurrentPage(new MySpaceIdentificationFragment(), PrilaTraActivity.PAGE_ESPACE, true);
                } else if (offersResponse.getExceptionMessage() != null) {
                    Dialog popup = DialogUtils.createAlertDialog(activity.get(), activity.get().getString(R.string.app_name),
                            offersResponse.getExceptionMessage());
                    popup.show();
                }
            }
        } else if (activity != null && activity.get() != null && activity.get() != null) {
            DialogUtils.displayNetworkError(activity.get());
        }
    }

    @Override
    public void onCancel() {
    }
}
