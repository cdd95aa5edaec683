/*
 * Asks the server to handle a forgotten password for an email login, and reports the outcome in a
 * dialog on the identification screen. doInBackground sends the URL-encoded login only when the
 * fragment, its activity and the login exist. onPostExecute shows a success or failure message
 * from the boolean answer, the server's message on an error code, or a network error when no reply
 * came.
 */
package fr.lorredex.task;

import android.app.Dialog;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import fr.lorredex.object.BooleanResponse;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;
import java.net.URLEncoder;

public class ForgottenPasswordTask implements GenericTask {
    private BooleanResponse result;
    private final SoftReference<MySpaceIdentificationFragment> fragment;
    /**
     * Holds the email passed to the constructor.
     */
    private final String login;

    public ForgottenPasswordTask(MySpaceIdentificationFragment identificationFragment, String p_email) {
        fragment = new SoftReference<MySpaceIdentificationFragment>(identificationFragment);
        login = p_email;
    }

    @Override
    public void doInBackground() {
        if (fragment != null && fragment.get() != null && fragment.get().getPrilaTraActivity() != null && login != null) {
            result = PrilaTraApplication.getCacheInterface().GetForgottenPassword(URLEncoder.encode(login), PrilaTraApplication.getStaticUrlInterface().getSITE_ID(), PrilaTraUtils.getToken());
        }
    }

    @Override
    public void onPostExecute() {
        if (fragment != null && fragment.get() != null && fragment.get().getPrilaTraActivity() != null && fragment.get().getPrilaTraActivity().getCurrentFragment() != null && fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof MySpaceIdentificationFragment) {
            if (result != null) {
                if (result.getExceptionErrorCode() == null) {
                    Dialog popup = null;

                    // True picks the success text and false the failure text. Both use the app
                    // name as the title, and either way popup is set before show().
                    if (result.getSbool()) {
                        popup = DialogUtils.createAlertDialog(fragment.get().getActivity(), R.string.app_name, R.string.password_retrieve_success);
                    } else {
                        popup = DialogUtils.createAlertDialog(fragment.get().getActivity(), R.string.app_name, R.string.password_retrieve_failure);
                    }
                    popup.show();

                } else if (result.getExceptionErrorCode() != null) {
                    // An error code that comes without a message leaves the screen with no
                    // feedback.
                    if (result.getExceptionMessage() != null) {
                        Dialog popup = DialogUtils.createAlertDialog(fragment.get().getActivity(), fragment.get().getString(R.string.app_name), result.getExceptionMessage());
                        popup.show();
                    }
                }
            } else {
                // Also reached when the request was skipped because the fragment's activity or the
                // login was missing.
                DialogUtils.displayNetworkError(fragment.get().getActivity());
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
