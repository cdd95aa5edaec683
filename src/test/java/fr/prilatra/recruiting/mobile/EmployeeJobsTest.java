/*
 * Each test launches PrilaTraCollaboratorActivity itself through openIdentification, after @Before
 * has started the web service and pointed the app at it. openIdentification reaches My space and
 * types the login; openCreation goes on to the creation page and returns the entity list once it
 * holds rows. The tree is driven with toggle, which waits for the adapter count to change, and
 * row, which scrolls a position into view before returning its child. closePopup reads and closes
 * the latest alert, and the server's side is checked through ws.loggedIn and ws.accounts, which
 * maps an email to a stored string.
 */
package fr.prilatra.recruiting.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import fr.lorredex.activity.PrilaTraCollaboratorActivity;
import fr.lorredex.fragment.MySpaceConnectedFragment;
import fr.lorredex.fragment.MySpaceEmployeeCreationFragment;
import fr.lorredex.fragment.MySpaceEmployeeIdentificationFragment;
import fr.lorredex.ui.CheckableRelativeLayout;
import wsstub.WebServiceStandIn;

import java.util.Arrays;

/** The employee app: identification, and account creation under an entity chosen in a tree. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeJobsTest {

	/**
	 * The creation tests both use this email, so each starts from a server that has no account for
	 * it.
	 */
	private static final String NEW_EMPLOYEE = "new.employee@prilatra.example";

	private WebServiceStandIn ws;
	private PrilaTraCollaboratorActivity activity;

	@Before
	public void startWebService() throws Exception {
		ws = Host.startWebService();
	}

	@After
	public void stopWebService() {
		ws.stop();
	}

	@Test
	public void identificationSendsTheForgottenPasswordAndLogsIn() {
		openIdentification("employee@prilatra.example");
		activity.findViewById(R.id.identification_forgotten_password).performClick();
		assertEquals(activity.getString(R.string.password_retrieve_success), closePopup());
		((EditText) activity.findViewById(R.id.identification_password)).setText("secret");
		activity.findViewById(R.id.identification_bouton_connection).performClick();
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof MySpaceConnectedFragment);
		// Checks that the server really received the login, not only that the connected page was
		// shown.
		assertTrue(ws.loggedIn("employee@prilatra.example"));
	}

	@Test
	public void createsAnEmployeeAccountUnderTheChosenEntity() {
		final ListView entities = openCreation(NEW_EMPLOYEE);
		// The email typed on the identification page is carried over to the creation page's login
		// field.
		assertEquals(NEW_EMPLOYEE, ((EditText) activity.findViewById(R.id.identification_login)).getText().toString());
		// Only the two roots show at first; expanding row 0 adds France and Deutschland under the
		// group, expanding row 1 (France) adds its two children, giving six rows, and collapsing
		// row 1 hides them again.
		assertEquals(Arrays.asList("Prilatra Group", "Prilatra Foundation"), names(entities));
		toggle(entities, 0);
		toggle(entities, 1);
		assertEquals(Arrays.asList("Prilatra Group", "Prilatra France", "Prilatra Digital", "Prilatra Industrie",
				"Prilatra Deutschland", "Prilatra Foundation"), names(entities));
		toggle(entities, 1);
		assertEquals(Arrays.asList("Prilatra Group", "Prilatra France", "Prilatra Deutschland", "Prilatra Foundation"),
				names(entities));
		// Rows are checkable, so the list's choice mode can mark the chosen entity.
		assertTrue(row(entities, 2) instanceof CheckableRelativeLayout);
		entities.performItemClick(row(entities, 2), 2, entities.getItemIdAtPosition(2));
		activity.findViewById(R.id.identification_bouton_creation).performClick();
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof MySpaceEmployeeIdentificationFragment);
		assertEquals(activity.getString(R.string.employee_creation_completed), closePopup());
		assertEquals(NEW_EMPLOYEE, ((EditText) activity.findViewById(R.id.identification_login)).getText().toString());
		// The stored value differs with the chosen entity: 5 for Deutschland here, 6 for the
		// Foundation in the next test.
		assertEquals("employee:5", ws.accounts().get(NEW_EMPLOYEE));
	}

	@Test
	public void creationNeedsAnEmailAndAnEntityAndTheChoiceFollowsItsRow() {
		final ListView entities = openCreation(NEW_EMPLOYEE);
		// No entity chosen yet: the tap only shows the missing-fields popup.
		activity.findViewById(R.id.identification_bouton_creation).performClick();
		assertEquals(activity.getString(R.string.champs_manquant), closePopup());
		// Before any expansion, row 1 is the Foundation.
		entities.performItemClick(row(entities, 1), 1, entities.getItemIdAtPosition(1));
		EditText email = (EditText) activity.findViewById(R.id.identification_login);
		email.setText("");
		activity.findViewById(R.id.identification_bouton_creation).performClick();
		assertEquals(activity.getString(R.string.champs_manquant), closePopup());
		// Neither failed tap created an account.
		assertFalse(ws.accounts().containsKey(NEW_EMPLOYEE));
		// Expanding the group moves the chosen Foundation row down: the choice follows it.
		toggle(entities, 0);
		// After expanding, the rows are Group, France, Deutschland, Foundation, so the Foundation
		// moved from 1 to 3.
		assertEquals(3, entities.getCheckedItemPosition());
		email.setText(NEW_EMPLOYEE);
		activity.findViewById(R.id.identification_bouton_creation).performClick();
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof MySpaceEmployeeIdentificationFragment);
		// 6 is the Foundation's value, so the choice that followed the row is the one sent, not
		// whatever row 1 now holds.
		assertEquals("employee:6", ws.accounts().get(NEW_EMPLOYEE));
	}

	/** From the employee launcher to My space, where the login is typed. */
	private void openIdentification(String login) {
		activity = Host.launch(PrilaTraCollaboratorActivity.class);
		activity.findViewById(R.id.subheader_btn_fourth).performClick();
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof MySpaceEmployeeIdentificationFragment
				&& activity.getCurrentFragment().isResumed());
		((EditText) activity.findViewById(R.id.identification_login)).setText(login);
	}

	/** The identification page's "create" leads to the creation page, once its entities are shown. */
	private ListView openCreation(String email) {
		openIdentification(email);
		activity.findViewById(R.id.identification_bouton_creation).performClick();
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof MySpaceEmployeeCreationFragment);
		final ListView entities = (ListView) activity.findViewById(R.id.entity_list);
		// A count above zero shows the entities arrived; children above zero shows their rows are
		// laid out.
		Host.waitUntil(() -> entities.getAdapter().getCount() > 0 && entities.getChildCount() > 0);
		return entities;
	}

	/** Taps the expand / collapse button of a node row. */
	private static void toggle(ListView list, int position) {
		// The count is read before the tap; the wait then ends on any change, for expanding or
		// collapsing, and times out if the tap adds or removes no rows.
		final int count = list.getAdapter().getCount();
		row(list, position).findViewById(R.id.expand_button).performClick();
		Host.waitUntil(() -> list.getAdapter().getCount() != count);
	}

	/** The row shown at a position, scrolled into view. */
	private static View row(final ListView list, final int position) {
		list.setSelection(position);
		Host.waitUntil(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
		// getChildAt indexes the visible children only, hence the offset by the first visible
		// position.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static java.util.List<String> names(ListView list) {
		java.util.List<String> names = new java.util.ArrayList<String>();
		// Each row is scrolled into view in turn, so names also reads lists longer than the
		// screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((TextView) row(list, i).findViewById(R.id.entity_name)).getText().toString());
		return names;
	}

	/** The message of the popup shown, after tapping its OK. */
	private static String closePopup() {
		// The latest alert may be an earlier popup already closed, so the wait also needs it to be
		// showing.
		Host.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		String message = ((TextView) popup.findViewById(android.R.id.message)).getText().toString();
		popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waiting for it to close keeps the next closePopup from reading this same popup.
		Host.waitUntil(() -> !popup.isShowing());
		return message;
	}
}
