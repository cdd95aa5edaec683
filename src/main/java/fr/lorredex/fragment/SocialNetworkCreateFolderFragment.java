/*
 * Builds the folder creation screen unless the current user is already an applicant. In that case
 * it switches the activity to the appliance screen and returns no view. Which options stay visible
 * follows the flags in the application parameters. On each resume, requestRefresh starts a
 * SocialNetworkTask that is handed this fragment. Calling setSocialnetworks and then refreshLayout
 * turns a network list into one image button per network. Each button opens the web view fragment
 * with an import URL built from that network's ID.
 */
package fr.lorredex.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.BaseActivity;
import fr.lorredex.object.OfferDetailsResponse;
import fr.lorredex.object.ParametersResponse;
import fr.lorredex.object.SocialNetworkItem;
import fr.lorredex.object.SocialNetworksResponse;
import fr.lorredex.task.GenericAsyncTask;
import fr.lorredex.task.GenericTask;
import fr.lorredex.task.OfferSendMailTask;
import fr.lorredex.task.SocialNetworkTask;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.view.NetworkImageView;

/**
 * Lets the user create a candidate folder for an offer, by importing a social network profile,
 * applying online or sending an email.
 * Bundle arguments:
 * <ul>
 * <li>{@link #KEY_OFFER}</li>
 * </ul>
 *
 */
public class SocialNetworkCreateFolderFragment extends PrilaTraFragment{

	/**
	 * 'cancelUrl' parameter sent when importing a profile from a social network.
	 */
    public static String CANCEL_URL = "www.jobportal.example";

    /**
     * Key to the {@link OfferDetailsResponse} object in the bundle argument
     */
    public static final String KEY_OFFER = "offer";

    /**
     * {@link ViewGroup} which contains buttons of social networks.
     */
	private ViewGroup socialNetworkButtonGroup;

	/**
	 * {@link TextView} to apply online
	 */
	private TextView applyOnlineButton;

	/**
	 * {@link TextView} to apply sending an email
	 */
	private TextView sendButton;

	/**
	 * {@link OfferDetailsResponse} for which the user want to apply.
	 */
	private OfferDetailsResponse offer;

	/**
	 * {@link SocialNetworksResponse} containing the list of available social networks
	 */
	private SocialNetworksResponse socialnetworks;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// The offer must be stored under KEY_OFFER. Without arguments, getArguments returns null
		// and this line throws.
		this.offer = (OfferDetailsResponse) getArguments().getSerializable(KEY_OFFER);
		final View mainview;
		// Applicants skip this screen: the activity shows the appliance fragment and a null view
		// is returned, so every view field stays null.
		if(PrilaTraApplication.getCurrentUser() != null && PrilaTraApplication.getCurrentUser().isApplicant()){
			getPrilaTraActivity().showApplianceFragment(offer, false);
			mainview = null;
		}
		else{
			mainview = inflater.inflate(R.layout.page_create_folder, container, false);

			socialNetworkButtonGroup = (ViewGroup) mainview.findViewById(R.id.create_folder_social_networks);

			applyOnlineButton = (TextView) mainview.findViewById(R.id.create_folder_postuler_web);

			sendButton = (TextView) mainview.findViewById(R.id.create_folder_postuler_plus_tard);

			TextView postulerEnLigneTextView = (TextView) mainview.findViewById(R.id.create_folder_postuler_web_tv);

			TextView envoyerTextView = (TextView) mainview.findViewById(R.id.create_folder_postuler_plus_tard_tv);

			TextView ouTextView = (TextView) mainview.findViewById(R.id.create_folder_ou_tv);

			TextView selectProfileTextView = (TextView) mainview.findViewById(R.id.create_folder_select_profile_tv);
			
			// Drawable overrides are optional; a null resource keeps the layout's own background
			// and button style.
			if(PrilaTraApplication.getDrawablesInterface().getOfferBackground() != null){
				mainview.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getOfferBackground());
			}
			
