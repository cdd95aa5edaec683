/*
 * Builds a bar of five tabs, each a text view inside its own layout, and highlights one tab at a
 * time. The constructor reads a selected and an unselected drawable id per tab from the
 * application's drawables interface into two lists, stores 0 where none is supplied, then inflates
 * view_subheader and gathers the tabs and their layouts into two more lists. setSelected uses one
 * tab index across all four lists, so they must stay in the same tab order. showButtons can then
 * hide tabs by flag.
 */
package fr.lorredex.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;

import java.util.ArrayList;

/**
 * This class represents the subheader on the top of each list of the application
 */
public class SubHeaderView extends LinearLayout {
	
	/**
	 * Holds the five tab text views, filled once by initWidgets; index i here pairs with index i
	 * in rubriquesLayouts and in both drawable lists.
	 */
	private final ArrayList<View> rubriques = new ArrayList<View>();
	private final ArrayList<ViewGroup> rubriquesLayouts = new ArrayList<ViewGroup>();
	/**
	 * Index i is the top icon for tab i when selected, or 0 when the drawables interface gives
	 * none; setCompoundDrawablesWithIntrinsicBounds treats 0 as no icon.
	 */
	private final ArrayList<Integer> TAB_SELECTED = new ArrayList<Integer>();
	/**
	 * Mirrors TAB_SELECTED for the unselected look and is filled in the constructor, before
	 * setSelected can read it.
	 */
	private final ArrayList<Integer> TAB_UNSELECTED;
	protected TextView firstbutton;
	protected TextView secondbutton;
	protected TextView thirdbutton;
	protected TextView fourthbutton;
	protected TextView fifthbutton;
	protected ViewGroup subheaderlayout;

