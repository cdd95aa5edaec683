/*
 * Fetches the offers matching a search-criteria string and shows them in an
 * OffreSearchListFragment. doInBackground stores the cache-interface result in a field, and
 * onPostExecute consumes it. onPostExecute acts only while the fragment is alive and an
 * OffreSearchListFragment is the activity's current page. An error-free response is pushed into
 * the fragment and its layout is refreshed. A 401 leads to the identification page, other errors
 * lead to an alert, and a null response leads to a network-error dialog.
 */
package fr.lorredex.task;

import android.app.Dialog;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import fr.lorredex.fragment.offre.OffreSearchListFragment;
import fr.lorredex.object.OffersResponse;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;
import java.net.URLEncoder;

/**
 * Task retrieving the offers matching the search criteria and displaying them
 * in OffreSearchListFragment
 * 
 */
public class OffersAroundMeTask implements GenericTask {
    private final String searchCriteria;
    private OffersResponse offersResponse = null;
    /**
     * Held softly; a null get() means the fragment was reclaimed and the task silently skips its
     * work.
     */
    private final SoftReference<OffreSearchListFragment> fragment;

    /**
     * Constructor of OffersAroundMe task
     * 
     * @param fragment
     * @param searchCriteria
     */
    public OffersAroundMeTask(OffreSearchListFragment fragment, String searchCriteria) {
        this.fragment = new SoftReference<OffreSearchListFragment>(fragment);
        this.searchCriteria = searchCriteria;
    }

    @Override
    public void doInBackground() {
        // Unlike the list task for OffreALaUneFragment, this check does not require the fragment
        // to be attached to an activity before fetching.
        if (fragment != null && fragment.get() != null) {
            if (searchCriteria != null) {
                offersResponse = PrilaTraApplication.getCacheInterface().getOffersList(URLEncoder.encode(searchCriteria),
                        PrilaTraApplication.getStaticUrlInterface().getSITE_ID(),
                        PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(), PrilaTraUtils.getToken());
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPostExecute() {
        // The result is discarded if the user has moved to a page of another type while the fetch
        // ran.
        if (fragment != null && fragment.get() != null && fragment.get().getPrilaTraActivity() != null
                && fragment.get().getPrilaTraActivity().getCurrentFragment() != null
                && fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof OffreSearchListFragment) {
            if (offersResponse != null) {
                // An empty list is accepted as a normal result and simply refreshes the layout.
                if (offersResponse.getExceptionErrorCode() == null) {
                    fragment.get().setOffersResponse(offersResponse);
                    fragment.get().refreshLayout();
                } else if (offersResponse.getExceptionErrorCode() != null) {
                    if (offersResponse.getExceptionErrorCode() == 401) {
                        fragment.get().getPrilaTraActivity()
                                .showCurrentPage(new MySpaceIdentificationFragment(), PrilaTraActivity.PAGE_ESPACE, true);
                    } else if (offersResponse.getExceptionMessage() != null) {
                        // The dialog title is read through the fragment's getString, which needs
                        // the fragment to be attached to its activity.
                        Dialog popup = DialogUtils.createAlertDialog(fragment.get().getActivity(),
                                fragment.get().getString(R.string.app_name), offersResponse.getExceptionMessage());
                        popup.show();
                    }
                }
            } else {
                // A null response here is either a skipped fetch (null criteria) or a null return
                // from getOffersList.
                DialogUtils.displayNetworkError(fragment.get().getActivity());
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
