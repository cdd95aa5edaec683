/*
 * Fetches the offers for a search-criteria string on behalf of a logged-in user and shows them in
 * an OffreFavoritesFragment. doInBackground fills offersResponse only when there is a current user
 * and non-null criteria, and onPostExecute then interprets that field. Results are applied only
 * while the fragment is alive and an OffreFavoritesFragment is the current page. A non-empty list
 * updates the fragment. An empty list, a 401, another error and a null response each lead to a
 * different dialog or page.
 */
package fr.lorredex.task;

import android.app.Dialog;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import fr.lorredex.fragment.offre.OffreFavoritesFragment;
import fr.lorredex.object.OffersResponse;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;
import java.net.URLEncoder;

/**
 * Task retrieving the offers matching the search criteria for a logged user and
 * displaying them in OffreFavoritesFragment
 * 
 */
public class OffersFavoritesListTask implements GenericTask {
    private final String searchCriteria;
    private OffersResponse offersResponse = null;
    /**
     * Soft reference; the task never keeps the fragment reachable on its own.
     */
    private final SoftReference<OffreFavoritesFragment> fragment;

    /**
     * Constructor with the fragment and the search criteria
     * 
     * @param fragment
     * @param searchCriteria
     */
    public OffersFavoritesListTask(OffreFavoritesFragment fragment, String searchCriteria) {
        this.fragment = new SoftReference<OffreFavoritesFragment>(fragment);
        this.searchCriteria = searchCriteria;
    }

    @Override
    public void doInBackground() {
        if (fragment != null && fragment.get() != null && fragment.get().getActivity() != null) {
            // With no current user the fetch is skipped, so onPostExecute later shows the
            // network-error dialog rather than the identification page.
            if (searchCriteria != null && PrilaTraApplication.getCurrentUser() != null) {
                // The one-argument URLEncoder.encode is deprecated in the JDK and relies on the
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
        if (fragment != null && fragment.get() != null && fragment.get().getPrilaTraActivity() != null
                && fragment.get().getPrilaTraActivity().getCurrentFragment() != null
                && fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof OffreFavoritesFragment) {
            // notify the response
            if (offersResponse != null) {
                if (offersResponse.getExceptionErrorCode() == null) {
                    // For example, 2 offers replace the fragment's response and redraw it, while 0
                    // offers leave the previous content on screen and show the
                    // R.string.aucune_offre alert.
                    if (offersResponse.getOffersList() != null && offersResponse.getOffersList().size() > 0) {
                        fragment.get().setOffersResponse(offersResponse);
                        fragment.get().refreshLayout();
                    } else {
                        Dialog popup = DialogUtils.createAlertDialog(fragment.get().getActivity(), R.string.app_name,
                                R.string.aucune_offre);
                        popup.show();
                    }
                } else if (offersResponse.getExceptionErrorCode() != null) {
                    // A 401 opens the identification page; another code shows an alert only when
                    // the response carries a message.
                    if (offersResponse.getExceptionErrorCode() == 401) {
                        fragment.get().getPrilaTraActivity()
                                .showCurrentPage(new MySpaceIdentificationFragment(), PrilaTraActivity.PAGE_ESPACE, true);
                    } else if (offersResponse.getExceptionMessage() != null) {
                        Dialog popup = DialogUtils.createAlertDialog(fragment.get().getActivity(), fragment.get().getActivity()
                                .getString(R.string.app_name), offersResponse.getExceptionMessage());
                        popup.show();
                    }
                }
            } else {
                // This network-error dialog also covers the case where no user was logged in
                // during doInBackground.
                DialogUtils.displayNetworkError(fragment.get().getActivity());
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
