/*
 * Robolectric tests of offline reading, the app version check, the back key and exit, run against
 * a web service started for each test. The offline tests first browse online so that the app asks
 * to start OfflineNewsService or OfflineOffreService. runStartedService then runs that service by
 * hand to save its copies, and networkOff reports a disconnected network before the pages are
 * reopened. settle, back and closePopup keep the steps in order: each waits until a page has
 * settled or a popup is showing before the test goes on. HourLaterApplication's static flag shifts
 * the date format an hour ahead, so a relaunch behaves as a return an hour later.
 */
package fr.prilatra.recruiting.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import fr.lorredex.PrilaTraStatic;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.HomeFragment;
import fr.lorredex.fragment.MySpaceConnectedFragment;
import fr.lorredex.fragment.NewsDetailsFragment;
import fr.lorredex.fragment.RHDetailsFragment;
import fr.lorredex.fragment.RHFragment;
import fr.lorredex.fragment.offre.OffreALaUneFragment;
import fr.lorredex.fragment.offre.OffreDetailsFragment;
import fr.lorredex.fragment.offre.OffreFavoritesFragment;
import fr.lorredex.fragment.offre.OffreHomeFragment;
import fr.lorredex.service.OfflineNewsService;
import fr.lorredex.service.OfflineOffreService;
import wsstub.WebServiceStandIn;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/** Offline reading of the copies the services save, the app version check, back and exit. */
@RunWith(RobolectricTestRunner.class)
public class OfflineVersionBackTest {

	/**
	 * Started for each test; its settings, such as the minimum app version, and its recorded
	 * bookmarks are per test.
	 */
	private WebServiceStandIn ws;
	private PrilaTraActivity activity;

	@Before
	public void startWebService() throws Exception {
		ws = Host.startWebService();
		// The flag is static and outlives a test, so it is reset here; only the test that sets it
		// sees the later clock.
		HourLaterApplication.hourLater = false;
	}

	@After
	public void stopWebService() {
		ws.stop();
	}

	@Test
	@Config(application = HourLaterApplication.class)
	public void offlineHomeNewsAndHrContentsReadTheCopiesSavedAtStart() {
		// No activity is launched yet: the service request comes from the application's own start.
		runStartedService(OfflineNewsService.class);
		// The user comes back an hour later (a new app token) with no network.
		HourLaterApplication.hourLater = true;
		networkOff();
		activity = Host.launch(PrilaTraActivity.class);
		final ListView news = (ListView) activity.findViewById(R.id.home_news_list);
		Host.waitUntil(() -> news.getAdapter() != null);
		assertTrue(Host.shownTexts(news).contains("Meet us at the Paris engineering job fair"));
		assertTrue(shownHtml(R.id.home_main_news_webview).contains("300 positions open"));
		// Clicks the first row with its view, position and id, as a tap would.
		news.performItemClick(news.getChildAt(0), 0, news.getItemIdAtPosition(0));
		settle(NewsDetailsFragment.class);
		assertTrue(shownHtml(R.id.news_details_webview).contains("</p>"));

		activity.findViewById(R.id.subheader_btn_second).performClick();
		settle(RHFragment.class);
		final ListView rh = (ListView) activity.findViewById(R.id.rh_listvw);
		// At least two rows must be present, since the second one is clicked.
		Host.waitUntil(() -> rh.getAdapter() != null && rh.getChildCount() > 1);
		rh.performItemClick(rh.getChildAt(1), 1, rh.getItemIdAtPosition(1));
		settle(RHDetailsFragment.class);
		assertTrue(shownHtml(R.id.rh_details_webview).contains("Our hiring process"));

		// My space and the other links need the network.
		for (int tab : new int[] { R.id.subheader_btn_fourth, R.id.subheader_btn_fifth }) {
			activity.findViewById(tab).performClick();
			assertEquals(activity.getString(R.string.contenu_indispo), closePopup(true));
			assertTrue(activity.getCurrentFragment() instanceof RHDetailsFragment);
		}
	}

