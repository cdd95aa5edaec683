/*
 * Adds a job offer to the signed-in user's bookmarks on the server and reacts on the offer details
 * screen. doInBackground calls the bookmark-add service only when the fragment, its activity and a
 * current user all exist. onPostExecute then refreshes the screen on success, opens the sign-in
 * page on a 401, shows the server's message for other error codes, and shows a network error when
 * no result came back.
 */
package fr.lorredex.task;

import android.app.Dialog;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import fr.lorredex.fragment.offre.OffreDetailsFragment;
import fr.lorredex.object.BooleanResponse;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;

public class AddToFavoriteTask implements GenericTask {
    private BooleanResponse result;
    private final SoftReference<OffreDetailsFragment> fragment;
    private final int offerId;

    public AddToFavoriteTask(OffreDetailsFragment p_fragment, int p_offreId) {
        fragment = new SoftReference<OffreDetailsFragment>(p_fragment);
        offerId = p_offreId;
    }

    @Override
    public void doInBackground() {

        // Without a current user no request is made, so result stays null and onPostExecute shows
        // the network error dialog.
        if (fragment != null && fragment.get() != null && fragment.get().getPrilaTraActivity() != null && PrilaTraApplication.getCurrentUser() != null) {
            result = PrilaTraApplication.getCacheInterface().JobApplicationBookmarkAdd(offerId, PrilaTraApplication.getStaticUrlInterface().getSITE_ID(), PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(), PrilaTraUtils.getToken());
        }
    }

    @Override
    public void onPostExecute() {
        // Everything is skipped if another screen has replaced the offer details in the meantime.
        if (fragment != null && fragment.get() != null && fragment.get().getPrilaTraActivity() != null && fragment.get().getPrilaTraActivity().getCurrentFragment() != null && fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof OffreDetailsFragment) {
            if (result != null) {
                if (result.getExceptionErrorCode() == null) {
                    fragment.get().requestRefresh();
                } else if (result.getExceptionErrorCode() != null) {
                    // 401 is HTTP Unauthorized, so the user is sent to the identification page
                    // instead of seeing an error.
                    if (result.getExceptionErrorCode().intValue() == 401) {
                        fragment.get().getPrilaTraActivity().showCurrentPage(new MySpaceIdentificationFragment(), PrilaTraActivity.PAGE_ESPACE, true);
                    } else {
                        // An error code that comes without a message shows nothing.
                        if (result.getExceptionMessage() != null) {
                            Dialog popup = DialogUtils.createAlertDialog(fragment.get().getActivity(), fragment.get().getString(R.string.app_name), result.getExceptionMessage());
                            popup.show();
                        }
                    }
                }
            } else {
                DialogUtils.displayNetworkError(fragment.get().getActivity());
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
