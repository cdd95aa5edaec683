/*
 * Displays a saved list of offers passed in through the fragment arguments, together with the
 * saved criteria string that produced them. onCreateView reads both values into fields, sets up
 * the header and list/map buttons, and attaches the click handlers. A row tap opens offer details
 * for that position, and the map button runs OffersGPSNumbersTask on the saved criteria.
 * requestRefresh marks the list button pressed and then calls refreshLayout. refreshLayout fills
 * the list from the inherited offersResponse field, or shows a "no offer" alert when that list is
 * empty.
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
import fr.lorredex.object.OfferItem;
import fr.lorredex.object.OffersResponse;
import fr.lorredex.task.GenericAsyncTask;
import fr.lorredex.task.GenericTask;
import fr.lorredex.task.OffersGPSNumbersTask;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.view.adapter.OfferListAdapter;

public class OffreSavedFragment extends OfferFragment {

    /**
     * Argument keys; whoever creates this fragment must put the serialized OffersResponse and the
     * criteria string under these names.
     */
    public static final String KEY_OFFERS_RESPONSE = "offersResponse";
    public static final String KEY_SAVED_CRITERIA = "savedCriteria";

    private ListView listview;
    private TextView listetv, cartetv;
    private ViewGroup buttonlayout;
    private String savedCriteria;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The fragment must be created with an arguments bundle; without one getArguments()
        // returns null and this line throws.
        offersResponse = (OffersResponse) args.getSerializable(KEY_OFFERS_RESPONSE);
        savedCriteria = args.getString(KEY_SAVED_CRITERIA);
        View mainview = inflater.inflate(R.layout.page_offer_list, container, false);

        listetv = (TextView) mainview.findViewById(R.id.offer_list_liste);
        cartetv = (TextView) mainview.findViewById(R.id.offer_list_carte);
        listview = (ListView) mainview.findViewById(R.id.offer_list_listvw);
        buttonlayout = (ViewGroup) mainview.findViewById(R.id.offer_list_btn_layout);

        // Header Title
        if(getPrilaTraActivity().getHeader()!=null){
            getPrilaTraActivity().getHeader().setTitle(R.string.offres);
            getPrilaTraActivity().getHeader().showHeaderButtons(false, false, false);
        }

        if(PrilaTraApplication.getDrawablesInterface().getListButton()!=null){
            listetv.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getListButton());
            cartetv.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getListButton());
        }

        // The list/map button bar is hidden only when parameters are loaded and the map is
        // disabled; with no parameters yet it stays visible.
        if (PrilaTraApplication.getParameters() != null && !PrilaTraApplication.getParameters().getMo_mapEnabled())
            buttonlayout.setVisibility(View.GONE);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checks the position against the current list size before indexing, so a click
                // outside the range of loaded offers is ignored.
                if (offersResponse != null && offersResponse.getOffersList() != null && position >= 0 && position < offersResponse.getOffersList().size()) {

                    OfferItem item = offersResponse.getOffersList().get(position);
                    if (item != null && item.getOfferId() != null) {
                        // The details screen gets the whole response plus the index, not just the
                        // tapped item.
                        getPrilaTraActivity().showOfferDetailsFragment(offersResponse, position);
                    }
                }
            }
        });
        cartetv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The map task needs the criteria string and at least one offer; with an empty or
                // missing list the tap does nothing.
                if (savedCriteria != null && offersResponse != null && offersResponse.getOffersList() != null && offersResponse.getOffersList().size() > 0) {

                    OffersGPSNumbersTask task = new OffersGPSNumbersTask(getPrilaTraActivity(), savedCriteria, false, false);
                    new GenericAsyncTask(getPrilaTraActivity()).execute(new GenericTask[]{task});

                }
            }
        });


        return mainview;

    }

    @Override
    public void requestRefresh() {

        // Sets the list button pressed so list mode shows as the active one before the rows are
        // rebuilt.
        listetv.setPressed(true);
        refreshLayout();
    }

    @Override
    public void refreshLayout() {
        super.refreshLayout();
        // A null list leaves the view as it is and shows no alert; only a non-null empty list
        // triggers the "no offer" dialog.
        if (offersResponse != null && offersResponse.getOffersList() != null) {
            if (offersResponse.getOffersList().size() > 0) {
                // A new adapter is built on every refresh, so the rows always reflect the current
                // offersResponse.
                listview.setAdapter(new OfferListAdapter(
                        getActivity(), offersResponse.getOffersList()));
            } else {
                DialogUtils.createAlertDialog(getActivity(),
                        R.string.app_name, R.string.aucune_offre).show();
            }
        }
    }
}
