/*
 * Removes a job offer from the signed-in user's bookmarks on the server and updates the offer
 * details screen. The bookmark-delete call is made only when the fragment, its activity and a
 * current user exist. The outcome then refreshes the screen on success, redirects to sign-in on a
 * 401, shows the server's message for other errors, and shows a network error when there is no
 * result.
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

public class DeleteFavoriteTask implements GenericTask {
    private BooleanResponse result;
    private final SoftReference<OffreDetailsFragment> fragment;
    /**
     * The offer to remove, fixed when the task is built.
     */
    private final int offerId;

    public DeleteFavoriteTask(OffreDetailsFragment p_fragment, int p_offreId) {
        fragment = new SoftReference<OffreDetailsFragment>(p_fragment);
        offerId = p_offreId;
    }

    @Override
    public void doInBackground() {
        // If any of these is missing, result stays null, which onPostExecute reports as a network
        // error.
        if (fragment != null && fragment.get() != null && fragment.get().getPrilaTraActivity() != null && PrilaTraApplication.getCurrentUser() != null) {
            result = PrilaTraApplication.getCacheInterface().JobApplicationBookmarkDelete(offerId, PrilaTraApplication.getStaticUrlInterface().getSITE_ID(), PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(), PrilaTraUtils.getToken());
        }
    }

    @Override
    public void onPostExecute() {
        // The result is ignored unless the offer details screen is still the current fragment.
        if (fragment != null && fragment.get() != null && fragment.get().getPrilaTraActivity() != null && fragment.get().getPrilaTraActivity().getCurrentFragment() != null && fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof OffreDetailsFragment) {
            if (result != null) {
                if (result.getExceptionErrorCode() == null) {
                    fragment.get().requestRefresh();
                } else if (result.getExceptionErrorCode() != null) {
                    // HTTP 401 Unauthorized leads to the identification page rather than an error
                    // dialog.
                    if (result.getExceptionErrorCode().intValue() == 401) {
                        fragment.get().getPrilaTraActivity().showCurrentPage(new MySpaceIdentificationFragment(), PrilaTraActivity.PAGE_ESPACE, true);
                    } else {
                        // An error without a message gives no feedback at all.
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
