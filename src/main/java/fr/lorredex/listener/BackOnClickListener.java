/*
 * Closes a dialog, and optionally its activity, or finishes the activity from a view click.
 * Whenever it finishes the activity it first sets BaseActivity.BACK_RESULTCODE, so that code
 * reaches whoever started the activity for a result.
 */
package fr.lorredex.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import fr.lorredex.activity.BaseActivity;

/**
 * Listener : ferme la boîte de dialogue et/ou l'activité courante en renvoyant le résultat 4.
 * @see ExitOnClickListener
 */
public class BackOnClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

    private final Activity context;
    /**
     * False by default, so dialog clicks only cancel the dialog; view clicks ignore this flag.
     */
    private boolean closeActivity = false;

    public BackOnClickListener(Activity context) {
        this.context = context;
    }

    public BackOnClickListener(Activity context, boolean closeActivity) {
        this.context = context;
        this.closeActivity = closeActivity;
    }

    /**
     * The button id is ignored, so every button behaves alike.
     */
    public void onClick(DialogInterface dialog, int id) {
        if (context == null || dialog == null) {
            return;
        }
        dialog.cancel();
        if(closeActivity) {
            context.setResult(BaseActivity.BACK_RESULTCODE);
            context.finish();
        }
    }

    public void onClick(View v) {
        if (context == null || v == null) {
            return;
        }
        context.setResult(BaseActivity.BACK_RESULTCODE);
        context.finish();
    }

    public Activity getContext() {
        return context;
    }
}
