/*
 * List row for a news entry, inflated from view_news_item with the news icon and chevron from the
 * drawables interface. setItem shows the item's modification date as the title, reformatted by
 * parseDateHome into day/month/year, and the news title as the subtitle. Each setter also makes
 * its text view visible.
 */
package fr.lorredex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.object.NewsItem;

import java.text.SimpleDateFormat;

/**
 * View used for a "News" item
 */
public class NewsItemView extends LinearLayout
{
	/**
	 * Input pattern for dates whose T and Z have already been removed, so the date and the time
	 * run together.
	 */
	private static SimpleDateFormat	hdf	= new SimpleDateFormat("yyyy-MM-ddHH:mm:ss.FFF");
	/**
	 * Display pattern for the row's title.
	 */
	private static SimpleDateFormat	newhdf	= new SimpleDateFormat("dd/MM/yyyy");
	private MyriadProTextView					titlevw, subtitlevw;
	private ImageView				leftimage, chevron;

	public NewsItemView(Context context)
	{
		this(context, null);
	}

	/**
	 * Builds the row and fills both lines at once; null text leaves that line as the layout has
	 * it.
	 */
	public NewsItemView(Context context, String title, String subtitle)
	{
		super(context, null);
		inflate();
		initWidgets();
		setTitle(title);
		setSubtitle(subtitle);
	}

	public NewsItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflate();
		initWidgets();
	}

	protected void inflate()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_news_item, this);
		if (PrilaTraApplication.getDrawablesInterface().getListItemBackground() != null)
			setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getListItemBackground());
	}

	protected void initWidgets()
	{
		titlevw = (MyriadProTextView) findViewById(R.id.view_news_title);
		subtitlevw = (MyriadProTextView) findViewById(R.id.view_news_subtitle);
		leftimage = (ImageView) findViewById(R.id.view_news_image);
		chevron = (ImageView) findViewById(R.id.view_news_chevron);
		if (PrilaTraApplication.getDrawablesInterface().getChevronItem() != null)
			chevron.setImageResource(PrilaTraApplication.getDrawablesInterface().getChevronItem());
		if (PrilaTraApplication.getDrawablesInterface().getListItemNews() != null)
			leftimage.setImageResource(PrilaTraApplication.getDrawablesInterface().getListItemNews());
	}

	/**
	 * setters for main title and subtitle
	 */

	public void setTitle(String text)
	{
		if (text != null)
		{
			titlevw.setText(text);
			titlevw.setVisibility(View.VISIBLE);
		}
	}

	public void setTitle(int textId)
	{
		// Only positive resource ids are used; zero or below leaves the title unchanged.
		if (textId > 0)
		{
			titlevw.setText(getResources().getString(textId));
			titlevw.setVisibility(View.VISIBLE);
		}
	}

	public void setSubtitle(String text)
	{
		if (text != null)
		{
			subtitlevw.setText(text);
			subtitlevw.setVisibility(View.VISIBLE);
		}
	}

	public void setSubtitle(int textId)
	{
		if (textId > 0)
		{
			subtitlevw.setText(getResources().getString(textId));
			subtitlevw.setVisibility(View.VISIBLE);
		}
	}

	public void setItem(NewsItem item)
	{
		if (item != null)
		{
			// If the date cannot be parsed, parseDateHome returns null and setTitle leaves the
			// title untouched.
			setTitle(parseDateHome(item.getModificationDateUtc()));
			setSubtitle(item.getTitle());
		}
	}

	public static String parseDateHome(String date)
	{
		String s = null, dateFinalToString = null;
		try
		{
			// Unlike PrilaTraUtils.parseDate, T is removed rather than replaced by a space, to
			// match hdf; a null date throws inside the try, so the result is null here too.
			s = date.replace("T", "").replace("Z", "");
			dateFinalToString = newhdf.format(hdf.parse(s));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return dateFinalToString;
	}
}
