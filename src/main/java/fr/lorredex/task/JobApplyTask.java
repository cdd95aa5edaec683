/*
 * Sends a job application for one offer with the user's comment, then reacts on the UI thread. On
 * success a non-cancelable alert is shown, and its click listener opens the details page of the
 * same offer. A 401 code opens the identification page, and other error codes show the server
 * message when there is one. The response field carries the result from doInBackground to
 * onPostExecute, so they must run in that order.
 */
package fr.lorredex.task;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import fr.lorredex.fragment.offre.OffreDetailsFragment;
import fr.lorredex.fragment.offre.OffrePostulerFragment;
import fr.lorredex.object.BooleanResponse;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;
import java.net.URLEncoder;

/**
 * Task class use to send to PrilaTra server a job request. If successful,
 * a message is shown.
 */
public class JobApplyTask implements GenericTask {
  private final SoftReference<OffrePostulerFragment> fragment;

  /**
   * May be null; then no request is made and the response stays null.
   */
  private final Integer offerId;
  private final String  comment;

  private BooleanResponse response;
  
  /**
   * Instantiates a new job apply task.
   * 
   * @param fragment
   *        the apply fragment
   * @param offerId
   *        id of the offer to apply to
   * @param comment
   *        comment sent with the application
   */
  public JobApplyTask(OffrePostulerFragment fragment, Integer offerId, String comment) {
    this.fragment = new SoftReference<OffrePostulerFragment>(fragment);
    this.offerId = offerId;
    this.comment = comment;
  }

  @Override
  public void doInBackground() {
    // With no offerId or no user from getCurrentUser(), response stays null and a network error is
    // shown.
    if (fragment != null 
        && fragment.get() != null 
        && offerId != null
        && PrilaTraApplication.getCurrentUser() != null) {
      // The comment is URL-encoded before sending, and the language id, site id and token go along
      // with the offer id.
      response = PrilaTraApplication.getCacheInterface()
                                      .jobApplicationAdd(offerId,
                                                         URLEncoder.encode(comment),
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
        && fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof OffrePostulerFragment) {
      if (response != null) {
          if (response.getExceptionErrorCode() == null) {
              // Runs when the success dialog is clicked and builds the offer details page.
              final DialogInterface.OnClickListener alertClickListener = new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      Bundle args = new Bundle();
                      // The response is set only when offerId was non-null in doInBackground, so
                      // unboxing it here always finds a value.
                      args.putInt(OffreDetailsFragment.KEY_OFFER_ID, offerId);
                      OffreDetailsFragment offreDetailsFragment = new OffreDetailsFragment();
                      offreDetailsFragment.setArguments(args);
                      // This reads the soft reference again at click time, after the dialog has
                      // been open for a while.
                      fragment.get().getPrilaTraActivity().showCurrentPage(offreDetailsFragment, PrilaTraActivity.PAGE_OFFRE, false);  
                  }
                  
              };
              Dialog popup = DialogUtils.createAlertDialog(fragment.get().getActivity(),
                      alertClickListener, 
                      R.string.app_name, 
                      R.string.applied_ok);
              // The back key and outside touches can't dismiss the dialog.
              popup.setCancelable(false);
              popup.show();
          } else if (response.getExceptionErrorCode() != null) {
              if (response.getExceptionErrorCode() == 401) {
                  // A 401 code sends the user to the identification page instead of showing a
                  // message.
                  fragment.get().getPrilaTraActivity().showCurrentPage(new MySpaceIdentificationFragment(), PrilaTraActivity.PAGE_ESPACE, true);
              } else if (response.getExceptionMessage() != null) {
                  // Other error codes show the server's message; an error code with a null message
                  // shows nothing.
                  Dialog popup = DialogUtils.createAlertDialog(fragment.get().getActivity(), fragment.get().getString(R.string.app_name), response.getExceptionMessage());
                  popup.show();
              }
          }
      } else {
        // Covers a null response from the request, a missing offerId and a missing user alike.
        DialogUtils.displayNetworkError(fragment.get().getActivity());
      }
    }
  }

  @Override
  public void onCancel() {
  }
}
