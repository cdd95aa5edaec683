/*
 * Ends the whole process. Both click paths reach exit(), the dialog path after cancelling the
 * dialog; exit() calls the application's onTerminate, sets BaseActivity.EXIT_RESULTCODE, finishes
 * the activity and then calls System.exit(0).
 */
package fr.lorredex.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import fr.lorredex.activity.BaseActivity;

/**
 * Listener : termine l'activité courante avec le résultat 8 puis quitte l'application.
 * @see BackOnClickListener
 */
public class ExitOnClickListener extends BackOnClickListener {

    public ExitOnClickListener(Activity context) {
        super(context);
    }

    public void onClick(DialogInterface dialog, int id) {
        if (getContext() == null || dialog == null) {
            return;
        }
        dialog.cancel();
        exit();
    }

    public void onClick(View v) {
        if (getContext() == null || v == null) {
            return;
        }
        exit();
    }

    private void exit() {
        if(getContext() != null) {
            Activity current = getContext();
            getContext().getApplication().onTerminate();
            current.setResult(BaseActivity.EXIT_RESULTCODE);
            current.finish();
        }
        // Runs even when no activity is held, though both callers return early in that case.
        System.exit(0);
    }

}
