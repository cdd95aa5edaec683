/*
 * Asks the server whether this app version is still accepted, and shows an alert on the activity
 * if the answer is false. The request runs in doInBackground with no precondition. onPostExecute
 * shows the dialog only while the activity still exists and is not finishing.
 */
package fr.lorredex.task;

import android.app.Dialog;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.object.BooleanResponse;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.PrilaTraUtils;

import java.lang.ref.SoftReference;

public class CheckAppVersionTask implements GenericTask {
    private BooleanResponse result;
    private final SoftReference<PrilaTraActivity> activity;

    public CheckAppVersionTask(PrilaTraActivity p_activity) {
        activity = new SoftReference<PrilaTraActivity>(p_activity);
    }

    @Override
    public void doInBackground() {
        // There is no guard here, because the check does not depend on any screen being shown.
        result = PrilaTraApplication.getCacheInterface().getCheckAppVersion(PrilaTraApplication.getStaticUrlInterface().getSITE_ID(), PrilaTraUtils.getToken());
    }

    @Override
    public void onPostExecute() {
        // isFinishing keeps a dialog from being opened on an activity that is already closing.
        if (result != null && activity.get() != null && !activity.get().isFinishing()) {
            // A null result, or an activity that is gone, shows nothing. Only an explicit false
            // answer shows the alert.
            if (!result.getSbool()) {
                Dialog popup = DialogUtils.createAlertDialog(activity.get(), R.string.app_name, R.string.check_app_version_ko, true);
                popup.show();
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
