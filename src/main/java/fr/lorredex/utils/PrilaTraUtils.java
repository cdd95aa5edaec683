/*
 * Helpers for UTC timestamps, a request token and language ids. parseDate and formatDate convert
 * between Date and text with a T separator and a Z suffix, using one static UTC formatter, and
 * getDate builds on formatDate. getToken and getLCIDbyCode read their settings from the
 * application's URL interface.
 */
package fr.lorredex.utils;

import fr.lorredex.PrilaTraApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class PrilaTraUtils
{
	private static SimpleDateFormat	sdf	= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	static {
		// The dates are written and read with a Z, so in UTC.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	public static Date parseDate(String date)
	{
		// Turns T into a space and drops Z so the text fits the yyyy-MM-dd HH:mm:ss.SSS pattern;
		// text that cannot be parsed gives null, while a null argument throws here, outside the
		// try.
		String s = date.replace("T", " ").replace("Z", "");
		Date dateFinal = null;
		try
		{
			dateFinal = sdf.parse(s);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return dateFinal;
	}

	public static String formatDate(Date date)
	{
		// Reverses parseDate: the space becomes T and Z is appended, giving
		// yyyy-MM-ddTHH:mm:ss.SSSZ in UTC.
		String dateStr = sdf.format(date).replace(" ", "T") + "Z";
		return dateStr;
	}

	public static String getDate()
	{
		TimeZone timeZone = TimeZone.getTimeZone("UTC");
		Calendar nowcalendar = Calendar.getInstance(timeZone);
		// Moves the current UTC time back twelve days before formatting.
		nowcalendar.add(Calendar.DATE, -12);
		return formatDate(nowcalendar.getTime());
	}

	public static String getToken()
	{
		Calendar nowcalendar = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat(PrilaTraApplication.getStaticUrlInterface().getDATE_FORMAT());
		format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		// The string is the secret key, then the current time in GMT formatted with the configured
		// pattern, then the application name, so what is passed to CryptoUtils.getSHA1InBase64
		// changes whenever the formatted time does.
		String token = PrilaTraApplication.getStaticUrlInterface().getSECRET_KEY() + format.format(nowcalendar.getTime()) + PrilaTraApplication.getStaticUrlInterface().getTOKEN_APPLICATION_NAME();
		return CryptoUtils.getSHA1InBase64(token);
	}

	public static int getLCIDbyCode(String code)
	{
		Map<String, Integer> mapCodes = new HashMap<String, Integer>();
		int lcid;
		mapCodes.put("fr_FR", 1036);
		mapCodes.put("en_US", 1033);
		mapCodes.put("en_GB", 2057);
		try
		{
			ArrayList<Integer> languages = PrilaTraApplication.getStaticUrlInterface().getLanguages();
			// For an unknown code, get returns null and unboxing it throws, so the catch falls
			// back to the default; en_GB gives 2057, which is kept only if the languages list
			// contains 2057.
			lcid = mapCodes.get(code);
			if (!languages.contains(lcid))
			{
				lcid = PrilaTraApplication.getStaticUrlInterface().getDEFAULT_LANGUAGE();
			}
			Log.i("CODE and LCID", "Device language is " + code + " code | LCID: " + lcid);
		}
		catch (Exception e)
		{
			lcid = PrilaTraApplication.getStaticUrlInterface().getDEFAULT_LANGUAGE();
			Log.e("ERROR LCID", "The code '" + code + "' doesn't exist on the Map Codes from 'getLCIDbyCode' method and resources files (~/res/values folder) are missing ! By default we use the following LCID: " + lcid);
		}

		return lcid;
	}
}
