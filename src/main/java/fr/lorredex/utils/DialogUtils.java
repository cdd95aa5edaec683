/*
 * Builds the application's AlertDialogs from either string resource ids or plain strings.
 * Resource-id overloads resolve their text through the activity and fall through to the string
 * overloads. Each dialog is finally made by a builder that sets the project label as title,
 * disables cancelling, binds its buttons and sets the owner activity. Single-button alerts show OK
 * wired to a BackOnClickListener, while two-button dialogs pair a caller's listener on the first
 * button with a BackOnClickListener on the second. displayNetworkError chooses between two error
 * messages from the network state, and DialogRunnable wraps building and showing an alert in a
 * Runnable.
 */
package fr.lorredex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Spanned;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.listener.BackOnClickListener;
import fr.lorredex.listener.ExitOnClickListener;
import fr.lorredex.listener.GpsSettingsOnClickListener;

/**
 * DialogUtils.java.
 * Utility class to manage Dialog.
 *
 */
public class DialogUtils {

    /**
     * Build a simple dialog popup.
     */
    public static final Dialog createAlertDialog(final Activity activity,
            final int titleres,
            final int textres) {

        // Same as the four-argument form with needactivityclose false.
        return createAlertDialog(activity, titleres, textres, false);
    }

    /**
     * Build a simple dialog popup.
     */
    public static final Dialog createAlertDialog(final Activity activity,
            final int titleres,
            final int textres,
            final int firstbtnres,
            final int secondres) {

        // Despite its name this ends in createDialog, so it yields two buttons labelled from
        // firstbtnres and secondres; the first is bound to a BackOnClickListener built with false.
        return createAlertDialog(activity, new BackOnClickListener(activity, false), titleres, textres, firstbtnres, secondres);
    }

    /**
     * Build a simple dialog popup.
     */
    public static final Dialog createAlertDialog(final Activity activity,
                                                 final String title,
                                                 final String text) {
        // String form of the default case: needactivityclose is false.
        return createAlertDialog(activity, title, text, false);
    }

    /**
     * Build a simple dialog popup.
     */
    public static final Dialog createAlertDialog(final Activity activity,
            final int titleres,
            final int textres,
            final boolean needactivityclose) {

        // The flag only shapes the OK button's BackOnClickListener; the text is resolved by the
        // overload called next.
        return createAlertDialog(activity,
                                 new BackOnClickListener(activity, needactivityclose),
                                 titleres,
                                 textres);
    }

    /**
     * Build a simple dialog popup.
     */
    public static final Dialog createAlertDialog(final Activity activity,
                                                 final String title,
                                                 final String text,
                                                 final boolean needactivityclose) {
        // Builds the same listener from the flag and hands the strings on unchanged.
        return createAlertDialog(activity,
                                 new BackOnClickListener(activity, needactivityclose),
                                 title,
                                 text);
    }

    /**
     * Build a simple dialog popup.
     */
    public static final Dialog createAlertDialog(final Activity activity,
            final DialogInterface.OnClickListener onclicklistener,
            final int titleres,
            final int textres) {

        // Title and text stay empty strings when activity is null; otherwise both ids are resolved
        // through the activity.
        String title = "";
        String text = "";

        if (activity != null) {
            title = activity.getString(titleres);
            text = activity.getString(textres);
        }

        return createAlertDialog(activity, onclicklistener, title, text);
    }

    /**
     * Build a simple dialog popup.
     */
    public static final Dialog createAlertDialog(final Activity activity,
            final DialogInterface.OnClickListener onclicklistener,
            final int titleRes,
            final int textRes,
            final int firstBtnRes,
            final int secondRes) {

        String title = "";
        String text = "";
        String firstbtn = "";
        String secondbtn = "";

        if (activity != null) {
            // All four ids are resolved only when activity is non-null; otherwise every label
            // stays empty.
            title = activity.getString(titleRes);
            text = activity.getString(textRes);
            firstbtn = activity.getString(firstBtnRes);
            secondbtn = activity.getString(secondRes);
        }

        // Passes all four strings to createDialog, which puts the caller's listener on the first
        // button and a BackOnClickListener on the second.
        return createDialog(activity, onclicklistener, title, text, firstbtn, secondbtn);
    }

