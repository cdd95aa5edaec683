/*
 * Fetches the offers matching a search string and gives them to an OffreSearchListFragment for
 * display. doInBackground sends the URL-encoded criteria, the site id, the language id and the
 * current token to the cache interface, and keeps the reply in offersResponse. onPostExecute reads
 * that field, so it must run after doInBackground. The fragment is only updated while it is still
 * reachable and is still the activity's current fragment.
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

public class OffersSearchListTask implements GenericTask {

    /**
     * The soft reference keeps the pending task from holding the fragment alive; get() returns
     * null once the fragment has been cleared, and every callback checks for that.
     */
    private final SoftReference<OffreSearchListFragment> fragment;
    private final String searchCriteria;
    private OffersResponse offersResponse = null;

    public OffersSearchListTask(OffreSearchListFragment fragment, String searchCriteria) {
        this.fragment = new SoftReference<OffreSearchListFragment>(fragment);
        this.searchCriteria = searchCriteria;
    }

    @Override
    public void doInBackground() {
        // A cleared fragment or a null criteria skips the request and leaves offersResponse null,
        // which onPostExecute later reports as a network error.
        if (fragment == null || fragment.get() == null || searchCriteria == null) return;
        offersResponse = PrilaTraApplication
                .getCacheInterface()
                .getOffersList(URLEncoder.encode(searchCriteria),
                        PrilaTraApplication.getStaticUrlInterface().getSITE_ID(),
                        PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(), PrilaTraUtils.getToken());
    }

    @Override
    public void onPostExecute() {
        // Drops the result if the user has moved to another screen, so a late reply never
        // refreshes a fragment that is no longer shown.
        if (fragment == null || fragment.get() == null
                || fragment.get().getPrilaTraActivity() == null
                || fragment.get().getPrilaTraActivity().getCurrentFragment() == null
                || !(fragment.get().getPrilaTraActivity()
                .getCurrentFragment() instanceof OffreSearchListFragment)) return;
        if (offersResponse != null) {
            if (offersResponse.getExceptionErrorCode() == null) {
                // Stores the reply before refreshLayout, because the refresh draws from the stored
                // response.
                fragment.get().setOffersResponse(offersResponse);
                fragment.get().refreshLayout();
            } else if (offersResponse.getExceptionErrorCode() != null) {
                // Code 401 replaces the page with the identification fragment instead of showing a
                // message; any other code shows the server message, and shows nothing when that
                // message is null.
                if (offersResponse.getExceptionErrorCode() == 401) {
                    fragment.get().getPrilaTraActivity()
                            .showCurrentPage(new MySpaceIdentificationFragment(),
                                    PrilaTraActivity.PAGE_ESPACE, true);
                } else if (offersResponse.getExceptionMessage() != null) {
                    Dialog popup = DialogUtils.createAlertDialog(fragment.get().getActivity(),
                            fragment.get().getString(R.string.app_name),
                            offersResponse.getExceptionMessage());
                    popup.show();
                }
            }
        } else {
            // Reached both when doInBackground returned early and when the cache call returned
            // null; the two cases look the same here.
            DialogUtils.displayNetworkError(fragment.get().getActivity());
        }
    }

    @Override
    public void onCancel() {
        // do nothing
    }

}
