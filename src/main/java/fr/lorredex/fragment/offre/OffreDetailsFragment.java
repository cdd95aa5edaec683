/*
 * Shows one offer's HTML content in a WebView, with buttons to apply, to add or remove the offer
 * from favourites and, when sharing is enabled, to share it. The offer comes from the arguments
 * either as a direct id or as a list response plus an index. requestRefresh fetches details for
 * the current offerId through OfferDetailsTask, setOfferDetailsResponse stores them, and
 * refreshLayout draws the favourite icon and the page from them. When the fragment is opened from
 * a list, showNext and showPrevious move the index within that list and request the neighbouring
 * offer. The click handlers read offerDetails at click time, so they act on whatever details were
 * stored last.
 */
package fr.lorredex.fragment.offre;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.fragment.MySpaceIdentificationFragment;
import fr.lorredex.fragment.PrilaTraPagerFragment;
import fr.lorredex.object.OfferDetailsResponse;
import fr.lorredex.object.OffersResponse;
import fr.lorredex.task.AddToFavoriteTask;
import fr.lorredex.task.DeleteFavoriteTask;
import fr.lorredex.task.GenericAsyncTask;
import fr.lorredex.task.OfferDetailsTask;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.NetworkUtils;

@SuppressLint("SetJavaScriptEnabled")
public class OffreDetailsFragment extends PrilaTraPagerFragment
{	
	/**
	 * Argument keys; an offer id under KEY_OFFER_ID takes priority over the KEY_RESPONSE and
	 * KEY_POSITION pair.
	 */
	public static final String KEY_OFFER_ID 	= "offerId";
	public static final String KEY_RESPONSE 	= "response";
    public static final String KEY_POSITION 	= "position";
    
	/**
	 * Null until the arguments yield an id; requestRefresh does nothing while it is null.
	 */
	private Integer 			offerId;
	/**
	 * Response and position are set only when the fragment is opened from a list; they stay null
	 * for a direct id, which makes showNext and showPrevious do nothing.
	 */
	private OffersResponse 		response;
    private OfferDetailsResponse offerDetails;
    private Integer 			position;

	private WebView 			webview;
	private TextView 			postulertv;
	private ImageView 			favorisIcon;
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        Bundle args = this.getArguments();
        // -1 is the default when the key is absent, so any non-negative stored id is used
        // directly, including 0.
        int argId = args.getInt(KEY_OFFER_ID, -1);
        if (argId >= 0)
        {
            offerId = argId;
        }
        else
        {
            int pos = args.getInt(KEY_POSITION, -1);
            OffersResponse resp = (OffersResponse) args.getSerializable(KEY_RESPONSE);
            // Opening from a list: e.g. position 2 in a response of five offers takes the id of
            // the third offer, and the response is kept for paging.
            if (pos >= 0 && resp != null && resp.getOffersList().get(pos).getOfferId() != null)
            {
                this.response = resp;
                this.position = pos;
                this.offerId  = this.response.getOffersList().get(this.position).getOfferId();
            }
        }

		View mainView = inflater.inflate(R.layout.page_offer_detail, container, false);
		this.webview = (WebView)mainView.findViewById(R.id.offer_webview);
        ViewGroup favorislayout = (ViewGroup) mainView.findViewById(R.id.offer_button_favori_layout);
        this.favorisIcon = (ImageView) mainView.findViewById(R.id.offer_button_favori_icon);
        this.postulertv = (TextView)mainView.findViewById(R.id.offer_button_appliance);
        
        this.webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webview.getSettings().setJavaScriptEnabled(true);
        // Serves content from the WebView cache when it is present and goes to the network
        // otherwise.
        this.webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // The client disables the activity while a page loads and enables it again when loading
        // finishes.
        this.webview.setWebViewClient(new DefaultWebViewClient(this.getPrilaTraActivity()));
        
    	this.webview.setOnTouchListener(new View.OnTouchListener()
    	{
            @Override
            public boolean onTouch(View webview, MotionEvent event)
            {
                // Every touch on the page goes to the inherited gesture detector; when it returns
                // true the event is consumed and the WebView does not handle it.
                return gestureDetector.onTouchEvent(event);
            }
    	});
        
