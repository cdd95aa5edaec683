/*
 * Lists HR content sheets and opens the details page for the tapped one. requestRefresh starts an
 * RHContentListTask with this fragment. setRhResponse stores the result, and refreshLayout binds
 * it to the list through a new RHContentListAdapter. A tap passes the whole stored result and the
 * tapped position to the activity's showRHDetailsFragment. This matches the list-plus-index pair
 * that RHDetailsFragment pages through.
 */
package fr.lorredex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import fr.lorredex.R;
import fr.lorredex.object.RHsResponse;
import fr.lorredex.task.GenericAsyncTask;
import fr.lorredex.task.RHContentListTask;
import fr.lorredex.view.adapter.RHContentListAdapter;

public class RHFragment extends PrilaTraFragment {

    /**
     * Result last set through setRhResponse; while it is null, taps are ignored and no adapter is
     * bound.
     */
    private RHsResponse rhResponse;

    private ListView listvw;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.page_rh_home, container, false);

        listvw = (ListView) mainview.findViewById(R.id.rh_listvw);

        // Unlike OthersFragment, the header is set up once when the view is created, not on each
        // refresh.
        if(getPrilaTraActivity().getHeader() != null){
            // on affiche le bon titre et on cache les boutons dans le header
            getPrilaTraActivity().getHeader().setTitle(R.string.rubriques_rh);
            getPrilaTraActivity().getHeader().showHeaderButtons(false, false, false);
        }

        listvw.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapter, View view,
                    int position, long id) {
                // The position must fall inside the stored list, so the details page always
                // receives a valid starting index.
                if(rhResponse != null
                        && rhResponse.getObjectsList() != null
                        && position >= 0
                        && position < rhResponse.getObjectsList().size()){

                    getPrilaTraActivity().showRHDetailsFragment(rhResponse, position);

                }

            }});
        return mainview;
    }

    @Override
    public void requestRefresh() {
        RHContentListTask task = new RHContentListTask(this);
        new GenericAsyncTask(getActivity()).execute(task);
    }

    @Override
    public void refreshLayout() {
        // Each refresh replaces the list's adapter with a new one built from the stored result.
        if(rhResponse != null && rhResponse.getObjectsList() != null){
            listvw.setAdapter(new RHContentListAdapter(getActivity(), rhResponse.getObjectsList()));
        }
    }

    public void setRhResponse(RHsResponse rhResponse){
        this.rhResponse = rhResponse;
    }
}
