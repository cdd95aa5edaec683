/*
 * Runs the app's navigation in a single activity. Each screen is a PrilaTraFragment that
 * showCurrentPage swaps into R.id.fragment_container, recording the selected tab and, when asked,
 * pushing the outgoing fragment and its tab onto an application-wide back stack. Tab handlers
 * clear that stack and gate entry on the application parameters or a logged-in user, while detail
 * screens get their data through a Bundle and keep the stack. onKeyDown pops the stack to go back
 * and exits once it is empty. Background work such as the version check, parameters, push
 * registration and offer counts goes through GenericAsyncTask from onCreate, createPage and the
 * offer buttons.
 */
package fr.lorredex.activity;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.TableLayout;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.fragment.AboutFragment;
import fr.lorredex.fragment.HomeFragment;
import fr.lorredex.fragment.MySpaceConnectedFragment;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import fr.lorredex.fragment.NewsDetailsFragment;
import fr.lorredex.fragment.OthersFragment;
import fr.lorredex.fragment.RHDetailsFragment;
import fr.lorredex.fragment.RHFragment;
import fr.lorredex.fragment.SocialNetworkCreateFolderFragment;
import fr.lorredex.fragment.SocialNetworkFolderFragment;
import fr.lorredex.fragment.PrilaTraFragment;
import fr.lorredex.fragment.offre.OffreDetailsFragment;
import fr.lorredex.fragment.offre.OffreFavoritesFragment;
import fr.lorredex.fragment.offre.OffreHomeFragment;
import fr.lorredex.fragment.offre.OffreMapFragment;
import fr.lorredex.fragment.offre.OffrePostulerFragment;
import fr.lorredex.fragment.offre.OffreSavedFragment;
import fr.lorredex.fragment.offre.OffreSearchFilterFragment;
import fr.lorredex.fragment.offre.OffreSearchFragment;
import fr.lorredex.fragment.offre.OffreSearchListFragment;
import fr.lorredex.gcm.ServerUtilities;
import fr.lorredex.object.AWLocation;
import fr.lorredex.object.BackStackObject;
import fr.lorredex.object.GPS;
import fr.lorredex.object.LocationCriteria;
import fr.lorredex.object.NewsResponse;
import fr.lorredex.object.OfferDetailsResponse;
import fr.lorredex.object.OffersResponse;
import fr.lorredex.object.OneReferenceItem;
import fr.lorredex.object.OneReferenceResponse;
import fr.lorredex.object.RHsResponse;
import fr.lorredex.object.ReferencesResponse;
import fr.lorredex.object.SearchCriteriaFilter;
import fr.lorredex.task.CheckAppVersionTask;
import fr.lorredex.task.GenericAsyncTask;
import fr.lorredex.task.GenericTask;
import fr.lorredex.task.OffersALaUneNumbersTask;
import fr.lorredex.task.OffersGPSNumbersTask;
import fr.lorredex.task.OffersSavedSearchTask;
import fr.lorredex.task.ParametersTask;
import fr.lorredex.task.SaveSearchCriteriaTask;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.Log;
import fr.lorredex.utils.NetworkUtils;
import fr.lorredex.view.HeaderView;
import fr.lorredex.view.SubHeaderView;

import java.io.IOException;

public class PrilaTraActivity extends BaseActivity {

	private static final String TAG = "PrilaTraActivity";
	/**
	 * Tab ids, passed as tabId to showCurrentPage, kept in selectedTab and in each
	 * BackStackObject, and handed to SubHeaderView.setSelected to highlight a tab.
	 */
	public static final int PAGE_HOME = 0;
	public static final int PAGE_RH = 1;
	public static final int PAGE_OFFRE = 2;
	public static final int PAGE_ESPACE = 3;
	public static final int PAGE_OTHERS = 4;
	
	//Offre details
	public static final int PAGE_OFFRE_DETAILS = 5;
	
