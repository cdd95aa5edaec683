/*
 * List row for an offer, inflated from view_offer_item, with a star, a title, a subtitle and a
 * chevron. setItem fills the row from an OfferItem and shows the star only for bookmarked offers.
 * setMapItem fills it from offer details and removes the star. offerid is carried for callers,
 * since nothing in this class reads it.
 */
package fr.lorredex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.object.OfferDetailsResponse;
import fr.lorredex.object.OfferItem;

/**
 * View used for "Offer" item in List
 */
public class OfferItemView extends LinearLayout
{
	private TextView	titlevw, subtitlevw;
	private ImageView	starvw, chevron;
	private int offerid;
	
	public OfferItemView(Context context)
	{
		this(context, null);
	}

	public OfferItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflate();
		initWidgets();
	}

	protected void inflate()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_offer_item, this);
		if (PrilaTraApplication.getDrawablesInterface().getListItemBackground() != null)
			setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getListItemBackground());
	}

	protected void initWidgets()
	{
		starvw = (ImageView) findViewById(R.id.view_offer_star);
		titlevw = (TextView) findViewById(R.id.view_offer_title);
		subtitlevw = (TextView) findViewById(R.id.view_offer_subtitle);
		chevron = (ImageView) findViewById(R.id.view_offer_chevron);
		if (PrilaTraApplication.getDrawablesInterface().getChevronItem() != null)
			chevron.setImageResource(PrilaTraApplication.getDrawablesInterface().getChevronItem());
		if (PrilaTraApplication.getDrawablesInterface().getFavoriteDefaultItem() != null)
			starvw.setImageResource(PrilaTraApplication.getDrawablesInterface().getFavoriteDefaultItem());
	}

	/**
	 * getters, setters
	 */

	public void showFavorite()
	{
		starvw.setVisibility(View.VISIBLE);
	}

	public void hideFavorite()
	{
		// INVISIBLE keeps the star's space, so rows with and without a favourite have the same
		// layout.
		starvw.setVisibility(View.INVISIBLE);
	}

	public void setTitle(String text)
	{
		// Null or empty text is skipped; otherwise leading and trailing whitespace is trimmed
		// before the text is shown.
		if (text != null && text.length() > 0)
		{
			titlevw.setText(text.trim());
			titlevw.setVisibility(View.VISIBLE);
		}
	}
	
	public void setTitle(int textId)
	{
		// No id check here, and TextView.setText(int) throws Resources.NotFoundException for an id
		// that does not exist.
		titlevw.setText(textId);
		titlevw.setVisibility(View.VISIBLE);
	}

	public void setSubtitle(String text)
	{
		if (text != null&&text.length()>0)
		{
			subtitlevw.setText(text.trim());
			subtitlevw.setVisibility(View.VISIBLE);
		}
	}
	
	public void setSubtitle(int textId)
	{
		subtitlevw.setText(textId);
		subtitlevw.setVisibility(View.VISIBLE);
	}

	public void setItem(OfferItem offer)
	{
		if (offer != null)
		{
			setTitle(offer.getTitle());
			setSubtitle(offer.getPreview());
			// Bookmark is a string, and the test is a case-sensitive substring match, so only text
			// containing lowercase true shows the star.
			if (offer.getBookmark()!=null && offer.getBookmark().contains("true"))
				showFavorite();
			else
				hideFavorite();
		}
	}
	
	public void setMapItem(OfferDetailsResponse offer)
	{
		if (offer != null)
		{
			setTitle(offer.getTitle());
			setSubtitle(offer.getSubtitle());
			// GONE removes the star's space entirely, unlike hideFavorite.
			starvw.setVisibility(View.GONE);
		}
	}

	/**
	 * getters, setters
	 */
	public int getOfferid()
	{
		return offerid;
	}

	public void setOfferid(int offerid)
	{
		this.offerid = offerid;
	}
}
