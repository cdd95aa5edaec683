/*
 * Lets the user apply to one offer. It shows the offer's title and subtitle and collects a
 * comment. The offer comes from the arguments under KEY_OFFER. The apply button sends a
 * JobApplyTask with the offer ID and the comment through GenericAsyncTask. When the application
 * parameters make a comment required, an empty comment shows an alert instead.
 */
package fr.lorredex.fragment.offre;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.fragment.PrilaTraFragment;
import fr.lorredex.object.OfferDetailsResponse;
import fr.lorredex.task.GenericAsyncTask;
import fr.lorredex.task.GenericTask;
import fr.lorredex.task.JobApplyTask;
import fr.lorredex.utils.DialogUtils;

public class OffrePostulerFragment extends PrilaTraFragment {

	public static final String KEY_OFFER = "offer";
	
	private LinearLayout offerLayout;
	private TextView offerTitletv;
	private TextView offerSubtitletv;
	private EditText commentaireEditText;
	private TextView postulerBtn;
	
	private OfferDetailsResponse offer;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// May be null if the argument is absent; the title block is then left unset.
		offer = (OfferDetailsResponse) getArguments().getSerializable(KEY_OFFER);
		
		View mainview = inflater.inflate(R.layout.page_offer_postuler, container, false);
		
		offerLayout = (LinearLayout) mainview.findViewById(R.id.apply_offer_layout);
		offerTitletv = (TextView) mainview.findViewById(R.id.apply_offer_title_textview);
		offerSubtitletv = (TextView) mainview.findViewById(R.id.apply_offer_subtitle_textview);
		commentaireEditText = (EditText) mainview.findViewById(R.id.apply_commentaire_edittext);
		postulerBtn = (TextView) mainview.findViewById(R.id.apply_postuler_button);

		if (PrilaTraApplication.getDrawablesInterface().getOfferBackground() != null)
			mainview.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getOfferBackground());
		
		if (getPrilaTraActivity().getHeader() != null){
			getPrilaTraActivity().getHeader().setTitle(R.string.postuler);
			getPrilaTraActivity().getHeader().showHeaderButtons(false, false, false);
		}
		
		if (offer != null){
			// Both title and subtitle must be present, or neither is shown. The subtitle is
			// trimmed before display.
			if (offer.getTitle() != null && offer.getSubtitle() != null) {
				offerTitletv.setText(offer.getTitle());
				offerSubtitletv.setText(offer.getSubtitle().trim());
			}
		}

		if (PrilaTraApplication.getDrawablesInterface().getBackgroundOverviewOffer() != null)
			offerLayout.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getBackgroundOverviewOffer());


		if (PrilaTraApplication.getDrawablesInterface().getDefaultButton() != null){
			postulerBtn.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getDefaultButton());
		}
		

		postulerBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts empty, so the optional path sends "" when the field gives no text.
				String comment = "";
				if( commentaireEditText != null 
					&& commentaireEditText.getText() != null 
					&& commentaireEditText.getText().toString() != null 
				) {
					comment = commentaireEditText
							.getText()
							.toString();
				}

				// A comment is required only when parameters exist and the flag is set; otherwise
				// the application is always sent.
				if(PrilaTraApplication.getParameters() != null 
				&& PrilaTraApplication.getParameters().getMo_isCommentRequired() 
				) {
					// Only length is checked, so a comment of spaces such as "  " (length 2)
					// counts as filled in.
					if(comment != null 
					&& comment.length() > 0 
					) {
						// Reads the field again; the text matches the comment already read.
						JobApplyTask task = new JobApplyTask(
								OffrePostulerFragment.this, 
								offer.getOfferID(), 
								commentaireEditText.getText().toString());
						new GenericAsyncTask(getActivity()).execute(new GenericTask[]{task});
					}
					else {
						// A missing comment shows an alert titled with the app name, and nothing
						// is sent.
						DialogUtils.createAlertDialog(
								getActivity(), 
								R.string.app_name, 
								R.string.offre_champs_manquant).show();
					}
				}
				else {
					JobApplyTask task = new JobApplyTask(
							OffrePostulerFragment.this, 
							offer.getOfferID(), 
							comment);
					new GenericAsyncTask(getActivity()).execute(new GenericTask[]{task});
				}
			}
		});
		
		return mainview;
	}
	
}
