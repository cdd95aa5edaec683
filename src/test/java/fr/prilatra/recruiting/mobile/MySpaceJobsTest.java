package fr.prilatra.recruiting.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.MySpaceConnectedFragment;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import wsstub.WebServiceStandIn;

import java.util.List;

/** The jobs of My space: log in, create an account, forgotten password, settings, log out, push. */
@RunWith(RobolectricTestRunner.class)
public class MySpaceJobsTest {

	/**
	 * The tests log in with this login and the password "secret", and expect creating an account
	 * with it to be refused as taken.
	 */
	private static final String LOGIN = "candidate@example.com";

	private WebServiceStandIn ws;

	@Before
	public void startWebService() throws Exception {
		// Started again for every test, so accounts, sessions and settings start the same each
		// time.
		ws = Host.startWebService();
	}

	@After
	public void stopWebService() {
		ws.stop();
	}

	@Test
	public void logInKeepsTheSessionAndShowsTheConnectedPage() {
		PrilaTraActivity activity = Host.launch(PrilaTraActivity.class);
		logIn(activity, LOGIN, "secret");
		// The connected page is awaited rather than read right after the click, because it
		// replaces the identification page only once the login answer is handled.
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof MySpaceConnectedFragment);
		assertEquals(LOGIN, ((TextView) activity.findViewById(R.id.myspace_connected_login)).getText().toString());
		assertNotNull(PrilaTraApplication.getCurrentUser());
		assertTrue(ws.loggedIn(LOGIN));
	}

	@Test
	public void logInAsAnEmployeeKeepsTheEmployeeFlag() {
		PrilaTraActivity activity = Host.launch(PrilaTraActivity.class);
		logIn(activity, "employee@prilatra.example", "secret");
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof MySpaceConnectedFragment);
		// Read from the current user, which is set by the time the connected page is shown.
		assertTrue(PrilaTraApplication.getCurrentUser().isEmployee());
	}

	@Test
	public void logInRefusesAnEmptyFieldAndAWrongPassword() {
		PrilaTraActivity activity = Host.launch(PrilaTraActivity.class);
		logIn(activity, LOGIN, "");
		// Checked right after the click with no wait, so the missing-field popup must be shown by
		// the click itself.
		assertEquals(activity.getString(R.string.champs_manquant), popup());
		// Only the password is retyped: the login field still holds LOGIN from logIn.
		type(activity, R.id.identification_password, "wrong");
		activity.findViewById(R.id.identification_bouton_connection).performClick();
		// The expected text is a literal, unlike the resource strings of the other popups.
		Host.waitUntil(() -> "Wrong login or password.".equals(popup()));
		assertTrue(activity.getCurrentFragment() instanceof MySpaceIdentificationFragment);
		// A refused login must leave the app on the identification page and with no current user.
		assertNull(PrilaTraApplication.getCurrentUser());
	}

	@Test
	public void createAccountLogsInAndRefusesATakenLogin() {
		PrilaTraActivity activity = Host.launch(PrilaTraActivity.class);
		openMySpace(activity);
		type(activity, R.id.identification_login, LOGIN);
		type(activity, R.id.identification_password, "other");
		activity.findViewById(R.id.identification_bouton_creation).performClick();
		Host.waitUntil(() -> ("The login " + LOGIN + " is already used.").equals(popup()));
		// The password field still holds "other"; only the login changes before creating again.
		type(activity, R.id.identification_login, "new@example.com");
		activity.findViewById(R.id.identification_bouton_creation).performClick();
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof MySpaceConnectedFragment);
		assertEquals("new@example.com", ((TextView) activity.findViewById(R.id.myspace_connected_login)).getText().toString());
		// A new account is stored with the kind "candidate"; OfferApplicationTest expects
		// "applicant" only after a profile import.
		assertEquals("candidate", ws.accounts().get("new@example.com"));
		assertTrue(ws.loggedIn("new@example.com"));
	}

	@Test
	public void forgottenPasswordNeedsALoginAndTellsTheOutcome() {
		PrilaTraActivity activity = Host.launch(PrilaTraActivity.class);
		openMySpace(activity);
		activity.findViewById(R.id.identification_forgotten_password).performClick();
		// With the login field empty, the popup must already show after the click, before any
		// wait.
		assertEquals(activity.getString(R.string.errormsg_fieldmissing_login), popup());
		type(activity, R.id.identification_login, LOGIN);
		activity.findViewById(R.id.identification_forgotten_password).performClick();
		Host.waitUntil(() -> activity.getString(R.string.password_retrieve_success).equals(popup()));
		type(activity, R.id.identification_login, "nobody@example.com");
		activity.findViewById(R.id.identification_forgotten_password).performClick();
		// An unknown login gives the failure message; popup reads the latest dialog, so it sees
		// this one and not the earlier success popup.
		Host.waitUntil(() -> activity.getString(R.string.password_retrieve_failure).equals(popup()));
	}

	@Test
	public void anAlertSettingIsSavedAndKeptAcrossAReload() {
		PrilaTraActivity activity = Host.launch(PrilaTraActivity.class);
		logIn(activity, LOGIN, "secret");
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof MySpaceConnectedFragment);
		activity.findViewById(R.id.myspace_connected_checkbox2).performClick();
		Host.waitUntil(() -> ws.settings(LOGIN).get("US_PushOfferEnabled"));

		// A second activity, with nothing typed: reaching the connected page proves the session
		// outlives the first one.
		PrilaTraActivity reloaded = Host.launch(PrilaTraActivity.class);
		openMySpace(reloaded);
		Host.waitUntil(() -> reloaded.getCurrentFragment() instanceof MySpaceConnectedFragment);
		// The check box is waited for, since it is set after the page appears; the other two must
		// stay unchecked, so only the second setting changed.
		Host.waitUntil(() -> ((CheckBox) reloaded.findViewById(R.id.myspace_connected_checkbox2)).isChecked());
		assertFalse(((CheckBox) reloaded.findViewById(R.id.myspace_connected_checkbox1)).isChecked());
		assertFalse(((CheckBox) reloaded.findViewById(R.id.myspace_connected_checkbox3)).isChecked());
	}

	@Test
	public void logOutEndsTheSessionAndReturnsToTheLoginPage() {
		PrilaTraActivity activity = Host.launch(PrilaTraActivity.class);
		logIn(activity, LOGIN, "secret");
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof MySpaceConnectedFragment);
		activity.findViewById(R.id.myspace_connected_btn_deconnection).performClick();
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof MySpaceIdentificationFragment);
		assertNull(PrilaTraApplication.getCurrentUser());
		assertFalse(ws.loggedIn(LOGIN));
	}

	@Test
	public void theDeviceIsRegisteredAndAPushPostsANotificationOpeningTheApp() {
		PrilaTraActivity activity = Host.launch(PrilaTraActivity.class);
		logIn(activity, LOGIN, "secret");
		Host.waitUntil(() -> !ws.devices(LOGIN).isEmpty());

		Application app = RuntimeEnvironment.getApplication();
		// The push receive action with the app's package as category; its extras msg and count are
		// expected back as the notification's text and number.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
		app.sendBroadcast(push.putExtra("msg", "3 new offers match your search").putExtra("count", 3));
		Host.waitUntil(() -> true);
		// Robolectric's notification manager shadow lists every posted notification; the push must
		// have posted exactly one.
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("3 new offers match your search", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(3, shown.get(0).number);
		// The content intent is a pending intent; its saved intent must target PrilaTraActivity,
		// so tapping the notification opens the app.
		assertEquals(PrilaTraActivity.class.getName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/**
	 * The fourth subheader button opens My space; the wait ends once the current fragment's view
	 * is shown, which is the identification page when logged out and the connected page when a
	 * session exists.
	 */
	private static void openMySpace(PrilaTraActivity activity) {
		activity.findViewById(R.id.subheader_btn_fourth).performClick();
		Host.waitUntil(() -> activity.getCurrentFragment() != null && activity.getCurrentFragment().getView() != null
				&& activity.getCurrentFragment().getView().isShown());
	}

	/**
	 * Does not wait for the answer, so the same helper serves tests expecting a successful login
	 * and tests expecting a refusal.
	 */
	private static void logIn(PrilaTraActivity activity, String login, String password) {
		openMySpace(activity);
		type(activity, R.id.identification_login, login);
		type(activity, R.id.identification_password, password);
		activity.findViewById(R.id.identification_bouton_connection).performClick();
	}

	/**
	 * Replaces the field's whole text; an empty string clears it.
	 */
	private static void type(PrilaTraActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The message of the latest popup, or null. */
	private static String popup() {
		// Robolectric keeps the latest alert dialog even after it is dismissed, hence the
		// isShowing check; null means no popup is open, and a null message gives "null" through
		// String.valueOf.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
	}
}
