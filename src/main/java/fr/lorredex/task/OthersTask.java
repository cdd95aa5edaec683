/*
 * Loads the list of "other links" for the current language and site and hands it to
 * OthersFragment. doInBackground stores the cache reply in response, and onPostExecute applies it
 * only while that fragment is still the activity's current fragment. Unlike the offers tasks,
 * error codes are never redirected to identification; they can only produce a message dialog.
 */
package fr.lorredex.task;

import android.app.Dialog;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.fragment.OthersFragment;
import fr.lorredex.object.OtherLinksResponse;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;

public class OthersTask implements GenericTask {

    private final SoftReference<OthersFragment> fragment;
    /**
     * Written by doInBackground and read by onPostExecute; it stays null if the fragment was
     * cleared before the request.
     */
    private OtherLinksResponse response;

    public OthersTask(OthersFragment fragment) {
        this.fragment = new SoftReference<>(fragment);
    }

    @Override
    public void doInBackground() {
        if (fragment == null || fragment.get() == null) return;
        response = PrilaTraApplication
                .getCacheInterface()
                .getOtherLinksList(PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(),
                        PrilaTraApplication.getStaticUrlInterface().getSITE_ID(), PrilaTraUtils.getToken());
    }

    @Override
    public void onPostExecute() {
        // Ignores the result once the user has left the screen.
        if (fragment == null || fragment.get() == null
                || fragment.get().getPrilaTraActivity() == null
                || fragment.get().getPrilaTraActivity().getCurrentFragment() == null
                || !(fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof OthersFragment)) return;
        if (response != null) {
            if (response.getExceptionErrorCode() == null) {
                fragment.get().setOthersResponse(response);
                fragment.get().refreshLayout();
            } else if (fragment.get().getActivity() != null && response.getExceptionErrorCode() != null
                    && response.getExceptionMessage() != null) {
                Dialog popup = DialogUtils.createAlertDialog(fragment.get().getActivity(),
                        fragment.get().getString(R.string.app_name),
                        response.getExceptionMessage());
                popup.show();
            }
        } else {
            // Shown for a null reply, including the case where doInBackground skipped the request.
            DialogUtils.displayNetworkError(fragment.get().getActivity());
        }
    }

    @Override
    public void onCancel() {
        // do nothing
    }

}
