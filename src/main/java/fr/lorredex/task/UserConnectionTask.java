/*
 * Logs a user in against the web service and updates the identification screen with the outcome.
 * doInBackground sends the login, password, language and site ids, token and osMobile through the
 * cache interface, and keeps the response in a field. onPostExecute reads that field afterwards,
 * so the two must run in that order. On success onPostExecute stores a new User in the
 * application, starts push registration on a separate AsyncTask and refreshes the fragment. A
 * server error shows its message in a dialog, and a missing response shows the network error
 * dialog.
 */
package fr.lorredex.task;

import android.app.Dialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import fr.lorredex.gcm.ServerUtilities;
import fr.lorredex.object.User;
import fr.lorredex.object.UserConnectResponse;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.PrilaTraUtils;

import java.io.IOException;
import java.lang.ref.SoftReference;

/**
 * Connection task.
 */
public class UserConnectionTask implements GenericTask {

    /** SoftReference to the associated fragment. */
    private final SoftReference<MySpaceIdentificationFragment> fragment;

    /** Api result. */
    private UserConnectResponse result;

    /** Login. */
    private final String login;

    /** Password. */
    private final String password;

    /**
     * Sent unchanged with the connect request.
     */
    private final String osMobile;

    /**
     *  Constructor.
     *  @param fragment the fragment reference.
     *  @param login the used login.
     *  @param password the used password.
     */
    public UserConnectionTask(final MySpaceIdentificationFragment fragment, final String login, final String password, final String osMobile) {
        // Held softly so a pending task does not keep the fragment alive; every later use calls
        // get() again and checks for null.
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
                && login != null
                && password != null ) {

            // A null result here, including when the guard above skipped the call, leads
            // onPostExecute to the network error dialog.
            result  =  PrilaTraApplication.getCacheInterface().postUserConnectResponse(login, password,
                    PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(),
                    PrilaTraApplication.getStaticUrlInterface().getSITE_ID(), PrilaTraUtils.getToken(), osMobile);
        }
    }

    @Override
    public void onPostExecute() {
        // The UI is touched only while the activity's current fragment is still an identification
        // screen; the check is on its type, not on being this same instance.
        if (fragment != null
                && fragment.get() != null
                && fragment.get().getPrilaTraActivity() != null
                && fragment.get().getPrilaTraActivity().getCurrentFragment() != null
                && fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof MySpaceIdentificationFragment) {

            if (result != null) {
                // A non-null error code marks a failed login even though a response arrived.
                if (result.getExceptionErrorCode() != null) {

                    final Dialog popup = DialogUtils.createAlertDialog(fragment.get().getActivity(),
                            fragment.get().getString(R.string.app_name),
                            result.getExceptionMessage());

                    popup.show();
                } else {
                    final User user = new User(login, result.getApplicant(), result.getEmployee());
                    PrilaTraApplication.setUser(user);

                    final FragmentActivity activity = fragment.get().getActivity();

                    // GCM registration does blocking I/O, so it runs on its own AsyncTask; a
                    // caught IOException becomes that task's return value, and refreshLayout below
                    // runs without waiting for it.
                    new AsyncTask() {

                        @Override
                        protected Object doInBackground(Object... params) {
                            IOException e = null;
                            try {
                                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(activity);
                                String regid = gcm.register(PrilaTraApplication.getPushSenderId());
                                ServerUtilities.register(activity, regid);
                            } catch (IOException e1) {
                                e = e1;
                            }
                            return e;
                        }
                    }.execute(null, null, null);



                    fragment.get().refreshLayout();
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
