/*
 * Runs an offers search only to decide where the user goes next, without keeping the offers.
 * doInBackground makes the same cache call as the list search and keeps the reply. onPostExecute
 * opens the search list screen when at least one offer came back. An empty result shows a "no
 * offer" dialog, and error codes either redirect to identification or show the server message.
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

public class OffersSearchNumbersTask implements GenericTask {

    /**
     * Holds the activity softly; a cleared reference makes onPostExecute return without showing
     * anything.
     */
    private final SoftReference<PrilaTraActivity> activity;
    private final String searchCriteria;
    private OffersResponse offersResponse = null;

    public OffersSearchNumbersTask(PrilaTraActivity activty, String searchCriteria) {
        this.activity = new SoftReference<>(activty);
        this.searchCriteria = searchCriteria;
    }

    @Override
    public void doInBackground() {
        // Skips the request when the activity is gone or no criteria was given, leaving
        // offersResponse null.
        if (activity == null || activity.get() == null || searchCriteria == null) return;
        offersResponse = PrilaTraApplication
                .getCacheInterface()
                .getOffersList(URLEncoder.encode(searchCriteria),
                        PrilaTraApplication.getStaticUrlInterface().getSITE_ID(),
                        PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(),
                        PrilaTraUtils.getToken());
    }

    @Override
    public void onPostExecute() {
        // One guard covers two cases: a cleared activity returns silently, while a null reply with
        // a live activity shows the network error first.
        if (activity == null || activity.get() == null || offersResponse == null) {
            if (activity != null && activity.get() != null) {
                DialogUtils.displayNetworkError(activity.get());
            }
            return;
        }

        if (offersResponse.getExceptionErrorCode() == null) {
            // A null list and an empty list are treated alike. For example, a reply with zero
            // offers shows the aucune_offre dialog, and a reply with one offer opens the list
            // screen.
            if (offersResponse.getOffersList() != null
                    && offersResponse.getOffersList().size() > 0) {
                // Passes the raw, unencoded criteria string along with TYPE_SEARCH; only
                // doInBackground encodes it.
                activity.get().showOffreSearchListFragment(searchCriteria,
                        OffreSearchListFragment.TYPE_SEARCH, true);
            } else {
                Dialog popup = DialogUtils.createAlertDialog(activity.get(), R.string.app_name,
                        R.string.aucune_offre);
                popup.show();
            }
        } else if (offersResponse.getExceptionErrorCode() != null) {
            // Code 401 opens the identification page. Other codes show the server message, and
            // show nothing when there is no message.
            if (offersResponse.getExceptionErrorCode() == 401) {
                activity.get().showCurrentPage(new MySpaceIdentificationFragment(),
                        PrilaTraActivity.PAGE_ESPACE, true);
            } else if (offersResponse.getExceptionMessage() != null) {
                Dialog popup = DialogUtils.createAlertDialog(activity.get(),
                        activity.get().getString(R.string.app_name),
                        offersResponse.getExceptionMessage());
                popup.show();
            }
        }
    }

    @Override
    public void onCancel() {
        // do nothing
    }

}
