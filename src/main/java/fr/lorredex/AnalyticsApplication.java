/*
 * Application base that adds an optional analytics tracker and app-wide helpers for the version
 * name, the app name, the activity manager and a shared Handler. The tracker is built in onCreate
 * only when the analytics id is non-null. The one-argument constructor passes null, which leaves
 * tracker null, so trackPageView and onTerminate then skip all analytics calls. The dispatch
 * period is read once in onCreate, so setGoogleAnalyticsDispatchTime only takes effect if it is
 * called before then.
 */
package fr.lorredex;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class AnalyticsApplication extends Application {
	
	private Tracker tracker;
	
	private GoogleAnalytics mGaInstance;

	protected String googleAnalyticsUa= null; 
	//Set ua and appnameresid within constructor
	
	private Handler handler;
	
	/**
	 * Passed to setDispatchPeriod in onCreate; later changes are stored but not applied.
	 */
	private int gadispatchtime = 60;
	
	private final int appNameResId;
	
	public AnalyticsApplication(int appnameresid, String google_analytics_ua) {
		googleAnalyticsUa = google_analytics_ua;
		appNameResId = appnameresid;
	}
	
	public AnalyticsApplication(int appnameresid) {
		this(appnameresid,null);
	}
	
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Created here rather than in a field initializer, so getApplicationHandler returns null
		// before onCreate; the Handler binds to the thread running onCreate.
		handler = new Handler();
		if (googleAnalyticsUa!=null) {
			mGaInstance = GoogleAnalytics.getInstance(this);
			tracker = mGaInstance.getTracker(googleAnalyticsUa);
			GAServiceManager.getInstance().setDispatchPeriod(gadispatchtime);
		}
	}
	

	public Handler getApplicationHandler() {
		return handler;
	}
	
	public String getApplicationVersionName() {
		String versionName = null;
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	
	public String getApplicationName() {
		return getApplicationContext().getString(appNameResId);
	}
	
	public int getApplicationNameResource() {
		return appNameResId;
	}
	
	public ActivityManager getActivityManager() {
		return (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
	}
	
	

	@Override
	public void onTerminate() {
		if (tracker!=null) {
			GAServiceManager.getInstance().dispatch();
			tracker.close();
		}
		super.onTerminate();
	}
	
	public void trackPageView(String trackpageid) {
		if (tracker!=null) {
			tracker.sendView(trackpageid);
		}
	}
	
	public Tracker getGoogleAnalyticsTracker() {
		return tracker;
	}

	public int getGoogleAnalyticsDispatchTime() {
		return gadispatchtime;
	}
	
	public void setGoogleAnalyticsDispatchTime(int gadispatchtime) {
		this.gadispatchtime = gadispatchtime;
	}
	
}
