/*
 * Loads the company's legal information for the About screen in the background and hands it to the
 * fragment once the work is done. doInBackground fetches it through the cache interface only while
 * the fragment still has an activity. onPostExecute applies the result only if the About screen is
 * still the one shown and the reply carries no error code.
 */
package fr.lorredex.task;

import fr.lorredex.PrilaTraApplication;
import fr.lorredex.fragment.AboutFragment;
import fr.lorredex.object.ConditionsCNILResponse;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;

public class AboutTask implements GenericTask {
    private ConditionsCNILResponse response;
    /**
     * A soft reference does not keep the fragment from being collected, so every use checks get()
     * for null first.
     */
    private final SoftReference<AboutFragment> fragment;
    /**
     * Passed unchanged to the request, after the language and site IDs.
     */
    private final String date;

    public AboutTask(AboutFragment p_fragment, String p_date) {
        fragment = new SoftReference<AboutFragment>(p_fragment);
        date = p_date;
    }

    @Override
    public void doInBackground() {
        if (fragment != null && fragment.get() != null && fragment.get().getActivity() != null) {
            response = PrilaTraApplication.getCacheInterface().getLegalCompagnyInformation(PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(), PrilaTraApplication.getStaticUrlInterface().getSITE_ID(), date, PrilaTraUtils.getToken());
        }
    }

    @Override
    public void onPostExecute() {
        if (fragment != null && fragment.get() != null && fragment.get().getPrilaTraActivity() != null && fragment.get().getPrilaTraActivity().getCurrentFragment() != null && fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof AboutFragment) {
            // A null response, or one with an error code, is dropped without any dialog, and the
            // screen keeps what it showed before.
            if (response != null) {
                if (response.getExceptionErrorCode() == null) {
                    fragment.get().setResponse(response);
                    fragment.get().refreshLayout();
                }
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
