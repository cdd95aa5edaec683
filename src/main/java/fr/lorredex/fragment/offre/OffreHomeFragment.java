/*
 * Builds the offers home screen: five text buttons with icons above their labels, which first show
 * default icons and are later restyled from fetched data. onCreateView sets the starting icons,
 * the header and which of the last three buttons are visible from the application parameters.
 * requestRefresh runs an OffersHomeTask through GenericAsyncTask. The two setters store a count
 * list and a save flag, which refreshLayout reads. refreshLayout then picks icons, enabled states
 * and count labels from network state, the current user, location providers and those two fields.
 */
package fr.lorredex.fragment.offre;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.fragment.PrilaTraFragment;
import fr.lorredex.object.BooleanResponse;
import fr.lorredex.object.KeyValueItem;
import fr.lorredex.object.OffersCountResponse;
import fr.lorredex.task.GenericAsyncTask;
import fr.lorredex.task.GenericTask;
import fr.lorredex.task.OffersHomeTask;
import fr.lorredex.utils.NetworkUtils;

public class OffreHomeFragment extends PrilaTraFragment {
	private TextView firstbtn;
	private TextView secondbtn;
	private TextView thirdbtn;
	private TextView fourthbtn;
	private TextView fifthbtn;

	/**
	 * Key/value list of counts; refreshLayout reads the keys "RequestOffersCount",
	 * "BookMarksOffersCount" and "TopOffersCount" from it to build button labels.
	 */
	private OffersCountResponse offerCountResponse;
	/**
	 * Save flag; when true and a user is logged in, refreshLayout enables the first button.
	 */
	private BooleanResponse offerSaveResponse;
	
	@Override
	@TargetApi(3)
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment's container attaches the returned view
		// itself.
		View mainview = inflater.inflate(R.layout.page_offer_home, container, false);
		
		firstbtn = (TextView) mainview.findViewById(R.id.offer_home_first_button);
		secondbtn = (TextView) mainview.findViewById(R.id.offer_home_second_button);
		thirdbtn = (TextView) mainview.findViewById(R.id.offer_home_third_button);
		fourthbtn = (TextView) mainview.findViewById(R.id.offer_home_fourth_button);
		fifthbtn = (TextView) mainview.findViewById(R.id.offer_home_fifth_button);

		// Each zero argument leaves that side without a drawable, so each icon sits above its
		// text. The first two buttons start with their disabled icons until refreshLayout decides;
		// the other three start with their normal icons.
		if (PrilaTraApplication.getDrawablesInterface().getOffersSavedButtonDisabled() != null){
			firstbtn.setCompoundDrawablesWithIntrinsicBounds(0, PrilaTraApplication.getDrawablesInterface().getOffersSavedButtonDisabled(), 0, 0);
		}
		if (PrilaTraApplication.getDrawablesInterface().getOffersStarredButtonDisabled() != null){
			secondbtn.setCompoundDrawablesWithIntrinsicBounds(0, PrilaTraApplication.getDrawablesInterface().getOffersStarredButtonDisabled(), 0, 0);
		}
		if (PrilaTraApplication.getDrawablesInterface().getOffersAroundMeButton() != null){
			thirdbtn.setCompoundDrawablesWithIntrinsicBounds(0, PrilaTraApplication.getDrawablesInterface().getOffersAroundMeButton(), 0, 0);
		}
		if (PrilaTraApplication.getDrawablesInterface().getOffersSearchButton()!= null){
			fourthbtn.setCompoundDrawablesWithIntrinsicBounds(0, PrilaTraApplication.getDrawablesInterface().getOffersSearchButton(), 0, 0);
		}
		if (PrilaTraApplication.getDrawablesInterface().getOffersHighlightButton() != null){
			fifthbtn.setCompoundDrawablesWithIntrinsicBounds(0, PrilaTraApplication.getDrawablesInterface().getOffersHighlightButton(), 0, 0);
		}
		
