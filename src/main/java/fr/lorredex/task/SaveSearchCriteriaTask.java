/*
 * Saves a search filter for the logged-in user and reports the outcome in a dialog. doInBackground
 * serializes the filter to JSON, URL-encodes it, and sends it with the site id, token and language
 * id. onPostExecute turns the boolean reply into a success or failure dialog. It redirects on code
 * 401 and shows the server message for other errors.
 */
package fr.lorredex.task;

import android.app.Dialog;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import fr.lorredex.object.BooleanResponse;
import fr.lorredex.object.SearchCriteriaFilter;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;
import java.net.URLEncoder;

public class SaveSearchCriteriaTask implements GenericTask {

		private final SoftReference<PrilaTraActivity> activity;
		/**
		 * Must be non-null: doInBackground calls toJson on it without a check.
		 */
		private final SearchCriteriaFilter searchcriteria;
		/**
		 * Stays null when no user is logged in or the filter serializes to null, and onPostExecute
		 * then shows the network error.
		 */
		private BooleanResponse result;

		public SaveSearchCriteriaTask(PrilaTraActivity activity, SearchCriteriaFilter searchcriteria) {
			this.activity = new SoftReference<PrilaTraActivity>(activity);
			this.searchcriteria = searchcriteria;
		}

		@Override
		public void doInBackground() {
			if (PrilaTraApplication.getCurrentUser() == null || searchcriteria.toJson() == null) return;
            // Argument order: encoded JSON, site id, token, then language id.
            result = PrilaTraApplication.getCacheInterface().saveSearchCriteria(
                    URLEncoder.encode(searchcriteria.toJson()),
                    PrilaTraApplication.getStaticUrlInterface().getSITE_ID(), PrilaTraUtils.getToken(),
                    PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID());
		}

		@Override
		public void onPostExecute() {
			// A cleared activity returns silently; a null result with a live activity shows the
			// network error.
			if (activity == null || activity.get() == null || result == null) {
				if (activity != null && activity.get() != null) {
					DialogUtils.displayNetworkError(activity.get());
				}
				return;
			}			
			if (result.getExceptionErrorCode() == null) {
				// getSbool decides the message. For example, a reply with sbool true shows
				// recherche_enregistree, and false shows echec_recherche_enregistree.
				if (result.getSbool()) {
					Dialog popup = DialogUtils.createAlertDialog(activity.get(),
							R.string.app_name,
							R.string.recherche_enregistree);
					popup.show();
				} else {
					Dialog popup = DialogUtils
							.createAlertDialog(activity.get(),
									R.string.app_name,
									R.string.echec_recherche_enregistree);
					popup.show();
				}
			} else if (activity.get() == null || result.getExceptionErrorCode() == null) {
				// do nothing
			} else if (result.getExceptionErrorCode() == 401) {
				activity.get().showCurrentPage(
						new MySpaceIdentificationFragment(),
						PrilaTraActivity.PAGE_ESPACE, true);
			} else if (result.getExceptionMessage() != null) {
				// Other error codes show the server's message only when one is present.
				Dialog popup = DialogUtils.createAlertDialog(activity.get(),activity.get().getString(R.string.app_name), result.getExceptionMessage());
				popup.show();	
			}
		}

		@Override
		public void onCancel() {
			// do nothing
		}

	}
