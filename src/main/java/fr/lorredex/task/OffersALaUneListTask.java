/*
 * Loads the offers matching a search-criteria string and hands them to an OffreALaUneFragment.
 * doInBackground fetches the list into a field, and onPostExecute reads that field later, so both
 * calls must be made on the same instance in that order. The result is applied only while the
 * fragment is alive and the activity's current page is an OffreALaUneFragment. It is then routed
 * to the fragment, to the identification page on a 401, to an alert with the server message, or to
 * a network-error dialog.
 */
package fr.lorredex.task;

import android.app.Dialog;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import fr.lorredex.fragment.offre.OffreALaUneFragment;
import fr.lorredex.object.OffersResponse;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;
import java.net.URLEncoder;

/**
 * Task retrieving the offers matching the search criteria and displaying them
 * in OffreALaUneFragment
 * 
 */
public class OffersALaUneListTask implements GenericTask {
    private final String searchCriteria;
    private OffersResponse offersResponse = null;
    /**
     * Soft reference, so the task does not keep the fragment alive; get() returns null once the
     * fragment is reclaimed, and every method checks for that first.
     */
    private final SoftReference<OffreALaUneFragment> fragment;

    /**
     * Constructor with the fragment and the search criteria
     * 
     * @param fragment
     * @param searchCriteria
     */
    public OffersALaUneListTask(OffreALaUneFragment fragment, String searchCriteria) {
        this.fragment = new SoftReference<OffreALaUneFragment>(fragment);
        this.searchCriteria = searchCriteria;
    }

    @Override
    public void doInBackground() {
        // If the fragment is gone or has no activity, the fetch is skipped and offersResponse
        // stays null.
        if (fragment != null && fragment.get() != null && fragment.get().getPrilaTraActivity() != null) {
            if (searchCriteria != null) {
                // The one-argument URLEncoder.encode is deprecated in the JDK and encodes with the
                // platform default charset.
                offersResponse = PrilaTraApplication.getCacheInterface().getOffersList(URLEncoder.encode(searchCriteria),
                        PrilaTraApplication.getStaticUrlInterface().getSITE_ID(),
                        PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(), PrilaTraUtils.getToken());
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPostExecute() {
        // This is a type test, not an identity test, so a result that arrives after the user has
        // moved to another kind of page is dropped without any message.
        if (fragment != null && fragment.get() != null && fragment.get().getPrilaTraActivity() != null
                && fragment.get().getPrilaTraActivity().getCurrentFragment() != null
                && fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof OffreALaUneFragment) {
            // notify the response
            if (offersResponse != null) {
                if (offersResponse.getExceptionErrorCode() == null) {
                    fragment.get().setOffersResponse(offersResponse);
                    fragment.get().refreshLayout();
                } else if (offersResponse.getExceptionErrorCode() != null) {
                    // Any error code other than 401 that comes with a null message shows nothing
                    // at all.
                    if (offersResponse.getExceptionErrorCode() == 401) {
                        fragment.get().getPrilaTraActivity()
                                .showCurrentPage(new MySpaceIdentificationFragment(), PrilaTraActivity.PAGE_ESPACE, true);
                    } else if (offersResponse.getExceptionMessage() != null) {
                        Dialog popup = DialogUtils.createAlertDialog(fragment.get().getPrilaTraActivity(), fragment
                                .get().getPrilaTraActivity().getString(R.string.app_name), offersResponse.getExceptionMessage());
                        popup.show();
                    }
                }
            } else {
                // A null response covers two cases: a skipped fetch, or a null return from
                // getOffersList.
                DialogUtils.displayNetworkError(fragment.get().getActivity());
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
