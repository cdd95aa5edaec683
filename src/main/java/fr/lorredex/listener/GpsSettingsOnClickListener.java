/*
 * Dialog handler: the positive button opens the system location-source settings screen, and any
 * other button cancels the dialog.
 */
package fr.lorredex.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import fr.lorredex.activity.BaseActivity;

/**
 * Listener : ouvre les parametres GPS de l'appareil pour activer le gps si désactivé.
 */

public class GpsSettingsOnClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public GpsSettingsOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // BUTTON_NEGATIVE, BUTTON_NEUTRAL and list item indexes all fall to the else branch.
        if(id == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Started for a result, so the activity's onActivityResult receives
            // BaseActivity.DEFAULT_REQUESTCODE when the user leaves settings.
            activity.startActivityForResult(intent, BaseActivity.DEFAULT_REQUESTCODE);
        } else {
            // cancel
            dialog.cancel();
        }
    }
}
