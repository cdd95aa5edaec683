/*
 * Robolectric tests of the app's start: the launcher activity run against a web service started
 * before each test and stopped after it. The first test only creates the activity, so the splash
 * is still up. The second launches it fully and checks the home news and tabs. The third stops the
 * service first, to check where the app lands with no answer from the server.
 */
package fr.prilatra.recruiting.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.HomeFragment;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import wsstub.WebServiceStandIn;

/** The job "start the app": the launcher activity against the web service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Started for each test; startsWithTheServerDown stops it before the launch.
	 */
	private WebServiceStandIn ws;

	@Before
	public void startWebService() throws Exception {
		ws = Host.startWebService();
	}

	@After
	public void stopWebService() {
		ws.stop();
	}

	@Test
	public void launcherShowsSplashHeaderTabsAndPage() {
		// Only create is run, so the splash is still visible and the header, subheader and
		// fragment container already exist.
		PrilaTraActivity activity = Robolectric.buildActivity(PrilaTraActivity.class).create().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_layout_splash).getVisibility());
		assertNotNull(activity.getHeader().findViewById(R.id.button_header_title));
		assertNotNull(activity.getSubHeader().findViewById(R.id.subheader_btn_first));
		assertNotNull(activity.findViewById(R.id.fragment_container));
	}

	@Test
	public void splashEndsOnHomeWithTheServedNewsAndTabs() {
		// Host.launch takes the activity past the splash to its first page.
		final PrilaTraActivity activity = Host.launch(PrilaTraActivity.class);
		assertTrue(activity.getCurrentFragment() instanceof HomeFragment);
		final ListView news = (ListView) activity.findViewById(R.id.home_news_list);
		Host.waitUntil(() -> news.getAdapter() != null);
		// News 1 is the top news: the list holds the other four.
		assertEquals(4, news.getAdapter().getCount());
		// At least four row texts are actually shown on screen, not only held by the adapter.
		assertTrue(Host.shownTexts(news).size() >= 4);
		for (int tab : new int[] { R.id.subheader_btn_second, R.id.subheader_btn_third, R.id.subheader_btn_fourth, R.id.subheader_btn_fifth })
			assertTrue(activity.findViewById(tab).isShown());
	}

	@Test
	public void startsWithTheServerDown() {
		// With the service down, the launch gets no parameters from the server.
		ws.stop();
		PrilaTraActivity activity = Host.launch(PrilaTraActivity.class);
		// No parameters: anonymous users are sent to My space to log in.
		assertTrue(activity.getCurrentFragment() instanceof MySpaceIdentificationFragment);
	}
}
