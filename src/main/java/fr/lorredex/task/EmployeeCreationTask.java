/*
 * Sends an employee account creation request for a login, an entity and a mobile OS, then updates
 * the creation screen. onPostExecute refreshes the layout when the reply has no error code and a
 * non-null string. It shows the server message when there is an error code, and a network error
 * when no reply exists. Every UI step is skipped unless the creation screen is still shown.
 */
package fr.lorredex.task;

import android.app.Dialog;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.fragment.MySpaceEmployeeCreationFragment;
import fr.lorredex.object.StringResponse;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;

public class EmployeeCreationTask implements GenericTask {
    private StringResponse result;
    private final SoftReference<MySpaceEmployeeCreationFragment> fragment;
    private final int entityId;
    private final String login;
    private final String osMobile;

    /**
     * The constructor takes the login before entityId, while the service call takes login,
     * entityId, language, site and token, with the OS last.
     */
    public EmployeeCreationTask(MySpaceEmployeeCreationFragment p_fragment, String p_login, int p_entityId, String p_osMobile) {
        fragment = new SoftReference<MySpaceEmployeeCreationFragment>(p_fragment);
        login = p_login;
        entityId = p_entityId;
        osMobile = p_osMobile;
    }

    @Override
    public void doInBackground() {
        // A null login skips the request, so result stays null and the network error is shown
        // later.
        if (fragment != null && fragment.get() != null && fragment.get().getPrilaTraActivity() != null & login != null) {
            result = PrilaTraApplication.getCacheInterface().postEmployeeCreationResponse(login, entityId, PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(), PrilaTraApplication.getStaticUrlInterface().getSITE_ID(), PrilaTraUtils.getToken(), osMobile);
        }
    }

    @Override
    public void onPostExecute() {
        if (fragment != null && fragment.get() != null && fragment.get().getPrilaTraActivity() != null && fragment.get().getPrilaTraActivity().getCurrentFragment() != null && fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof MySpaceEmployeeCreationFragment) {
            if (result != null) {
                // A reply with no error code and a null string matches neither branch and changes
                // nothing on screen.
                if (result.getExceptionErrorCode() == null && result.getSstring() != null) {
                    fragment.get().refreshLayout();
                } else if (result.getExceptionErrorCode() != null) {
                    // An error code without a message shows no dialog.
                    if (result.getExceptionMessage() != null) {
                        Dialog popup = DialogUtils.createAlertDialog(fragment.get().getActivity(), fragment.get().getString(R.string.app_name), result.getExceptionMessage());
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
