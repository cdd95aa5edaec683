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
import fr.lorredex.object.RHItem;

/**
 * Base view to display an item in the list of RH Actions
 */
public class RHItemView extends LinearLayout {

	/**
	 * The different widgets in the view.
	 * They are attached to the views ids in the xml file <code>view_rh_item.xml</code>
	 */
	private ImageView imagevw; // the image
	private TextView titlevw; // the title
	private ImageView chevron;

	/**
	 * Default constructor for dynamic creation of the view
	 * 
	 * @param context the application context
	 */
	public RHItemView(Context context) {
		this(context, null);
	}
	
	/**
	 * Constructor for XML definition of the view
	 * 
	 * @param context the application context
	 * @param attrs the XML attributes
	 */
	public RHItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout must be inflated before initWidgets, because findViewById only finds children
		// once they are attached to this view. Subclasses that override inflate or initWidgets run
		// before their own field initializers.
		inflate();
		initWidgets();
	}

	/**
	 * Inflates the layout file
	 */
	protected void inflate() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// this bit here tells the inflater to take care of
		// inflating the XML and also attach it to our `this`
		// object, aka the LinearLayout I'm extending
		inflater.inflate(R.layout.view_rh_item, this);
		// The background is only replaced when the drawables interface supplies one. Otherwise the
		// default from the layout stays.
		if (PrilaTraApplication.getDrawablesInterface().getListItemBackground() != null) {
			setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getListItemBackground());
		}
	}

	/**
	 * Initializes the sub-views
	 */
	protected void initWidgets() {
		imagevw = (ImageView) findViewById(R.id.view_rh_image);
		titlevw = (TextView) findViewById(R.id.view_rh_title);
		chevron = (ImageView) findViewById(R.id.view_rh_chevron);
		// The chevron follows the same rule: without a themed drawable, the one from the layout is
		// kept.
		if (PrilaTraApplication.getDrawablesInterface().getChevronItem() != null) {
			chevron.setImageResource(PrilaTraApplication.getDrawablesInterface().getChevronItem());
		}
	}
	
	/**
	 * Loads the image at the given url and displays it in the image view of the item.
	 * 
	 * @param imageurl url of the image to display
	 */
	public void setImage(String imageurl) {
		// Null or empty urls are ignored, so a view reused for another item keeps the previous
		// image and its visibility.
		if (imageurl!=null && imageurl.length() > 0) {
			if (imagevw!=null) {
				// use the image loader singleton for creating the bitmap
				// and displays it in the view
				ImageLoader.getInstance().displayImage(imageurl, imagevw);
				imagevw.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Displays the given drawable resource in the image view of the item.
	 * 
	 * @param imageid id of the drawable to display
	 */
	public void setImage(int imageid) {
		// Ids of zero or below are skipped, and the current drawable stays in place.
		if (imageid > 0) {
			imagevw.setImageDrawable(getResources().getDrawable(imageid));
			imagevw.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Set the title displayed in the main text view of the item.
	 * 
	 * @param text the text to display in the view
	 */
	public void setTitle(String text) {
		if (text!=null && text.length() > 0) {
			titlevw.setText(text);
			titlevw.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Set the title displayed in the main text view of the item.
	 * 
	 * @param textid id of the string resource to display in the view
	 */
	public void setTitle(int textid) {
		if (textid > 0) {
			titlevw.setText(getResources().getString(textid));
			titlevw.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Set all informations contained in a {@link RHItem}
	 * 
	 * @param item the RH item to display
	 */
	public void setItem(RHItem item) {
		// A null item changes nothing, and the view keeps whatever it showed before.
		if (item != null) {
			setImage(item.getLinkLogo());
			setTitle(item.getTitle());
		}
	}
}
