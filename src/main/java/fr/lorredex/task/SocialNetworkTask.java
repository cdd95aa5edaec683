/*
 * Loads the social network usage list for the current language and site and gives it to
 * SocialNetworkCreateFolderFragment. doInBackground keeps the cache reply, and onPostExecute
 * applies it only while that fragment is still current. Code 401 redirects to the identification
 * page, other error codes show the server message, and a null reply shows the network error.
 */
package fr.lorredex.task;

import android.app.Dialog;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import fr.lorredex.fragment.SocialNetworkCreateFolderFragment;
import fr.lorredex.object.SocialNetworksResponse;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;

public class SocialNetworkTask implements GenericTask {

	/**
	 * Soft reference so the task does not keep the fragment alive; get() is checked before each
	 * use.
	 */
	private final SoftReference<SocialNetworkCreateFolderFragment> fragment;
	private SocialNetworksResponse response;

	public SocialNetworkTask(SocialNetworkCreateFolderFragment fragment) {
		this.fragment = new SoftReference<SocialNetworkCreateFolderFragment>(fragment);
	}

	@Override
	public void doInBackground() {
		// Requires the fragment and its activity; otherwise response stays null and a network
		// error follows.
		if (fragment == null || fragment.get() == null || fragment.get().getPrilaTraActivity() == null) return;
        response = PrilaTraApplication
                .getCacheInterface()
                .getSocialNetworkUsage(
                        PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(),
                        PrilaTraApplication.getStaticUrlInterface().getSITE_ID(), PrilaTraUtils.getToken());
	}

	@Override
	public void onPostExecute() {
		
		// Stops if the current fragment is no longer a SocialNetworkCreateFolderFragment, so a
		// late reply cannot update a hidden screen.
		if (fragment == null || fragment.get() == null
				|| fragment.get().getPrilaTraActivity() == null
				|| fragment.get().getPrilaTraActivity().getCurrentFragment() == null
				|| !(fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof SocialNetworkCreateFolderFragment)) return;
		
		if (response != null) {
			if (response.getExceptionErrorCode() == null) {
				// Stores the list before refreshLayout, because the refresh reads it.
				fragment.get().setSocialnetworks(response);
				fragment.get().refreshLayout();
			} else if (response.getExceptionErrorCode() != null) {
				if (response.getExceptionErrorCode() == 401) {
					fragment.get().getPrilaTraActivity().showCurrentPage(new MySpaceIdentificationFragment(), PrilaTraActivity.PAGE_ESPACE, true);
				} else if (response.getExceptionMessage() != null){
					Dialog popup = DialogUtils.createAlertDialog(fragment.get().getActivity(),fragment.get().getString(R.string.app_name), response.getExceptionMessage());
					popup.show();
				}
			}
			
		} else {
			// Reached when the reply is null, whether the request failed or was skipped.
			DialogUtils.displayNetworkError(fragment.get().getActivity());
		}
	}

	@Override
	public void onCancel() {
		// do nothing
	}
}
