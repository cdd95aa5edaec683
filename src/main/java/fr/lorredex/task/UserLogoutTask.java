package fr.lorredex.task;

import fr.lorredex.PrilaTraApplication;
import fr.lorredex.fragment.MySpaceConnectedFragment;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;

/**
 * Logs the user out.
 */
public class UserLogoutTask implements GenericTask {

    /** The associated fragment. */
    private final SoftReference<MySpaceConnectedFragment> fragment;

    /**
     *  Constructor.
     *  @param fragment the associated fragment.
     */
    public UserLogoutTask(final MySpaceConnectedFragment fragment) {
        // Soft reference so the task does not keep the fragment alive.
        this.fragment = new SoftReference<MySpaceConnectedFragment>(fragment);
    }

    @Override
    public void doInBackground() {
        if (fragment != null
                && fragment.get() != null
                && fragment.get().getPrilaTraActivity() != null) {

            // The server-side logout goes out while the session cookies are still stored;
            // onPostExecute clears the local user afterwards.
            PrilaTraApplication.getCacheInterface().setUserLogout(PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(),
                    PrilaTraApplication.getStaticUrlInterface().getSITE_ID(), PrilaTraUtils.getToken());
        }
    }

    @Override
    public void onPostExecute() {
        PrilaTraApplication.setUser(null);
        if (fragment != null && fragment.get() != null && fragment.get().getPrilaTraActivity() != null) {
            fragment.get().getPrilaTraActivity().clickEspaceHandler(null);
        }
    }


    @Override
    public void onCancel() {
    }
}
