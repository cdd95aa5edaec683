/*
 * Requests a profile import from the cache interface for a given url and cookie, then reports the
 * outcome to the social network folder fragment. The response is held in a field between
 * doInBackground and onPostExecute. Nothing is shown unless a SocialNetworkFolderFragment is still
 * the activity's current page.
 */
package fr.lorredex.task;

import android.app.Dialog;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.fragment.SocialNetworkFolderFragment;
import fr.lorredex.object.BooleanResponse;
import fr.lorredex.utils.DialogUtils;

import java.lang.ref.SoftReference;

public class ImportProfileTask implements GenericTask {
  private final SoftReference<SocialNetworkFolderFragment> fragment;

  private final String url;
  private final String cookie;

  /**
   * Null until doInBackground gets a response, and also when its preconditions fail.
   */
  private BooleanResponse result;

  public ImportProfileTask(SocialNetworkFolderFragment socialNetworkFolderFragment, String url, String cookie) {
    this.fragment = new SoftReference<SocialNetworkFolderFragment>(socialNetworkFolderFragment);
    this.url = url;
    this.cookie = cookie;
  }

  @Override
  public void doInBackground() {
    // Without a user from getCurrentUser(), result stays null and the network error dialog is shown.
    if (fragment != null && fragment.get() != null && fragment.get().getPrilaTraActivity() != null
        && PrilaTraApplication.getCurrentUser() != null) {
      result = PrilaTraApplication.getCacheInterface().getImportProfile(url, cookie);
    }
  }

  @Override
  public void onPostExecute() {
    if (fragment != null && fragment.get() != null && fragment.get().getPrilaTraActivity() != null
        && fragment.get().getPrilaTraActivity().getCurrentFragment() != null
        && fragment.get().getPrilaTraActivity().getCurrentFragment() instanceof SocialNetworkFolderFragment) {
      if (result != null) {
        if (result.getExceptionErrorCode() == null) {
          // Without an error code, the boolean flag decides the outcome: true refreshes the folder
          // list, false shows the import failure alert.
          if (result.getSbool()) {
            fragment.get().refreshLayout();
          } else {
            DialogUtils.createAlertDialog(fragment.get().getActivity(), R.string.app_name, R.string.import_failure).show();
          }
        } else if (result.getExceptionErrorCode() != null && result.getExceptionMessage() != null) {
          // An error code without a message falls through both branches and shows nothing.
          Dialog popup = DialogUtils.createAlertDialog(
                                                       fragment.get().getActivity(),
                                                       fragment.get().getString(R.string.app_name),
                                                       result.getExceptionMessage());
          popup.show();
        }
      } else {
        // Also reached when the fragment or its activity was gone during doInBackground, since
        // result then stays null.
        DialogUtils.displayNetworkError(fragment.get().getActivity());
      }
    }
  }

  @Override
  public void onCancel() {
  }
}
