/*
 * Gathers the data for an OffreHomeFragment: the offers count for every user, and, for a logged-in
 * user only, whether a saved search exists. doInBackground may therefore leave offerSaveResponse
 * null, and onPostExecute treats each of the two responses independently. onPostExecute acts only
 * while the fragment is alive and is of the current page's type. Each error-free response is
 * handed to the fragment, and a 401 on either one opens the identification page. The layout is
 * refreshed at the end in every case.
 */
package fr.lorredex.task;

import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import fr.lorredex.fragment.offre.OffreHomeFragment;
import fr.lorredex.object.BooleanResponse;
import fr.lorredex.object.OffersCountResponse;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;

/**
 * Task retrieving the offers count and, for a logged user, whether a saved
 * search exists, for OffreHomeFragment
 * 
 */
public class OffersHomeTask implements GenericTask {
    private final SoftReference<OffreHomeFragment> fragment;
    /**
     * Stays null if the fragment was gone when doInBackground ran, or if getOffersCount returned
     * null.
     */
    private OffersCountResponse offerCountResponse;
    /**
     * Only filled when a user is logged in, so for anonymous users it stays null and the fragment
     * never receives it.
     */
    private BooleanResponse offerSaveResponse;

    /**
     * Constructor with the offers home fragment
     * 
     * @param fragment
     */
    public OffersHomeTask(OffreHomeFragment fragment) {
        this.fragment = new SoftReference<OffreHomeFragment>(fragment);
    }

    @Override
    public void doInBackground() {
        if (fragment != null && fragment.get() != null) {
            // Note the argument order for this call: site id, token, language id.
            offerCountResponse = PrilaTraApplication.getCacheInterface().getOffersCount(
                    PrilaTraApplication.getStaticUrlInterface().getSITE_ID(), PrilaTraUtils.getToken(),
                    PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID());

            // The saved-search check is a separate request made after the count, only while there
            // is a current user.
            if (PrilaTraApplication.getCurrentUser() != null) {
                offerSaveResponse = PrilaTraApplication.getCacheInterface().isSaveRequestExist(
                        PrilaTraApplication.getStaticUrlInterface().getSITE_ID(), PrilaTraUtils.getToken(),
                        PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID());
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPostExecute() {
        if (fragment != null && fragment.get() != null && fragment.get().getPrilaTraActivity() != null
                && fragment.get().getPrilaTraActivity().getCurrentFragment() != null
                && fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof OffreHomeFragment) {
            if (offerCountResponse != null) {
                // Error codes other than 401 are ignored here: no alert is shown and the fragment
                // keeps its previous count.
                if (offerCountResponse.getExceptionErrorCode() == null) {
                    fragment.get().setOfferCountResponse(offerCountResponse);
                } else if (offerCountResponse.getExceptionErrorCode() != null && offerCountResponse.getExceptionErrorCode() == 401) {
                    fragment.get().getPrilaTraActivity()
                            .showCurrentPage(new MySpaceIdentificationFragment(), PrilaTraActivity.PAGE_ESPACE, true);

                }
            }
            // This is not an else branch of the count handling, so both responses are processed
            // even when the count request failed.
            if (offerSaveResponse != null) {
                if (offerSaveResponse.getExceptionErrorCode() == null) {
                    fragment.get().setOfferSaveResponse(offerSaveResponse);
                } else if (offerSaveResponse.getExceptionErrorCode() != null && offerSaveResponse.getExceptionErrorCode() == 401) {
                    fragment.get().getPrilaTraActivity()
                            .showCurrentPage(new MySpaceIdentificationFragment(), PrilaTraActivity.PAGE_ESPACE, true);
                }
            }
            // Runs even when both responses are null or failed, so the fragment redraws with
            // whatever state it already holds.
            fragment.get().refreshLayout();
        }
    }

    @Override
    public void onCancel() {
    }
}
