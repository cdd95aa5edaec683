/*
 * Fetches the signed-in user's parameters and hands them to the connected-space fragment.
 * doInBackground asks the cache interface for the user only when the application has a current
 * user, and stores the reply in result. onPostExecute then passes the reply to the fragment and
 * refreshes on success, or sends the user back to the identification page on a 401. Other errors
 * show the server message, and a null result shows the network error dialog.
 */
package fr.lorredex.task;

import android.app.Dialog;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.MySpaceConnectedFragment;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import fr.lorredex.object.UserResponse;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;

/**
 * Loads the user parameters.
 *
 */
public class UserParametersTask implements GenericTask {

    /** SoftReference to the associated fragment. */
    private final SoftReference<MySpaceConnectedFragment> fragment;

    /** Api result. */
    private UserResponse result;

    /**
     *  Constructor.
     *  @param fragment the associated fragment.
     */
    public UserParametersTask(final MySpaceConnectedFragment fragment) {
        this.fragment = new SoftReference<MySpaceConnectedFragment>(fragment);
    }

    @Override
    public void doInBackground() {
        if (fragment != null
                && fragment.get() != null
                && fragment.get().getPrilaTraActivity() != null) {

           // With no current user nothing is fetched and result stays null, so onPostExecute shows
           // the network error dialog.
           if (PrilaTraApplication.getCurrentUser() != null) {
               result  = PrilaTraApplication.getCacheInterface().getUser(
                       PrilaTraApplication.getStaticUrlInterface().getSITE_ID(),
                       PrilaTraUtils.getToken(),
                       PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID());
           }
        }
    }

    @Override
    public void onPostExecute() {
        // UI work only happens while the current fragment is a connected-space screen, checked by
        // type.
        if (fragment != null
                && fragment.get() != null
                && fragment.get().getPrilaTraActivity() != null
                && fragment.get().getPrilaTraActivity().getCurrentFragment() != null
                && fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof MySpaceConnectedFragment) {

            if (result != null) {

                if (result.getExceptionErrorCode() == null) {
                    fragment.get().setUserparameters(result);
                    fragment.get().refreshLayout();

                } else if (result.getExceptionErrorCode() != null) {
                    // The boxed code unboxes for this comparison; 401 replaces the page with a
                    // fresh identification fragment.
                    if (result.getExceptionErrorCode() == 401) {
                        fragment.get().getPrilaTraActivity()
                        .showCurrentPage(new MySpaceIdentificationFragment(), PrilaTraActivity.PAGE_ESPACE, true);

                    } else if (result.getExceptionMessage() != null) {
                        // Any other error code shows a dialog only when a message came with it;
                        // without one nothing is shown.
                        final Dialog popup = DialogUtils.createAlertDialog(fragment.get().getActivity(),
                                fragment.get().getString(R.string.app_name),
                                result.getExceptionMessage());

                        popup.show();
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
