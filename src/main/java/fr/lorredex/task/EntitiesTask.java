/*
 * Fetches the list of entities for the current site and hands it to the employee creation
 * fragment. The response is applied only if that fragment is still the screen shown. A null
 * response shows a network error instead.
 */
package fr.lorredex.task;

import fr.lorredex.PrilaTraApplication;
import fr.lorredex.fragment.MySpaceEmployeeCreationFragment;
import fr.lorredex.object.EntitiesResponse;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;

public class EntitiesTask implements GenericTask {
    private EntitiesResponse response;
    private final SoftReference<MySpaceEmployeeCreationFragment> fragment;

    public EntitiesTask(MySpaceEmployeeCreationFragment p_fragment) {
        fragment = new SoftReference<MySpaceEmployeeCreationFragment>(p_fragment);
    }

    @Override
    public void doInBackground() {
        // This guard checks getActivity, while onPostExecute checks getPrilaTraActivity. If the
        // activity is gone, no request is made and a null response follows.
        if (fragment != null && fragment.get() != null && fragment.get().getActivity() != null) {
            response = PrilaTraApplication.getCacheInterface().getEntitiesListResponse(PrilaTraApplication.getStaticUrlInterface().getSITE_ID(), PrilaTraUtils.getToken());
        }
    }

    @Override
    public void onPostExecute() {
        if (fragment != null && fragment.get() != null && fragment.get().getPrilaTraActivity() != null && fragment.get().getPrilaTraActivity().getCurrentFragment() != null && fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof MySpaceEmployeeCreationFragment) {
            if (response != null) {
                // The error code is not checked here, so the fragment receives the response as it
                // is, including any error fields.
                fragment.get().setEntitiesResponse(response);
            } else {
                DialogUtils.displayNetworkError(fragment.get().getActivity());
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
