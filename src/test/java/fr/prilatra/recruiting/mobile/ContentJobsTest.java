/*
 * Each test starts a WebServiceStandIn through Host, which points the app's base URL at it and
 * clears the cached parameters, then launches PrilaTraActivity and waits until the splash layout
 * is gone; @After stops the server. The tests tap views by id and never sleep for a fixed time:
 * they poll through Host.waitUntil, which idles the main looper until the condition holds or 15
 * seconds pass. Web view content is read from the Robolectric shadow's last loadDataWithBaseURL
 * data, so waitForHtml only sees HTML loaded that way. Started activities are read back through
 * shadowOf(activity).getNextStartedActivity.
 */
package fr.prilatra.recruiting.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.AboutFragment;
import fr.lorredex.fragment.OthersFragment;
import fr.lorredex.fragment.RHFragment;
import wsstub.WebServiceStandIn;

import java.util.Arrays;

/** The content jobs: home news, HR contents, other links and about, against the web service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

	private WebServiceStandIn ws;
	private PrilaTraActivity activity;

	@Before
	public void startApp() throws Exception {
		// Must run before the launch, so that the activity reads its base URL and parameters from
		// this server rather than from values left by an earlier test.
		ws = Host.startWebService();
		activity = Host.launch(PrilaTraActivity.class);
	}

	@After
	public void stopWebService() {
		ws.stop();
	}

	@Test
	public void homeShowsTopNewsAndTheListAndATappedRowOpensThatNews() {
		ListView list = newsList();
		waitForHtml(R.id.home_main_news_webview, "300 positions open");
		// Counts the adapter, not the child views, because only the rows laid out on screen are
		// children.
		assertEquals(4, list.getAdapter().getCount());
		// shownTexts keeps only visible TextViews with text, so the row yields exactly its date
		// and title in layout order.
		assertEquals(Arrays.asList("18/04/2024", "Meet us at the Paris engineering job fair"), Host.shownTexts(list.getChildAt(0)));
		// Row 0 is news 2: the top news 1 before it in the full list is not shown in the list.
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitForHtml(R.id.news_details_webview, "stand B12");
	}

	@Test
	public void newsDetailsMoveWithArrowsAndSwipesAndOpenReadMoreAndShare() {
		ListView list = newsList();
		list.performItemClick(list.getChildAt(1), 1, 1);
		waitForHtml(R.id.news_details_webview, "Rhône");
		activity.findViewById(R.id.news_detail_next).performClick();
		waitForHtml(R.id.news_details_webview, "40 apprenticeships");
		// A drag from x 300 to x 100 goes to the next news, as the next arrow does; the news
		// reached is the last one, so the next arrow is gone.
		swipe(activity.findViewById(R.id.news_details_webview), 300, 100);
		waitForHtml(R.id.news_details_webview, "La Défense");
		assertEquals(View.GONE, activity.findViewById(R.id.news_detail_next).getVisibility());
		// This news has no link: its read-more button is gone.
		assertEquals(View.GONE, activity.findViewById(R.id.news_details_gofurther_btn).getVisibility());
		activity.findViewById(R.id.news_detail_prev).performClick();
		waitForHtml(R.id.news_details_webview, "40 apprenticeships");
		activity.findViewById(R.id.news_details_gofurther_btn).performClick();
		// getNextStartedActivity takes intents off a queue, so each call returns the next one
		// started since the last read.
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://www.prilatra-careers.example/news/apprenticeships", view.getDataString());
		activity.getHeader().getExportButton().performClick();
		// The share button starts a wrapping intent whose EXTRA_INTENT holds the share intent, so
		// the text is read from the inner one.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the title, one space, then the news link.
		assertEquals("Apprenticeships at Prilatra https://www.prilatra-careers.example/news/apprenticeships", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void hrTabListsContentsAndOpensOneWithPrevAndNext() {
		activity.findViewById(R.id.subheader_btn_second).performClick();
		// Row 1 is the first row read, so at least two rows must be laid out before it is used.
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof RHFragment && activity.findViewById(R.id.rh_listvw) != null && ((ListView) activity.findViewById(R.id.rh_listvw)).getChildCount() > 1);
		ListView list = (ListView) activity.findViewById(R.id.rh_listvw);
		assertEquals(Arrays.asList("Our hiring process"), Host.shownTexts(list.getChildAt(1)));
		list.performItemClick(list.getChildAt(1), 1, 1);
		waitForHtml(R.id.rh_details_webview, "Offer within 10 days");
		activity.findViewById(R.id.rh_detail_next).performClick();
		waitForHtml(R.id.rh_details_webview, "graduate programme");
		activity.findViewById(R.id.rh_detail_prev).performClick();
		waitForHtml(R.id.rh_details_webview, "Offer within 10 days");
		// Opened at row 1, then next and prev bring it back; one more prev reaches the first
		// content, so the prev arrow must be gone.
		activity.findViewById(R.id.rh_detail_prev).performClick();
		waitForHtml(R.id.rh_details_webview, "two days of remote work");
		assertEquals(View.GONE, activity.findViewById(R.id.rh_detail_prev).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.main_layout_second).getVisibility());
	}

	@Test
	public void othersTabListsLinksAndOpensATappedLink() {
		activity.findViewById(R.id.subheader_btn_fifth).performClick();
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof OthersFragment && activity.findViewById(R.id.other_home_list_view) != null && ((ListView) activity.findViewById(R.id.other_home_list_view)).getChildCount() > 1);
		ListView list = (ListView) activity.findViewById(R.id.other_home_list_view);
		assertEquals(Arrays.asList("Prilatra group"), Host.shownTexts(list.getChildAt(1)));
		list.performItemClick(list.getChildAt(1), 1, 1);
		// A link row opens no page of its own: tapping it starts a VIEW intent on the link's URL.
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://www.prilatra.example/", view.getDataString());
	}

	@Test
	public void aboutShowsVersionAndLegalText() {
		activity.getHeader().getAboutButton().performClick();
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof AboutFragment && activity.findViewById(R.id.about_webview) != null);
		waitForHtml(R.id.about_webview, "RCS Paris 123 456 789");
		// Only the end of the label is checked: the version after " : ".
		assertTrue(((TextView) activity.findViewById(R.id.label_with_version)).getText().toString().endsWith(" : 1.4.2"));
	}

	@Test
	public void hrTabWithTheServerDownShowsTheNetworkError() {
		// Stopping the server before the tap makes the HR request fail; NetworkUtils returns null
		// on such a failure, and the test expects the unreachable-service dialog.
		ws.stop();
		activity.findViewById(R.id.subheader_btn_second).performClick();
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		// The whole decor view is searched, so the message is found whatever view inside the
		// dialog holds it.
		assertTrue(Host.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(activity.getString(R.string.errormsg_ws_unreacheable)));
	}

	private ListView newsList() {
		final ListView list = (ListView) activity.findViewById(R.id.home_news_list);
		// More than one child, because the tests read both row 0 and row 1.
		Host.waitUntil(() -> list.getChildCount() > 1);
		return list;
	}

	private String html(int webViewId) {
		WebView webView = (WebView) activity.findViewById(webViewId);
		// Gives an empty string while the web view is missing or has loaded nothing, so
		// waitForHtml keeps polling instead of failing on null.
		return webView == null || shadowOf(webView).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	/** Waits until the web view shows HTML holding the text (fails after the bounded wait). */
	private void waitForHtml(final int webViewId, final String text) {
		Host.waitUntil(() -> html(webViewId).contains(text));
	}

	private void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Three events on the line y = 100, 0, 50 and 100 ms apart; the move sits halfway, at x
		// 200 for a drag from 300 to 100.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
	}
}
