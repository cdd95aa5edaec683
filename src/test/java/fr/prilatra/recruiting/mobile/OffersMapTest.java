/*
 * Robolectric tests that drive PrilaTraActivity to the offers map, against a web service started
 * before each test and stopped after it. Each test first opens a page: the top-offers list through
 * openTopOffers, or the around-me page from a faked GPS fix. It then taps through to
 * OffreMapFragment, and waitForMarkers reads the markers back from the MapView's child views,
 * whose tags hold the Marker objects. The activity field must be set before map(),
 * listAdapterCount() or waitForMarkers() run, since all three read it. The GPS singleton is
 * cleared after every test, so no location fix carries over to the next one.
 */
package fr.prilatra.recruiting.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.dialog.MapTapDialog;
import fr.lorredex.fragment.offre.OffreALaUneFragment;
import fr.lorredex.fragment.offre.OffreDetailsFragment;
import fr.lorredex.fragment.offre.OffreMapFragment;
import fr.lorredex.fragment.offre.OffreSearchListFragment;
import fr.lorredex.object.GPS;
import wsstub.WebServiceStandIn;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Offers on a map, from a result list and around me, and a marker's offers. */
@RunWith(RobolectricTestRunner.class)
public class OffersMapTest {

	/**
	 * Started fresh for each test; the offer ids and coordinates the assertions expect are the
	 * ones it serves.
	 */
	private WebServiceStandIn ws;
	/**
	 * Set by each test, directly or through openTopOffers, before any helper that reads it.
	 */
	private PrilaTraActivity activity;

	@Before
	public void startWebService() throws Exception {
		ws = Host.startWebService();
	}

	@After
	public void stopWebService() throws Exception {
		ws.stop();
		// Done after stopping the service so that the next test starts with no GPS instance and no
		// current fix.
		forgetLocation();
	}

	@Test
	public void topOffersMapShowsOneMarkerPerCoordinateWithItsCount() {
		openTopOffers();
		// The map button on the offer list replaces it with OffreMapFragment for the same offers.
		activity.findViewById(R.id.offer_list_carte).performClick();
		List<Marker> markers = waitForMarkers();
		// Top offers 101 (48,2), 104 (46,5), 108 (48,12); 106 has no coordinate.
		assertEquals(3, markers.size());
		// The snippet lists, in brackets, the ids of the offers grouped on that coordinate; the
		// first marker holds only offer 101.
		assertEquals("[101]", markers.get(0).getSnippet());
		assertEquals(new LatLng(48, 2), markers.get(0).getPosition());
		// The camera is centred on the first marker's position.
		assertEquals(new LatLng(48, 2), map().getMap().getCameraPosition().target);
		// The icon is the POI picture (the count drawn on it shows only with native graphics).
		Bitmap poi = BitmapFactory.decodeResource(activity.getResources(), R.drawable.picto_map_poi);
		Bitmap icon = markers.get(0).getIcon().getBitmap();
		// Sizes are compared as one "WxH" string so that a failure shows both dimensions.
		assertEquals(poi.getWidth() + "x" + poi.getHeight(), icon.getWidth() + "x" + icon.getHeight());
	}

