/*
 * Shows one level of a hierarchical reference tree as checkable rows that edit the activity's
 * shared SearchCriteriaFilter. Levels (OneReferenceResponse) are linked by code through parentCode
 * and childCode, and each item points to its parent item through idParent. Rows for items that
 * have deeper items open another copy of this fragment one level down; other rows toggle selection
 * on tap. Every row's checkbox toggles selection. Selecting an item adds it and all its
 * descendants to the criteria. Clearing an item also removes its descendants and its ancestors.
 * Row state is computed from the criteria as full, half or empty.
 */
package fr.lorredex.fragment.offre;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.fragment.PrilaTraFragment;
import fr.lorredex.object.OneReferenceItem;
import fr.lorredex.object.OneReferenceResponse;
import fr.lorredex.object.ReferencesResponse;
import fr.lorredex.object.SearchCriteriaFilter;
import fr.lorredex.utils.Log;
import fr.lorredex.view.SearchItemView;

import java.util.ArrayList;

public class OffreSearchFilterFragment extends PrilaTraFragment {

    /**
     * Argument keys: the level being browsed, the item chosen in it (may be absent), and the full
     * list of levels.
     */
    public final static String KEY_REFERENCE_PARENT = "referenceParent";
    public final static String KEY_REFERENCE_CHILD = "referenceChild";
    public final static String KEY_REFERENCE_RESPONSE = "referenceResponse";

    private LinearLayout offerSearchFilterLayout, filterItemLayout ;
    private LinearLayout affinerRechercheTextView;

    private OneReferenceResponse referenceParent;
    private OneReferenceItem referenceChild;
    private ReferencesResponse referencesReponse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        referenceChild = (OneReferenceItem) args.getSerializable(KEY_REFERENCE_CHILD);
        referenceParent = (OneReferenceResponse) args.getSerializable(KEY_REFERENCE_PARENT);
        referencesReponse = (ReferencesResponse) args.getSerializable(KEY_REFERENCE_RESPONSE);

        View mainview = inflater.inflate(R.layout.page_offer_search_filter, container, false);

        offerSearchFilterLayout = (LinearLayout) mainview.findViewById(R.id.offer_search_filter_layout);
        affinerRechercheTextView = (LinearLayout) mainview.findViewById(R.id.affiner_recherche_textview);
        filterItemLayout = (LinearLayout) mainview.findViewById(R.id.filter_item_layout);

