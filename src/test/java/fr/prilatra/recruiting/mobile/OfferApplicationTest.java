package fr.prilatra.recruiting.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.MySpaceConnectedFragment;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import fr.lorredex.fragment.SocialNetworkCreateFolderFragment;
import fr.lorredex.fragment.SocialNetworkFolderFragment;
import fr.lorredex.fragment.offre.OffreALaUneFragment;
import fr.lorredex.fragment.offre.OffreDetailsFragment;
import wsstub.WebServiceStandIn;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Applying to an offer from its details: apply, create a folder, apply later, import a profile. */
@RunWith(RobolectricTestRunner.class)
public class OfferApplicationTest {

	/**
	 * An existing applicant: the apply button takes this user straight to the apply form.
	 */
	private static final String APPLICANT = "candidate@example.com";
	/**
	 * Created by identify with the creation button, so the account starts as a plain candidate and
	 * the apply button leads to the create-folder page instead of the form.
	 */
	private static final String NEWCOMER = "newcomer@example.com";

	private WebServiceStandIn ws;
	private PrilaTraActivity activity;

	@Before
	public void startWebService() throws Exception {
		ws = Host.startWebService();
	}

	@After
	public void stopWebService() {
		ws.stop();
	}

	@Test
	public void applicantAppliesWithACommentAndTheOfferThenCountsAsApplied() {
		identify(APPLICANT, R.id.identification_bouton_connection);
		openFirstTopOffer();
		activity.findViewById(R.id.offer_button_appliance).performClick();
		// The form is built after the click; its apply button appearing marks it ready to fill.
		Host.waitUntil(() -> activity.findViewById(R.id.apply_postuler_button) != null);
		assertEquals("Java developer", ((TextView) activity.findViewById(R.id.apply_offer_title_textview)).getText().toString());
		((EditText) activity.findViewById(R.id.apply_commentaire_edittext)).setText("Available in May");
		activity.findViewById(R.id.apply_postuler_button).performClick();
		// The stored application and the success dialog are awaited together, so neither is read
		// before it exists.
		Host.waitUntil(() -> !ws.applications(APPLICANT).isEmpty() && shownMessage().equals(activity.getString(R.string.applied_ok)));
		assertEquals(Collections.singletonMap(101, "Available in May"), ws.applications(APPLICANT));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForOfferDetails();
		activity.findViewById(R.id.offer_button_appliance).performClick();
		// A second tap on the same offer is checked right away: it must show the already-applied
		// message instead of the form.
		assertEquals(activity.getString(R.string.already_applied), shownMessage());
	}

	@Test
	public void aRequiredCommentMustBeGivenBeforeApplying() {
		identify(APPLICANT, R.id.identification_bouton_connection);
		// Set on the shared parameters before the offer and its form are opened; the apply button
		// is then tapped with the comment left empty.
		PrilaTraApplication.getParameters().setMo_isCommentRequired(true);
		openFirstTopOffer();
		activity.findViewById(R.id.offer_button_appliance).performClick();
		Host.waitUntil(() -> activity.findViewById(R.id.apply_postuler_button) != null);
		activity.findViewById(R.id.apply_postuler_button).performClick();
		assertEquals(activity.getString(R.string.offre_champs_manquant), shownMessage());
		assertTrue(ws.applications(APPLICANT).isEmpty());
	}

