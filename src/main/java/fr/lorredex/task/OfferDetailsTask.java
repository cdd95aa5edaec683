/*
 * Fetches one offer's details and, when sharing is enabled in the application parameters, attaches
 * share text when the offer lacks it. The result is handed to the offer details fragment for
 * redrawing, or reported as an error. doInBackground fills the offer field and onPostExecute
 * consumes it, so they must run in that order on one instance. The fragment is reached through a
 * soft reference that each step re-checks.
 */
package fr.lorredex.task;

import android.app.Dialog;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import fr.lorredex.fragment.offre.OffreDetailsFragment;
import fr.lorredex.object.OfferDetailsResponse;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;

public class OfferDetailsTask implements GenericTask {
  private final SoftReference<OffreDetailsFragment> fragment;
  /**
   * May be null; then nothing is requested and the network error dialog follows.
   */
  private final Integer                     offerId;

  /**
   * Holds the offer and, once set, its share text; stays null on skipped or failed requests.
   */
  private OfferDetailsResponse offer;

  /**
   * Instantiates a new OfferDetailsTask asynchronous task.
   * 
   * @param fragment
   *          the offer details fragment
   * @param offerId
   *          id of the offer to fetch
   */
  public OfferDetailsTask(OffreDetailsFragment fragment, Integer offerId) {
    this.fragment = new SoftReference<OffreDetailsFragment>(fragment);
    this.offerId = offerId;
  }

  @Override
  public void doInBackground() {
    if (fragment != null  && fragment.get() != null && offerId != null) {
      // Here the site id comes before the language id, the reverse of the share-text call below.
      offer = PrilaTraApplication.getCacheInterface().getOffer(offerId,
                                                                 PrilaTraApplication.getStaticUrlInterface().getSITE_ID(),
                                                                 PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(),
                                                                 PrilaTraUtils.getToken());

      // May have already been grabbed through offers listing.
      if (PrilaTraApplication.getParameters() != null 
          && PrilaTraApplication.getParameters().getMo_isShareEnabled()) {
        // Share text is requested only when the offer exists and has none. Example: with sharing
        // enabled and an offer whose share text is already set, no second request is made.
        if (offer != null && offer.getPartage() == null) {
          // This request is not keyed by offer id; it sends language, site, the value from getDate
          // and the token.
          offer.setPartage(PrilaTraApplication.getCacheInterface().getOfferTextPartage(PrilaTraApplication.getStaticUrlInterface()
                                                                                                             .getLANGUAGE_ID(),
                                                                                   PrilaTraApplication.getStaticUrlInterface().getSITE_ID(),
                                                                                   PrilaTraUtils.getDate(),
                                                                                   PrilaTraUtils.getToken()));
        }
      }
    }
  }

  @Override
  public void onPostExecute() {
    // The results are applied only while an OffreDetailsFragment is the activity's current page.
    if (fragment != null && 
        fragment.get() != null && 
        fragment.get().getPrilaTraActivity() != null &&
        fragment.get().getPrilaTraActivity().getCurrentFragment() != null &&
        fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof OffreDetailsFragment) {
            if (offer != null) {
                if (offer.getExceptionErrorCode() == null) {
                    // An offer that came back without an error code is given to the fragment,
                    // which is then redrawn.
                    fragment.get().setOfferDetailsResponse(offer);
                    fragment.get().refreshLayout();
                } else if (offer.getExceptionErrorCode() != null) {
                    if (offer.getExceptionErrorCode() == 401) {
                        // A 401 code replaces the page with the identification fragment.
                        fragment.get().getPrilaTraActivity().showCurrentPage(
                                                                       new MySpaceIdentificationFragment(),
                                                                       PrilaTraActivity.PAGE_ESPACE,
                                                                       true);
                    } else if (offer.getExceptionMessage() != null) {
                        // Other error codes show the server's message, and nothing is shown when
                        // the message is null.
                        Dialog popup = DialogUtils.createAlertDialog( 
                                                                     fragment.get().getActivity(), 
                                                                     fragment.get().getString(R.string.app_name), 
                                                                     offer.getExceptionMessage());
                        popup.show();
                    }
                }
            } else {
                // A null offer is reported as a network error.
                DialogUtils.displayNetworkError(fragment.get().getActivity());
            }
    }
  }

  @Override
  public void onCancel() {
  }
}
