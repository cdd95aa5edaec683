package fr.prilatra.recruiting.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import fr.lorredex.fragment.offre.OffreALaUneFragment;
import fr.lorredex.fragment.offre.OffreDetailsFragment;
import fr.lorredex.fragment.offre.OffreFavoritesFragment;
import fr.lorredex.fragment.offre.OffreHomeFragment;
import fr.lorredex.fragment.offre.OffreSavedFragment;
import fr.lorredex.fragment.offre.OffreSearchFilterFragment;
import fr.lorredex.fragment.offre.OffreSearchFragment;
import fr.lorredex.fragment.offre.OffreSearchListFragment;
import fr.lorredex.object.OneReferenceItem;
import fr.lorredex.object.SearchCriteriaFilter;
import fr.lorredex.object.User;
import fr.lorredex.object.UserConnectResponse;
import fr.lorredex.utils.PrilaTraUtils;
import fr.lorredex.view.SearchItemView;
import wsstub.WebServiceStandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The offers jobs: offers home, search with filters, results, details, favourites, top offers, saved search, share. */
@RunWith(RobolectricTestRunner.class)
public class OffersJobsTest {

	private static final String LOGIN = "candidate@example.com";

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
	public void offersHomeShowsTheCountsAndGatesTheButtonsOfAnAnonymousUser() {
		openOffersHome(false);
		// For an anonymous user both personal counts read 0, while the featured count 4 matches
		// the four top offers listed in topOffersListTheOffersFlaggedTop.
		assertEquals(Arrays.asList("My saved search (0)", "My favourites (0)", "Offers around me", "Search offers", "Featured offers (4)"),
				Host.shownTexts(page()));
		// Saved search and favourites need a session, so both are disabled; search and featured
		// offers stay enabled.
		assertFalse(view(R.id.offer_home_first_button).isEnabled());
		assertFalse(view(R.id.offer_home_second_button).isEnabled());
		assertTrue(view(R.id.offer_home_fourth_button).isEnabled());
		assertTrue(view(R.id.offer_home_fifth_button).isEnabled());
	}

