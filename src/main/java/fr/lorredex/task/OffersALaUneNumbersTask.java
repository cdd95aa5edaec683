/*
 * Checks whether a search-criteria string matches any offers before opening the offers page.
 * doInBackground fetches the full offers list into a field, using the same call as the list task,
 * and onPostExecute reads that field. Only the list's size is used here. The page is opened with a
 * fresh OffreALaUneFragment that receives nothing from this task. Otherwise the user sees a
 * no-offers alert, the identification page on a 401, the server message, or a network error.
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
 * Task checking whether offers match the search criteria and opening
 * OffreALaUneFragment if there are any
 * 
 */
public class OffersALaUneNumbersTask implements GenericTask {
    /**
     * Soft reference to the activity; once it has been reclaimed, get() returns null and the task
     * does nothing visible.
     */
    private final SoftReference<PrilaTraActivity> activty;
    private final String searchCriteria;
    private OffersResponse offersResponse;

    /**
     * Constructor with the activity and the search criteria
     * 
     * @param activty
     * @param searchCriteria
     */
    public OffersALaUneNumbersTask(PrilaTraActivity activty, String searchCriteria) {
        this.activty = new SoftReference<PrilaTraActivity>(activty);
        this.searchCriteria = searchCriteria;
    }

    @Override
    public void doInBackground() {
        if (activty != null && activty.get() != null) {
            if (searchCriteria != null) {
                // The one-argument URLEncoder.encode is deprecated in the JDK and uses the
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
        if (activty != null && activty.get() != null && offersResponse != null) {
            if (offersResponse.getExceptionErrorCode() == null) {
                // For example, a list of 3 offers opens the page, while an empty or null list
                // shows the R.string.aucune_offre alert.
                if (offersResponse.getOffersList() != null && offersResponse.getOffersList().size() > 0) {
                    activty.get().showCurrentPage(new OffreALaUneFragment(), PrilaTraActivity.PAGE_OFFRE, true);
                } else {
                    Dialog popup = DialogUtils.createAlertDialog(activty.get(), R.string.app_name, R.string.aucune_offre);
                    popup.show();
                }
            } else if (offersResponse.getExceptionErrorCode() != null) {
                // A 401 opens the identification page and adds it to the back stack (third
                // argument true).
                if (offersResponse.getExceptionErrorCode() == 401) {
                    activty.get().showCurrentPage(new MySpaceIdentificationFragment(), PrilaTraActivity.PAGE_ESPACE, true);
                } else if (offersResponse.getExceptionMessage() != null) {
                    Dialog popup = DialogUtils.createAlertDialog(activty.get(), activty.get().getString(R.string.app_name),
                            offersResponse.getExceptionMessage());
                    popup.show();
                }
            }
        } else if (activty != null && activty.get() != null) {
            DialogUtils.displayNetworkError(activty.get());
        }
    }

    @Override
    public void onCancel() {
    }
}
