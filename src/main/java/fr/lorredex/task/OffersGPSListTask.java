/*
 * Fetches the coordinates of the offers matching a search-criteria string and hands them to an
 * OffreMapFragment. doInBackground calls getOffersAroundMe with the encoded criteria, the site id
 * and the token, but no language id. It stores the result for onPostExecute to read. onPostExecute
 * acts only while the fragment is alive and the current page is an OffreMapFragment. It then
 * updates the map, opens the identification page on a 401, shows the error message, or reports a
 * network error.
 */
package fr.lorredex.task;

import android.app.Dialog;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import fr.lorredex.fragment.offre.OffreMapFragment;
import fr.lorredex.object.OffersAroundMeResponse;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;
import java.net.URLEncoder;

/**
 * Task retrieving the coordinates of the offers matching the search criteria
 * and displaying them in OffreMapFragment
 * 
 */
public class OffersGPSListTask implements GenericTask {
    private final String searchCriteria;
    /**
     * Written by doInBackground and read by onPostExecute; it stays null if the fetch was skipped
     * or getOffersAroundMe returned null.
     */
    private OffersAroundMeResponse offersCoordsResponse;
    /**
     * Soft reference to the map fragment; it can be cleared by the garbage collector while the
     * request is in flight.
     */
    private final SoftReference<OffreMapFragment> fragment;

    /**
     * Constructor with the fragment and the search criteria
     * 
     * @param fragment
     * @param searchCriteria
     */
    public OffersGPSListTask(OffreMapFragment fragment, String searchCriteria) {
        this.fragment = new SoftReference<OffreMapFragment>(fragment);
        this.searchCriteria = searchCriteria;
    }

    @Override
    public void doInBackground() {
        if (fragment != null && fragment.get() != null) {
            if (searchCriteria != null) {
                // The one-argument URLEncoder.encode is deprecated in the JDK and encodes with the
                // platform default charset.
                offersCoordsResponse = PrilaTraApplication.getCacheInterface().getOffersAroundMe(
                        URLEncoder.encode(searchCriteria), PrilaTraApplication.getStaticUrlInterface().getSITE_ID(),
                        PrilaTraUtils.getToken());
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPostExecute() {
        // Requiring the current page to be an OffreMapFragment drops results that arrive after the
        // user has left the map.
        if (fragment != null && fragment.get() != null && fragment.get().getPrilaTraActivity() != null
                && fragment.get().getPrilaTraActivity().getCurrentFragment() != null
                && fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof OffreMapFragment) {
            if (offersCoordsResponse != null) {
                // An empty coordinate set is not special-cased here; it is passed to the map and
                // redrawn like any other result.
                if (offersCoordsResponse.getExceptionErrorCode() == null) {
                    fragment.get().setOffersCoordsResponse(offersCoordsResponse);
                    fragment.get().refreshLayout();
                } else if (offersCoordsResponse.getExceptionErrorCode() != null) {
                    if (offersCoordsResponse.getExceptionErrorCode() == 401) {
                        fragment.get().getPrilaTraActivity()
                                .showCurrentPage(new MySpaceIdentificationFragment(), PrilaTraActivity.PAGE_ESPACE, true);
                    } else if (offersCoordsResponse.getExceptionMessage() != null) {
                        Dialog popup = DialogUtils.createAlertDialog(fragment.get().getActivity(), fragment.get().getActivity()
                                .getString(R.string.app_name), offersCoordsResponse.getExceptionMessage());
                        popup.show();
                    }
                }
            } else {
                // The activity used for this dialog is fetched through the fragment, which has
                // already passed the checks above.
                DialogUtils.displayNetworkError(fragment.get().getActivity());
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