	@Test
	public void offlineFavouritesAndOfferDetailsReadTheCopiesSavedFromTheFavouritesPage() {
		activity = Host.launch(PrilaTraActivity.class);
		activity.findViewById(R.id.subheader_btn_fourth).performClick();
		// Accepts whatever page the tab shows, which here holds the login form.
		settle(null);
		((EditText) activity.findViewById(R.id.identification_login)).setText("candidate@example.com");
		((EditText) activity.findViewById(R.id.identification_password)).setText("secret");
		activity.findViewById(R.id.identification_bouton_connection).performClick();
		settle(MySpaceConnectedFragment.class);
		// A favourite: Offers, top offers, the second one, its favourite button.
		activity.findViewById(R.id.subheader_btn_third).performClick();
		settle(OffreHomeFragment.class);
		activity.findViewById(R.id.offer_home_fifth_button).performClick();
		settle(OffreALaUneFragment.class);
		final ListView top = (ListView) activity.findViewById(R.id.offer_list_listvw);
		Host.waitUntil(() -> top.getChildCount() > 1);
		top.performItemClick(top.getChildAt(1), 1, top.getItemIdAtPosition(1));
		settle(OffreDetailsFragment.class);
		activity.findViewById(R.id.offer_button_favori_layout).performClick();
		settle(OffreDetailsFragment.class);
		// The service's record for that user shows the favourite: offer 104, the second top offer.
		assertEquals("[104]", ws.bookmarks("candidate@example.com").toString());
		// Two backs go from the details to the top list, then to the offers home page.
		back();
		back();
		activity.findViewById(R.id.offer_home_second_button).performClick();
		settle(OffreFavoritesFragment.class);
		// Opening the favourites online is what makes the app ask for OfflineOffreService; running
		// it now saves the favourites and their details.
		runStartedService(OfflineOffreService.class);

		networkOff();
		// The favourites page is reopened from the home page, so the list is read offline from the
		// saved copies.
		back();
		activity.findViewById(R.id.offer_home_second_button).performClick();
		settle(OffreFavoritesFragment.class);
		final ListView favourites = (ListView) activity.findViewById(R.id.offer_list_listvw);
		Host.waitUntil(() -> favourites.getChildCount() > 0);
		assertTrue(Host.shownTexts(favourites).contains("Maintenance technician"));
		favourites.performItemClick(favourites.getChildAt(0), 0, favourites.getItemIdAtPosition(0));
		settle(OffreDetailsFragment.class);
		assertTrue(shownHtml(R.id.offer_webview).contains("<h2>Maintenance technician</h2>"));
	}

	@Test
	public void offlineWithoutSavedCopiesHomeSaysThereIsNoNetwork() {
		networkOff();
		activity = Host.launch(PrilaTraActivity.class);
		// No service has been run in this test, so no copies exist and the app reports that there
		// is no network.
		assertEquals(activity.getString(R.string.errormsg_no_network), closePopup(true));
		assertTrue(activity.getCurrentFragment() instanceof HomeFragment);
	}

