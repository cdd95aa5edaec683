/*
 * Shows offers on a Google map as markers labelled with how many offers share each point.
 * onCreateView reads the search criteria and the user-position flag from the arguments, sets up
 * the MapView and wires the list button to switch to the list view. requestRefresh runs an
 * OffersGPSListTask; setOffersCoordsResponse stores its result, which refreshLayout draws. Each
 * marker carries its offer IDs in its snippet, and a marker tap parses them back and runs a
 * MapOverlayTapTask. The lifecycle overrides forward onResume, onPause and onDestroy to the
 * MapView, as MapView requires.
 */
package fr.lorredex.fragment.offre;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.fragment.PrilaTraFragment;
import fr.lorredex.object.CoordsItem;
import fr.lorredex.object.OffersAroundMeResponse;
import fr.lorredex.task.GenericAsyncTask;
import fr.lorredex.task.GenericTask;
import fr.lorredex.task.MapOverlayTapTask;
import fr.lorredex.task.OffersGPSListTask;

public class OffreMapFragment extends PrilaTraFragment {
	
	/**
	 * Argument keys read in onCreateView.
	 */
	public static final String KEY_SEARCH_CRITERIA = "searchCriteria";
	public static final String KEY_USER_POSITION_ENABLED = "userPositionEnabled";
	
	protected MapView mapview;
	
	/**
	 * Coordinate entries drawn by refreshLayout.
	 */
	private OffersAroundMeResponse offersCoordsResponse;
	private String searchCriteria;
	private boolean withUserPosition;
	
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// getArguments must be non-null. A missing criteria string gives null, which makes
		// requestRefresh do nothing. A missing flag gives false.
		Bundle args = getArguments();
		searchCriteria = args.getString(KEY_SEARCH_CRITERIA);
		withUserPosition = args.getBoolean(KEY_USER_POSITION_ENABLED);
	
		try 
		{
			// Initialising the maps library first lets the BitmapDescriptorFactory and
			// CameraUpdateFactory calls used later work.
			MapsInitializer.initialize(getActivity());
		} 
		catch (GooglePlayServicesNotAvailableException e) 
		{
		}
		
		View mainview = inflater.inflate(R.layout.page_map, container, false);
		
		mapview = (MapView) mainview.findViewById(R.id.offer_map_mapview);
		// MapView must receive the host's lifecycle calls, starting with onCreate here.
		mapview.onCreate(savedInstanceState);
			
		TextView listetv = (TextView)mainview.findViewById(R.id.offer_map_btn_liste);
		TextView cartetv = (TextView)mainview.findViewById(R.id.offer_map_btn_carte);
		if (PrilaTraApplication.getDrawablesInterface().getListButton() != null){
			listetv.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getListButton());
			cartetv.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getListButton());
		}
		// Marks the map tab as the current one.
		cartetv.setPressed(true);
		listetv.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The list view reuses the same criteria with the around-me type.
				getPrilaTraActivity().showOffreSearchListFragment(searchCriteria,OffreSearchListFragment.TYPE_AROUND_ME,false);
				
			}
		});

		if (this.getPrilaTraActivity().getHeader() != null){
			this.getPrilaTraActivity().getHeader().setTitle(R.string.carte_offre);
			this.getPrilaTraActivity().getHeader().showHeaderButtons(false, false, false);
		}
		
		return mainview;
	}
	
	public void requestRefresh()
	{
		if (searchCriteria != null)
		{
			OffersGPSListTask task = new OffersGPSListTask(this, searchCriteria);		
			new GenericAsyncTask(getActivity()).execute(new GenericTask[]{task});
		}
	}

	public void refreshLayout()
	{
		if (mapview!=null && (mapview.getMap() != null))
		{
			// Clearing first stops markers from stacking up across repeated refreshes.
			mapview.getMap().clear();
			if (withUserPosition) 
			{
				mapview.getMap().setMyLocationEnabled(true);
				mapview.getMap().getUiSettings().setMyLocationButtonEnabled(true);
			}
			// The POI drawable must exist, because getTextMarker decodes it for every marker.
			if (offersCoordsResponse != null && offersCoordsResponse.size()>0 && PrilaTraApplication.getDrawablesInterface().getMapPoi() != null)
			{
				for (CoordsItem entry : offersCoordsResponse)
				{
					// Entries without IDs are skipped. Example: three IDs give the label "3" and a
					// snippet in the bracketed, comma-separated form that the click listener
					// parses, such as "[12, 15, 20]".
					if (entry != null && entry.getOfferId() != null && entry.getOfferId().size() > 0)
					{
						mapview.getMap().addMarker(new MarkerOptions()
			            .position(new LatLng(entry.getCoordLat(), entry.getCoordLong()))
			            .snippet(entry.getOfferId().toString())
			            .icon(getTextMarker(Integer.toString(entry.getOfferId().size()))));
					}
				}
				// The camera centres on the first entry at zoom 10, even when that entry was
				// skipped for having no IDs.
				CameraPosition cameraPosition = new CameraPosition.Builder()
	    		.target(new LatLng(offersCoordsResponse.get(0).getCoordLat(), offersCoordsResponse.get(0).getCoordLong()))      // Centre de la carte
	    		.zoom(10)
	    		.build();
				mapview.getMap().animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
				mapview.getMap().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
		            
					public boolean onMarkerClick(Marker marker) {
		                if(marker != null && marker.getSnippet() != null && marker.getSnippet().length() > 0) //Snippet with id list of offer
		                {
		                	// Reverses the snippet format: "[12, 15]" becomes {"12", "15"}.
		                	String[] offerids = marker.getSnippet().replace("[", "").replace("]", "").split(", ");		                	                	
		                	if (offerids != null && offerids.length > 0)
		                	{	                
		                	   MapOverlayTapTask task = new MapOverlayTapTask(getPrilaTraActivity(), offerids);		
		                	   new GenericAsyncTask(getPrilaTraActivity()).execute(new GenericTask[]{task});
		                	}
		                }
		                // Returning false also lets the map run its default marker handling.
		                return false;
		            }

		        });

			}
		}
	}
	
	public void setOffersCoordsResponse(OffersAroundMeResponse offersresponse){
		this.offersCoordsResponse = offersresponse;
	}
	
	public String getSearchCriteria() {
		return this.searchCriteria;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
	    super.onResume();
	    if (mapview!=null) mapview.onResume();
	}

	@Override
	public void onPause() {
	    super.onPause();
	    if (mapview!=null) mapview.onPause();
	}

	@Override
	public void onDestroy() {
	    // The MapView is destroyed before the fragment's own teardown.
	    if (mapview!=null) mapview.onDestroy();
	    super.onDestroy();
	}
	
	/**
	 * The marker label is drawn onto a copy of the POI bitmap. The copy is needed because decoded
	 * bitmaps may be immutable, and Canvas needs a mutable one. Text is 15sp, with its baseline
	 * 10sp right and 20sp down. Example: where 1sp is 2px, that gives size 30px at (20, 40).
	 */
	private BitmapDescriptor getTextMarker(String text)
	{
        Bitmap orgBmp = BitmapFactory.decodeResource(this.getResources(), PrilaTraApplication.getDrawablesInterface().getMapPoi());
        Bitmap bmp = orgBmp.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.map_poi_text));
        int textSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, this.getResources().getDisplayMetrics());
        int x = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, this.getResources().getDisplayMetrics());
        int y = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, this.getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        canvas.drawText(text, x, y, paint);
        return BitmapDescriptorFactory.fromBitmap(bmp);

	}
	
}