	@Test
	public void tappingAMarkerListsItsOffersAndARowOpensTheOffer() {
		openTopOffers();
		activity.findViewById(R.id.offer_list_carte).performClick();
		waitForMarkers();
		// The second child view is the marker of offer 104 at (46,5), so the dialog should list
		// that single offer.
		map().getChildAt(1).performClick();
		// The tap may open the dialog after the click returns, so the test waits for a
		// MapTapDialog to be the latest dialog.
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MapTapDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.dialog_offers_layout);
		assertEquals(1, rows.getChildCount());
		assertTrue(Host.shownTexts(rows).contains("Maintenance technician"));
		rows.getChildAt(0).performClick();
		// Waiting for the fragment alone is not enough: the WebView must exist and have received
		// its HTML, or the assertion would read null data.
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof OffreDetailsFragment && activity.findViewById(R.id.offer_webview) != null
				&& shadowOf((WebView) activity.findViewById(R.id.offer_webview)).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf((WebView) activity.findViewById(R.id.offer_webview)).getLastLoadDataWithBaseURL().data.contains("<h2>Maintenance technician</h2>"));
	}

	@Test
	public void aMarkerTappedAsTheActivityClosesShowsNoDialog() {
		openTopOffers();
		activity.findViewById(R.id.offer_list_carte).performClick();
		waitForMarkers();
		// The activity is finished at once after the tap, before the dialog can appear.
		map().getChildAt(1).performClick();
		activity.finish();
		// Waiting until the activity is enabled lets the tap's pending work finish, so the
		// assertion below sees its outcome.
		Host.waitUntil(() -> activity.isEnabled());
		assertFalse(ShadowDialog.getLatestDialog() instanceof MapTapDialog);
	}

	@Test
	public void aroundMeShowsTheOffersWithinTheRadiusAndTheirList() throws Exception {
		// Clears any GPS state before the activity is built, so the fix set below is the one it
		// reads.
		forgetLocation();
		// The controller is kept so that the test can run pause, stop and destroy itself at the
		// end.
		ActivityController<PrilaTraActivity> screen = Robolectric.buildActivity(PrilaTraActivity.class).setup();
		activity = Host.launch(screen);
		LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// With GPS enabled, around-me goes to the map rather than to the GPS dialog tested in the
		// last test.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		// 13 km from the offers 101, 102, 103 at (48,2); the others are hundreds of km away.
		here.setLatitude(48.1);
		// Worked distance: 0.1° of latitude is about 11.1 km and 0.1° of longitude at 48° is about
		// 7.4 km, so the point is about 13 km from (48,2).
		here.setLongitude(2.1);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// The third tab shows the offers home page, whose third button is around-me.
		activity.findViewById(R.id.subheader_btn_third).performClick();
		Host.waitUntil(() -> activity.findViewById(R.id.offer_home_third_button) != null);
		activity.findViewById(R.id.offer_home_third_button).performClick();
		List<Marker> markers = waitForMarkers();
		// With a 20 km radius the three offers at 13 km fall inside and the others far outside,
		// hence exactly one marker holding all three.
		assertEquals(20, activity.getSearchcriteria().getLocationCriteria().getRadius());
		assertEquals(1, markers.size());
		assertEquals("[101, 102, 103]", markers.get(0).getSnippet());
		// The list button shows the same offers as a list: three rows.
		activity.findViewById(R.id.offer_map_btn_liste).performClick();
		// A count of 0 or more only means the adapter exists; the exact count is checked next.
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof OffreSearchListFragment && listAdapterCount() >= 0);
		assertEquals(3, listAdapterCount());
		// The location updates end with the activity.
		assertFalse(shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		// Driving the lifecycle to destroy must remove every GPS request.
		screen.pause().stop().destroy();
		assertTrue(shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
	}

	@Test
	public void aroundMeWithoutALocationProviderOpensTheGpsDialog() {
		activity = Host.launch(PrilaTraActivity.class);
		activity.findViewById(R.id.subheader_btn_third).performClick();
		Host.waitUntil(() -> activity.findViewById(R.id.offer_home_third_button) != null);
		LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// Both providers are disabled after the offers home page is shown and before around-me is
		// tapped.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		activity.findViewById(R.id.offer_home_third_button).performClick();
		// No wait is used here: the dialog must already be showing when the click returns.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(Host.shownTexts(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.errormsg_gps_not_active)));
	}

	/** The GPS singleton and its fix outlive a test: start and leave with none. */
	private static void forgetLocation() throws Exception {
		// Sets the private static "instance" field to null through reflection, so the next GPS
		// access builds a new singleton.
		Field instance = GPS.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		GPS.GPS_CURRENT = null;
	}

	private void openTopOffers() {
		activity = Host.launch(PrilaTraActivity.class);
		activity.findViewById(R.id.subheader_btn_third).performClick();
		// Waits for the top-offers button, the fifth on the offers home page.
		Host.waitUntil(() -> activity.findViewById(R.id.offer_home_fifth_button) != null);
		activity.findViewById(R.id.offer_home_fifth_button).performClick();
		// Returns only once the top-offers page is current and its list has an adapter.
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof OffreALaUneFragment && listAdapterCount() >= 0);
	}

	/** The rows of the shown offer list, or -1 before it has any adapter. */
	private int listAdapterCount() {
		ListView list = (ListView) activity.findViewById(R.id.offer_list_listvw);
		// An adapter with no rows gives 0, so callers can tell "loaded but empty" from "not loaded
		// yet".
		return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	private MapView map() {
		return (MapView) activity.findViewById(R.id.offer_map_mapview);
	}

	private List<Marker> waitForMarkers() {
		// Waits for the map page and at least one marker view on its MapView.
		Host.waitUntil(() -> activity.getCurrentFragment() instanceof OffreMapFragment && map() != null && map().getChildCount() > 0);
		List<Marker> markers = new ArrayList<Marker>();
		// The markers are read in child-view order, which is the order the tests index them by.
		for (int i = 0; i < map().getChildCount(); i++)
			markers.add((Marker) map().getChildAt(i).getTag());
		return markers;
	}
}
