package fr.lorredex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.object.OneReferenceItem;
import fr.lorredex.object.OneReferenceResponse;

/**
 * Base view to display an item in the list of searchable content
 */
public class SearchItemView extends LinearLayout {

	/**
	 * The possible states for an item of the list :
	 * <ul>
	 * <li>{@link SearchItemView#CASE_EMPTY} represents an empty checkbox
	 * <li>{@link SearchItemView#CASE_HALF} represents an half skewed checkbox
	 * <li>{@link SearchItemView#CASE_FULL} represents a full checkbox
	 * </ul>
	 */
	public static final int CASE_EMPTY = -1;
	public static final int CASE_HALF = 0;
	public static final int CASE_FULL = 1;

	/**
	 * The different widgets in the view.
	 * They are attached to the views ids in the xml file <code>view_search_item.xml</code>
	 */
	private TextView titlevw; // the title
	private TextView subtitlevw; // the subtitle
	private ImageView imagevw; // the image to select or not the item
	private ImageView chevron; // the chevron displayed on right side
	private ViewGroup rightlayout; // clickable area of the item content
	private ViewGroup leftlayout; // clickable area around the checkbox
	
	/**
	 * The state member contains the current state of the item and is used to keep the user choice
	 */
	private int state = CASE_EMPTY;

	/**
	 * Default constructor for dynamic creation of the view
	 * 
	 * @param context the application context
	 */
	public SearchItemView(Context context) {
		this(context, null);
	}
	
	/**
	 * Constructor for XML definition of the view
	 * 
	 * @param context the application context
	 * @param attrs the XML attributes
	 */
	public SearchItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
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
		inflater.inflate(R.layout.view_search_item, this);
		if (PrilaTraApplication.getDrawablesInterface().getListItemBackground() != null) {
			setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getListItemBackground());
		}
	}

	/**
	 * Initializes the sub-views
	 */
	protected void initWidgets() {
		imagevw = (ImageView) findViewById(R.id.view_search_star);
		titlevw = (TextView) findViewById(R.id.view_search_title);
		subtitlevw = (TextView) findViewById(R.id.view_search_subtitle);
		chevron = (ImageView) findViewById(R.id.view_search_chevron);
		leftlayout = (ViewGroup) findViewById(R.id.view_search_left_block);
		rightlayout = (ViewGroup) findViewById(R.id.view_search_right_layout);
		if (PrilaTraApplication.getDrawablesInterface().getChevronItem() != null) {
			chevron.setImageResource(PrilaTraApplication.getDrawablesInterface().getChevronItem());
		}
	}
	
	/**
	 * Set the image of the checkbox
	 * 
	 * @param imageid Id of the drawable to display
	 */
	public void setImage(int imageid) {
		imagevw.setImageResource(imageid);
	}
	
	public ImageView getImage() {
		return imagevw;
	}

	public void showCheckBox() {
        imagevw.setVisibility(VISIBLE);
	}

	public void hideCheckBox() {
        // INVISIBLE rather than GONE keeps the checkbox space, so titles stay aligned whether or
        // not the box is shown.
        imagevw.setVisibility(INVISIBLE);
	}
	
	public void showChevron() {
		chevron.setVisibility(VISIBLE);
	}
	
	public void hideChevron() {
		chevron.setVisibility(INVISIBLE);
	}

	/**
	 * Set the title displayed in the main text view of the item.
	 * 
	 * @param text The text to display in the view
	 */
	public void setTitle(String text) {
		// Null or empty text is ignored and the previous title stays. Otherwise surrounding
		// whitespace is trimmed, so "  Paris " becomes "Paris".
		if (text!=null && text.length() > 0) {
			titlevw.setText(text.trim());
			titlevw.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Set the title displayed in the main text view of the item.
	 * 
	 * @param textid Id of the string resource to display in the view
	 */
	public void setTitle(int textid) {
		// Unlike the String overload, this has no guard: the id goes straight to setText and the
		// view is always shown.
		titlevw.setText(textid);
		titlevw.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Set the subtitle displayed under the main title of the item.
	 * 
	 * @param text The text to display in the view
	 */
	public void setSubtitle(String text) {
		if (text!=null && text.length() > 0) {
			subtitlevw.setText(text.trim());
			subtitlevw.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Set the subtitle displayed under the main title of the item.
	 * 
	 * @param textid Id of the string resource to display in the view
	 */
	public void setSubtitle(int textid) {
		subtitlevw.setText(textid);
		subtitlevw.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Set all informations contained in a {@link OneReferenceItem}
	 * 
	 * @param element element containing all information to display
	 */
	public void setItem(OneReferenceItem element) {
		if (element != null) {
			setTitle(element.getLabel());
			// Reference items show the checkbox. The response overload below hides it.
			showCheckBox();
		}
	}
	
	public void setItem(OneReferenceResponse element) {
		if (element != null) {
			setTitle(element.getLabel());
			hideCheckBox();
		}
	}
    
    @Override
    public void setOnClickListener(OnClickListener l) {
    	if (rightlayout != null) {
    		rightlayout.setOnClickListener(l);
    	}
    }
    
    public void setCheckBoxOnClickListener(OnClickListener l) {
    	if (leftlayout != null) {
    		leftlayout.setOnClickListener(l);
    	}
    }
    
    /**
     * Returns the current state of the item
     * 
     * @return The state of the <code>SearchItemView</code>
     */
    public int getState() {
    	return state;
    }
    
    /**
     * Sets the checkbox to the specified state (depending on the <code>state</code> parameter)
     * 
     * @param state the state of the checkbox
     */
    public void setState(int state) {
    	// The checkbox is made visible for every state, even one outside the three constants. Such
    	// a value is stored, but it leaves the current image unchanged.
    	showCheckBox();
        this.state = state;
        switch (state) {
        case CASE_EMPTY:
        	if (PrilaTraApplication.getDrawablesInterface().getFilterEmpty() != null) {
    			// If the drawable for a state is missing, the previous image stays, so the picture
    			// can differ from getState().
    			setImage(PrilaTraApplication.getDrawablesInterface().getFilterEmpty());
    		}
            break;
        case CASE_HALF:
        	if (PrilaTraApplication.getDrawablesInterface().getFilterHalf() != null) {
    			setImage(PrilaTraApplication.getDrawablesInterface().getFilterHalf());
    		}
            break;
        case CASE_FULL:
        	if (PrilaTraApplication.getDrawablesInterface().getFilterFull() != null) {
    			setImage(PrilaTraApplication.getDrawablesInterface().getFilterFull());
    		}
            break;
        }
    }
}
