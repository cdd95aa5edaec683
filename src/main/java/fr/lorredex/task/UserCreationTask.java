/*
 * Creates an account and, when creation succeeds, logs the same credentials straight in, all
 * within one doInBackground run. The creation reply goes to result and the login reply to
 * response. response stays null unless creation returned no error code and a non-null string.
 * onPostExecute then reads both fields: a login or creation error shows the server message, and a
 * successful login stores the User, triggers the activity's GCM registration and refreshes the
 * fragment. A missing reply shows the network error dialog.
 */
package fr.lorredex.task;

import android.app.Dialog;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import fr.lorredex.object.StringResponse;
import fr.lorredex.object.User;
import fr.lorredex.object.UserConnectResponse;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;

/**
 * The creation task.
 * Creates an user and connect it.
 *
 */
public class UserCreationTask implements GenericTask {

    /** Parent fragment. */
    private final SoftReference<MySpaceIdentificationFragment> fragment;

    /** Login. */
    private final String login;

    /** Password. */
    private final String password;

    /** Api result. */
    private StringResponse result;

    /** Api connection result. */
    private UserConnectResponse response;

    /**
     * Sent unchanged with both the creation and the login request.
     */
    private final String  osMobile;

    /**
     *  Constructor.
     *  @param fragment the parent fragment.
     *  @param login the user login.
     *  @param password the user password.
     */
    public UserCreationTask(final MySpaceIdentificationFragment fragment, final String login, final String password, final String osMobile, final boolean isCrypted) {
        this.fragment = new SoftReference<MySpaceIdentificationFragment>(fragment);

        this.login = login;
        this.password = password;
        this.osMobile = osMobile;
    }

    @Override
    public void doInBackground() {
        if (fragment != null
                && fragment.get() != null
                && fragment.get().getPrilaTraActivity() != null
                & login != null
                && password != null) {

            result  = PrilaTraApplication.getCacheInterface().postUserCreationResponse(login, password,
                    PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(),
                    PrilaTraApplication.getStaticUrlInterface().getSITE_ID(), PrilaTraUtils.getToken(), osMobile);

            if (fragment != null
                    && fragment.get() != null
                    && result != null) {
                // Login is attempted only when creation reported no error code and returned a
                // string; otherwise response keeps its null.
                if (result.getExceptionErrorCode() == null
                        && result.getSstring() != null){
                    response = PrilaTraApplication.getCacheInterface().postUserConnectResponse(login, password,
                            PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(),
                            PrilaTraApplication.getStaticUrlInterface().getSITE_ID(), PrilaTraUtils.getToken(), osMobile);
                }
            }
        }
    }

    @Override
    public void onPostExecute() {
        // Only updates the UI while the current fragment is an identification screen, checked by
        // type.
        if (fragment != null
                && fragment.get() != null
                && fragment.get().getPrilaTraActivity() != null
                && fragment.get().getPrilaTraActivity().getCurrentFragment() != null
                && fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof MySpaceIdentificationFragment) {

            if (result != null) {
                // Example: creation succeeded and login answered, so this branch checks the login
                // reply; creation succeeded but login gave null falls through to the last else-if.
                if (result.getExceptionErrorCode() == null
                        && result.getSstring() != null
                        && response != null) {
                    if (response.getExceptionErrorCode() != null) {

                        final Dialog popup = DialogUtils.createAlertDialog(fragment.get().getActivity(),
                                fragment.get().getString(R.string.app_name),
                                response.getExceptionMessage());

                        popup.show();
                    } else {
                        final User user = new User(login, response.getApplicant(), response.getEmployee());

                        // The user is stored first; then the host activity, cast to
                        // PrilaTraActivity, starts GCM registration and the fragment is redrawn.
                        PrilaTraApplication.setUser(user);

                        ((PrilaTraActivity) fragment.get().getActivity()).registerGCM();
                        fragment.get().refreshLayout();

                    }
                } else if (result.getExceptionErrorCode() != null
                        && result.getExceptionMessage() != null) {

                    // A creation error with a message shows the server's text. An error code with
                    // no message, or no error code with a null string, matches no branch and shows
                    // nothing.
                    final Dialog popup = DialogUtils.createAlertDialog(fragment.get().getActivity(),
                            fragment.get().getString(R.string.app_name),
                            result.getExceptionMessage());

                    popup.show();
                } else if (result.getExceptionErrorCode() == null && result.getSstring() != null) {
                    // The account was created but the login step got no response.
                    DialogUtils.displayNetworkError(fragment.get().getActivity());
                }
            } else {
                // No creation reply at all, including when the guard in doInBackground skipped the
                // call.
                DialogUtils.displayNetworkError(fragment.get().getActivity());
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
