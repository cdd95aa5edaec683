/*
 * Checks whether any geolocated offers match a search-criteria string before opening the offers
 * map. doInBackground calls getOffersAroundMe and keeps the response in a field. onPostExecute
 * uses only the response's size and error fields. When there are offers, it passes the original
 * criteria and both map flags unchanged to showMapOfferFragment, so the map page does its own
 * loading. Otherwise it shows a no-geolocated-offers alert, the identification page, the server
 * message, or a network error.
 */
package fr.lorredex.task;

import android.app.Dialog;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import fr.lorredex.object.OffersAroundMeResponse;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;
import java.net.URLEncoder;

/**
 * Task checking whether geolocated offers match the search criteria and
 * opening the offers map if there are any
 * 
 */
public class OffersGPSNumbersTask implements GenericTask {
    /**
     * Soft reference to the activity; every method returns early, without side effects, once it is
     * cleared.
     */
    private final SoftReference<PrilaTraActivity> activity;
    private final String searchCriteria;
    /**
     * Passed through unchanged to showMapOfferFragment; this task never reads it otherwise.
     */
    private final boolean needBack;
    /**
     * Passed through unchanged to showMapOfferFragment, like needBack.
     */
    private final boolean withUserPosition;
    private OffersAroundMeResponse offersCoordsResponse;

    /**
     * Constructor with the activity, the search criteria and the map options
     * 
     * @param activty
     * @param searchCriteria
     * @param withUserPosition
     * @param needBack
     */
    public OffersGPSNumbersTask(PrilaTraActivity activty, String searchCriteria, boolean withUserPosition, boolean needBack) {
        this.activity = new SoftReference<PrilaTraActivity>(activty);
        this.searchCriteria = searchCriteria;
        this.withUserPosition = withUserPosition;
        this.needBack = needBack;
    }

    @Override
    public void doInBackground() {
        if (activity != null && activity.get() != null) {
            if (searchCriteria != null) {
                // Unlike the list fetches, this call sends no language id. The one-argument
                // URLEncoder.encode used here is deprecated in the JDK.
                offersCoordsResponse = PrilaTraApplication.getCacheInterface().getOffersAroundMe(
                        URLEncoder.encode(searchCriteria), PrilaTraApplication.getStaticUrlInterface().getSITE_ID(),
                        PrilaTraUtils.getToken());
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPostExecute() {
        if (activity != null && activity.get() != null && offersCoordsResponse != null) {
            if (offersCoordsResponse.getExceptionErrorCode() == null) {
                // For example, a response of size 5 opens the map, while a size of 0 shows the
                // R.string.aucune_offre_geolocalise alert instead.
                if (offersCoordsResponse.size() > 0) {
                    activity.get().showMapOfferFragment(searchCriteria, withUserPosition, needBack);
                } else {
                    Dialog popup = DialogUtils
                            .createAlertDialog(activity.get(), R.string.app_name, R.string.aucune_offre_geolocalise);
                    popup.show();
                }
            } else if (offersCoordsResponse.getExceptionErrorCode() != null) {
                // A 401 opens the identification page and adds it to the back stack.
                if (offersCoordsResponse.getExceptionErrorCode() == 401) {
                    activity.get().showCurrentPage(new MySpaceIdentificationFragment(), PrilaTraActivity.PAGE_ESPACE, true);
                } else if (offersCoordsResponse.getExceptionMessage() != null) {
                    Dialog popup = DialogUtils.createAlertDialog(activity.get(), activity.get().getString(R.string.app_name),
                            offersCoordsResponse.getExceptionMessage());
                    popup.show();
                }
            }
        } else if (activity != null && activity.get() != null) {
            DialogUtils.displayNetworkError(activity.get());
        }
    }

    @Override
    public void onCancel() {
    }
}
