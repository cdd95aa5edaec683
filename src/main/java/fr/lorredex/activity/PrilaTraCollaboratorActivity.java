/*
 * Employee variant of the main activity. Its My Space tab skips the network check and sends a
 * logged-out user to the employee identification screen. It adds two screens, employee creation
 * and employee identification, that receive an email or login under one shared key.
 */
package fr.lorredex.activity;

import android.os.Bundle;
import android.view.View;

import fr.lorredex.PrilaTraApplication;
import fr.lorredex.fragment.MySpaceConnectedFragment;
import fr.lorredex.fragment.MySpaceEmployeeCreationFragment;
import fr.lorredex.fragment.MySpaceEmployeeIdentificationFragment;
import fr.lorredex.fragment.MySpaceIdentificationFragment;

public class PrilaTraCollaboratorActivity extends PrilaTraActivity {
	/**
	 * One key carries both the email for creation and the login for identification.
	 */
	public static final String EMPLOYEE_CREATION_EMAIL_KEY = "employee_creation_email_key";
	
	/* FRAGMENT NAVIGATION */
	@Override
	public void clickEspaceHandler(View view)
	{
		//Verifier si l'utilisateur est logge
		if (PrilaTraApplication.getCurrentUser() != null)
		{
			if (!(currentFragment instanceof MySpaceConnectedFragment))
			{
				PrilaTraApplication.clearObjectStack();
				showCurrentPage(new MySpaceConnectedFragment(), PrilaTraActivity.PAGE_ESPACE, false);
			} 
		}
		else
		{
			if (!(currentFragment instanceof MySpaceIdentificationFragment))
			{
				PrilaTraApplication.clearObjectStack();
				showCurrentPage(new MySpaceEmployeeIdentificationFragment(), PrilaTraActivity.PAGE_ESPACE, false);
			}
		}
	}
	
	public void showEmployeeCreationFragment(String email)
	{
		// The current page is pushed, so back returns to the screen that asked for the creation
		// form.
		if (currentFragment != null && !(currentFragment instanceof MySpaceEmployeeCreationFragment))
		{
			Bundle bundle = new Bundle();  
			bundle.putString(EMPLOYEE_CREATION_EMAIL_KEY, email);
			MySpaceEmployeeCreationFragment employeeCreationFragment = new MySpaceEmployeeCreationFragment();
			employeeCreationFragment.setArguments(bundle);
			showCurrentPage(employeeCreationFragment, PrilaTraActivity.PAGE_ESPACE, true);
		}
	}
	
	public void showEmployeeIdentificationFragment(String login)
	{
		if (currentFragment != null && !(currentFragment instanceof MySpaceIdentificationFragment))
		{
			Bundle bundle = new Bundle();  
			bundle.putString(EMPLOYEE_CREATION_EMAIL_KEY, login);
			MySpaceEmployeeIdentificationFragment employeeIdentificationFragment = new MySpaceEmployeeIdentificationFragment();
			employeeIdentificationFragment.setArguments(bundle);
			// The stack is cleared before the push, so it ends with only the outgoing page.
			PrilaTraApplication.clearObjectStack();
			showCurrentPage(employeeIdentificationFragment, PrilaTraActivity.PAGE_ESPACE, true);
		}
	}
}