		if (PrilaTraApplication.getDrawablesInterface().getApplicationBackground() != null)
			mainview.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getApplicationBackground());
		
		// Header calls are skipped when the activity has no header.
		if (getPrilaTraActivity().getHeader() != null){
			getPrilaTraActivity().getHeader().setTitle(R.string.offres);
			getPrilaTraActivity().getHeader().showHeaderButtons(false, false, false);
		}
		
		// INVISIBLE rather than GONE keeps each hidden button's space, so the remaining buttons do
		// not move. Without parameters all five stay visible.
		if (PrilaTraApplication.getParameters()!= null){
						
			//Récuperation des paramètres
			if (!PrilaTraApplication.getParameters().getMo_coordsCriteriaEnabled()){
				thirdbtn.setVisibility(View.INVISIBLE);
			}
			if (!PrilaTraApplication.getParameters().getMo_offerSearchEnabled()){
				fourthbtn.setVisibility(View.INVISIBLE);
			}
			if (!PrilaTraApplication.getParameters().getMo_topOfferEnabled()){
				fifthbtn.setVisibility(View.INVISIBLE);
			}
		}
		
		return mainview;
	}
	
	@Override
	public void requestRefresh() {
		// The task runs through GenericAsyncTask.
		OffersHomeTask task = new OffersHomeTask(this);
		new GenericAsyncTask(getActivity()).execute(new GenericTask[]{task});
	}

	@Override
	public void refreshLayout() {
		// Nothing changes when no activity is available. Online and offline states are handled by
		// separate branches below.
		if (getPrilaTraActivity() != null){
			
			if (NetworkUtils.isNetworkActive()){
				
				// Saved-search is enabled only when the save response is true and getCurrentUser is
				// set. If the matching drawable is null, neither branch calls setEnabled, and the
				// button keeps its previous state.
				if (offerSaveResponse != null && offerSaveResponse.getSbool() && PrilaTraApplication.getCurrentUser() != null){
					if (PrilaTraApplication.getDrawablesInterface().getOffersSavedButton() != null){
						this.firstbtn.setCompoundDrawablesWithIntrinsicBounds(0, PrilaTraApplication.getDrawablesInterface().getOffersSavedButton(), 0, 0);
						this.firstbtn.setEnabled(true);				
					}
				}
				else{
					if (PrilaTraApplication.getDrawablesInterface().getOffersSavedButtonDisabled() != null){
						this.firstbtn.setCompoundDrawablesWithIntrinsicBounds(0, PrilaTraApplication.getDrawablesInterface().getOffersSavedButtonDisabled(), 0, 0);
						this.firstbtn.setEnabled(false);
					}
				}
							
				// The starred button needs both its drawable and a logged-in user. The offline
				// branch repeats the same test, so this button ignores network state. A zero
				// favourites count further down can still disable it.
				if (PrilaTraApplication.getDrawablesInterface().getOffersStarredButton() != null && PrilaTraApplication.getCurrentUser() != null){
					this.secondbtn.setCompoundDrawablesWithIntrinsicBounds(0, PrilaTraApplication.getDrawablesInterface().getOffersStarredButton(), 0, 0);
					this.secondbtn.setEnabled(true);
				}
				else{
					if (PrilaTraApplication.getDrawablesInterface().getOffersStarredButtonDisabled() != null){
						this.secondbtn.setCompoundDrawablesWithIntrinsicBounds(0, PrilaTraApplication.getDrawablesInterface().getOffersStarredButtonDisabled(), 0, 0);
						this.secondbtn.setEnabled(false);
					}
				}
				
				LocationManager lmanager = (LocationManager) getPrilaTraActivity().getSystemService(Context.LOCATION_SERVICE);
				
				// When neither GPS nor the network provider is on, the disabled icon is shown. The
				// button remains enabled in both cases; only its icon changes.
				if (!lmanager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !lmanager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
						&& PrilaTraApplication.getDrawablesInterface().getOffersAroundMeButtonDisabled() != null){
					this.thirdbtn.setCompoundDrawablesWithIntrinsicBounds(0, PrilaTraApplication.getDrawablesInterface().getOffersAroundMeButtonDisabled(), 0, 0);
					this.thirdbtn.setEnabled(true);
				}
				else{
					if (PrilaTraApplication.getDrawablesInterface().getOffersAroundMeButton() != null){
						this.thirdbtn.setCompoundDrawablesWithIntrinsicBounds(0, PrilaTraApplication.getDrawablesInterface().getOffersAroundMeButton(), 0, 0);
						this.thirdbtn.setEnabled(true);						
					}
				}
				// Online, search and highlight are always enabled whenever their drawables exist.
				if (PrilaTraApplication.getDrawablesInterface().getOffersSearchButton()!= null){
					this.fourthbtn.setCompoundDrawablesWithIntrinsicBounds(0, PrilaTraApplication.getDrawablesInterface().getOffersSearchButton(), 0, 0);
					this.fourthbtn.setEnabled(true);	
				}
				if (PrilaTraApplication.getDrawablesInterface().getOffersHighlightButton() !=null){
					this.fifthbtn.setCompoundDrawablesWithIntrinsicBounds(0, PrilaTraApplication.getDrawablesInterface().getOffersHighlightButton(), 0, 0);
					this.fifthbtn.setEnabled(true);
				}
				
				// String.matches treats the key as a regex, but these keys have no metacharacters,
				// so each test is a whole-string equality. Example: ("BookMarksOffersCount", "0")
				// sets the second label from mes_favoris with "0" and then disables the button.
				// This overrides the user-based enabling above, because it runs later.
				if(offerCountResponse != null){
					for(KeyValueItem keyvalue : offerCountResponse) {
						if(keyvalue != null) {
							if(keyvalue.getKey().matches("RequestOffersCount")) {
								this.firstbtn.setText(getResources().getString(R.string.ma_recherche_enregistree, keyvalue.getValue()));
							}
							if(keyvalue.getKey().matches("BookMarksOffersCount")) {
								this.secondbtn.setText(getResources().getString(R.string.mes_favoris, keyvalue.getValue()));
								if( keyvalue.getValue().matches("0") ) {
									// This if has no braces and covers only the icon call, so
									// setEnabled(false) runs even when the disabled drawable is
									// null.
									if (PrilaTraApplication.getDrawablesInterface().getOffersStarredButtonDisabled() != null)
									this.secondbtn.setCompoundDrawablesWithIntrinsicBounds(
											0, 
											PrilaTraApplication.getDrawablesInterface().getOffersStarredButtonDisabled(), 
											0, 
											0
											);
									this.secondbtn.setEnabled(false);
								}
							}
							if(keyvalue.getKey().matches("TopOffersCount")) {
								this.fifthbtn.setText(getResources().getString(R.string.les_offres_a_la_une, keyvalue.getValue()));
							}
						}
					}
				}
			}
			else {
				
				// Offline, the first, third, fourth and fifth buttons are disabled whenever their
				// disabled drawables exist. Count labels are not touched.
				if (PrilaTraApplication.getDrawablesInterface().getOffersSavedButtonDisabled() != null){
					this.firstbtn.setCompoundDrawablesWithIntrinsicBounds(0, PrilaTraApplication.getDrawablesInterface().getOffersSavedButtonDisabled(), 0, 0);
					this.firstbtn.setEnabled(false);
				}
				
				if (PrilaTraApplication.getDrawablesInterface().getOffersStarredButton() != null && PrilaTraApplication.getCurrentUser() != null){
					this.secondbtn.setCompoundDrawablesWithIntrinsicBounds(0, PrilaTraApplication.getDrawablesInterface().getOffersStarredButton(), 0, 0);
					this.secondbtn.setEnabled(true);
				}
				else{
					if (PrilaTraApplication.getDrawablesInterface().getOffersStarredButtonDisabled() != null){
						this.secondbtn.setCompoundDrawablesWithIntrinsicBounds(0, PrilaTraApplication.getDrawablesInterface().getOffersStarredButtonDisabled(), 0, 0);
						this.secondbtn.setEnabled(false);
					}
				}
					
				if (PrilaTraApplication.getDrawablesInterface().getOffersAroundMeButtonDisabled() != null){
					this.thirdbtn.setCompoundDrawablesWithIntrinsicBounds(0, PrilaTraApplication.getDrawablesInterface().getOffersAroundMeButtonDisabled(), 0, 0);
					this.thirdbtn.setEnabled(false);
				}
				
				if (PrilaTraApplication.getDrawablesInterface().getOffersSearchButtonDisabled() != null){
					this.fourthbtn.setCompoundDrawablesWithIntrinsicBounds(0, PrilaTraApplication.getDrawablesInterface().getOffersSearchButtonDisabled(), 0, 0);
					this.fourthbtn.setEnabled(false);
				}
				
				if (PrilaTraApplication.getDrawablesInterface().getOffersHighlightDisabled() != null){
					this.fifthbtn.setCompoundDrawablesWithIntrinsicBounds(0, PrilaTraApplication.getDrawablesInterface().getOffersHighlightDisabled(), 0, 0);
					this.fifthbtn.setEnabled(false);
				}
				
			}
		}
	}
	
	public OffersCountResponse getOfferCountResponse() {
		return offerCountResponse;
	}

	/**
	 * Stored without copying; it is read on the next refreshLayout.
	 */
	public void setOfferCountResponse(OffersCountResponse offerCountResponse) {
		this.offerCountResponse = offerCountResponse;
	}
	
	/**
	 * A null value leaves the first button disabled on the next online refresh.
	 */
	public void setOfferSaveResponse(BooleanResponse saveResponse) {
		this.offerSaveResponse = saveResponse;
	}
}