        if (PrilaTraApplication.getDrawablesInterface().getDefaultButton() != null)
        {
	        favorislayout.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getDefaultButton());
	        this.postulertv.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getDefaultButton());
        }
        
        if (this.getPrilaTraActivity().getHeader() != null)
        {
        	this.getPrilaTraActivity().getHeader().setTitle(R.string.offre);
        	this.getPrilaTraActivity().getHeader().showHeaderButtons(false, false, false);
        	
        	// on shareIntent
        	if (PrilaTraApplication.getParameters() != null && PrilaTraApplication.getParameters().getMo_isShareEnabled())
        	{
        		this.getPrilaTraActivity().getHeader().showExportButton();
        		this.getPrilaTraActivity().getHeader().getExportButton().setOnClickListener(new View.OnClickListener()
            	{
        			@Override
        			public void onClick(View v)
        			{
        				// Sharing needs an active network; otherwise an alert with the
        				// content-unavailable message is shown.
        				if (NetworkUtils.isNetworkActive())
                        {
                        	launchShareIntent();
                        }
                        else
                        {
                        	Dialog popup = DialogUtils.createAlertDialog( getPrilaTraActivity(), R.string.app_name, R.string.contenu_indispo);
                            popup.show();
                        }
        			}
            	});
        	}
        }
        
        // The apply button is hidden only when parameters exist and applying is disabled; with no
        // parameters it stays visible.
        if (PrilaTraApplication.getParameters() != null && !PrilaTraApplication.getParameters().getMo_applyEnabled())
        {
        	this.postulertv.setVisibility(View.GONE);
        }
        else
        {
        	postulertv.setOnClickListener(new View.OnClickListener()
        	{
        		@Override
        		public void onClick(View v)
        		{
        			if (NetworkUtils.isNetworkActive())
                    {
        				// Before details have loaded, offerDetails is null, which falls to the
        				// else branch and shows the already-applied alert, as does an offer the
        				// user has already applied to.
        				if (offerDetails != null && !offerDetails.getHasJobApplication())
        	            {
            				// With no logged-in user the identification page of the personal space
            				// opens; a user who is not yet an applicant is sent to create a
            				// folder, and an applicant goes straight to the application screen.
            				if (PrilaTraApplication.getCurrentUser() != null)
            				{
	                    		// Create a folder first if the user is not an applicant yet
	                			if (!PrilaTraApplication.getCurrentUser().isApplicant())
	                			{
	                				getPrilaTraActivity().showCreateFolderFragment(offerDetails);
	                			}
	                			else
	                			{
	                				getPrilaTraActivity().showApplianceFragment(offerDetails, true);
	                			}
            				}
            				else
            				{
            					getPrilaTraActivity().showCurrentPage(new MySpaceIdentificationFragment(), PrilaTraActivity.PAGE_ESPACE, true);
            				}
	                    		
    	                    
    	                }
                        else
                        {
                        	Dialog popup = DialogUtils.createAlertDialog( getPrilaTraActivity(), R.string.app_name, R.string.already_applied);
                            popup.show();
                        }
                    }
                    else
                    {
                    	Dialog popup = DialogUtils.createAlertDialog( getPrilaTraActivity(), R.string.app_name, R.string.contenu_indispo);
                        popup.show();
                    }
        		}
        	});
        }
        
        // get favoris
        favorislayout.setOnClickListener(new View.OnClickListener()
    	{
            @Override
            public void onClick(View v)
            {
                if (NetworkUtils.isNetworkActive())
                {
                	// Taps before details have loaded do nothing.
                	if (offerDetails != null)
	                {
	                	if (PrilaTraApplication.getCurrentUser() != null)
	                	{
		                	// Toggles the bookmark: a bookmarked offer is removed and any other is
		                	// added; both tasks receive this fragment and the offer id taken from
		                	// the details.
		                	if (offerDetails.getHasBookmarks())
		                    {
		                        DeleteFavoriteTask deleteFav = new DeleteFavoriteTask(OffreDetailsFragment.this, offerDetails.getOfferID());
		                        new GenericAsyncTask(getActivity()).execute(deleteFav);
		                    }
		                    else
		                    {
		                        AddToFavoriteTask addToFav = new AddToFavoriteTask(OffreDetailsFragment.this, offerDetails.getOfferID());
		                        new GenericAsyncTask(getActivity()).execute(addToFav);
		                    }
	                	}
	                	else
	                	{
	                		getPrilaTraActivity().showCurrentPage(new MySpaceIdentificationFragment(), PrilaTraActivity.PAGE_ESPACE, true);
	                	}
	                }
                }
                else
                {
                	Dialog popup = DialogUtils.createAlertDialog( getPrilaTraActivity(), R.string.app_name, R.string.contenu_indispo);
                    popup.show();
                }
                
            }
    	});
        
        return mainView;
    }

    @Override
    public void requestRefresh()
    {
        // offerId is null when neither a valid id nor a usable list position was passed, and then
        // no request is made.
        if (offerId != null)
        {
            OfferDetailsTask task = new OfferDetailsTask(this, offerId);
            new GenericAsyncTask(this.getActivity()).execute(task);
        }
    }

	@Override
	public void refreshLayout()
	{
		// Header Button export
        if (this.getPrilaTraActivity() != null && this.getPrilaTraActivity().getHeader() != null && PrilaTraApplication.getParameters() != null)
        {
        	// Shows the export button again on each refresh when sharing is enabled; its click
        	// listener is attached only in onCreateView.
        	if (PrilaTraApplication.getParameters().getMo_isShareEnabled())
        	{
        		this.getPrilaTraActivity().getHeader().showExportButton();
        	}
        }
        
		if (offerDetails != null)
		{
			// Image Favoris 
			if (!offerDetails.getHasBookmarks() && PrilaTraApplication.getDrawablesInterface().getFavoriteAddItem() != null)
			{
				this.favorisIcon.setImageResource(PrilaTraApplication.getDrawablesInterface().getFavoriteAddItem());
			}
			else if (offerDetails.getHasBookmarks() && PrilaTraApplication.getDrawablesInterface().getFavoriteDeleteItem() != null)
			{
				this.favorisIcon.setImageResource(PrilaTraApplication.getDrawablesInterface().getFavoriteDeleteItem());
			}
			
			// WebView
			if (offerDetails.getContent() != null)
			{
				int pixelSize = 42;
    			// Adds a 42 px bottom padding to the page body by inserting a style right after
    			// the literal "<head>" tag; content without that exact tag is loaded unchanged.
    			String content = offerDetails.getContent().replace("<head>", "<head><style>body{padding-bottom:" + pixelSize + "px;}</style>" );
				// A null base URL loads the string as HTML text in UTF-8.
				webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
			}
		}
	}
	
	public void launchShareIntent()
	{
		// Each part defaults to an empty string, so a missing title, text or link leaves that part
		// blank.
		String title = "";
		String partage = "";
		String link = "";
		
		// Only the first sharing object is used, and the link is read only when that list has at
		// least one entry.
		if (offerDetails != null && offerDetails.getPartage() != null && offerDetails.getPartage().getObject() != null && offerDetails.getPartage().getObject().size() > 0 )
		{
			if (offerDetails.getPartage().getObject().get(0) != null && offerDetails.getPartage().getObject().get(0).getTitle() != null)
			{
				title = offerDetails.getPartage().getObject().get(0).getTitle();
			}
			if (offerDetails.getPartage().getObject().get(0) != null && offerDetails.getPartage().getObject().get(0).getContent() != null)
			{
				partage = offerDetails.getPartage().getObject().get(0).getContent();
			}
			if (offerDetails.getLink() != null)
			{
				link = offerDetails.getLink();
			}
		}
		
		// The text is the sharing content, a space and the link; e.g. content "Offer" with no link
		// gives "Offer ".
		Intent shareIntent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, partage + " " + link ).setType("text/plain");
		// Wraps the send intent in a chooser titled with the share string, so the user picks the
		// target app.
		this.startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
	}

	/**
	 * @param offerDetails the offerDetails to set
	 */
	public void setOfferDetailsResponse(OfferDetailsResponse offerDetails)
	{
		this.offerDetails = offerDetails;
	}
	
    @Override
    public void showNext()
    {
        // Steps forward only inside the list: with three offers, position 1 becomes 2 and that
        // offer loads, while position 2 stays where it is.
        if (response != null && response.getOffersList() != null && position != null && position + 1 < this.response.getOffersList().size())
        {
            // The index moves before the entry is checked, so for an entry with no id the page
            // keeps the previous offer and the next call moves past that entry.
            position++;
            if (response.getOffersList().get(position) != null && response.getOffersList().get(position).getOfferId() != null)
            {
            	this.offerId = this.response.getOffersList().get(this.position).getOfferId();
            	this.requestRefresh();
            }
        }
    }

    @Override
    public void showPrevious()
    {
        // Steps back only while the position is above 0; after the move, the same entry check as
        // in showNext applies.
        if (response != null && response.getOffersList() != null && position != null && position - 1 >= 0)
        {
            position--;
            if (response.getOffersList().get(position) != null && response.getOffersList().get(position).getOfferId() != null)
            {
            	this.offerId = this.response.getOffersList().get(this.position).getOfferId();
            	this.requestRefresh();
            }
        }
    }

    /**
     * Blocks the host activity during page loads by calling disable when a page starts and enable
     * when it finishes.
     */
    protected class DefaultWebViewClient extends WebViewClient
    {
    	PrilaTraActivity activity;

        protected DefaultWebViewClient(PrilaTraActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            activity.disable();
        }

        @Override
        public void onPageFinished(WebView webview, String url)
        {
            super.onPageFinished(webview, url);
            activity.enable();
        }
    }
}