	/**
	 * Constructor for XML definition of the view
	 */
	public SubHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The five checks run in tab order because list position is the tab index later used by
		// setSelected.
		if (PrilaTraApplication.getDrawablesInterface().getFirstSubheaderSelectedButton() != null) {
			TAB_SELECTED.add(PrilaTraApplication.getDrawablesInterface().getFirstSubheaderSelectedButton());
		} else {
			TAB_SELECTED.add(0);
		}
		if (PrilaTraApplication.getDrawablesInterface().getSecondSubheaderSelectedButton() != null) {
			TAB_SELECTED.add(PrilaTraApplication.getDrawablesInterface().getSecondSubheaderSelectedButton());
		} else {
			TAB_SELECTED.add(0);
		}
		if (PrilaTraApplication.getDrawablesInterface().getThirdSubheaderSelectedButton() != null) {
			TAB_SELECTED.add(PrilaTraApplication.getDrawablesInterface().getThirdSubheaderSelectedButton());
		} else {
			TAB_SELECTED.add(0);
		}
		if (PrilaTraApplication.getDrawablesInterface().getFourthSubheaderSelectedButton() != null) {
			TAB_SELECTED.add(PrilaTraApplication.getDrawablesInterface().getFourthSubheaderSelectedButton());
		} else {
			TAB_SELECTED.add(0);
		}
		if (PrilaTraApplication.getDrawablesInterface().getFifthSubheaderSelectedButton() != null) {
			TAB_SELECTED.add(PrilaTraApplication.getDrawablesInterface().getFifthSubheaderSelectedButton());
		} else {
			TAB_SELECTED.add(0);
		}
		TAB_UNSELECTED = new ArrayList<Integer>();
		if (PrilaTraApplication.getDrawablesInterface().getFirstSubheaderUnselectedButton() != null) {
			TAB_UNSELECTED.add(PrilaTraApplication.getDrawablesInterface().getFirstSubheaderUnselectedButton());
		} else {
			TAB_UNSELECTED.add(0);
		}
		if (PrilaTraApplication.getDrawablesInterface().getSecondSubheaderUnselectedButton() != null) {
			TAB_UNSELECTED.add(PrilaTraApplication.getDrawablesInterface().getSecondSubheaderUnselectedButton());
		} else {
			TAB_UNSELECTED.add(0);
		}
		if (PrilaTraApplication.getDrawablesInterface().getThirdSubheaderUnselectedButton() != null) {
			TAB_UNSELECTED.add(PrilaTraApplication.getDrawablesInterface().getThirdSubheaderUnselectedButton());
		} else {
			TAB_UNSELECTED.add(0);
		}
		if (PrilaTraApplication.getDrawablesInterface().getFourthSubheaderUnselectedButton() != null) {
			TAB_UNSELECTED.add(PrilaTraApplication.getDrawablesInterface().getFourthSubheaderUnselectedButton());
		} else {
			TAB_UNSELECTED.add(0);
		}
		if (PrilaTraApplication.getDrawablesInterface().getFifthSubheaderUnselectedButton() != null) {
			TAB_UNSELECTED.add(PrilaTraApplication.getDrawablesInterface().getFifthSubheaderUnselectedButton());
		} else {
			TAB_UNSELECTED.add(0);
		}
		// Inflation comes after both drawable lists are filled and before initWidgets, whose
		// findViewById calls need the inflated children.
		inflate(context);
		initWidgets();
	}
	/**
	 * Delegates with null attributes, so views built in code get the same drawables, layout and
	 * widgets as views from XML.
	 */
	public SubHeaderView(Context context) {
		this(context, null);
	}
	
	/**
	 * Inflates the layout of the view for the parent context
	 */
	protected void inflate(Context context){
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_subheader, this);
	}
	
	/**
	 * Attach the buttons with their views
	 */
	protected void initWidgets(){
		
		LinearLayout firstlayout = (LinearLayout) findViewById(R.id.subheader_btn_first_layout);
		LinearLayout secondlayout = (LinearLayout) findViewById(R.id.subheader_btn_second_layout);
		LinearLayout thirdlayout = (LinearLayout) findViewById(R.id.subheader_btn_third_layout);
		LinearLayout fourthlayout = (LinearLayout) findViewById(R.id.subheader_btn_fourth_layout);
		LinearLayout fifthlayout = (LinearLayout) findViewById(R.id.subheader_btn_fifth_layout);
		firstbutton = (TextView) findViewById(R.id.subheader_btn_first);
		secondbutton = (TextView) findViewById(R.id.subheader_btn_second);
		thirdbutton = (TextView) findViewById(R.id.subheader_btn_third);
		fourthbutton = (TextView) findViewById(R.id.subheader_btn_fourth);
		fifthbutton = (TextView) findViewById(R.id.subheader_btn_fifth);
		subheaderlayout = (ViewGroup) findViewById(R.id.subheader_layout);
		// When the interface returns null, the bar keeps whatever background the layout file gives
		// it.
		if (PrilaTraApplication.getDrawablesInterface().getSubheaderBackground() != null) {
			subheaderlayout.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getSubheaderBackground());
		}
        // One shared button background is set on all five tab layouts, and only when one is
        // supplied.
        if (PrilaTraApplication.getDrawablesInterface().getSubheaderButtonBackground() != null) {
            firstlayout.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getSubheaderButtonBackground());
            secondlayout.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getSubheaderButtonBackground());
            thirdlayout.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getSubheaderButtonBackground());
            fourthlayout.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getSubheaderButtonBackground());
            fifthlayout.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getSubheaderButtonBackground());
        }
		// The add order fixes each tab's index, from 0 for the first tab to 4 for the fifth, and
		// must match the drawable lists.
		rubriques.add(firstbutton);
		rubriques.add(secondbutton);
		rubriques.add(thirdbutton);
		rubriques.add(fourthbutton);
		rubriques.add(fifthbutton);
		rubriquesLayouts.add(firstlayout);
		rubriquesLayouts.add(secondlayout);
		rubriquesLayouts.add(thirdlayout);
		rubriquesLayouts.add(fourthlayout);
		rubriquesLayouts.add(fifthlayout);
	}

	/**
	 * Set the current selected button and keep the others unselected
	 * 
	 * @param selected The index of the selected button (beginning with 0)
	 */
    @TargetApi(3)
	public void setSelected(int selected) {
    	// Out-of-range indexes are ignored and leave the current look; with five tabs only 0 to 4
    	// act, so -1 or 5 changes nothing.
    	if ((selected < 0) || (selected >= rubriques.size())) {
    		return;
    	}
    	// Every tab is updated on each call, so the previously selected tab is reset without being
    	// tracked. Example: setSelected(2) gives tab 2 the selected color and TAB_SELECTED.get(2)
    	// as top icon, while tabs 0, 1, 3 and 4 get menu_color and their TAB_UNSELECTED entries.
    	for (int i = 0; i < rubriques.size(); i++) {
        	if (i == selected) {
			       	// The layout's selected flag is set as well as the text color, so a state-list
			       	// background on the layout can show the selected state.
			       	rubriquesLayouts.get(i).setSelected(true);
			       	((TextView)rubriques.get(i)).setTextColor(getResources().getColor(R.color.selected_menu_color));
			       	((TextView)rubriques.get(i)).setCompoundDrawablesWithIntrinsicBounds(0, TAB_SELECTED.get(i), 0, 0);
			    } else {
			        // Clearing the flag on the other layouts keeps at most one layout selected
			        // after the call.
			        rubriquesLayouts.get(i).setSelected(false);
			       	((TextView)rubriques.get(i)).setTextColor(getResources().getColor(R.color.menu_color));
			       	((TextView)rubriques.get(i)).setCompoundDrawablesWithIntrinsicBounds(0, TAB_UNSELECTED.get(i), 0, 0);
			    }
        }
    }
    
    /**
     * The four flags control the second to fifth tabs (HR, offers, my space, others), and the first tab is never hidden here.
     * A false value hides only the text view, not its layout. A true value never makes a hidden
     * tab visible again.
     */
    public void showButtons(boolean rhEnabled, boolean offerEnabled, boolean mySpaceEnabled, boolean othersEnabled) {
    	// Tab indexes used by setSelected do not shift after hiding, so index 1 still refers to
    	// the second tab even when its text view is gone.
    	if (!rhEnabled) {
    		this.secondbutton.setVisibility(View.GONE);
    	}
    	if (!offerEnabled) {
    		this.thirdbutton.setVisibility(View.GONE);
    	}
    	if (!mySpaceEnabled) {
    		this.fourthbutton.setVisibility(View.GONE);
    	}
    	if (!othersEnabled) {
    		this.fifthbutton.setVisibility(View.GONE);
    	}
    }
}