	protected HeaderView header;
	protected SubHeaderView subheader;
	protected ViewGroup mainview;
	/**
	 * Last fragment passed to showCurrentPage, null until the first page is shown, which is why
	 * most show methods test it first. The instanceof checks against it stop a tap from reloading
	 * the page already on screen.
	 */
	protected PrilaTraFragment currentFragment = null;
	/**
	 * Criteria that clickSaveHandler saves. The around-me button replaces it, the search button
	 * resets it, and setSearchcriteria lets other code set it.
	 */
	protected SearchCriteriaFilter searchCriteria;
	/**
	 * Tab of currentFragment; showCurrentPage pushes it alongside the outgoing fragment so that
	 * going back restores the matching highlight.
	 */
	protected int selectedTab = PrilaTraActivity.PAGE_HOME;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Check application version
        CheckAppVersionTask checkAppVersionTask = new CheckAppVersionTask(this);
		// The version check runs on every creation of the activity, before any page is shown.
		new GenericAsyncTask(this).execute(new GenericTask[]{checkAppVersionTask});
		
		//Register push notification
		registerGCM();
	}
	
	@Override
	protected void onDestroy() {
		// The location updates that "around me" asked for end with the activity.
		GPS.release();
		super.onDestroy();
	}
	
	@Override
	protected View createHeader() {
		header = new HeaderView(this);
		return header;
	}

	@Override
	protected View createSubHeader() {
		subheader = new SubHeaderView(this);

		return subheader;
	}

	@Override
	protected View createPage() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated layout holds R.id.fragment_container, which every fragment transaction in
		// showCurrentPage targets.
		mainview = (ViewGroup) inflater.inflate(R.layout.main, null);
		mainview.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Until application parameters exist, areTabsEnabled returns false, so the tab handlers
		// let through only a logged-in user.
		ParametersTask parametersTask = new ParametersTask(this);
		new GenericAsyncTask(this).execute(new GenericTask[]{parametersTask});
		
		return mainview;
	}
	
	// Methods
	public void showCurrentPage(PrilaTraFragment pageFragment, Integer tabId, boolean keepinstack) {

		// Cacher le clavier
		try
		{
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Any failure while hiding the keyboard is swallowed so that navigation still goes
			// ahead.
			inputMethodManager.hideSoftInputFromWindow(mainview.getWindowToken(), 0);
		}
		catch (Exception e)
		{
		}

		// Push the current fragment on the back stack
		if (keepinstack)
		{
			// The outgoing fragment instance itself is stored, possibly null before the first
			// page, and is shown again as-is when back pops it.
			PrilaTraApplication.pushObjectStack(new BackStackObject(currentFragment, selectedTab));
		}
		
		// Update current tab
		selectedTab = tabId;
		
		// Active la frame courante
		currentFragment = pageFragment;
		subheader.setSelected(selectedTab);

		// Change the fragment
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.fragment_container, pageFragment);
		// Not added to the FragmentManager back stack; back navigation relies only on the
		// application stack popped in onKeyDown.
		transaction.commit();

	}
	
	/* FRAGMENT NAVIGATION */
	public void clickSaveHandler(View view)
	{
		//Si l'utilisateur est login
		if (PrilaTraApplication.getCurrentUser() != null && searchCriteria != null)
		{
			//Enregistrer le critere rechercher
			SaveSearchCriteriaTask saveSearchCriteriaTask = new SaveSearchCriteriaTask(this, searchCriteria);
			new GenericAsyncTask(this).execute(new GenericTask[]{saveSearchCriteriaTask});
		}
	}
	
	public void clickAboutHandler(View view)
	{
		// The stack is cleared and then keepinstack is true, so it ends holding just the page
		// About was opened from, and back returns there.
		if (!(currentFragment instanceof AboutFragment))
		{
			if (areTabsEnabled() || isUserRegistered(true)) {
				PrilaTraApplication.clearObjectStack();
				subheader.setSelected(PrilaTraActivity.PAGE_HOME);
				showCurrentPage(new AboutFragment(), PrilaTraActivity.PAGE_HOME, true);
			}
		}
	}
	
	public void clickHomeHandler(View view)
	{
		if (!(currentFragment instanceof HomeFragment))
		{
			// With no parameters and no user, isUserRegistered shows the registration_needed popup
			// and the page does not change.
			if (areTabsEnabled() || isUserRegistered(true)) {
				PrilaTraApplication.clearObjectStack();
				subheader.setSelected(PrilaTraActivity.PAGE_HOME);
				showCurrentPage(new HomeFragment(), PrilaTraActivity.PAGE_HOME, false);
			}
		}
	}
	
	public void clickRHHandler(View view)
	{
		if (!(currentFragment instanceof RHFragment))
		{
			if (areTabsEnabled() || isUserRegistered(true)) {
				PrilaTraApplication.clearObjectStack();
				showCurrentPage(new RHFragment(), PrilaTraActivity.PAGE_RH, false);
			}
		}
	}
	
	public void clickOffreHandler(View view)
	{
		if (!(currentFragment instanceof OffreHomeFragment))
		{
			if (areTabsEnabled() || isUserRegistered(true)) {
				PrilaTraApplication.clearObjectStack();
				showCurrentPage(new OffreHomeFragment(), PrilaTraActivity.PAGE_OFFRE, false);
			}
		}
	}
	
	/**
	 * The My Space tab has no parameter gate: it needs only a network, then picks the connected or
	 * identification screen from whether a user is logged in.
	 */
	public void clickEspaceHandler(View view)
	{
		//Verifier si l'utilisateur est logge
		if (NetworkUtils.isNetworkActive())
		{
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
					showCurrentPage(new MySpaceIdentificationFragment(), PrilaTraActivity.PAGE_ESPACE, false);
				}
			}
		}
		else
		{
			Dialog popup = DialogUtils.createAlertDialog(this,R.string.app_name,R.string.contenu_indispo);
			popup.show();
		}

	}

	public void clickOthersHandler(View view)
	{
		// Checks run in order: already on the page, then access gate, then network, so a
		// logged-out user without access sees the registration popup rather than the network one.
		if (!(currentFragment instanceof OthersFragment))
		{
			if (areTabsEnabled() || isUserRegistered(true)) {
				if (NetworkUtils.isNetworkActive())
				{
					PrilaTraApplication.clearObjectStack();
					showCurrentPage(new OthersFragment(), PrilaTraActivity.PAGE_OTHERS, false);
				}
				else
				{
					Dialog popup = DialogUtils.createAlertDialog(this, R.string.app_name, R.string.contenu_indispo);
					popup.show();
				}
			}
		}
	}
	
	public void showApplianceFragment(OfferDetailsResponse offer,boolean keepinstack)
	{
		// offer must be non-null because its application flag is read. An offer already applied to
		// shows the already_applied dialog instead of the form.
		if (currentFragment!=null && !(currentFragment instanceof OffrePostulerFragment))
		{
			if (!offer.getHasJobApplication())
			{
				Bundle bundle = new Bundle();
				bundle.putSerializable(OffrePostulerFragment.KEY_OFFER, offer);
				OffrePostulerFragment offrePostulerFragment = new OffrePostulerFragment();
				offrePostulerFragment.setArguments(bundle);
				showCurrentPage(offrePostulerFragment, PrilaTraActivity.PAGE_OFFRE, keepinstack);
			}
			else
			{
				Dialog popup = DialogUtils.createAlertDialog(this, R.string.app_name, R.string.already_applied);
				popup.show();
			}
		}
	}
	
	public void showCreateFolderFragment(OfferDetailsResponse offer)
	{
		if (!(currentFragment instanceof SocialNetworkCreateFolderFragment))
		{
			Bundle bundle = new Bundle();
			bundle.putSerializable(SocialNetworkCreateFolderFragment.KEY_OFFER, offer);
			SocialNetworkCreateFolderFragment socialNetworkCreateFolderFragment = new SocialNetworkCreateFolderFragment();
			socialNetworkCreateFolderFragment.setArguments(bundle);
			showCurrentPage(socialNetworkCreateFolderFragment, PrilaTraActivity.PAGE_OFFRE, true);
		}
	}
	
	public void showNewsDetailsFragment(NewsResponse news, int newsNumber)
	{
		// For example, opening news 3 from Home pushes the Home fragment with PAGE_HOME, and back
		// shows that same Home instance again.
		if (currentFragment != null && !(currentFragment instanceof NewsDetailsFragment))
		{
			Bundle bundle = new Bundle();  
			bundle.putInt(NewsDetailsFragment.KEY_POSITION, newsNumber);
			bundle.putSerializable(NewsDetailsFragment.KEY_NEWS_RESPONSE, news);
			NewsDetailsFragment newsDetailFragment = new NewsDetailsFragment();
			newsDetailFragment.setArguments(bundle);
			showCurrentPage(newsDetailFragment, PrilaTraActivity.PAGE_HOME, true);
		}
	}
	
	public void showOffreSearchListFragment(String searchResponse, int type, boolean keepinstack)
	{
		if (currentFragment != null && !(currentFragment instanceof OffreSearchListFragment))
		{
			Bundle bundle = new Bundle();  
			bundle.putString(OffreSearchListFragment.KEY_SEARCH_RESPONSE, searchResponse);
			bundle.putInt(OffreSearchListFragment.KEY_TYPE, type);
			OffreSearchListFragment offreSearchListFragment = new OffreSearchListFragment();
			offreSearchListFragment.setArguments(bundle);
			showCurrentPage(offreSearchListFragment, PrilaTraActivity.PAGE_OFFRE, keepinstack);
		}
	}
	
	public void showRHDetailsFragment(RHsResponse rh, int rhNumber)
	{
		if (currentFragment != null && !(currentFragment instanceof RHDetailsFragment))
		{
			Bundle bundle = new Bundle();  
			bundle.putInt(RHDetailsFragment.KEY_POSITION, rhNumber);
			bundle.putSerializable(RHDetailsFragment.KEY_RH_RESPONSE, rh);
			RHDetailsFragment rhDetailsFragment = new RHDetailsFragment();
			rhDetailsFragment.setArguments(bundle);
			showCurrentPage(rhDetailsFragment, PrilaTraActivity.PAGE_RH, true);
		}
	}
	
	public void showOfferDetailsFragment(OffersResponse offerResponse, int offreNumber)
	{
		if (currentFragment != null && !(currentFragment instanceof OffreDetailsFragment))
		{
			Bundle bundle = new Bundle();  
			bundle.putSerializable(OffreDetailsFragment.KEY_RESPONSE, offerResponse);
			bundle.putInt(OffreDetailsFragment.KEY_POSITION, offreNumber);
			OffreDetailsFragment offreDetailsFragment = new OffreDetailsFragment();
			offreDetailsFragment.setArguments(bundle);
			showCurrentPage(offreDetailsFragment, PrilaTraActivity.PAGE_OFFRE, true);
		}
	}
	
	public void showMapOfferFragment(String searchCretiria, boolean userPositionEnabled, boolean keepinstack)
	{
		if (currentFragment != null && !(currentFragment instanceof OffreMapFragment))
		{
			Bundle bundle = new Bundle();  
			bundle.putBoolean(OffreMapFragment.KEY_USER_POSITION_ENABLED, userPositionEnabled); 
			bundle.putString(OffreMapFragment.KEY_SEARCH_CRITERIA, searchCretiria);
			OffreMapFragment offreMapFragment = new OffreMapFragment();
			offreMapFragment.setArguments(bundle);
			showCurrentPage(offreMapFragment, PrilaTraActivity.PAGE_OFFRE, keepinstack);
		}
	}
	
	/**
	 * Passes only the offer id, unlike showOfferDetailsFragment, which passes a full response and
	 * position. It has no duplicate-page check, and offerId must be non-null since putInt unboxes
	 * it.
	 */
	public void showMapOfferDetailsFragment(Integer offerId)
	{
		Bundle bundle = new Bundle();  
		bundle.putInt(OffreDetailsFragment.KEY_OFFER_ID, offerId);
		OffreDetailsFragment offreDetailsFragment = new OffreDetailsFragment();
		offreDetailsFragment.setArguments(bundle);
		showCurrentPage(offreDetailsFragment, PrilaTraActivity.PAGE_OFFRE, true);
	}

	public void showMySpaceConnectedFragment()
	{
		// The tab is highlighted before the check so the header reflects My Space even when that
		// page is already showing.
		subheader.setSelected(PrilaTraActivity.PAGE_ESPACE);
		if (!(currentFragment instanceof MySpaceConnectedFragment))
		{
			showCurrentPage(new MySpaceConnectedFragment(), PrilaTraActivity.PAGE_ESPACE, false);
		}
	}
	
	public void showSocialNetworkWebviewFragment(String socialNetworkUrl,OfferDetailsResponse offreSelected)
	{
		Bundle bundle = new Bundle();  
		bundle.putString(SocialNetworkFolderFragment.KEY_URL, socialNetworkUrl);
		bundle.putSerializable(SocialNetworkFolderFragment.KEY_OFFER, offreSelected);
		SocialNetworkFolderFragment socialNetworkFolderFragment = new SocialNetworkFolderFragment();
		socialNetworkFolderFragment.setArguments(bundle);
		// keepinstack is false, so the page that opened the web view is not pushed and back goes
		// to whatever entry lies below it.
		showCurrentPage(socialNetworkFolderFragment, PrilaTraActivity.PAGE_OFFRE, false);
	}

	public void showSearchFilterFragment(OneReferenceItem referenceChild, OneReferenceResponse referenceParent, ReferencesResponse referncesReponse)
	{
		Bundle bundle = new Bundle();  
		bundle.putSerializable(OffreSearchFilterFragment.KEY_REFERENCE_CHILD, referenceChild);
		bundle.putSerializable(OffreSearchFilterFragment.KEY_REFERENCE_PARENT, referenceParent);
		bundle.putSerializable(OffreSearchFilterFragment.KEY_REFERENCE_RESPONSE, referncesReponse);
		OffreSearchFilterFragment offreSearchFilterFragment = new OffreSearchFilterFragment();
		offreSearchFilterFragment.setArguments(bundle);
		showCurrentPage(offreSearchFilterFragment, PrilaTraActivity.PAGE_OFFRE, true);
	}
	
	/* OFFER NAVIGATION */
	public void clickOfferFirstButton(View view)
	{
		// Home offer
		if (currentFragment != null && currentFragment instanceof OffreHomeFragment)
		{
			OffersSavedSearchTask offersSavedSearchTask = new OffersSavedSearchTask(this); 
			new GenericAsyncTask(this).execute(new GenericTask[]{offersSavedSearchTask});
		}
	}

	public void clickOfferSecondButton(View view)
	{
		if (currentFragment != null && !(currentFragment instanceof OffreFavoritesFragment))
		{
			showCurrentPage(new OffreFavoritesFragment(), PrilaTraActivity.PAGE_OFFRE, true);
		}
	}

	public void clickOfferThirdButton(View view)
	{
		//Verifier la disponibilte du gps
		LocationManager lmanager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider is enough. With both off, a dialog asks the user
        // to enable location.
        if(lmanager.isProviderEnabled(LocationManager.GPS_PROVIDER) || lmanager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
        {
        	 SearchCriteriaFilter filter = new SearchCriteriaFilter(); 
        	 GPS gps = GPS.getInstance(this);
        	 AWLocation currentlocation = gps.getCurrentLocation();
        	 // When no location is known yet, the tap does nothing and shows no message.
        	 if (currentlocation != null)
        	 {
        		 //Changer de page
        		 LocationCriteria locationCriteria = new LocationCriteria(currentlocation.getLatitude(), currentlocation.getLongitude(), 20);
        		 filter.setLocationCriteria(locationCriteria);
        		 
        		 // Kept so that clickSaveHandler can later save this around-me search.
        		 searchCriteria = filter;
        		 OffersGPSNumbersTask task = new OffersGPSNumbersTask(this, filter.toJson(), true, true);
        		 new GenericAsyncTask(this).execute(new GenericTask[]{task});
        	 }
        }
        else
        {
        	Dialog popup = DialogUtils.createNoActiveGpsDialog(this);
			popup.show();
        }		
	}

	public void clickOfferFourthButton(View view)
	{
		if (currentFragment != null && !(currentFragment instanceof OffreSearchFragment))
		{
			// A fresh filter for each new search, so criteria from an earlier search or from
			// around-me are dropped.
			searchCriteria = new SearchCriteriaFilter();
			showCurrentPage(new OffreSearchFragment(), PrilaTraActivity.PAGE_OFFRE, true);
		}
	}
	
	public void clickOfferFifthButton(View view)
	{
		if (currentFragment != null && currentFragment instanceof OffreHomeFragment)
		{
			// Only the top flag is set, so the count task receives a filter restricted to featured
			// offers.
			SearchCriteriaFilter filter = new SearchCriteriaFilter();
			filter.setOnlyTop(true);
			OffersALaUneNumbersTask task = new OffersALaUneNumbersTask(this, filter.toJson());
   		 	new GenericAsyncTask(this).execute(new GenericTask[]{task});
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			// While BaseActivity reports the activity disabled, back only re-enables it and is
			// consumed without navigating.
			if (!isEnabled())
			{
				enable();
				return true;
			}
			else
			{
				// pop object stack
				BackStackObject bos = PrilaTraApplication.popObjectStack();
				// An empty stack means the user is at a root page, so back asks to exit; for
				// example Home, then news details, then back twice exits.
				if (bos == null)
				{
					//It is the exit moment
					requestExit();
					return true;
				}
				else if (bos.getFragment() instanceof OffreSavedFragment)
				{
					OffersSavedSearchTask task = new OffersSavedSearchTask(this, false);
		   			new GenericAsyncTask(this).execute(new GenericTask[]{task});
		   			return true;
				} else
				{
					// keepinstack false keeps the popped entry from being pushed back, and
					// returning false reports the key as unhandled to the framework.
					showCurrentPage(bos.getFragment(), bos.getTab(), false);
					return false;
				}
			}
		}
		return super.onKeyDown(keyCode,event);
	}
	
	public HeaderView getHeader()
	{
		return this.header;
	}
	
	public SubHeaderView getSubHeader()
	{
		return this.subheader;
	}

	public SearchCriteriaFilter getSearchcriteria() {
		return searchCriteria;
	}

	public void setSearchcriteria(SearchCriteriaFilter searchcriteria) {
		this.searchCriteria = searchcriteria;
	}
	
	public PrilaTraFragment getCurrentFragment(){
		return currentFragment;
	}
	
	/**
	 * Registers to the GCM service on a background thread because it is a blocking process
	 */
	public void registerGCM()
	{
		Log.d(TAG, "Registration");
	    // gcm.register blocks, so registration and sending the id through ServerUtilities.register
	    // run off the UI thread. An IOException from either step is logged, and registration is
	    // attempted on each onCreate.
	    new AsyncTask<Object,Object,IOException>()
	    {
	    	@Override
	    	protected IOException doInBackground(Object ... args)
	    	{
	    		IOException error = null;
	    		try
            	{
	    			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(PrilaTraActivity.this);
                    String regId = gcm.register(PrilaTraApplication.getPushSenderId());
                    ServerUtilities.register(PrilaTraActivity.this, regId);
            	}
	    		catch (IOException ex) 
            	{
	    			error = ex;
	    			Log.e("GoogleCloudMessaging","Registration Error",ex);
            	}
	    		
	    		return error;
	    	}
	    	
	    }.execute(null,null,null);
	}
	
	/**
	 * Verify if datas for not connected user are visible
	 */
	protected boolean areTabsEnabled()
	{
		// True only when parameters exist and allow offers to be seen without a connection.
		return PrilaTraApplication.getParameters() != null && PrilaTraApplication.getParameters().getMo_isOffersVisibleForNotConnectedUser();
	}
	
	/**
	 * If the user is registered
	 * @return true if user is connected
	 */
	protected boolean isUserRegistered(boolean showPopup)
	{
		// showPopup true adds the registration_needed dialog for a logged-out user; false just
		// answers the question, as endSplash needs.
		boolean registered = PrilaTraApplication.getCurrentUser() != null;
		if (showPopup && !registered)
		{
			Dialog popup = DialogUtils.createAlertDialog(this, R.string.app_name, R.string.registration_needed);
			popup.show();
		}
		return registered;
	}

	@Override
	public void endSplash() {
		// Runs its navigation only while the splash is still showing, and hides the splash
		// afterwards, so repeat calls do nothing.
		if (splashscreenLayout.getVisibility() != View.GONE)
		{
			// With no open access and no user, the app starts on My Space so the user can log in;
			// otherwise it starts on Home. Passing null is fine because the handlers ignore the
			// view.
			if (!areTabsEnabled() && !isUserRegistered(false))
			{
				clickEspaceHandler(null);
			}
			else
			{
				clickHomeHandler(null);
			}
			splashscreenLayout.setVisibility(View.GONE);
		}
	}

}
