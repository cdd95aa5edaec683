/*
 * Process-wide state for the app, reached through static methods that read the instance saved by
 * the constructor. onCreate sets up the image loader, a CachedDao, an empty back stack, the
 * subclass-supplied drawable and static providers and three fonts, then starts OfflineNewsService.
 * Before that, the static getters return null and the back stack methods throw
 * NullPointerException. The signed-in user and the push registration id live in the default
 * SharedPreferences under fixed keys, written with commit and read back on every call, so
 * getCurrentUser builds a fresh User each time.
 */
package fr.lorredex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import fr.lorredex.io.CachedDao;
import fr.lorredex.object.BackStackObject;
import fr.lorredex.object.ParametersResponse;
import fr.lorredex.object.User;
import fr.lorredex.service.OfflineNewsService;

import java.util.Stack;

public abstract class PrilaTraApplication extends AnalyticsApplication {
	
	/**
	 * Assigned in the constructor; every static accessor dereferences it, so calling one before
	 * the application is constructed throws NullPointerException.
	 */
	private static PrilaTraApplication PRILATRA_APPINSTANCE = null;
	
	private CachedDao cacheInterface;
	private Stack<BackStackObject> backStack;
	private PrilaTraDrawable drawablesApplication;
	private PrilaTraStatic staticUrlApplication;
	private final String pushSenderId;
	
	private static Context context;
	
	private Typeface myriadpro;
	private Typeface myriadproBold;
	private Typeface trebuchet;
	
	/**
	 * Preference keys shared by the user getters and setters; renaming one orphans values already
	 * stored under the old key.
	 */
	private static final String USER_LOGIN = "userlogin";
	private static final String USER_TOKEN = "usertoken";
	private static final String USER_APPLICANT = "userapplicant";
	private static final String USER_EMPLOYEE = "useremployee";
	private static final String USER_SESSIONID = "sessionid";

	/**
	 * Kept only in memory for the life of the process; nothing here persists it.
	 */
	private static ParametersResponse parameters;
	
	public PrilaTraApplication(int appnameresid,String pushSenderId) {
		super(appnameresid);
		PRILATRA_APPINSTANCE = this;
		this.pushSenderId = pushSenderId;
	}
	
	@Override
	public void onCreate() {
		// The base constructor is called without an analytics id, so tracking stays off unless a
		// subclass sets googleAnalyticsUa before this call.
		super.onCreate();
		
		/* Keep context */
		context = getApplicationContext();
		
		// Configuration Universal-Image-Loader
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(defaultOptions).build();
		// Global image loader init; these options become the defaults for every display call that
		// passes no options of its own.
		ImageLoader.getInstance().init(config);
		
		// Cache interface
		cacheInterface = new CachedDao(this);
		
		// Create the BackStack
		backStack = new Stack<BackStackObject>();
		
		// The abstract hooks run here, after the cache and back stack exist; their results back
		// getDrawablesInterface and getStaticUrlInterface.
		drawablesApplication = setDrawablesApplication();
		staticUrlApplication = setStaticUrlApplication();
		
		// Chargement des fontes
		try {
			// One try covers all three loads, so if one asset fails, the fonts after it are
			// skipped and their getters return null.
			myriadpro = Typeface.createFromAsset(getAssets(), "MyriadPro.ttf");
			myriadproBold = Typeface.createFromAsset(getAssets(), "MyriadPro_Bold.ttf");
			trebuchet = Typeface.createFromAsset(getAssets(), "Trebuchet_MS.ttf");
		} catch (Exception e) {
			// NOTHING
		}
		
		// Start OfflineNews Service
		Intent intent = new Intent(this, OfflineNewsService.class);
		startService(intent);
	}
	
	public static Context getContext() {
		return context;
	}
	
	public static void pushObjectStack(BackStackObject bfo) {
		// Entries lacking a fragment or a tab are dropped silently, so entries pushed through here
		// are always complete; getBackStack exposes the raw stack, which bypasses this check.
		if(bfo != null &&  bfo.getFragment() != null && bfo.getTab() != null) {
			PRILATRA_APPINSTANCE.backStack.push(bfo);
		}
	}
	
	public static void clearObjectStack() {
		if(!PRILATRA_APPINSTANCE.backStack.empty()) {
			PRILATRA_APPINSTANCE.backStack.clear();
		}
	}
	
	public static BackStackObject popObjectStack() {
		if(!PRILATRA_APPINSTANCE.backStack.empty()) {
			BackStackObject bfo = PRILATRA_APPINSTANCE.backStack.pop();
			// An incomplete top entry is still removed and null is returned, the same result as an
			// empty stack, so callers can't tell the two cases apart.
			if(bfo != null &&  bfo.getFragment() != null && bfo.getTab() != null) {
				return bfo;
			}
		}
		return null;
	}
	
	public final static PrilaTraApplication getApplicationInstance() {
		return PRILATRA_APPINSTANCE;
	}
	
