/*
 * Reuses the identification screen for collaborator hosts, but its account creation button opens
 * the employee creation screen with the typed login instead of creating a user. An email passed in
 * the arguments prefills the login field; the creation screen's refreshLayout passes one after a
 * completed request.
 */
package fr.lorredex.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.lorredex.R;
import fr.lorredex.activity.PrilaTraCollaboratorActivity;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.NetworkUtils;

/**
 * Identification fragment for employees; account creation opens the
 * employee creation screen instead of creating a user directly.
 */
public class MySpaceEmployeeIdentificationFragment extends MySpaceIdentificationFragment {

    private String mEmployeeEmail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        final View mainview = inflater.inflate(R.layout.page_myspace_identification, container, false);
        initView(mainview);

        // Arguments are optional here; without them the login field stays empty.
        if (getArguments() != null) {
            mEmployeeEmail = getArguments().getString(PrilaTraCollaboratorActivity.EMPLOYEE_CREATION_EMAIL_KEY);

            if (mEmployeeEmail != null && mEmployeeEmail.length() > 0)
                loginvw.setText(mEmployeeEmail);
        }
        return mainview;
    }

    @Override
    public void onAttach(Activity activity) {
        // Only a collaborator host can open the creation screen, so any other host is rejected at
        // attach time.
        if (!(activity instanceof PrilaTraCollaboratorActivity)) {
            throw new IllegalStateException("EmployeeCreationFragment must be attached to a "
                    + "PrilaTraCollaboratorActivity, here is " + activity.getClass().getSimpleName());
        }
        super.onAttach(activity);
    }

    /**
     * Gets the collaborator activity.
     * 
     * @return the collaborator activity, or null if the host is of another type
     */
    public PrilaTraCollaboratorActivity getPrilaTraCollaboratorActivity() {
        return (getPrilaTraActivity() instanceof PrilaTraCollaboratorActivity) ? (PrilaTraCollaboratorActivity) getPrilaTraActivity()
                : null;
    }

    @Override
    protected void onAccountCreationClicked() {

        // Unlike the base version, no password is needed, and an empty login is still passed on;
        // the creation screen checks the email when its own button is clicked.
        if (getPrilaTraCollaboratorActivity() != null && loginvw.getText() != null) {

            // Check if the network is available
            if (!NetworkUtils.isNetworkActive()) {
                // Without a network only the unavailable-content alert is shown and the screen
                // stays as it is.
                Dialog popup = DialogUtils.createAlertDialog(getPrilaTraCollaboratorActivity(),
                        R.string.app_name, R.string.contenu_indispo);
                popup.show();

            } else {

                getPrilaTraCollaboratorActivity().showEmployeeCreationFragment(loginvw.getText().toString());

            }
        }
    }

}