        if(PrilaTraApplication.getDrawablesInterface().getOfferBackground()!=null){
            mainview.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getOfferBackground());
        }
        if(getPrilaTraActivity().getHeader()!=null){
            getPrilaTraActivity().getHeader().showHeaderButtons(false, false, false);
        }

        if(PrilaTraApplication.getDrawablesInterface().getListHeaderBackground()!=null){
            affinerRechercheTextView.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getListHeaderBackground());
        }


        // Without the parent level or the full list of levels no rows are built and the screen
        // stays empty.
        if(referenceParent!=null && referencesReponse!=null) {

            // With a chosen item, the rows are the items of the next level down whose idParent
            // equals that item's id. Without one, the rows are all items of the parent level.
            if (referenceChild != null) {
                OneReferenceResponse parent = null;
                ArrayList<OneReferenceItem> childs = new ArrayList<OneReferenceItem>();

                // The loop does not break, so if several levels share the child code the last one
                // wins. Each non-null level must have a non-null code.
                for (OneReferenceResponse reference : referencesReponse) {
                    if(reference!=null && reference.getCode().equals(referenceParent.getChildCode())){
                        parent = reference;
                    }

                }

                if(parent!=null && parent.getItem() != null){
                    for (OneReferenceItem referenceitem : parent.getItem()) {
                        // Items of the child level must carry a non-null idParent for this
                        // comparison.
                        if(referenceitem != null && referenceitem.getIdParent().equals(referenceChild.getId()))
                            childs.add(referenceitem);
                    }


                    createFiltersView(parent, childs);
                }

            }
            else if(referenceParent != null && referenceParent.getItem() != null){
                createFiltersView(referenceParent, referenceParent.getItem());
            }
        }

        return mainview;
    }

    /**
     * Linear search by code over all levels; returns the first match or null.
     */
    protected OneReferenceResponse getOneReferenceResponse(String code) {
        for(OneReferenceResponse reference : referencesReponse){
            if(reference!=null && reference.getCode().equals(code))
                return reference;
        }
        return null;
    }

    /**
     * True when the level named by parent's childCode holds at least one item whose idParent is
     * this item's id, i.e. the row has something to drill into.
     */
    protected boolean hasChildsFilter(OneReferenceResponse parent, OneReferenceItem referenceChild) {

        if(parent != null && parent.getChildCode() != null){
            OneReferenceResponse reference = getOneReferenceResponse(parent.getChildCode());
            if(reference!=null && !reference.getItemByIdParent(reference.getCode(), referenceChild.getId()).isEmpty())
                return true;
        }

        return false;
    }

    /**
     * get the state of a child category
     * @param parent
     * @param referenceChild
     * @return -1 : no item is selected ; 0 : some items are selected ; 1 : all items are selected
     */
    protected int getItemState( OneReferenceResponse parent, OneReferenceItem referenceChild ) {
        // State is derived from all descendants at any depth. Each descendant is checked under its
        // own response code. Example: 4 descendants with 4 selected gives CASE_FULL, 1 selected
        // gives CASE_HALF. No descendants, or none selected, gives CASE_EMPTY.
        SearchCriteriaFilter searchCriteria = getPrilaTraActivity().getSearchcriteria() ;

        int numberOfChildren = 0 ;
        int numberOfSelectedChildren = 0 ;

        final ArrayList<OneReferenceItem> list = new ArrayList<>() ;

        getAllChildren(list, parent, referenceChild) ;

        for( OneReferenceItem referenceitem : list ) {
            numberOfChildren++ ;

            if(searchCriteria != null && searchCriteria.contains(referenceitem.getResponseCode(), referenceitem)) {
                numberOfSelectedChildren++ ;
            }
        }

        if (numberOfChildren > 0) {
            if (numberOfChildren == numberOfSelectedChildren) {
                return SearchItemView.CASE_FULL ;
            } else if (numberOfSelectedChildren > 0) {
                return SearchItemView.CASE_HALF ;
            }
        }
        return SearchItemView.CASE_EMPTY ;
    }

    /**
     * Appends refitem's direct children from the next level down, then recurses into each one, so
     * list ends with every descendant. It stops where no level matches the childCode or no item
     * matches. The code and idParent links must not form a loop, or the recursion does not end.
     */
    protected void getAllChildren(ArrayList<OneReferenceItem> list, OneReferenceResponse response, OneReferenceItem refitem) {

        OneReferenceResponse reference = getOneReferenceResponse( response.getChildCode() ) ;
        if( reference != null ) {
            ArrayList<OneReferenceItem> listchild = reference.getItemByIdParent( reference.getCode(), refitem.getId()) ;

            if( !listchild.isEmpty() ) {
                list.addAll( listchild ) ;

                for( OneReferenceItem childitem : listchild ) {
                    getAllChildren(list, reference, childitem);
                }

            }

        }
    }

    /**
     * Walks upward through parentCode and idParent, appending the nearest ancestor first, until a
     * level or parent item is not found.
     */
    protected void getAllParents( ArrayList<OneReferenceItem> list, OneReferenceResponse response, OneReferenceItem refitem ) {

        OneReferenceResponse reference = this.getOneReferenceResponse( response.getParentCode() ) ;

        if( reference != null ) {
            OneReferenceItem parent = reference.getItemById( reference.getCode() , refitem.getIdParent() ) ;

            if( parent != null ) {
                list.add(parent) ;
                getAllParents(list, reference, parent) ;
            }
        }
    }

    protected void createFiltersView(OneReferenceResponse parent, ArrayList<OneReferenceItem> childs) {

        // Each item gets a row whose tag is the item itself.
        for(OneReferenceItem item : childs) {
            SearchItemView itemview = new SearchItemView(getActivity());
            itemview.setItem(item);
            itemview.setTag(item);

            // Rows with deeper items navigate on tap and show a chevron; leaf rows toggle
            // selection on tap.
            if(hasChildsFilter(parent, item)){
                itemview.setOnClickListener(new SearchOnClickListener(item, parent));
                itemview.showChevron();
            }
            else {
                itemview.setOnClickListener(new SearchCheckOnClickListener(itemview, item, parent));
                itemview.hideChevron();
            }

            String parentCode = parent.getCode();
            SearchCriteriaFilter searchCriteria = getPrilaTraActivity().getSearchcriteria() ;
            // An item recorded under this level's code counts as fully selected whatever its
            // descendants are. Otherwise its state comes from its descendants, which always gives
            // CASE_EMPTY for a leaf.
            if(searchCriteria != null && searchCriteria.contains(parentCode, item)) {
                itemview.setState(SearchItemView.CASE_FULL);
            }

            else {
                itemview.setState(getItemState(parent, item));
            }

            // The checkbox toggles selection on every row, including rows whose main tap
            // navigates.
            itemview.setCheckBoxOnClickListener(new SearchCheckOnClickListener(itemview, item, parent)) ;
            filterItemLayout.addView(itemview);
        }
    }

    private class SearchCheckOnClickListener implements View.OnClickListener {

        private OneReferenceItem item;
        private OneReferenceResponse parent;
        /**
         * Read again from the activity on each click. If it is null, onClick creates a filter and
         * stores it on the activity.
         */
        private SearchCriteriaFilter searchCriteria = getPrilaTraActivity().getSearchcriteria();
        private SearchItemView itemview ;

        public SearchCheckOnClickListener(SearchItemView itemview, OneReferenceItem item, OneReferenceResponse parent) {
            this.item = item;
            this.parent = parent;
            this.itemview = itemview ;

        }

        /**
         * Each descendant is added under its own response code, not under the code of the clicked
         * item's level.
         */
        protected void AddCriteria(OneReferenceResponse response, OneReferenceItem item) {
            ArrayList<OneReferenceItem> list = new ArrayList<OneReferenceItem>();
            getAllChildren(list, response, item);
            for(OneReferenceItem childitem : list) {
                searchCriteria.add(childitem.getResponseCode(), childitem);
            }
        }

        /**
         * Removes every descendant, then every ancestor, so an ancestor is no longer recorded as
         * selected once part of its subtree is cleared.
         */
        protected void RemoveCriteria(OneReferenceResponse response, OneReferenceItem item) {


            ArrayList<OneReferenceItem> list = new ArrayList<OneReferenceItem>();
            getAllChildren(list, response, item);
            for(OneReferenceItem childitem : list) {
                searchCriteria.remove(childitem.getResponseCode(), childitem);
            }


            ArrayList<OneReferenceItem> listParent = new ArrayList<OneReferenceItem>();
            getAllParents(listParent, response, item);
            for( OneReferenceItem parentitem : listParent ) {
                searchCriteria.remove( parentitem.getResponseCode(), parentitem ) ;
            }



        }

        @Override
        public void onClick(View v) {

            // The click is ignored unless the row, the item id and the level code are all present.
            if (itemview != null && item != null && item.getId() != null && parent!=null && parent.getCode()!=null) {

                searchCriteria = getPrilaTraActivity().getSearchcriteria();
                if (searchCriteria == null) {
                    searchCriteria = new SearchCriteriaFilter();
                    getPrilaTraActivity().setSearchcriteria(searchCriteria);
                }

                // Toggles based on whether the item itself is recorded under its level code. Only
                // this row's look is updated here; other rows change only when rebuilt.
                if (searchCriteria.contains(parent.getCode(), item)) {
                    searchCriteria.remove(parent.getCode(), item);
                    RemoveCriteria(parent, item);
                    itemview.setState(SearchItemView.CASE_EMPTY);

                } else {
                    Log.d("filterdebug", " parent " + parent + " \n item " + item);
                    searchCriteria.add(parent.getCode(), item);
                    AddCriteria(parent, item);
                    itemview.setState(SearchItemView.CASE_FULL);
                }

            }
        }
    }


    /**
     * Opens a new filter screen with this item as the chosen child and its level as the parent, so
     * the next screen lists the level below.
     */
    private class SearchOnClickListener implements View.OnClickListener {

        private OneReferenceItem item;
        private OneReferenceResponse parent;

        public SearchOnClickListener(OneReferenceItem item, OneReferenceResponse parent) {
            this.item = item;
            this.parent = parent;
        }

        @Override
        public void onClick(View v) {
            if(item!=null && parent != null && referencesReponse!=null){
                getPrilaTraActivity().showSearchFilterFragment(item, parent, referencesReponse);
            }

        }
    }
}
