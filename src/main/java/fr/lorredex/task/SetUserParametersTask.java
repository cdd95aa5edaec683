/*
 * Changes one mobile setting of the logged-in user, a named parameter set to a boolean. It asks
 * MySpaceConnectedFragment to refresh once the server accepts the change. doInBackground stores
 * the reply, and onPostExecute acts on it only while that fragment is still current. Error codes
 * either redirect to identification or show the server message, and a null reply shows the network
 * error.
 */
package fr.lorredex.task;

import android.app.Dialog;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.MySpaceConnectedFragment;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import fr.lorredex.object.BooleanResponse;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;

public class SetUserParametersTask implements GenericTask {

	private final SoftReference<MySpaceConnectedFragment> fragment;
	/**
	 * Sent as-is as the setting name; value is the new state for it.
	 */
	private final String parameter;
	private final boolean value;
	private BooleanResponse response;

	public SetUserParametersTask(MySpaceConnectedFragment fragment,String parameter, boolean value) {
		this.fragment = new SoftReference<MySpaceConnectedFragment>(fragment);
		this.parameter = parameter;
		this.value = value;
	}

	@Override
	public void doInBackground() {
		// No request without a fragment, its activity and a logged-in user; response then stays
		// null.
		if (fragment == null || fragment.get() == null
				|| fragment.get().getPrilaTraActivity() == null
				|| PrilaTraApplication.getCurrentUser() == null) return;
        response = PrilaTraApplication.getCacheInterface()
                .setUserMobileSettings(PrilaTraApplication.getStaticUrlInterface().getSITE_ID(), parameter, value,
                        PrilaTraUtils.getToken(),PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID());
	}

	@Override
	public void onPostExecute() {
		
		if (fragment == null || fragment.get() == null
				|| fragment.get().getPrilaTraActivity() == null
				|| fragment.get().getPrilaTraActivity().getCurrentFragment() == null) return;
		
		// Ignores the reply once the user has left the connected space screen.
		if (!(fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof MySpaceConnectedFragment)) return;
		
		if (response != null) {
			if (response.getExceptionErrorCode() == null) {
				// Any reply without an error code triggers a refresh; the boolean inside the reply
				// is not read here.
				fragment.get().requestRefresh();
			} else if (response.getExceptionErrorCode() != null) {
				if (response.getExceptionErrorCode() == 401) {
					// Code 401 opens the identification page; other codes show the message when it
					// is non-null.
					fragment.get().getPrilaTraActivity().showCurrentPage(new MySpaceIdentificationFragment(), PrilaTraActivity.PAGE_ESPACE, true);
				} else if (response.getExceptionMessage() != null){
					Dialog popup = DialogUtils.createAlertDialog(fragment.get().getActivity(),fragment.get().getString(R.string.app_name), response.getExceptionMessage());
					popup.show();
				}
			}			
		} else {
			// Also shown when doInBackground skipped the request, because response is still null.
			DialogUtils.displayNetworkError(fragment.get().getActivity());
		}
	}

	@Override
	public void onCancel() {
		// do nothing
	}
}