			if(PrilaTraApplication.getDrawablesInterface().getDefaultButton() != null){
				applyOnlineButton.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getDefaultButton());
				sendButton.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getDefaultButton());
			}

			// The header may be absent, so its title and buttons are only set when it exists.
			if(getPrilaTraActivity().getHeader() != null){
				getPrilaTraActivity().getHeader().setTitle(R.string.creer_dossier);
				getPrilaTraActivity().getHeader().showHeaderButtons(false, false, false);
			}

			final ParametersResponse parameters = PrilaTraApplication.getParameters();
			// With no parameters loaded, every option stays visible. Each disabled flag hides a
			// button together with its caption. Disabling the social network import also hides the
			// two text views around the network buttons.
			if(parameters != null){
				if(!parameters.getMo_socialNetworksImportEnabled()){
					socialNetworkButtonGroup.setVisibility(View.GONE);
					ouTextView.setVisibility(View.GONE);
					selectProfileTextView.setVisibility(View.GONE);
				}
				if(!parameters.getMo_foApplyEnabled()){
					applyOnlineButton.setVisibility(View.GONE);
					postulerEnLigneTextView.setVisibility(View.GONE);
				}
				if(!parameters.getMo_emailApply()){
					sendButton.setVisibility(View.GONE);
					envoyerTextView.setVisibility(View.GONE);
				}
			}

			applyOnlineButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					// A null or empty link makes the click do nothing. If no activity can handle
					// the view intent, startActivityForResult throws and an alert is shown
					// instead.
					if(offer.getLink() != null && offer.getLink().length() > 0){
						try{
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(offer.getLink()));
							startActivityForResult(intent, BaseActivity.DEFAULT_REQUESTCODE);
						}catch(Exception e){
							DialogUtils.createAlertDialog(getPrilaTraActivity(), R.string.app_name, R.string.contenu_indispo).show();
						}
					}
				}
			});

			sendButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The mail request runs through GenericAsyncTask with this fragment passed to
					// the task, so the outcome is not handled in this listener.
					OfferSendMailTask task = new OfferSendMailTask(SocialNetworkCreateFolderFragment.this, offer.getOfferID());
					new GenericAsyncTask(getPrilaTraActivity()).execute(new GenericTask[]{task});
				}
			});
		}
		
		return mainview;
	}

	@Override
	public void requestRefresh(){
		// Skipped while detached, because GenericAsyncTask is built on the activity. Since
		// onResume calls this, the network list is fetched again each time the fragment resumes.
		if(getActivity() != null){
			SocialNetworkTask task = new SocialNetworkTask(this);
			new GenericAsyncTask(getActivity()).execute(new GenericTask[]{task});
		}
	}

	@Override
	public void refreshLayout(){
		// Buttons are rebuilt from scratch; removeAllViews first keeps a repeated refresh from
		// adding duplicates. An empty list leaves the group empty.
		if(socialnetworks != null && getActivity() != null){
			socialNetworkButtonGroup.removeAllViews();
			for(SocialNetworkItem item : socialnetworks){
				NetworkImageView itemvw = new NetworkImageView(getActivity());
				itemvw.setImage(item.getImgUrl());
				itemvw.setOnClickListener(new ImportSocialNetworkClickListener(item));
				socialNetworkButtonGroup.addView(itemvw);
			}
		}
	}

	/**
	 * Only stores the list; refreshLayout must be called afterwards for the buttons to change.
	 */
	public void setSocialnetworks(SocialNetworksResponse socialnetworks){
		this.socialnetworks = socialnetworks;
	}

	/**
	 * Holds one network item so that each button imports from its own network.
	 */
	protected class ImportSocialNetworkClickListener implements View.OnClickListener{
		private final SocialNetworkItem networkitem;

		public ImportSocialNetworkClickListener(SocialNetworkItem networkitem){
			this.networkitem = networkitem;
		}

		@Override
		public void onClick(View v){
			// A null user, network, network ID, offer or offer ID makes the click do nothing. The
			// query parameters are appended straight after the base URL, so that base must already
			// end with the query separator, e.g. base + "socialnetworkID=3&siteId=" + site ID +
			// "&cancelUrl=" + CANCEL_URL.
			if(PrilaTraApplication.getCurrentUser() != null
					&& networkitem != null && networkitem.getSocialNetworkID() != null
					&& offer != null && offer.getOfferID() != null){
				getPrilaTraActivity().showSocialNetworkWebviewFragment(
						PrilaTraApplication.getStaticUrlInterface().getCREATE_CANDIDAT_FROM_SOCIAL_NETWORK_URL()
						+ "socialnetworkID=" + networkitem.getSocialNetworkID()
						+ "&siteId=" + PrilaTraApplication.getStaticUrlInterface().getSITE_ID()
						+ "&cancelUrl=" + CANCEL_URL
						, offer);
			}
		}
		
	}
}
