/*
 * Lists the user's bookmarked offers, with a list tab and a map tab, and inherits the response
 * field and the count-based header title from OfferFragment. requestRefresh sends an only-bookmark
 * search filter through OffersFavoritesListTask, and refreshLayout updates the title and binds the
 * stored offers to the ListView. Tapping a row opens the detail pager at that index, and the map
 * tab sends the same filter to OffersGPSNumbersTask. Each onCreateView also starts
 * OfflineOffreService.
 */
package fr.lorredex.fragment.offre;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.object.OfferItem;
import fr.lorredex.object.OffersResponse;
import fr.lorredex.object.SearchCriteriaFilter;
import fr.lorredex.service.OfflineOffreService;
import fr.lorredex.task.GenericAsyncTask;
import fr.lorredex.task.OffersFavoritesListTask;
import fr.lorredex.task.OffersGPSNumbersTask;
import fr.lorredex.view.adapter.OfferListAdapter;

public class OffreFavoritesFragment extends OfferFragment
{
	private TextView			listetv;
	private TextView		 	cartetv;
	private ListView			listview;
	private ViewGroup			buttonlayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        View			mainview = inflater.inflate(R.layout.page_offer_list,container,false);

        this.listetv = (TextView)	mainview.findViewById(R.id.offer_list_liste);
        this.cartetv = (TextView)	mainview.findViewById(R.id.offer_list_carte);
        
        if (PrilaTraApplication.getDrawablesInterface().getListButton() != null)
        {
        	listetv.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getListButton());
        	cartetv.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getListButton());
        }
        
        this.listview= (ListView)	mainview.findViewById(R.id.offer_list_listvw);
        this.buttonlayout = (ViewGroup) mainview.findViewById(R.id.offer_list_btn_layout);
        
        // The tab bar holding the list and map buttons is hidden only when parameters exist and
        // the map is disabled.
        if (PrilaTraApplication.getParameters() != null && !PrilaTraApplication.getParameters().getMo_mapEnabled())
        {
        	this.buttonlayout.setVisibility(View.GONE);
        }

        // Header title
        if (this.getPrilaTraActivity().getHeader() != null)
        {
        	// This fixed title holds only until refreshLayout, whose call to the parent replaces
        	// it with the offer count.
        	this.getPrilaTraActivity().getHeader().setTitle(R.string.offres);
        	this.getPrilaTraActivity().getHeader().showHeaderButtons(false, false, false);
        }

        // Click list Item
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
    	{
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
            {
            	// Ignores taps before data arrives or outside the list, e.g. position 4 when four
            	// offers are stored.
            	if (offersResponse != null &&
	        		offersResponse.getOffersList() != null &&
	        		position >= 0 && position < offersResponse.getOffersList().size() )
	            {
	                OfferItem offerItem = offersResponse.getOffersList().get(position);
	                if (offerItem != null && offerItem.getOfferId() != null)
	                {
	                    // Hands over the whole response with the index so the detail screen can
	                    // page through the favourites.
	                    getPrilaTraActivity().showOfferDetailsFragment(offersResponse, position);
	                }
	            }
            }
    	});
    	
        // Click Carte Item
    	cartetv.setOnClickListener(new View.OnClickListener()
    	{
            @Override
            public void onClick(View v)
            {
            	// Does nothing while the favourites list is missing or empty.
            	if (offersResponse != null && offersResponse.getOffersList() != null && offersResponse.getOffersList().size() > 0 )
            	{
            		SearchCriteriaFilter searchFilter = new SearchCriteriaFilter();
            		searchFilter.setOnlyBookmark(true);
            		
            		OffersGPSNumbersTask getOffersGPSNumbers = new OffersGPSNumbersTask(getPrilaTraActivity(), searchFilter.toJson(), false, false);
	                new GenericAsyncTask(getPrilaTraActivity()).execute(getOffersGPSNumbers);
            	}
            }
    	});
    	
    	// Lancement du service
        Intent service = new Intent(getActivity() , OfflineOffreService.class);
        // Runs from each onCreateView, so every recreation of the view sends the service another
        // start request.
        getActivity().startService(service);
        
        return mainview;
    }

	@Override
	public void requestRefresh()
	{
		this.listetv.setPressed(true);
		
		SearchCriteriaFilter searchFilter = new SearchCriteriaFilter();
		searchFilter.setOnlyBookmark(true);
		
        OffersFavoritesListTask offerTask = new OffersFavoritesListTask(this, searchFilter.toJson());
        new GenericAsyncTask(this.getActivity()).execute(offerTask);
	}

	@Override
	public void refreshLayout()
	{
		// Sets the header to the lower-cased offer count; with 120 favourites a "+" prefix is
		// added because the size is at least 100, and with no list the count shown is 0.
		super.refreshLayout();
		
        if (this.offersResponse != null && this.offersResponse.getOffersList() != null)
        {
        	// A new adapter is built from the current list on each refresh.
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
		// Storing a response does not call refreshLayout, so the list and the title change only on
		// its next call.
		this.offersResponse = offersResponse;
	}
}
