/*
 * Lists other links and opens the tapped one in an external app. requestRefresh starts an
 * OthersTask, handing it this fragment. setOthersResponse stores a result; refreshLayout sets the
 * header title and binds the list to a new OtherListAdapter built from that result. Taps are
 * resolved by position against the same stored list, so the adapter and othersResponse must
 * describe the same items.
 */
package fr.lorredex.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import fr.lorredex.R;
import fr.lorredex.activity.BaseActivity;
import fr.lorredex.object.OtherLinksResponse;
import fr.lorredex.task.GenericAsyncTask;
import fr.lorredex.task.OthersTask;
import fr.lorredex.utils.Log;
import fr.lorredex.view.adapter.OtherListAdapter;

public class OthersFragment extends PrilaTraFragment {


    /**
     * Result last set through setOthersResponse. While it is null, taps are ignored and
     * refreshLayout binds no adapter.
     */
    private OtherLinksResponse othersResponse;

    private ListView listvw;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View mainview = inflater.inflate(R.layout.page_other_home, container, false);

        listvw = (ListView) mainview.findViewById(R.id.other_home_list_view);

        listvw.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is checked against the stored list, so a tap that matches no item
                // is ignored.
                if(othersResponse != null
                        && othersResponse.getObjectsList() != null
                        && position >= 0
                        && position < othersResponse.getObjectsList().size()){
                    String link = othersResponse.getObjectsList().get(position).getLink();
                    // Only non-empty strings matching Android's web URL pattern are opened;
                    // anything else is skipped without a message.
                    if(link != null && link.length() > 0 && Patterns.WEB_URL.matcher(link).matches()){
                        // Any failure starting the view intent, such as no app able to handle it,
                        // is logged instead of propagating from the tap handler.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(link));
                            startActivityForResult(intent, BaseActivity.DEFAULT_REQUESTCODE);
                        } catch(Exception ex){
                            Log.e("OthersFragment", "onItemClick", ex);
                        }
                    }
                }

            }});
        return mainview;
    }

    @Override
    public void requestRefresh() {
        OthersTask task = new OthersTask(this);
        new GenericAsyncTask(getActivity()).execute(task);
    }

    @Override
    public void refreshLayout() {
        // Header setup lives in refreshLayout here, so the title and hidden buttons are applied
        // again each time results are shown.
        if(getPrilaTraActivity().getHeader() != null){
            // on affiche le bon titre et on cache les boutons dans le header
            getPrilaTraActivity().getHeader().setTitle(R.string.autres);
            getPrilaTraActivity().getHeader().showHeaderButtons(false, false, false);
        }

        // A new adapter is created on each refresh, replacing the previous one.
        if(othersResponse != null && othersResponse.getObjectsList() != null){
            // on affecte l'adapter à la liste view
            listvw.setAdapter(new OtherListAdapter(getActivity(), othersResponse.getObjectsList()));
        }
    }

    public void setOthersResponse(OtherLinksResponse othersResponse){
    	this.othersResponse = othersResponse;
    }
}
