/*
 * Dialog that lists offers as tappable rows. onCreate builds one OfferItemView per usable offer.
 * Tapping a row asks the owning PrilaTraActivity to show that offer's details and closes the
 * dialog.
 */
package fr.lorredex.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import fr.lorredex.R;
import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.object.OfferDetailsResponse;
import fr.lorredex.view.OfferItemView;

import java.util.ArrayList;

/**
 * MapTapDialog<br/>
 * <br>Dialog affichant la liste des offres
 */
public class MapTapDialog extends Dialog {
	
	private final PrilaTraActivity activity;
    private final ArrayList<OfferDetailsResponse> offers;
    private ViewGroup offersLayout;
    
    public MapTapDialog(PrilaTraActivity activity, ArrayList<OfferDetailsResponse> offers) {
        super(activity);
        this.activity=activity;
        this.offers=offers;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_map_tap);
        offersLayout = (ViewGroup) findViewById(R.id.dialog_offers_layout);
        // Null offers, and offers lacking a title or subtitle, get no row, so the dialog can show
        // fewer rows than the list holds.
        for (OfferDetailsResponse offer : offers) {
            if (offer != null && offer.getTitle() != null && offer.getSubtitle() != null) {
                OfferItemView itemvw = new OfferItemView(activity);
            	itemvw.setMapItem(offer);
                itemvw.setOnClickListener(new OffreMapClickListener(offer));
                offersLayout.addView(itemvw);
            }
        }
	}
    
    /**
	 * Gestion du click offre
	 */
	private class OffreMapClickListener implements View.OnClickListener {
        /**
         * Each listener keeps the offer of its own row, so a tap always refers to the row it was
         * created for.
         */
        OfferDetailsResponse offre;

        public OffreMapClickListener(OfferDetailsResponse offre) {
            this.offre = offre;
        }

        @Override
        public void onClick(View v) {
            if (offre!=null && offre.getOfferID()!=null) { 
                activity.showMapOfferDetailsFragment(offre.getOfferID());
                // The dialog is dismissed only after the details are requested. An offer without
                // an id leaves the tap with no effect and the dialog open.
                dismiss();
            }
        }
    }

}
