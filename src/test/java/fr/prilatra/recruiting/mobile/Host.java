package fr.prilatra.recruiting.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import fr.lorredex.PrilaTraApplication;
import wsstub.WebServiceStandIn;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The host's part in tests and in the start: points the app at the web service stand-in on this
 * machine, launches an activity and lets its tasks finish on the main looper.
 */
public final class Host {

	public static WebServiceStandIn startWebService() throws IOException {
		WebServiceStandIn ws = WebServiceStandIn.start(0);
		System.setProperty("recruiting.ws.baseurl", ws.baseUrl());
		// The parameters live in a static field that outlives one launch.
		PrilaTraApplication.setParameters(null);
		return ws;
	}

	/** Launches the activity and waits until its splash screen has ended. */
	public static <T extends Activity> T launch(Class<T> activityClass) {
		return launch(Robolectric.buildActivity(activityClass).setup());
	}

	/** Waits until the splash screen of the activity set up by the controller has ended. */
	public static <T extends Activity> T launch(ActivityController<T> controller) {
		final T activity = controller.get();
		waitUntil(() -> activity.findViewById(R.id.main_layout_splash).getVisibility() == View.GONE);
		return activity;
	}

	/** Runs the main looper, where the tasks post their results, until the condition holds. */
	public static void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end)
					throw new AssertionError("timed out waiting");
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			shadowOf(Looper.getMainLooper()).idle();
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The texts of the text views that are shown, in layout order. */
	public static List<String> shownTexts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