    /**
     * Build a simple dialog popup.
     */
    public static final Dialog createAlertDialog(final Activity activity,
                                                 final DialogInterface.OnClickListener onClickListener,
                                                 final String title,
                                                 final String text) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // The shown title is the project label from the static URL interface, as in every builder
        // here except the GPS one.
        final String pLib = PrilaTraApplication.getStaticUrlInterface().getPROJECT_LABEL();
        builder.setTitle(pLib);
        builder.setMessage(text);
        // Not cancelable, so the back key or a touch outside does not close it; the user must
        // press a button.
        builder.setCancelable(false);
        // The single OK button runs the listener passed in.
        builder.setPositiveButton(R.string.ok, onClickListener);

        final Dialog dialog = builder.create();
        // Records the activity as owner, which Android exposes through getOwnerActivity.
        dialog.setOwnerActivity(activity);
        return dialog;
    }

    /**
     * The message is set from textRes directly; confirm runs the caller's listener and cancel a
     * BackOnClickListener.
     */
    public static final Dialog createDialog(final Activity activity,
            final DialogInterface.OnClickListener onClickListener,
            final int titleRes,
            final int textRes) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        final String pLib = PrilaTraApplication.getStaticUrlInterface().getPROJECT_LABEL();
        builder.setTitle(pLib);
        builder.setMessage(textRes);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.confirm, onClickListener);
        builder.setNegativeButton(R.string.cancel, new BackOnClickListener(activity));


        final Dialog dialog = builder.create();
        dialog.setOwnerActivity(activity);
        return dialog;
    }

    /**
     * Plain-string counterpart of the resource version above, with the same confirm and cancel
     * buttons.
     */
    public static final Dialog createDialog(final Activity activity,
                                            final DialogInterface.OnClickListener onClickListener,
                                            final String title,
                                            final String text) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        final String pLib = PrilaTraApplication.getStaticUrlInterface().getPROJECT_LABEL();
        builder.setTitle(pLib);
        builder.setMessage(text);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.confirm, onClickListener);
        builder.setNegativeButton(R.string.cancel, new BackOnClickListener(activity));

        final Dialog dialog = builder.create();
        dialog.setOwnerActivity(activity);
        return dialog;
    }

    /**
     * Takes a Spanned so styled text keeps its formatting in the message.
     */
    public static final Dialog createDialog(final Activity activity,
                                            final DialogInterface.OnClickListener onClickListener,
                                            final String title,
                                            final Spanned text) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        final String pLib = PrilaTraApplication.getStaticUrlInterface().getPROJECT_LABEL();
        builder.setTitle(pLib);
        builder.setMessage(text);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.confirm, onClickListener);
        builder.setNegativeButton(R.string.cancel, new BackOnClickListener(activity));

        final Dialog dialog = builder.create();
        dialog.setOwnerActivity(activity);
        return dialog;
    }

    /**
     * Both button labels come from the caller rather than from resources.
     */
    public static final Dialog createDialog(final Activity activity,
                                            final DialogInterface.OnClickListener onClickListener,
                                            final String title,
                                            final String text,
                                            final String firstbtn,
                                            final String secondbtn) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        final String pLib = PrilaTraApplication.getStaticUrlInterface().getPROJECT_LABEL();
        builder.setTitle(pLib);
        builder.setMessage(text);
        builder.setCancelable(false);
        builder.setPositiveButton(firstbtn, onClickListener);
        builder.setNegativeButton(secondbtn, new BackOnClickListener(activity));

        final Dialog dialog = builder.create();
        dialog.setOwnerActivity(activity);
        return dialog;
    }

    /**
     * Creates a dialog for exiting application.
     * Binds onClickListener for global actions processing.
     *
     * @return the built dialog
     */
    public static final Dialog createExitDialog(final int title,
                                                final Activity activity) {

        // The message is always question_quit; OK goes to an ExitOnClickListener and cancel to a
        // BackOnClickListener.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        final String pLib = PrilaTraApplication.getStaticUrlInterface().getPROJECT_LABEL();
        builder.setTitle(pLib);
        builder.setMessage(R.string.question_quit);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, new ExitOnClickListener(activity));
        builder.setNegativeButton(R.string.cancel, new BackOnClickListener(activity));

        final Dialog dialog = builder.create();
        dialog.setOwnerActivity(activity);
        return dialog;
    }

    /**
     * Creates a dialog for exiting application.
     * Binds onClickListener for global actions processing.
     *
     * @return the built dialog
     */
    public static final Dialog createExitDialog(final String title,
                                                final Activity activity) {

        // Same dialog as the int-title version above.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        final String pLib = PrilaTraApplication.getStaticUrlInterface().getPROJECT_LABEL();
        builder.setTitle(pLib);
        builder.setMessage(R.string.question_quit);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, new ExitOnClickListener(activity));
        builder.setNegativeButton(R.string.cancel, new BackOnClickListener(activity));

        final Dialog dialog = builder.create();
        dialog.setOwnerActivity(activity);
        return dialog;
    }

    /**
     * Creates an alert dialog in case GPS is not activated.
     * @param activity The calling activity
     * @return the built dialog
     */
    public static final Dialog createNoActiveGpsDialog(final Activity activity) {
        // Unlike the builders above, this sets no title and no owner activity, and both buttons
        // use GpsSettingsOnClickListener instances, which learn the pressed button only from the
        // which argument.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(R.string.errormsg_gps_not_active)
               .setCancelable(false)
               .setPositiveButton(R.string.setting, new GpsSettingsOnClickListener(activity))
               .setNegativeButton(R.string.cancel, new GpsSettingsOnClickListener(activity));

        // Returned without being shown; the caller decides when to show it.
        final AlertDialog dialog = builder.create();
        return dialog;
    }

    /**
     * When an error occurs while request network, send this popup
     * Check if it's a network problem or a ws problem
     */
    public static final void displayNetworkError(final Activity activity) {
        // With no active network the no-network text is shown; with a network the failure is
        // blamed on an unreachable web service.
        if (!NetworkUtils.isNetworkActive()) {
            final Dialog popup = DialogUtils.createAlertDialog(activity, R.string.app_name, R.string.errormsg_no_network);
            popup.show();
        } else {
            final Dialog popup = DialogUtils.createAlertDialog(activity, R.string.app_name, R.string.errormsg_ws_unreacheable);
            popup.show();
        }
    }

    /**
     * Wraps building and showing an alert in a Runnable so it can be handed to anything that
     * executes one; the dialog is created only when run is called.
     */
    public static final class DialogRunnable implements Runnable {

        private final Activity activity;

        private final int titleResId;
        private final int textResId;

        public DialogRunnable(final Activity activity, final int textresid) {
            this.activity = activity;
            // The title defaults to the label resource from the application's manifest info.
            this.titleResId = activity.getApplicationInfo().labelRes;
            this.textResId = textresid;
        }

        /**
         * Uses the given title id instead of the application label.
         */
        public DialogRunnable(final Activity activity, final int titleresid, final int textresid) {
            this.activity = activity;
            this.titleResId = titleresid;
            this.textResId = textresid;
        }

        @Override
        public void run() {

            // Uses the three-argument resource overload, so OK gets a BackOnClickListener built
            // with false.
            final Dialog dialog = createAlertDialog(activity, titleResId, textResId);
            dialog.show();
        }
    }
}