	@Test
	public void versionNotAcceptedShowsThePopupAndOkClosesTheActivity() {
		// A minimum above the app's version makes the check fail.
		ws.setMinAppVersion("1.5.0");
		activity = Host.launch(PrilaTraActivity.class);
		// The activity stays open until OK is tapped on the version popup.
		assertFalse(activity.isFinishing());
		assertEquals(activity.getString(R.string.check_app_version_ko), closePopup(true));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void versionNotAcceptedOnceTheActivityIsClosingShowsNothing() {
		ws.setMinAppVersion("1.5.0");
		// The stand-in answers no request while the test holds it: the user leaves first.
		synchronized (ws) {
			activity = Robolectric.buildActivity(PrilaTraActivity.class).setup().get();
			activity.finish();
		}
		// The home news come after the version check.
		Host.waitUntil(() -> activity.findViewById(R.id.home_news_list) != null
				&& ((ListView) activity.findViewById(R.id.home_news_list)).getAdapter() != null);
		// No alert of any kind was shown, not only no version popup.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backReturnsThroughTheStackToTheTabPageThenAsksToQuitAndExits() {
		activity = Host.launch(PrilaTraActivity.class);
		activity.findViewById(R.id.subheader_btn_third).performClick();
		settle(OffreHomeFragment.class);
		activity.findViewById(R.id.offer_home_fifth_button).performClick();
		settle(OffreALaUneFragment.class);
		final ListView top = (ListView) activity.findViewById(R.id.offer_list_listvw);
		Host.waitUntil(() -> top.getChildCount() > 1);
		// Opens the first top offer, so the stack is offers home, then the top list, then the
		// details.
		top.performItemClick(top.getChildAt(0), 0, top.getItemIdAtPosition(0));
		settle(OffreDetailsFragment.class);
		back();
		assertTrue(activity.getCurrentFragment() instanceof OffreALaUneFragment);
		back();
		assertTrue(activity.getCurrentFragment() instanceof OffreHomeFragment);
		back();
		// On the tab page, back asks whether to quit; cancel keeps the activity open.
		assertEquals(activity.getString(R.string.question_quit), closePopup(false));
		assertFalse(activity.isFinishing());
		// A second back asks again; this time the answer is OK.
		back();
		SecurityManager host = System.getSecurityManager();
		// Allows every permission but turns System.exit into a SecurityException carrying the
		// status, so the app's exit reaches the test instead of ending the JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			closePopup(true);
			// Reached only if OK returns without the app calling System.exit.
			throw new AssertionError("the app did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restores the previous manager whatever happened, so later tests can exit normally.
			System.setSecurityManager(host);
		}
		assertTrue(activity.isFinishing());
		// Before exiting, the app sets result code 8 and finishes.
		assertEquals(8, shadowOf(activity).getResultCode());
	}

	/** The app whose token clock can be an hour ahead, as when the user comes back later. */
	public static class HourLaterApplication extends CustomApplication {
		/**
		 * Static so the anonymous PrilaTraStatic below reads the value the test sets.
		 */
		static boolean hourLater;

		@Override
		protected PrilaTraStatic setStaticUrlApplication() {
			return new CustomStatic() {
				@Override
				public String getDATE_FORMAT() {
					// Off: the usual pattern is returned unchanged.
					if (!hourLater)
						return super.getDATE_FORMAT();
					SimpleDateFormat format = new SimpleDateFormat(super.getDATE_FORMAT());
					format.setTimeZone(TimeZone.getTimeZone("GMT"));
					// Formats the current time plus 3600000 ms (one hour) in GMT with the usual
					// pattern, and wraps it in single quotes. SimpleDateFormat treats quoted text
					// as a literal, so anything formatting with this string prints that fixed
					// later time.
					return "'" + format.format(new Date(System.currentTimeMillis() + 3600000)) + "'";
				}
			};
		}
	}

	/** Runs the service the app asked to start, as the host would. */
	private static void runStartedService(Class<? extends IntentService> service) {
		Intent intent;
		do {
			// Takes started-service intents in order, discarding those for other services, until
			// one names the given class.
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!intent.getComponent().getClassName().equals(service.getName()));
		// Runs the service on the test thread: create, handle that one intent, destroy.
		Robolectric.buildIntentService(service, intent).create().handleIntent().destroy();
	}

	private static void networkOff() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A Wi-Fi network info in the DISCONNECTED state, flagged available, becomes the active
		// network.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	/** Waits until the page shown is of that type (any when null), resumed, its tasks done. */
	private void settle(final Class<?> page) {
		// Besides the page type, requires the page resumed and the activity enabled, so that
		// page's work has finished before the next step.
		Host.waitUntil(() -> (page == null || page.isInstance(activity.getCurrentFragment()))
				&& activity.getCurrentFragment().isResumed() && activity.isEnabled());
	}

	private void back() {
		// Sends a full press, down then up, then waits for the page it leads to.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle(null);
	}

	private String shownHtml(int webView) {
		// The HTML handed to the WebView's last loadDataWithBaseURL call.
		return shadowOf((WebView) activity.findViewById(webView)).getLastLoadDataWithBaseURL().data;
	}

	/** The message of the popup shown, after tapping its OK (or its cancel). */
	private static String closePopup(boolean ok) {
		// Waits until an alert exists and is showing.
		Host.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		// The message is read before the click, while the popup is still showing.
		String message = ((TextView) popup.findViewById(android.R.id.message)).getText().toString();
		popup.getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idles the main looper so the button's handler has run before the message is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}
}
