/*
 * Loads the HR content list for the current language and site and gives it to RHFragment. The
 * reply is kept by doInBackground and applied by onPostExecute only while an RHFragment is still
 * current. Code 401 redirects to the identification page, and a null reply shows the network
 * error. Other error codes show nothing.
 */
package fr.lorredex.task;

import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import fr.lorredex.fragment.RHFragment;
import fr.lorredex.object.RHsResponse;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;

public class RHContentListTask implements GenericTask {

	/**
	 * Held softly so the task does not outlive the fragment; every use checks get() for null.
	 */
	private final SoftReference<RHFragment> fragment;
	private RHsResponse response;

	public RHContentListTask(RHFragment fragment) {
		this.fragment = new SoftReference<RHFragment>(fragment);
	}

	@Override
	public void doInBackground() {
		// Also requires the fragment to be attached to an activity before any request is made.
		if (fragment == null || fragment.get() == null || fragment.get().getActivity() == null) return;
        if (PrilaTraApplication.getCurrentUser() != null) {
            response = PrilaTraApplication.getCacheInterface().getHRListResponse(
                    PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(),
                    PrilaTraApplication.getStaticUrlInterface().getSITE_ID(),
                    PrilaTraUtils.getToken());
        } else {
            response = PrilaTraApplication.getCacheInterface().getHRListResponse(
                    PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(),
                    PrilaTraApplication.getStaticUrlInterface().getSITE_ID(), PrilaTraUtils.getToken());
        }
	}

	@Override
	public void onPostExecute() {
		// Skips the update when the user has navigated away from the RH screen.
		if (fragment == null || fragment.get() == null
				|| fragment.get().getPrilaTraActivity() == null
				|| fragment.get().getPrilaTraActivity().getCurrentFragment() == null
				|| !(fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof RHFragment)) return;
		if (response != null) {
			if (response.getExceptionErrorCode() == null) {
				// The response is set before refreshLayout so the refresh sees the new data.
				fragment.get().setRhResponse(response);
				fragment.get().refreshLayout();
			} else if (response.getExceptionErrorCode() != null
					&& response.getExceptionErrorCode() == 401) {
				fragment.get().getPrilaTraActivity().showCurrentPage(new MySpaceIdentificationFragment(), PrilaTraActivity.PAGE_ESPACE, true);
			}
		} else {
			// Reached when the cache call returned null or the request was skipped in
			// doInBackground.
			DialogUtils.displayNetworkError(fragment.get().getActivity());
		}
		
		
	}

	@Override
	public void onCancel() {
		// do nothing
	}
}
