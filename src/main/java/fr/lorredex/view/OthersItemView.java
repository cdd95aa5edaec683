/*
 * List row for an other-link entry, inflated from view_others_item with an image, a title and a
 * chevron. setItem passes the item's title and image URL to setTitle and setImage. Each of these
 * skips null or empty values and otherwise fills its view and makes it visible.
 */
package fr.lorredex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.object.OtherLinkItem;

/**
 * View used for an "other link" item
 */
public class OthersItemView extends LinearLayout
{
	private TextView	titlevw;
	private ImageView	imagevw, chevron;

	public OthersItemView(Context context)
	{
		this(context, null);
	}

	public OthersItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflate();
		initWidgets();
	}

	protected void inflate()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_others_item, this);
		if (PrilaTraApplication.getDrawablesInterface().getListItemBackground() != null)
			setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getListItemBackground());
	}

	protected void initWidgets()
	{
		imagevw = (ImageView) findViewById(R.id.view_other_image);
		titlevw = (TextView) findViewById(R.id.view_other_title);
		chevron = (ImageView) findViewById(R.id.view_other_chevron);
		// No default image is set here, so the image view keeps whatever the layout gives it until
		// setImage receives a URL.
		if (PrilaTraApplication.getDrawablesInterface().getChevronItem() != null)
			chevron.setImageResource(PrilaTraApplication.getDrawablesInterface().getChevronItem());
	}

	/**
	 * getters, setters
	 */
	public void setImage(String url)
	{
		if (url != null && url.length() > 0)
		{
			// ImageLoader fills the view asynchronously, but the view is made visible at once.
			ImageLoader.getInstance().displayImage(url, imagevw);
			imagevw.setVisibility(View.VISIBLE);
		}
	}

	public void setTitle(String text)
	{
		if (text != null && text.length() > 0)
		{
			titlevw.setText(text);
			titlevw.setVisibility(View.VISIBLE);
		}
	}

	public void setItem(OtherLinkItem item)
	{
		if (item != null)
		{
			setTitle(item.getTitle());
			setImage(item.getImgUrl());
		}
	}
}
