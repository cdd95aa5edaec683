/*
 * Entry screen of the offer search: a keyword field, one row per top-level reference level, and a
 * button that requests result counts. requestRefresh starts OfferReferenceListTask with this
 * fragment. refreshLayout builds rows from the list set through setReferenceList, and does nothing
 * while that list is null. Each row shows the labels already selected for its level and opens the
 * filter screen for that level. The search button checks the criteria against the parameters,
 * stores the keywords, serializes the criteria to JSON and runs OffersSearchNumbersTask. If no
 * rows could be built, an alert is shown and referenceListNotLoaded hands navigation back to the
 * activity.
 */
package fr.lorredex.fragment.offre;

import android.app.Dialog;
import android.content.DialogInterface;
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
import fr.lorredex.object.OneReferenceResponse;
import fr.lorredex.object.ReferencesResponse;
import fr.lorredex.task.GenericAsyncTask;
import fr.lorredex.task.GenericTask;
import fr.lorredex.task.OfferReferenceListTask;
import fr.lorredex.task.OffersSearchNumbersTask;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.Log;
import fr.lorredex.view.SearchItemView;

import java.util.ArrayList;

public class OffreSearchFragment extends PrilaTraFragment {

    private EditText searchTxt;
    private TextView moreResultBtn, title;
    private LinearLayout filterLayout, keywords_layout, filterback;
    private ReferencesResponse referencesResponse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mainview = inflater.inflate(R.layout.page_offer_search, container, false);

        searchTxt = (EditText) mainview.findViewById(R.id.page_offer_search_edit_text);
        keywords_layout = (LinearLayout) mainview.findViewById(R.id.page_offer_search_keywords_layout);
        filterLayout = (LinearLayout) mainview.findViewById(R.id.page_offer_search_filters_list);
        moreResultBtn = (TextView) mainview.findViewById(R.id.page_offer_search_more_result_btn);
        title = (TextView) mainview.findViewById(R.id.page_offer_search_title);
        filterback = (LinearLayout) mainview.findViewById(R.id.page_offer_search_filters_title_background);



