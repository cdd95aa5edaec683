/*
 * Shows the featured (top) offers in a list, with a list tab and a map tab. requestRefresh builds
 * an only-top search filter and runs it through OffersALaUneListTask on a GenericAsyncTask.
 * setOffersResponse stores a response, and refreshLayout binds that response's offer list to the
 * ListView. Tapping a row opens the detail pager with the whole response and the tapped index, and
 * the map tab sends the same only-top filter to OffersGPSNumbersTask. onCreateView must run before
 * requestRefresh or refreshLayout, since both use the views it looks up.
 */
package fr.lorredex.fragment.offre;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.fragment.PrilaTraFragment;
import fr.lorredex.object.OfferItem;
import fr.lorredex.object.OffersResponse;
import fr.lorredex.object.SearchCriteriaFilter;
import fr.lorredex.task.GenericAsyncTask;
import fr.lorredex.task.OffersALaUneListTask;
import fr.lorredex.task.OffersGPSNumbersTask;
import fr.lorredex.view.adapter.OfferListAdapter;

/**
 * Lists the featured offers. It extends PrilaTraFragment rather than OfferFragment, so it keeps
 * its own response field and a fixed header title instead of the offer-count title.
 */
public class OffreALaUneFragment extends PrilaTraFragment
{
	/**
	 * Stays null until setOffersResponse is called; the click handlers and refreshLayout all check
	 * it for null, so taps before data arrives do nothing.
	 */
	private OffersResponse 	offersResponse;
	
	private	TextView			listetv;
	private TextView		 	cartetv;
	private ListView			listview;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        View			mainview = inflater.inflate(R.layout.page_offer_list,container,false);

        this.listetv = (TextView)	mainview.findViewById(R.id.offer_list_liste);
        this.cartetv = (TextView)	mainview.findViewById(R.id.offer_list_carte);
        this.listview= (ListView)	mainview.findViewById(R.id.offer_list_listvw);	
        
        // When the drawables interface gives no list button resource, both tabs keep the
        // background set in the layout.
        if (PrilaTraApplication.getDrawablesInterface().getListButton() != null)
        {
        	this.listetv.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getListButton());
        	this.cartetv.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getListButton());
        }
        
        // Header title
        if (this.getPrilaTraActivity().getHeader() != null)
        {
        	this.getPrilaTraActivity().getHeader().setTitle(R.string.offres);
        	this.getPrilaTraActivity().getHeader().showHeaderButtons(false, false, false);
        }

        // Click list Item
        this.listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
    	{
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
            {
            	// The bounds check ignores a row index outside the list held here, e.g. position 5
            	// when only 5 offers are stored.
            	if (offersResponse != null &&
	        		offersResponse.getOffersList() != null &&
	        		position >= 0 && position < offersResponse.getOffersList().size() )
	            {
	                OfferItem offerItem = offersResponse.getOffersList().get(position);
	                if (offerItem != null && offerItem.getOfferId() != null)
	                {
	                    // Passes the full response and the index rather than the single item, so
	                    // the detail screen can page to neighbouring offers.
	                    getPrilaTraActivity().showOfferDetailsFragment(offersResponse, position);
	                }
	            }
            }
    	});
    	
        // Click Carte Item
        this.cartetv.setOnClickListener(new View.OnClickListener()
    	{
            @Override
            public void onClick(View v)
            {
            	// The map tab does nothing while the list is missing or empty.
            	if (offersResponse != null && offersResponse.getOffersList() != null && offersResponse.getOffersList().size() > 0 )
            	{
            		SearchCriteriaFilter searchFilter = new SearchCriteriaFilter();
            		searchFilter.setOnlyTop(true);
            		
            		OffersGPSNumbersTask getOffersGPSNumbers = new OffersGPSNumbersTask(getPrilaTraActivity(), searchFilter.toJson(), false, false);
	                new GenericAsyncTask(getPrilaTraActivity()).execute(getOffersGPSNumbers);
            	}
            }
    	});
        
        return mainview;
    }

	@Override
	public void requestRefresh()
	{
		// Marks the list tab as pressed so it shows as the active tab while the list is reloaded.
		this.listetv.setPressed(true);
		
		SearchCriteriaFilter searchFilter = new SearchCriteriaFilter();
		searchFilter.setOnlyTop(true);
		
        OffersALaUneListTask offerTask = new OffersALaUneListTask(this, searchFilter.toJson());
        new GenericAsyncTask(this.getActivity()).execute(offerTask);
	}

	@Override
	public void refreshLayout()
	{
        if (this.offersResponse != null && this.offersResponse.getOffersList() != null)
        {
        	// A new adapter is built on each refresh, replacing the previous one with the current
        	// list.
        	this.listview.setAdapter(new OfferListAdapter( this.getActivity(), this.offersResponse.getOffersList()));
        }
	}
	
	/**
	 * @return the offersResponse
	 */
	public OffersResponse getOffersResponse()
	{
		return offersResponse;
	}

	/**
	 * @param offersResponse the offersResponse to set
	 */
	public void setOffersResponse(OffersResponse offersResponse)
	{
		this.offersResponse = offersResponse;
	}
}
