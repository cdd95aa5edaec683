/*
 * Layout that holds a single ImageView inflated from view_network_image. The view starts with the
 * default network image from the drawables interface, if there is one, and setImage hands a URL to
 * the Universal Image Loader singleton, which displays it in that view.
 */
package fr.lorredex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;

/**
 * Custom NetworkImageView inherited from LinearLayout
 */
public class NetworkImageView extends LinearLayout
{
	private ImageView	imagevw;

	public NetworkImageView(Context context)
	{
		this(context, null);
	}

	public NetworkImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflate();
		initWidgets();
	}

	protected void inflate()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_network_image, this);
		if (PrilaTraApplication.getDrawablesInterface().getListItemBackground() != null)
			setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getListItemBackground());
		setBackgroundColor(getResources().getColor(R.color.transparent));
	}

	protected void initWidgets()
	{
		imagevw = (ImageView) findViewById(R.id.network_imageview);
		// A null drawable keeps the layout's image until setImage is called.
		if (PrilaTraApplication.getDrawablesInterface().getDefaultNetworkImage() != null)
			imagevw.setImageResource(PrilaTraApplication.getDrawablesInterface().getDefaultNetworkImage());
	}

	/**
	 * getters, setters
	 */

	public void setImage(String url)
	{
		// A null or empty URL leaves the current image in place; otherwise ImageLoader loads the
		// image asynchronously and replaces the current one when it is ready.
		if (url != null && url.length() > 0)
		{
			ImageLoader.getInstance().displayImage(url, imagevw);
		}
	}
}
