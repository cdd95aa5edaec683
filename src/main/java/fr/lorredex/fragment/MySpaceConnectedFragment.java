/*
 * Account screen for a logged-in user. It shows the login, a logout button and three checkboxes
 * for email alerts, offer pushes and news pushes. Each checkbox click sends its new state through
 * a SetUserParametersTask keyed by a UserResponse constant. requestRefresh fetches the stored
 * settings with a UserParametersTask. refreshLayout then applies the settings stored by
 * setUserparameters to the checkboxes. When no valid user is stored, onCreateView clears the user
 * and hands control back to the activity's espace handler.
 */
package fr.lorredex.fragment;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.object.User;
import fr.lorredex.object.UserResponse;
import fr.lorredex.task.GenericAsyncTask;
import fr.lorredex.task.SetUserParametersTask;
import fr.lorredex.task.UserLogoutTask;
import fr.lorredex.task.UserParametersTask;

/**
 * MySpaceConnectedFragment<br/>
 * <br>Affichage du fragment Espace quand l'utilisateur est connecté
 */
public class MySpaceConnectedFragment extends PrilaTraFragment {

	/**
	 * Set through setUserparameters; while it is null, refreshLayout leaves the checkboxes as they
	 * are.
	 */
	private UserResponse userparameters;
	private CheckBox alertEmailCheckBox;
	private CheckBox pushOfferCheckBox;
	private CheckBox pushNewsCheckBox;
	/**
	 * Captured once in onCreateView. When it is null, requestRefresh and the checkbox listeners
	 * send nothing.
	 */
	private User user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View mainview = inflater.inflate(R.layout.page_myspace_connected, container, false);
		TextView logoutbtn = (TextView) mainview.findViewById(R.id.myspace_connected_btn_deconnection);
		TextView aboutApplyTv = (TextView) mainview.findViewById(R.id.myspace_connected_about_apply);
		TextView userlogin = (TextView) mainview.findViewById(R.id.myspace_connected_login);
		alertEmailCheckBox = (CheckBox) mainview.findViewById(R.id.myspace_connected_checkbox1);
		pushOfferCheckBox = (CheckBox) mainview.findViewById(R.id.myspace_connected_checkbox2);
		pushNewsCheckBox = (CheckBox) mainview.findViewById(R.id.myspace_connected_checkbox3);
		aboutApplyTv.setMovementMethod(LinkMovementMethod.getInstance());
		// The same drawable resource is applied to all three checkboxes, and only when one is
		// supplied.
		if (PrilaTraApplication.getDrawablesInterface().getCheckbox()!=null) {
			alertEmailCheckBox.setButtonDrawable(PrilaTraApplication.getDrawablesInterface().getCheckbox());
			pushOfferCheckBox.setButtonDrawable(PrilaTraApplication.getDrawablesInterface().getCheckbox());
			pushNewsCheckBox.setButtonDrawable(PrilaTraApplication.getDrawablesInterface().getCheckbox());
		}
		if(PrilaTraApplication.getDrawablesInterface().getDefaultButton()!=null) {
			logoutbtn.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getDefaultButton());
		}
		if (getPrilaTraActivity().getHeader()!=null) {
			getPrilaTraActivity().getHeader().setTitle(R.string.espace);
			getPrilaTraActivity().getHeader().showHeaderButtons(false, false, false);
		}
		user = PrilaTraApplication.getCurrentUser();
		// A user counts as connected only when both login and token are non-empty.
		if (user != null && user.getLogin().length() > 0 && user.getToken().length() > 0) {
			userlogin.setText(user.getLogin());
		}
		else {
			// The stored user is cleared, then clickEspaceHandler is called with a throwaway View.
			// The user field is left null, so no requests follow from this fragment.
			PrilaTraApplication.setUser(null);
			getPrilaTraActivity().clickEspaceHandler(new View(getActivity()));
		}
		logoutbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserLogoutTask task = new UserLogoutTask(MySpaceConnectedFragment.this);
				new GenericAsyncTask(getActivity()).execute(task);
			}
		});
		alertEmailCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (user != null) {
					// A CheckBox toggles before its click listener runs, so isChecked already
					// holds the new value to send. The checkbox itself keeps that state whatever
					// the task returns.
					SetUserParametersTask task = new SetUserParametersTask(MySpaceConnectedFragment.this, UserResponse.US_ALERTEMAILENABLED, alertEmailCheckBox.isChecked());
					new GenericAsyncTask(getActivity()).execute(task);
				}
			}
		});
		pushOfferCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (user != null) {
					SetUserParametersTask task = new SetUserParametersTask(MySpaceConnectedFragment.this, UserResponse.US_PUSHOFFERENABLED, pushOfferCheckBox.isChecked());
					new GenericAsyncTask(getActivity()).execute(task);
				}
			}
		});
		pushNewsCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (user != null) {
					SetUserParametersTask task = new SetUserParametersTask(MySpaceConnectedFragment.this, UserResponse.US_PUSHNEWSENABLED, pushNewsCheckBox.isChecked());
					new GenericAsyncTask(getActivity()).execute(task);
				}
			}
		});
		return mainview;
	}

	@Override
	public void requestRefresh() {
		// Before onCreateView has run, or for an invalid user, the field is null and no request is
		// made.
		if (user != null) {
			UserParametersTask task = new UserParametersTask(this);
			new GenericAsyncTask(getActivity()).execute(task);
		}
	}

	@Override
	public void refreshLayout() {
		if (userparameters != null) {
			// These calls overwrite whatever the user toggled locally with the values the server
			// returned.
			alertEmailCheckBox.setChecked(userparameters.isUs_AlertEmailEnabled());
			pushOfferCheckBox.setChecked(userparameters.isUs_PushOfferEnabled());
			pushNewsCheckBox.setChecked(userparameters.isUs_PushNewsEnabled());
		}
	}

	public void setUserparameters(UserResponse userparameters) {
		this.userparameters = userparameters;
	}
}