	public final static CachedDao getCacheInterface() {
		return PRILATRA_APPINSTANCE.cacheInterface;
	}
	
	public final static Stack<BackStackObject> getBackStack() {
		return PRILATRA_APPINSTANCE.backStack;
	}
	
	public final static PrilaTraDrawable getDrawablesInterface() {
		return PRILATRA_APPINSTANCE.drawablesApplication;
	}
	
	public final static PrilaTraStatic getStaticUrlInterface() {
		return PRILATRA_APPINSTANCE.staticUrlApplication;
	}
	
	public final static Typeface getMyriadPro() {
		return PRILATRA_APPINSTANCE.myriadpro;
	}

	public final static Typeface getMyriadProBold() {
		return PRILATRA_APPINSTANCE.myriadproBold;
	}
	
	public final static Typeface getTrebuchet() {
		return PRILATRA_APPINSTANCE.trebuchet;
	}
	
	
	public static ParametersResponse getParameters() {
		// Lazily creates an empty ParametersResponse on first use; after setParameters(null), the
		// next call creates a fresh one.
		return parameters == null ? parameters = new ParametersResponse() : parameters;
	}
	
	public static void setParameters(ParametersResponse p) {
		parameters = p;
	}
	
	/**
	 * Reads five keys on each call. A stored login without a token still yields null, so the token
	 * alone decides whether a user counts as signed in.
	 */
	public static User getCurrentUser() {
		
		Context context = PRILATRA_APPINSTANCE.getApplicationContext();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		
		User u = new User();
		u.setLogin(settings.getString(USER_LOGIN,null));
		u.setToken(settings.getString(USER_TOKEN,null));
		u.setSessionId(settings.getString(USER_SESSIONID,null));
		u.setApplicant(settings.getBoolean(USER_APPLICANT, false));
		u.setEmployee(settings.getBoolean(USER_EMPLOYEE, false));
		if(u.getToken() == null)
			u = null;
		return u;
	}
	
	public static void setUserApplicant(boolean applicant) {
		Context context = PRILATRA_APPINSTANCE.getApplicationContext();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean(USER_APPLICANT,applicant);
	    editor.commit();
	}
	
	public static void setUserToken(String token) {
		Context context = PRILATRA_APPINSTANCE.getApplicationContext();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putString(USER_TOKEN,token);
	    editor.commit();
	}
	
	public static void setSessionId(String sessionId) {
		Context context = PRILATRA_APPINSTANCE.getApplicationContext();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putString(USER_SESSIONID,sessionId);
	    editor.commit();
	}
	
	public static String getAuthenToken() {
		// Calls getCurrentUser up to three times, each rereading preferences; the result is the
		// stored token or null.
		return getCurrentUser() == null || getCurrentUser().getToken() == null ? null : getCurrentUser().getToken();
	}
	
	public static String getSessionId() {
		return getCurrentUser() == null || getCurrentUser().getSessionId() == null ? null : getCurrentUser().getSessionId();
	}
	
	/**
	 * A non-null user stores the login and flags but leaves the stored token and session id
	 * untouched. Null clears every key, including the token, so getCurrentUser then returns null.
	 */
	public static void setUser(User u) {
		Context context = PRILATRA_APPINSTANCE.getApplicationContext();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
	    SharedPreferences.Editor editor = settings.edit();
	    if(u != null) {
		    editor.putString(USER_LOGIN,u.getLogin());
		    editor.putBoolean(USER_APPLICANT,u.isApplicant());
		    editor.putBoolean(USER_EMPLOYEE,u.isEmployee());
	    } else {
	    	editor.putString(USER_LOGIN,null);
		    editor.putString(USER_TOKEN,null);
		    editor.putBoolean(USER_APPLICANT,false);
		    editor.putBoolean(USER_EMPLOYEE,false);
		    editor.putString(USER_SESSIONID,null);
	    }
	    editor.commit();
	}
	
	
	// Set drawable references
	protected abstract PrilaTraDrawable setDrawablesApplication();
	// Set static references
	protected abstract PrilaTraStatic setStaticUrlApplication();
	
	private static final String PUSHREGISTRATIONID_SHAREDPREFERENCES = "pushid";

	/**
	 * Synchronized on the class, so this read and setPushRegistrationID never interleave with each
	 * other.
	 */
	public final synchronized static String getPushRegistrationID() {
		return PreferenceManager.getDefaultSharedPreferences(getApplicationInstance()).getString(PUSHREGISTRATIONID_SHAREDPREFERENCES, null);
	}
	
	public final synchronized static void setPushRegistrationID(String registrationid) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationInstance());
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putString(PUSHREGISTRATIONID_SHAREDPREFERENCES, registrationid);
	    editor.commit();
	}
	
	public final static String getPushSenderId() {
		return PRILATRA_APPINSTANCE.pushSenderId;
	}
}