        if(PrilaTraApplication.getDrawablesInterface().getOfferBackground()!=null){
            mainview.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getOfferBackground());
        }
        if(getPrilaTraActivity().getHeader()!=null){
            getPrilaTraActivity().getHeader().setTitle(R.string.header_search);
            // The second header button is shown only when a user is signed in.
            if (PrilaTraApplication.getCurrentUser() != null) {
                getPrilaTraActivity().getHeader().showHeaderButtons(false, true, false);
            } else {

                getPrilaTraActivity().getHeader().showHeaderButtons(false, false, false);
            }
        }

        if(PrilaTraApplication.getDrawablesInterface().getDefaultButton()!=null){
            moreResultBtn.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getDefaultButton());
            getActivity().getResources().getString(R.string.offer_search_button_text);
        }

        moreResultBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The button does nothing until the activity holds a criteria object; the filter
                // screens create one on the first toggle.
                if (getPrilaTraActivity().getSearchcriteria() != null) {

                    // When parameters require at least one criterion, a search with no selected
                    // filters and an empty keyword field is refused with an alert.
                    if (PrilaTraApplication.getParameters() != null
                            && PrilaTraApplication.getParameters()
                            .getMo_oneCriteriaRequired()
                            && getPrilaTraActivity().getSearchcriteria()
                            .isEmpty()
                            && searchTxt.getText().length() == 0) {
                        // The dialog's button listener is empty; the press only closes the popup.
                        Dialog popup = DialogUtils.createAlertDialog(getActivity(),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                }, R.string.app_name,
                                R.string.requires_one_criteria);

                        popup.show();
                    } else {

                        // Keywords are set only from non-empty text, so an empty field leaves any
                        // keywords already in the criteria unchanged.
                        if (searchTxt.getText().toString() != null
                                && searchTxt.getText().toString().length() > 0)
                            getPrilaTraActivity().getSearchcriteria().setKeywords(
                                    searchTxt.getText().toString());

                        String searchjson = getPrilaTraActivity().getSearchcriteria().toJson();
                        // No request is sent when the criteria cannot be serialized.
                        if (searchjson != null) {

                            OffersSearchNumbersTask task = new OffersSearchNumbersTask(
                                    getPrilaTraActivity(),
                                    searchjson);
                            new GenericAsyncTask(getActivity())
                                    .execute(new GenericTask[]{task});
                        }
                    }

                }
            }
        });


        if(PrilaTraApplication.getDrawablesInterface().getListHeaderBackground()!=null){
            filterback.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getListHeaderBackground());
        }
        // With parameters not yet loaded, the keyword area, filter section and title all stay
        // visible.
        if(PrilaTraApplication.getParameters() != null) {
            if( ! PrilaTraApplication.getParameters().getMo_keyWordCriteriaEnabled()) {
                keywords_layout.setVisibility( View.GONE ) ;
            }

            if( ! PrilaTraApplication.getParameters().getMo_offerSearchCriteriaEnabled()) {
                filterback.setVisibility(View.GONE);
            }

            // The title is shown only when at least one criterion is required.
            if( ! PrilaTraApplication.getParameters().getMo_oneCriteriaRequired()) {
                title.setVisibility(View.GONE) ;
            }
        }

        return mainview;
    }

    @Override
    public void requestRefresh() {
        Log.v("OffreSearchFragment", "requestRefresh > begin");

        // The task receives this fragment as its target.
        OfferReferenceListTask task = new OfferReferenceListTask(this);
        new GenericAsyncTask(getActivity()).execute(new GenericTask[]{task});

        Log.v("OffreSearchFragment", "requestRefresh > end");
        return;
    }

    @Override
    public void refreshLayout() {
        Log.v("OffreSearchFragment", "refreshLayout > begin");
        Log.v("OffreSearchFragment", "refreshLayout > referencesResponse : " + (referencesResponse != null ? referencesResponse.size() : 0));
        // Rows are built only when search criteria are enabled and a reference list has been set;
        // otherwise the layout and dialogs are untouched.
        if (getPrilaTraActivity() != null && PrilaTraApplication.getParameters() != null && PrilaTraApplication.getParameters().getMo_offerSearchCriteriaEnabled() && referencesResponse != null) {
            try {
                Log.v("OffreSearchFragment", "refreshLayout > try ");

                // Clearing first keeps repeated refreshes from stacking duplicate rows.
                filterLayout.removeAllViews();

                for (OneReferenceResponse reference : referencesResponse) {
                    Log.v("OffreSearchFragment", "refreshLayout > reference code : " + reference.getCode());
                    // Only root levels, those whose parentCode is null or blank, get a row here;
                    // deeper levels are reached through the filter screens.
                    if (reference != null && (reference.getParentCode() == null || reference.getParentCode().trim().isEmpty())) {
                        Log.v("OffreSearchFragment", "refreshLayout > SearchItemView");
                        SearchItemView itemvw = new SearchItemView(getPrilaTraActivity());
                        itemvw.setItem(reference);
                        itemvw.setTag(reference);
                        if (getPrilaTraActivity().getSearchcriteria() != null) {
                            // Labels of the items selected for this level. Example: a list holding
                            // "Nord" and "Sud" prints as "[Nord, Sud]" and becomes the subtitle
                            // "Nord, Sud".
                            ArrayList<String> list = getPrilaTraActivity().getSearchcriteria().getCriteriaLabel(reference.getCode());
                            if (list != null) {
                                // strip the surrounding brackets of the list's string form
                                String subtitle = list.toString();
                                itemvw.setSubtitle(subtitle.substring(1, subtitle.length() - 1));
                            }

                        }
                        itemvw.setOnClickListener(new SearchOnClickListener(reference));
                        filterLayout.addView(itemvw);
                    }

                }
            } catch (Exception e) {
                Log.e("OffreSearchFragment", "refreshLayout: ", e);
            }

            // The count is taken after the try, so a partly built list still counts as loaded.
            int i = filterLayout.getChildCount();
            Log.v("OffreSearchFragment", "refreshLayout > filterLayout.getChildCount() = "+ i);

            // Zero rows means nothing usable arrived: the user is told, then sent away from this
            // screen.
            if(i==0){
                DialogUtils.createAlertDialog(getActivity(),R.string.app_name, R.string.offers_filters_not_loaded).show();
                this.referenceListNotLoaded();
            }

            // TODO Ajout Log.v si mo_offerSearchCriteriaEnabled = false
        }

        Log.v("OffreSearchFragment", "refreshLayout > end");
    }

    public void setReferenceList(ReferencesResponse referencelist) {
        this.referencesResponse = referencelist;
    }

    public void referenceListNotLoaded() {
        // Navigates only if this screen is still the current fragment, so a late failure does not
        // pull the user off another screen.
        if (getPrilaTraActivity() != null
                && getPrilaTraActivity().getCurrentFragment() instanceof OffreSearchFragment) {
            getPrilaTraActivity().clickOffreHandler(null);
        }
    }


    private class SearchOnClickListener implements View.OnClickListener {
        OneReferenceResponse reference;


        SearchOnClickListener(OneReferenceResponse reference) {
            this.reference = reference;
        }

        @Override
        public void onClick(View v) {

            // A level with no items opens nothing.
            if (reference != null
                    && reference.getItem() != null
                    && reference.getItem().size() > 0) {

                // A null child tells the filter screen to list every item of this level.
                getPrilaTraActivity().showSearchFilterFragment(null, reference, referencesResponse);

            }
        }

    }

}
