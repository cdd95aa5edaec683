/*
 * Drives the my-space login screen: it finds its views, styles and hides buttons from application
 * parameters, and wires three buttons. Each button checks its fields and runs a task through
 * GenericAsyncTask with this fragment attached. Login needs both login and password, and forgotten
 * password only the login. Account creation goes through the overridable onAccountCreationClicked
 * and here needs both. refreshLayout moves on to the connected screen; subclasses call initView
 * from their own onCreateView so the protected fields are set before any click.
 */
package fr.lorredex.fragment;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.task.ForgottenPasswordTask;
import fr.lorredex.task.GenericAsyncTask;
import fr.lorredex.task.GenericTask;
import fr.lorredex.task.UserConnectionTask;
import fr.lorredex.task.UserCreationTask;
import fr.lorredex.utils.DialogUtils;

/**
 * Fragment handling login, account creation and forgotten password requests
 * for the "my space" section.
 */
public class MySpaceIdentificationFragment extends PrilaTraFragment {
    // Values for email and password
    protected EditText loginvw;
    protected EditText passwordvw;
    protected TextView connectbtn;
    protected TextView createaccountbtn;
    protected TextView forgottenpasswordtv;
    protected TextView addinformationtv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        final View mainview = inflater.inflate(R.layout.page_myspace_identification, container, false);
        initView(mainview);
        return mainview;
    }

    /**
     * Must run before any listener or subclass uses the fields; it sets them all from the inflated
     * layout, then configures header, buttons and listeners.
     */
    protected void initView(View mainview) {
        loginvw = (EditText) mainview.findViewById(R.id.identification_login);
        passwordvw = (EditText) mainview.findViewById(R.id.identification_password);
        connectbtn = (TextView) mainview.findViewById(R.id.identification_bouton_connection);
        createaccountbtn = (TextView) mainview.findViewById(R.id.identification_bouton_creation);
        forgottenpasswordtv = (TextView) mainview.findViewById(R.id.identification_forgotten_password);
        addinformationtv = (TextView) mainview.findViewById(R.id.identification_information_text);

        // Set the header
        if (getPrilaTraActivity().getHeader() != null) {
            getPrilaTraActivity().getHeader().setTitle(R.string.my_space);
            getPrilaTraActivity().getHeader().showHeaderButtons(false, false, false);
        }

        // The button background is applied only when a default drawable is configured.
        if (PrilaTraApplication.getDrawablesInterface().getDefaultButton() != null) {
            connectbtn.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getDefaultButton());
            createaccountbtn.setBackgroundResource(PrilaTraApplication.getDrawablesInterface()
                    .getDefaultButton());
        }

        // With no parameters loaded, the forgotten password and account creation controls stay
        // visible; they are hidden only when the parameters turn them off.
        if (PrilaTraApplication.getParameters() != null
                && !PrilaTraApplication.getParameters().getMo_forgottenPasswordEnabled()) {
            forgottenpasswordtv.setVisibility(View.GONE);
        }

        if (PrilaTraApplication.getParameters() != null
                && !PrilaTraApplication.getParameters().getMo_userCreationEnabled()) {
            createaccountbtn.setVisibility(View.GONE);
        }

        // Lets links in the information text respond to taps.
        addinformationtv.setMovementMethod(LinkMovementMethod.getInstance());

        forgottenpasswordtv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only the login is required here; an empty login shows a dedicated missing-login
                // alert instead of starting the task.
                if (loginvw.getText() != null && passwordvw.getText() != null) {
                    if (loginvw.getText().toString().length() > 0) {

                        ForgottenPasswordTask forgottenPasswordTask = new ForgottenPasswordTask(
                                MySpaceIdentificationFragment.this, loginvw.getText().toString());

                        new GenericAsyncTask(getActivity()).execute(new GenericTask[]{forgottenPasswordTask});

                    } else {
                        DialogUtils.createAlertDialog(getActivity(), R.string.app_name,
                                R.string.errormsg_fieldmissing_login).show();
                    }
                }

            }
        });

        connectbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (loginvw.getText() != null && passwordvw.getText() != null) {
                    // Both fields must be non-empty; otherwise the generic missing-fields alert is
                    // shown and nothing is sent.
                    if (loginvw.getText().toString().length() > 0
                            && passwordvw.getText().toString().length() > 0) {

                        UserConnectionTask connectionTask = new UserConnectionTask(
                                MySpaceIdentificationFragment.this, loginvw.getText().toString(), passwordvw
                                        .getText().toString(), "android");

                        new GenericAsyncTask(getActivity()).execute(new GenericTask[]{connectionTask});

                    } else {
                        DialogUtils.createAlertDialog(getActivity(), R.string.app_name,
                                R.string.champs_manquant).show();
                    }
                }

            }
        });

        createaccountbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Delegates to a protected method so subclasses can replace account creation
                // without rewiring the button.
                onAccountCreationClicked();
            }
        });
    }

    /**
     * Creates the user directly from login and password, passing the platform name and the flag
     * false to the task; empty fields show the missing-fields alert instead.
     */
    protected void onAccountCreationClicked() {

        if (loginvw.getText() != null && passwordvw.getText() != null) {
            if (loginvw.getText().toString().length() > 0
                    && passwordvw.getText().toString().length() > 0) {

                String osName = "android";

                UserCreationTask creationTask = new UserCreationTask(MySpaceIdentificationFragment.this,
                        loginvw.getText().toString(), passwordvw.getText().toString(), osName, false);

                new GenericAsyncTask(getActivity()).execute(new GenericTask[]{creationTask});
            } else {
                DialogUtils.createAlertDialog(getActivity(), R.string.app_name, R.string.champs_manquant)
                        .show();
            }
        }

    }

    /**
     * Shows the connected "my space" screen once the user is identified.
     */
    @Override
    public void refreshLayout() {
        getPrilaTraActivity().showMySpaceConnectedFragment();
    }

}