	@Test
	public void searchWithAFilterOpensTheMatchingResults() {
		openSearch(false);
		assertEquals(Arrays.asList("Geographical area", "Job category", "Contract", "Company"), rowTitles(R.id.page_offer_search_filters_list));
		// Row 1 is Job category; its filter page lists three categories.
		openRow(R.id.page_offer_search_filters_list, 1, 3);
		assertEquals(Arrays.asList("Technology and data", "Business and support", "Operations"), rowTitles(R.id.filter_item_layout));
		// Category 0, "Technology and data", opens a page with its two families.
		openRow(R.id.filter_item_layout, 0, 2);
		// Ticks family 0; one back returns to the categories page and a second to the search page.
		tick(0);
		back();
		back();
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof OffreSearchFragment && rowTitles(R.id.page_offer_search_filters_list).size() > 0);
		assertTrue(Host.shownTexts(page()).contains("Information technology"));
		runSearch();
		// The header reads "2 offers", and the list holds the two matching titles in this order.
		assertEquals("2 offers", title());
		assertEquals(Arrays.asList("Java developer", "Cloud engineer"), listTitles());
	}

	@Test
	public void detailsFromTheResultsSwipeAndTakeTheOfferInAndOutOfTheFavourites() {
		openSearch(true);
		runSearch();
		// With no criterion the search returns ten offers.
		assertEquals("10 offers", title());
		openListItem(0);
		final WebView web = (WebView) view(R.id.offer_webview);
		// The details arrive as HTML through loadDataWithBaseURL, with the offer title in an h2.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h2>Java developer</h2>"));
		// The icon's drawable shows the bookmark state: the add picture means not bookmarked.
		assertEquals(R.drawable.picto_favorite_add, favouriteIcon());
		view(R.id.offer_button_favori_layout).performClick();
		Host.waitUntil(() -> favouriteIcon() == R.drawable.picto_favorite_delete);
		assertEquals(Arrays.asList(101), new ArrayList<Integer>(ws.bookmarks(LOGIN)));
		view(R.id.offer_button_favori_layout).performClick();
		Host.waitUntil(() -> favouriteIcon() == R.drawable.picto_favorite_add);
		assertTrue(ws.bookmarks(LOGIN).isEmpty());
		// A swipe at y=100 from x=300 to x=50 over 100 ms, 250 px to the left, must load the next
		// offer, here "Data analyst".
		long t = SystemClock.uptimeMillis();
		web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 100, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 100, 0));
		Host.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h2>Data analyst</h2>"));
	}

	@Test
	public void favouritesListTheBookmarkedOffers() {
		launchLoggedIn();
		// Offer 104 is bookmarked before the home page opens, so its favourites count includes it.
		bookmark(104);
		openOffersHome(true);
		assertEquals("My favourites (1)", text(R.id.offer_home_second_button));
		assertTrue(view(R.id.offer_home_second_button).isEnabled());
		view(R.id.offer_home_second_button).performClick();
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof OffreFavoritesFragment && listShown());
		// The header joins the count to the word "offers" as is, so one offer reads "1 offers".
		assertEquals("1 offers", title());
		assertEquals(Arrays.asList("Maintenance technician"), listTitles());
	}

	@Test
	public void topOffersListTheOffersFlaggedTop() {
		openOffersHome(false);
		view(R.id.offer_home_fifth_button).performClick();
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof OffreALaUneFragment && listShown());
		assertEquals(Arrays.asList("Java developer", "Maintenance technician", "Sales engineer", "Cloud engineer"), listTitles());
	}

	@Test
	public void aSavedSearchIsCountedAndReplayed() {
		openSearch(true);
		((EditText) view(R.id.page_offer_search_edit_text)).setText("engineer");
		runSearch();
		// After a keyword search the results header shows a save button for the logged-in user.
		assertTrue(activity.getHeader().getSaveButton().isShown());
		activity.getHeader().getSaveButton().performClick();
		Host.waitUntil(() -> "Your search has been saved.".equals(dialogMessage()));
		ShadowDialog.getLatestDialog().dismiss();
		// Returns to the offers home by calling the activity's offers handler with a null view;
		// the saved-search count must then read 2.
		activity.clickOffreHandler(null);
		Host.waitUntil(() -> text(R.id.offer_home_first_button).equals("My saved search (2)"));
		assertTrue(view(R.id.offer_home_first_button).isEnabled());
		view(R.id.offer_home_first_button).performClick();
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof OffreSavedFragment && listShown());
		// Opening the saved search lists the two offers it matches.
		assertEquals(Arrays.asList("Sales engineer", "Cloud engineer"), listTitles());
		// Back from one of its offers replays the saved search, with the wait shown until it is back.
		openListItem(0);
		back();
		// Right after back the activity is disabled while the saved search is replayed; the wait
		// ends when the list is back and the activity is enabled again.
		assertFalse(activity.isEnabled());
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof OffreSavedFragment && listShown());
	}

	@Test
	public void shareSendsTheOfferTextAndLink() {
		openOffersHome(false);
		view(R.id.offer_home_fifth_button).performClick();
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof OffreALaUneFragment && listShown());
		openListItem(1);
		activity.getHeader().getExportButton().performClick();
		// The share button starts a chooser whose EXTRA_INTENT extra holds the actual send intent.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("A job offer at Prilatra", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// Row 1 of the featured offers is offer 104; the text ends with its link.
		assertEquals("I found this job offer at Prilatra and thought of you: https://www.prilatra-careers.example/offers/104",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Ticking follows the levels both ways, and a ticked category can be unticked. */
	@Test
	public void filterTicksFollowTheLevels() {
		openSearch(false);
		openRow(R.id.page_offer_search_filters_list, 1, 3);
		tick(0);
		// Ticking a category fills its box and adds it, both its families and their three profiles
		// to the criteria, each level as its own list.
		assertEquals(SearchItemView.CASE_FULL, state(0));
		assertEquals(R.drawable.picto_filter_full, picture(0));
		assertEquals(Arrays.asList("JFC-TECH"), ids(activity.getSearchcriteria().getJobFamilyCategory()));
		assertEquals(Arrays.asList("JF-IT", "JF-DATA"), ids(activity.getSearchcriteria().getJobFamily()));
		assertEquals(Arrays.asList("PP-DEV", "PP-CLOUD", "PP-ANALYST"), ids(activity.getSearchcriteria().getPrimaryProfile()));
		// The search page names the ticked category alone.
		assertEquals(Arrays.asList("Technology and data"), activity.getSearchcriteria().getCriteriaLabel("JobFamilyCategory"));
		// Ticking the full row again empties it and every level below it, so the criteria end
		// empty.
		tick(0);
		assertEquals(SearchItemView.CASE_EMPTY, state(0));
		assertTrue(activity.getSearchcriteria().isEmpty());
		// Unticking a child on the deeper page unticks it, its children and its ancestors: the category shows half.
		tick(0);
		openRow(R.id.filter_item_layout, 0, 2);
		tick(0);
		assertEquals(SearchItemView.CASE_EMPTY, state(0));
		// The untick removes JF-IT, its profiles PP-DEV and PP-CLOUD, and the parent category;
		// JF-DATA and PP-ANALYST stay.
		assertTrue(activity.getSearchcriteria().getJobFamilyCategory().isEmpty());
		assertEquals(Arrays.asList("JF-DATA"), ids(activity.getSearchcriteria().getJobFamily()));
		assertEquals(Arrays.asList("PP-ANALYST"), ids(activity.getSearchcriteria().getPrimaryProfile()));
		back();
		// Back on the categories page, recognised by its three rows.
		Host.waitUntil(() -> rowTitles(R.id.filter_item_layout).size() == 3);
		// With one family ticked and one not, the category shows the half state and picture.
		assertEquals(SearchItemView.CASE_HALF, state(0));
		assertEquals(R.drawable.picto_filter_half, picture(0));
	}

	/** toJson sends the topmost ticked level of the geography chain, categories with their families, keywords encoded. */
	@Test
	public void toJsonSendsTheTopmostLevels() {
		// Each item names its parent by id: GA-EU and JFC-TECH are given "" as parent, C-FR hangs
		// under GA-EU, C-CA under GA-AM, which is not ticked, and R-QC under C-CA.
		SearchCriteriaFilter filter = new SearchCriteriaFilter();
		filter.add("GeographicalArea", item("GA-EU", ""));
		filter.add("Country", item("C-FR", "GA-EU"));
		filter.add("Country", item("C-CA", "GA-AM"));
		filter.add("Region", item("R-QC", "C-CA"));
		filter.add("JobFamilyCategory", item("JFC-TECH", ""));
		filter.add("JobFamily", item("JF-IT", "JFC-TECH"));
		filter.add("PrimaryProfile", item("PP-DEV", "JF-IT"));
		filter.setKeywords("java dev");
		String json = filter.toJson();
		// GA-EU is sent alone, its ticked child C-FR being covered by it; C-CA is sent because its
		// parent is not ticked, and R-QC under it is dropped, leaving Region empty.
		assertTrue(json, json.contains("\"GeographicalArea\":[\"GA-EU\"]"));
		assertTrue(json, json.contains("\"Country\":[\"C-CA\"]"));
		assertTrue(json, json.contains("\"Region\":[]"));
		// In the job chain the category and its family are both sent, while the profile under the
		// family is dropped.
		assertTrue(json, json.contains("\"JobFamilyCategory\":[\"JFC-TECH\"]"));
		assertTrue(json, json.contains("\"JobFamily\":[\"JF-IT\"]"));
		assertTrue(json, json.contains("\"PrimaryProfile\":[]"));
		// The space in the keywords is form-encoded as "+".
		assertTrue(json, json.contains("\"Keywords\":\"java+dev\""));
	}

	/** With one criterion required, an empty search is refused; a search that finds nothing says so and stays. */
	@Test
	public void oneCriterionRequiredAndNoOffer() {
		activity = Host.launch(PrilaTraActivity.class);
		// Set on the shared parameters after launch and before the search page opens; tapping
		// search with nothing entered must then give the refusal popup.
		PrilaTraApplication.getParameters().setMo_oneCriteriaRequired(true);
		openSearch(false);
		view(R.id.page_offer_search_more_result_btn).performClick();
		Host.waitUntil(() -> "Please enter at least one search criterion.".equals(dialogMessage()));
		ShadowDialog.getLatestDialog().dismiss();
		((EditText) view(R.id.page_offer_search_edit_text)).setText("astronaut");
		view(R.id.page_offer_search_more_result_btn).performClick();
		Host.waitUntil(() -> "No offer matches your search.".equals(dialogMessage()));
		// A search with no match leaves the user on the search page instead of opening the list.
		assertTrue(activity.getCurrentFragment() instanceof OffreSearchFragment);
	}

	/** The session ended on the server: the favourites send the user to log in again. */
	@Test
	public void favouritesWithAnEndedSessionOpenTheLogin() {
		launchLoggedIn();
		bookmark(104);
		openOffersHome(true);
		PrilaTraApplication.getCacheInterface().setUserLogout(PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(),
				PrilaTraApplication.getStaticUrlInterface().getSITE_ID(), PrilaTraUtils.getToken());
		view(R.id.offer_home_second_button).performClick();
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof MySpaceIdentificationFragment);
	}

	// ---- As a user would: launch, tabs, buttons ----

	private void launchLoggedIn() {
		// The user built from the answer's applicant and employee flags is what the screens read
		// as logged in.
		activity = Host.launch(PrilaTraActivity.class);
		// What UserConnectionTask does on a successful login.
		UserConnectResponse r = PrilaTraApplication.getCacheInterface().postUserConnectResponse(LOGIN, "secret",
				PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(), PrilaTraApplication.getStaticUrlInterface().getSITE_ID(),
				PrilaTraUtils.getToken(), "android");
		PrilaTraApplication.setUser(new User(LOGIN, r.getApplicant(), r.getEmployee()));
	}

	/** The app's own bookmark call, as the details page makes it. */
	private static void bookmark(int offerId) {
		// Takes the site id before the language id, the reverse of the order in the connect and
		// logout calls.
		PrilaTraApplication.getCacheInterface().JobApplicationBookmarkAdd(offerId, PrilaTraApplication.getStaticUrlInterface().getSITE_ID(),
				PrilaTraApplication.getStaticUrlInterface().getLANGUAGE_ID(), PrilaTraUtils.getToken());
	}

	private void openOffersHome(boolean loggedIn) {
		// An activity already launched in the test is reused, so loggedIn matters only on the
		// first launch.
		if (activity == null) {
			if (loggedIn)
				launchLoggedIn();
			else
				activity = Host.launch(PrilaTraActivity.class);
		}
		activity.findViewById(R.id.subheader_btn_third).performClick();
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof OffreHomeFragment
				&& text(R.id.offer_home_fifth_button).contains("("));
	}

	private void openSearch(boolean loggedIn) {
		openOffersHome(loggedIn);
		view(R.id.offer_home_fourth_button).performClick();
		// The search page is ready once its filter rows are built.
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof OffreSearchFragment && rowTitles(R.id.page_offer_search_filters_list).size() > 0);
	}

	private void runSearch() {
		view(R.id.page_offer_search_more_result_btn).performClick();
		// The results are ready once the list fragment shows a list with an adapter and no task is
		// running.
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof OffreSearchListFragment && listShown());
	}

	/** Taps a row's label: opens the filter page of its items, which has the given number of rows. */
	private void openRow(int layout, int position, final int rows) {
		// The right-hand part of a row opens its next level, while its left block is the check box
		// that tick taps.
		row(layout, position).findViewById(R.id.view_search_right_layout).performClick();
		// The filter pages share this fragment class and layout id, so the expected row count
		// tells them apart.
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof OffreSearchFilterFragment && rowTitles(R.id.filter_item_layout).size() == rows);
	}

	/** Taps the check box of a row of the filter page. */
	private void tick(int position) {
		row(R.id.filter_item_layout, position).findViewById(R.id.view_search_left_block).performClick();
	}

	private int state(int position) {
		// Each filter row is a SearchItemView; the tests compare its state with CASE_EMPTY,
		// CASE_HALF and CASE_FULL.
		return ((SearchItemView) row(R.id.filter_item_layout, position)).getState();
	}

	/** The drawable of a row's check box. */
	private int picture(int position) {
		// Robolectric records the resource id each drawable was created from.
		return shadowOf(((ImageView) row(R.id.filter_item_layout, position).findViewById(R.id.view_search_star)).getDrawable()).getCreatedFromResId();
	}

	private void openListItem(int position) {
		ListView list = (ListView) view(R.id.offer_list_listvw);
		// Unlike openFirstTopOffer, this taps the laid-out child at that position, passing the
		// position as the id too.
		list.performItemClick(list.getChildAt(position), position, position);
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof OffreDetailsFragment
				&& view(R.id.offer_webview) != null && shadowOf((WebView) view(R.id.offer_webview)).getLastLoadDataWithBaseURL() != null);
	}

	private void back() {
		// A user waits for the page to load: while a task runs, back only ends the wait.
		Host.waitUntil(() -> activity.isEnabled());
		// The back key goes straight to the activity's onKeyDown, as a key press would reach it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	// ---- What the user sees ----

	private View view(int id) {
		return activity.findViewById(id);
	}

	/** The text of a text view of the page, "" while the page is not there yet. */
	private String text(int id) {
		View view = view(id);
		// The view is cast to TextView, so the id must name a text view.
		return view == null ? "" : ((TextView) view).getText().toString();
	}

	private View page() {
		return view(R.id.fragment_container);
	}

	private View row(int layout, int position) {
		return ((ViewGroup) view(layout)).getChildAt(position);
	}

	private List<String> rowTitles(int layout) {
		List<String> titles = new ArrayList<String>();
		ViewGroup rows = (ViewGroup) view(layout);
		// A missing layout gives an empty list, so waits on the row count keep waiting instead of
		// failing.
		for (int i = 0; rows != null && i < rows.getChildCount(); i++)
			titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.view_search_title)).getText().toString());
		return titles;
	}

	private boolean listShown() {
		ListView list = (ListView) view(R.id.offer_list_listvw);
		// Requires an adapter and an enabled activity, so a list still being filled by a task is
		// not taken as shown.
		return list != null && list.getAdapter() != null && activity.isEnabled();
	}

	private List<String> listTitles() {
		List<String> titles = new ArrayList<String>();
		ListView list = (ListView) view(R.id.offer_list_listvw);
		// Titles are built from the adapter's views, so rows off screen are counted too.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.view_offer_title)).getText().toString());
		return titles;
	}

	private String title() {
		// The header title holds the result count, for example "2 offers".
		return ((TextView) activity.getHeader().findViewById(R.id.button_header_title)).getText().toString();
	}

	private int favouriteIcon() {
		ImageView icon = (ImageView) view(R.id.offer_button_favori_icon);
		// 0 while the details page is absent; Android resource ids are never 0, so waits on an
		// icon keep waiting.
		return icon == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	private static String dialogMessage() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// null when no dialog is showing; the tests call equals on the expected text, so null
		// compares false.
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}

	private static List<String> ids(List<OneReferenceItem> items) {
		List<String> ids = new ArrayList<String>();
		for (OneReferenceItem item : items)
			ids.add(item.getId());
		return ids;
	}

	/** An item as the app reads it from GetReferenceList. */
	private static OneReferenceItem item(String id, String idParent) {
		// Parses the JSON through Gson so the fields are set by their JSON names Id and IdParent;
		// the tests pass "" as the parent of top-level items.
		return new Gson().fromJson("{\"Id\":\"" + id + "\",\"IdParent\":\"" + idParent + "\"}", OneReferenceItem.class);
	}
}
