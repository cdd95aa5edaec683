/*
 * Fetches the site-wide parameters, keeps them in the application object, and uses four of their
 * flags to show or hide the subheader buttons.
 */
package fr.lorredex.task;

import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.object.ParametersResponse;
import fr.lorredex.utils.Log;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;

public class ParametersTask implements GenericTask {

		private final SoftReference<PrilaTraActivity> activity;
		private ParametersResponse response;

		public ParametersTask(PrilaTraActivity activity) {
			this.activity = new SoftReference<PrilaTraActivity>(activity);
		}

		@Override
		public void doInBackground() {
			// No guard on the activity here, so the request runs even if the activity has already
			// been cleared.
			response = PrilaTraApplication.getCacheInterface().getParametersResponse(PrilaTraApplication.getStaticUrlInterface().getSITE_ID(), PrilaTraUtils.getToken());
            if (response != null) Log.v("ProjectResponse", response.toString());
		}

		@Override
		public void onPostExecute() {
			// A null reply leaves the previously stored parameters and the subheader unchanged,
			// and no error is shown.
			if (activity == null || activity.get() == null || response == null) return;

            // Save the parameters in the Application.
            PrilaTraApplication.setParameters(response);
			
			// Show or hide the subheader buttons
            // RH, OFFERS, MYSPACE, OTHERS
            Log.v("ProjectResponse", response.toString());
            // The flags are passed in this order: RH, offers, my space, others. Swapping them
            // would toggle the wrong buttons.
            activity.get().getSubHeader().showButtons(response.getMo_headerRhEnabled(),
                    response.getMo_headerOfferEnabled(), response.getMo_headerMySpaceEnabled(),
                    response.getMo_headerOtherEnabled());
		}

		@Override
		public void onCancel() {
			// do nothing
		}
}
