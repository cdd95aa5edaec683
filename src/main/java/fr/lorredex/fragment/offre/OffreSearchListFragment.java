/*
 * Shows a list of offers, either from an around-me lookup or from a search, and lets the user open
 * one offer or switch to the map. onCreateView reads the offers, the search JSON and the type from
 * the fragment arguments, and both refresh paths rely on that state. requestRefresh starts the
 * background task that matches the type. refreshLayout rebuilds the list from the offersResponse
 * field and sends the user back through the application's back stack when the list is empty.
 */
package fr.lorredex.fragment.offre;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.object.BackStackObject;
import fr.lorredex.object.OfferItem;
import fr.lorredex.object.OffersResponse;
import fr.lorredex.task.GenericAsyncTask;
import fr.lorredex.task.GenericTask;
import fr.lorredex.task.OffersAroundMeTask;
import fr.lorredex.task.OffersGPSNumbersTask;
import fr.lorredex.task.OffersSearchListTask;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.view.adapter.OfferListAdapter;

public class OffreSearchListFragment extends OfferFragment {

	public static final String KEY_OFFERS_RESPONSE = "offersResponse";
	public static final String KEY_SEARCH_RESPONSE = "searchResponse";
	public static final String KEY_TYPE = "type";

	public static int TYPE_AROUND_ME = 0;
	public static int TYPE_SEARCH = 1;

	private TextView listetv;
	private TextView cartetv;
	private ListView listview;
	private ViewGroup buttonlayout;

	private String searchjson;
	private Integer type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		// offersResponse is an inherited field, so later calls to setOffersResponse replace this
		// initial value.
		offersResponse = (OffersResponse) args.getSerializable(KEY_OFFERS_RESPONSE);
		searchjson = args.getString(KEY_SEARCH_RESPONSE);
		// getInt returns 0 when the key is absent, so a missing type behaves as TYPE_AROUND_ME.
		type = args.getInt(KEY_TYPE);

		View mainview = inflater.inflate(R.layout.page_offer_list, container,
				false);

		listetv = (TextView) mainview.findViewById(R.id.offer_list_liste);
		cartetv = (TextView) mainview.findViewById(R.id.offer_list_carte);
		listview = (ListView) mainview.findViewById(R.id.offer_list_listvw);
		buttonlayout = (ViewGroup) mainview.findViewById(R.id.offer_list_btn_layout);
		
		if (PrilaTraApplication.getDrawablesInterface().getListButton() != null) {
			listetv.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getListButton());
			cartetv.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getListButton());
		}
		if (PrilaTraApplication.getDrawablesInterface().getOfferBackground() != null) {
			mainview.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getOfferBackground());
		}
		if(getPrilaTraActivity().getHeader() != null){
			getPrilaTraActivity().getHeader().setTitle(R.string.offres);
			// The second header button is shown only while getCurrentUser() returns a value.
			if (PrilaTraApplication.getCurrentUser() != null) {
				getPrilaTraActivity().getHeader().showHeaderButtons(false, true, false);
			} else {
				getPrilaTraActivity().getHeader().showHeaderButtons(false, false, false);
			}
		}
		// The list/map buttons stay visible when no parameters are loaded; they are hidden only
		// when the parameters explicitly disable the map.
		if((PrilaTraApplication.getParameters() != null) && !PrilaTraApplication.getParameters().getMo_mapEnabled()){
			buttonlayout.setVisibility(View.GONE);
		}

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				// The bounds and null checks let a click that arrives before the adapter's data
				// matches offersResponse do nothing instead of throwing.
				if (offersResponse != null && offersResponse.getOffersList() != null && position >= 0 && position < offersResponse.getOffersList().size()) {
					OfferItem item = offersResponse.getOffersList().get(position);
					if (item != null && item.getOfferId() != null) {
						// The details screen receives the whole response plus the index rather
						// than the single item.
						getPrilaTraActivity().showOfferDetailsFragment(offersResponse, position);
					}
				}
			}
		});

		cartetv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The second argument tells the task whether this list came from an around-me
				// lookup; any other type counts as a search.
				OffersGPSNumbersTask task = new OffersGPSNumbersTask(
						getPrilaTraActivity(), searchjson,  (type == TYPE_AROUND_ME), false);
				new GenericAsyncTask(getPrilaTraActivity())
				.execute(task);
			}
		});
		return mainview;
	}

	@Override
	public void requestRefresh() {
		// Marks the list tab as the active one while this view is showing.
		listetv.setPressed(true);
		// A type other than the two constants starts no task, and the list keeps its current
		// content.
		if (type == TYPE_AROUND_ME) {
			OffersAroundMeTask task = new OffersAroundMeTask(this, searchjson);
			new GenericAsyncTask(getActivity()).execute(task);
		}else if (type == TYPE_SEARCH) {
			OffersSearchListTask task = new OffersSearchListTask(this, searchjson);
			new GenericAsyncTask(getActivity()).execute(task);
		}
	}

	@Override
	public void refreshLayout() {
		super.refreshLayout();
		if (offersResponse != null && offersResponse.getOffersList() != null) {
			// A new adapter is built on every refresh, so the ListView always reflects the current
			// offersResponse.
			listview.setAdapter(new OfferListAdapter(getActivity(), offersResponse.getOffersList()));
			if (offersResponse.getOffersList().size() == 0) {
				DialogUtils.createAlertDialog(
						getActivity(), 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Dismissing the empty-result alert returns to the previous page;
								// if the stack is empty, the alert just closes.
								BackStackObject object = PrilaTraApplication.popObjectStack();
								if(object!=null){
									getPrilaTraActivity().showCurrentPage(object.getFragment(),
											object.getTab(), false);
								}
							}
						}, 
						R.string.app_name,
						R.string.aucune_offre)
						.show();
			}

		}
	}

	public void setOffersResponse(OffersResponse offersResponse) {
		// Only stores the response; the list changes on screen only after refreshLayout runs.
		this.offersResponse = offersResponse;

	}

}
