/*
 * Logging that only happens in debug mode. Each method passes its tag and message to the matching
 * android.util.Log level, or, for println, to System.out, but only when the application's URL
 * interface reports DEBUG as true; otherwise the call does nothing. The flag is read again on
 * every call, so a change takes effect at once.
 */
package fr.lorredex.utils;

import fr.lorredex.PrilaTraApplication;

public class Log
{
	public static void i(String tag, String string)
	{
		if (PrilaTraApplication.getStaticUrlInterface().getDEBUG())
			android.util.Log.i(tag, string);
	}

	public static void e(String tag, String string)
	{
		if (PrilaTraApplication.getStaticUrlInterface().getDEBUG())
			android.util.Log.e(tag, string);
	}

	public static void e(String tag, String string, Exception exception)
	{
		if (PrilaTraApplication.getStaticUrlInterface().getDEBUG())
			android.util.Log.e(tag, string, exception);
	}

	public static void d(String tag, String string)
	{
		if (PrilaTraApplication.getStaticUrlInterface().getDEBUG())
			android.util.Log.d(tag, string);
	}

	public static void v(String tag, String string)
	{
		if (PrilaTraApplication.getStaticUrlInterface().getDEBUG())
			android.util.Log.v(tag, string);
	}

	public static void w(String tag, String string)
	{
		if (PrilaTraApplication.getStaticUrlInterface().getDEBUG())
			android.util.Log.w(tag, string);
	}

	public static void println(String string)
	{
		if (PrilaTraApplication.getStaticUrlInterface().getDEBUG())
			System.out.println(string);
	}
}
