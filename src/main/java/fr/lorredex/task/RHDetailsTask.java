/*
 * Fetches one HR content item by its id and shows it in RHDetailsFragment. doInBackground stores
 * the reply, and onPostExecute applies it only if the details fragment is still current. A null
 * reply ends the task silently, with no network error dialog.
 */
package fr.lorredex.task;

import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import fr.lorredex.fragment.RHDetailsFragment;
import fr.lorredex.object.RHDetailsResponse;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;

public class RHDetailsTask implements GenericTask {

	private final SoftReference<RHDetailsFragment> fragment;
	/**
	 * Passed unchanged as the first argument of getHrContent.
	 */
	private final int contentId;
	private RHDetailsResponse response;

	public RHDetailsTask(RHDetailsFragment fragment, int contentId) {
		this.fragment = new SoftReference<RHDetailsFragment>(fragment);
		this.contentId = contentId;
	}

	@Override
	public void doInBackground() {
		// Needs a live fragment attached to an activity; otherwise response stays null.
		if (fragment == null || fragment.get() == null || fragment.get().getActivity() == null) return;
        if (PrilaTraApplication.getCurrentUser() != null) {
            response = PrilaTraApplication.getCacheInterface().getHrContent(contentId,
                    PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(),
                    PrilaTraApplication.getStaticUrlInterface().getSITE_ID(),
                    PrilaTraUtils.getToken());
        } else {
            response = PrilaTraApplication.getCacheInterface().getHrContent(contentId,
                    PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(),
                    PrilaTraApplication.getStaticUrlInterface().getSITE_ID(), PrilaTraUtils.getToken());
        }
	}

	@Override
	public void onPostExecute() {
		// The guard also covers a null response, so a failed or skipped fetch shows nothing,
		// unlike the list task.
		if (fragment == null || fragment.get() == null
				|| fragment.get().getPrilaTraActivity() == null
				|| fragment.get().getPrilaTraActivity().getCurrentFragment() == null
				|| !(fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof RHDetailsFragment)
                || response == null) return;
			// An error-free reply is stored and then drawn by refreshLayout.
			if (response.getExceptionErrorCode() == null) {
				fragment.get().setResponse(response);
				fragment.get().refreshLayout();
			} else if (response.getExceptionErrorCode() != null
					&& response.getExceptionErrorCode() == 401) {
				fragment.get().getPrilaTraActivity().showCurrentPage(new MySpaceIdentificationFragment(), PrilaTraActivity.PAGE_ESPACE, true);
			}
	}

	@Override
	public void onCancel() {
		// do nothing
	}
}