	@Test
	public void anAnonymousUserIsSentToTheLoginPage() {
		activity = Host.launch(PrilaTraActivity.class);
		openFirstTopOffer();
		activity.findViewById(R.id.offer_button_appliance).performClick();
		// Without a session the apply button opens the identification page instead of the form.
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof MySpaceIdentificationFragment);
	}

	@Test
	public void aNewcomerCreatesAFolderByApplyingOnTheWebSiteOrLaterByMail() {
		identify(NEWCOMER, R.id.identification_bouton_creation);
		openCreateFolder();
		ViewGroup networks = (ViewGroup) activity.findViewById(R.id.create_folder_social_networks);
		// The create-folder page holds one child view per social network, two here.
		assertEquals(2, networks.getChildCount());
		activity.findViewById(R.id.create_folder_postuler_web).performClick();
		// The web choice starts a view intent on the offer's page; Robolectric records it instead
		// of launching it.
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://www.prilatra-careers.example/offers/101", web.getDataString());
		activity.findViewById(R.id.create_folder_postuler_plus_tard).performClick();
		Host.waitUntil(() -> !ws.mailedOffers(NEWCOMER).isEmpty() && shownMessage().equals(activity.getString(R.string.apply_later_mail_sent)));
		assertEquals(Collections.singletonList(101), ws.mailedOffers(NEWCOMER));
	}

	@Test
	public void anImportedProfileMakesTheUserAnApplicantWhoCanApply() throws Exception {
		identify(NEWCOMER, R.id.identification_bouton_creation);
		openCreateFolder();
		WebView page = openImportPage();
		String callback = callbackOf(page);
		// The test plays the web view's part: it fetches the import page itself and hands the
		// Allow link to the app's WebViewClient, as a real navigation would.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback);
		Host.waitUntil(() -> activity.findViewById(R.id.apply_postuler_button) != null);
		// The import turns the newcomer's account kind from candidate to applicant, and the apply
		// form opens for the same offer.
		assertEquals("applicant", ws.accounts().get(NEWCOMER));
		activity.findViewById(R.id.apply_postuler_button).performClick();
		// Applying after the import records an application for offer 101 under the newcomer.
		Host.waitUntil(() -> ws.applications(NEWCOMER).containsKey(101));
	}

	@Test
	public void aFailedImportShowsItsPopup() throws Exception {
		identify(NEWCOMER, R.id.identification_bouton_creation);
		openCreateFolder();
		WebView page = openImportPage();
		String callback = callbackOf(page).replaceAll("code=\\w+", "code=expired");
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback);
		// Waits until a dialog is showing, then reads its text.
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Unknown or expired import code.", shownMessage());
		// A failed import leaves the account kind unchanged.
		assertEquals("candidate", ws.accounts().get(NEWCOMER));
	}

	/** Launches the app, opens My space, types the login and taps connection or creation. */
	private void identify(String login, int button) {
		// A new activity on every call, kept in the field for the other helpers.
		activity = Host.launch(PrilaTraActivity.class);
		activity.findViewById(R.id.subheader_btn_fourth).performClick();
		// The fields are filled only once the identification page has built them.
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof MySpaceIdentificationFragment
				&& activity.findViewById(R.id.identification_login) != null);
		((EditText) activity.findViewById(R.id.identification_login)).setText(login);
		((EditText) activity.findViewById(R.id.identification_password)).setText("secret");
		// Both buttons must end on the connected page: connection for an existing login and
		// creation for a new one, always with the password "secret".
		activity.findViewById(button).performClick();
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof MySpaceConnectedFragment);
	}

	/** Offers tab, top offers, first row (offer 101), until its details are shown. */
	private void openFirstTopOffer() {
		// The third subheader button opens the offers home, whose fifth button opens the top
		// offers.
		activity.findViewById(R.id.subheader_btn_third).performClick();
		Host.waitUntil(() -> activity.findViewById(R.id.offer_home_fifth_button) != null);
		activity.findViewById(R.id.offer_home_fifth_button).performClick();
		// The list is tapped only once its adapter is set, since the row view is taken from the
		// adapter.
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof OffreALaUneFragment
				&& activity.findViewById(R.id.offer_list_listvw) != null
				&& ((ListView) activity.findViewById(R.id.offer_list_listvw)).getAdapter() != null);
		ListView list = (ListView) activity.findViewById(R.id.offer_list_listvw);
		// The row view is built from the adapter, so no layout pass is needed; position 0 is
		// passed with id 0.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		waitForOfferDetails();
	}

	private void waitForOfferDetails() {
		// The details fragment alone is not enough: the page is ready once its web view has been
		// given HTML through loadDataWithBaseURL.
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof OffreDetailsFragment
				&& activity.findViewById(R.id.offer_webview) != null
				&& shadowOf((WebView) activity.findViewById(R.id.offer_webview)).getLastLoadDataWithBaseURL() != null);
	}

	private void openCreateFolder() {
		openFirstTopOffer();
		activity.findViewById(R.id.offer_button_appliance).performClick();
		// For the newcomer the apply button opens the create-folder page; its network list must
		// have children before one is tapped.
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof SocialNetworkCreateFolderFragment
				&& activity.findViewById(R.id.create_folder_social_networks) != null
				&& ((ViewGroup) activity.findViewById(R.id.create_folder_social_networks)).getChildCount() > 0);
	}

	/** Taps the first social network: the import page opens in the web view. */
	private WebView openImportPage() {
		((ViewGroup) activity.findViewById(R.id.create_folder_social_networks)).getChildAt(0).performClick();
		// The import page is ready once the social-network fragment has its web view.
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof SocialNetworkFolderFragment
				&& activity.findViewById(R.id.social_network_webview) != null);
		return (WebView) activity.findViewById(R.id.social_network_webview);
	}

	/**
	 * Does what the web view would: loads the page it was given with its headers (the session
	 * cookies) and returns the callback its "Allow" link leads to.
	 */
	private static String callbackOf(WebView page) throws Exception {
		// The shadow records the URL and extra headers the app gave the web view; the same request
		// is replayed with HttpURLConnection.
		HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
		for (Map.Entry<String, String> header : shadowOf(page).getLastAdditionalHttpHeaders().entrySet())
			connection.setRequestProperty(header.getKey(), header.getValue());
		// Any status other than 200 fails the test before the body is read.
		assertEquals(200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream(); Scanner body = new Scanner(in, "UTF-8")) {
			// The "\A" delimiter makes next() return the whole body; the pattern captures the href
			// of the element whose id is authorize.
			Matcher allow = Pattern.compile("id=\"authorize\" href=\"([^\"]+)\"").matcher(body.useDelimiter("\\A").next());
			assertTrue(allow.find());
			return allow.group(1);
		}
	}

	/** The message of the latest dialog, which must be showing. */
	private static String shownMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// An empty string rather than null, so callers can call equals on the result directly.
		if (dialog == null || !dialog.isShowing())
			return "";
		// android.R.id.message is the message view of an AlertDialog; a dialog without one gives
		// "".
		TextView message = (TextView) dialog.findViewById(android.R.id.message);
		return message == null ? "" : message.getText().toString();
	}
}
