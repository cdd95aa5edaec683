package fr.lorredex.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtils
{
	/**
	 * Save the content in a file of the app's files directory
	 * 
	 * @return the absolute path of the file, or null on failure
	 */
	public synchronized static String saveInFile(Context context, String filename, String input)
	{
		// Null or empty filename or input returns null and leaves any existing file untouched, so
		// an empty string cannot be saved. Both methods are static synchronized, so a save and a
		// read from two threads of this process never overlap.
		if (context != null && filename != null && filename.length() > 0 && input != null && input.length() > 0)
		{
			File file = new File(context.getFilesDir(), filename);
			try
			{
				// Removing the old file first means the stream below writes a new file instead of
				// writing over the previous content.
				if (file.exists())
					file.delete();
				else
					file.createNewFile();
				OutputStream fos = new FileOutputStream(file);
				try
				{
					fos.write(input.getBytes());
					fos.flush();
				}
				finally
				{
					fos.close();
				}
				return file.getAbsolutePath();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Read the content of a file of the app's files directory
	 * 
	 * @return the content, or null if the file is missing or unreadable
	 */
	public synchronized static String getFromFile(Context context, String filename)
	{
		FileInputStream fis = null;
		BufferedReader br = null;
		try
		{
			File file = new File(context.getFilesDir(), filename);
			// A missing file skips the read and returns null.
			if (file.exists())
			{
				StringBuilder sb = new StringBuilder();
				fis = new FileInputStream(file);
				br = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
				int cp;

				// stops at end of stream or at a NUL character
				while ((cp = br.read()) > 0)
					sb.append((char) cp);
				return sb.toString();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				fis.close();
				br.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}
}
