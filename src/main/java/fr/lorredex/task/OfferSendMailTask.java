/*
 * Asks the server to mail the offer's information to the current user, then reports the result to
 * the folder creation fragment. doInBackground stores the response and onPostExecute reads it, so
 * they run in that order on one instance. Success only shows a confirmation; a 401 code opens
 * identification, and other codes show the server's message. Nothing is shown unless a
 * SocialNetworkCreateFolderFragment is still the current page.
 */
package fr.lorredex.task;

import android.app.Dialog;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import fr.lorredex.fragment.SocialNetworkCreateFolderFragment;
import fr.lorredex.object.BooleanResponse;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;

/**
 * Task class use to ask the PrilaTra server to send the offer information by mail. If successful,
 * a message is shown.
 */
public class OfferSendMailTask implements GenericTask {
    private final SoftReference<SocialNetworkCreateFolderFragment> fragment;
    /**
     * Declared as Integer, but the constructor takes an int, so this is never null.
     */
    private final Integer   offerId;

    /**
     * Stays null when the preconditions fail or the request gives no response.
     */
    private BooleanResponse response;

    /**
     * Instantiates a new offer send mail task.
     * 
     * @param fragment
     *        the folder creation fragment
     * @param offerId
     *        id of the offer
     */
    public OfferSendMailTask(SocialNetworkCreateFolderFragment fragment, int offerId) {
        this.fragment = new SoftReference<SocialNetworkCreateFolderFragment>(fragment);
        this.offerId = offerId;
    }

    @Override
    public void doInBackground() {
        // Without a user from getCurrentUser(), response stays null and a network error is shown.
        if (fragment != null 
            && fragment.get() != null 
            && fragment.get().getPrilaTraActivity() != null
            && PrilaTraApplication.getCurrentUser() != null) {
            // The offer id goes along with the language id, site id and token.
            response = PrilaTraApplication.getCacheInterface()
                                        .sentApplyOfferInformation(
                                                                   offerId,
                                                                   PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(),
                                                                   PrilaTraApplication.getStaticUrlInterface().getSITE_ID(),
                                                                   PrilaTraUtils.getToken());
        }
    }

    @Override
    public void onPostExecute() {
        if (fragment != null 
             && fragment.get() != null 
             && fragment.get().getPrilaTraActivity() != null
             && fragment.get().getPrilaTraActivity().getCurrentFragment() != null
             && fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof SocialNetworkCreateFolderFragment) {
            if (response != null) {
                if (response.getExceptionErrorCode() == null) {
                    // Success shows only a confirmation alert; the page is not changed.
                    Dialog popup = DialogUtils.createAlertDialog(fragment.get().getActivity(), R.string.app_name, R.string.apply_later_mail_sent);
                    popup.show();
                } else if (response.getExceptionErrorCode() != null) {
                    if (response.getExceptionErrorCode() == 401) {
                        // A 401 code replaces the page with the identification fragment.
                        fragment.get().getPrilaTraActivity().showCurrentPage(new MySpaceIdentificationFragment(), PrilaTraActivity.PAGE_ESPACE, true);
                    } else if (response.getExceptionMessage() != null) {
                        // Other codes show the server's message; a null message means no feedback
                        // at all.
                        Dialog popup = DialogUtils.createAlertDialog(fragment.get().getActivity(), fragment.get().getString(R.string.app_name), response.getExceptionMessage());
                        popup.show();
                    }
                }
            } else {
                // A null response is reported as a network error.
                DialogUtils.displayNetworkError(fragment.get().getActivity());
            }
        }
    }

  @Override
  public void onCancel() {
  }
}
