/*
 * Shows one HR content sheet from a list passed in the arguments, with previous and next arrows
 * and a web view that runs JavaScript. onCreateView reads the list and the start index into
 * current, configures the web view and wires the arrows. requestRefresh updates the arrow
 * visibility and starts an RHDetailsTask for the sheet ID at current, handing it this fragment.
 * setResponse stores the detail, which refreshLayout loads into the web view. showNext and
 * showPrevious step current by one and request again.
 */
package fr.lorredex.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.object.RHDetailsResponse;
import fr.lorredex.object.RHsResponse;
import fr.lorredex.task.GenericAsyncTask;
import fr.lorredex.task.RHDetailsTask;

/**
 * Suppresses the lint warning raised by the setJavaScriptEnabled call in onCreateView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class RHDetailsFragment extends PrilaTraPagerFragment {

    /**
     * Argument key for the serialized RHsResponse list being paged through.
     */
    public static final String KEY_RH_RESPONSE = "rhResponse";
    public static final String KEY_POSITION = "position";

    private RHsResponse rhResponse;

    /**
     * Detail last set through setResponse; while it is null, refreshLayout leaves the web view
     * unchanged.
     */
    private RHDetailsResponse detailResponse;

    private WebView webview;
    private ImageView nextbtn;
    private ImageView prevbtn;


    public RHDetailsFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.page_rh_details, container, false);

        Bundle args = getArguments();
        // Bundle.getInt yields 0 when the position key is absent, so the first sheet is shown by
        // default.
        current = args.getInt(KEY_POSITION);
        rhResponse = (RHsResponse) args.getSerializable(KEY_RH_RESPONSE);

        webview = (WebView) mainview.findViewById(R.id.rh_details_webview);
        nextbtn = (ImageView) mainview.findViewById(R.id.rh_detail_next);
        prevbtn = (ImageView) mainview.findViewById(R.id.rh_detail_prev);

        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Scripts in the loaded content may run and open windows without a user gesture; resources
        // come from the cache when present, otherwise from the network.
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        //  test si la drawable par pour la fleche retour est != null
        if(PrilaTraApplication.getDrawablesInterface().getArrowBack() != null) {
            prevbtn.setImageResource(PrilaTraApplication.getDrawablesInterface().getArrowBack());
        }

        //  test si la drawable par pour la fleche next est != null
        if(PrilaTraApplication.getDrawablesInterface().getArrowNext()!= null) {
            nextbtn.setImageResource(PrilaTraApplication.getDrawablesInterface().getArrowNext());
        }
        
        // on cache les boutons et on modifie le titre du header
        if(getPrilaTraActivity().getHeader() != null){
            getPrilaTraActivity().getHeader().setTitle(R.string.rubriques_rh);
            getPrilaTraActivity().getHeader().showHeaderButtons(false, false, false);
        }

        nextbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showNext();
            }
        });

        prevbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPrevious();

            }
        });

        // Touches go to the inherited gestureDetector; returning true when it handles an event
        // keeps the web view from also handling it.
        webview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View wv, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        return mainview;
    }

    @Override
    public void requestRefresh() {
        // Guards the index against the list: with 4 sheets, current must be between 0 and 3,
        // otherwise nothing changes.
        if(rhResponse != null
                && rhResponse.getObjectsList() != null
                && current >= 0
                && current < rhResponse.getObjectsList().size()){

            // on affiche le bouton precedent, le bouton suivant ou les deux selon l'indice de la rubrique parmi la
            // liste globale
            if(rhResponse.getObjectsList().size() > 1){
                // Example with 4 sheets: current 0 shows only next, current 3 shows only previous,
                // and 1 or 2 show both; a single sheet hides both arrows.
                if(current == 0){
                    prevbtn.setVisibility(View.GONE);
                    nextbtn.setVisibility(View.VISIBLE);
                } else if(current == rhResponse.getObjectsList().size() -1){
                    prevbtn.setVisibility(View.VISIBLE);
                    nextbtn.setVisibility(View.GONE);
                } else{
                    prevbtn.setVisibility(View.VISIBLE);
                    nextbtn.setVisibility(View.VISIBLE);
                }
            } else{
                prevbtn.setVisibility(View.GONE);
                nextbtn.setVisibility(View.GONE);
            }


            // The task gets this fragment and the sheet ID at current, and runs through a
            // GenericAsyncTask built with the hosting activity.
            RHDetailsTask task = new RHDetailsTask(this, rhResponse.getObjectsList().get(current).getHrContentSheetID());
            new GenericAsyncTask(getActivity()).execute(task);
        }
    }

    @Override
    public void refreshLayout() {
        // Missing or empty content leaves the previously loaded sheet on screen rather than
        // clearing the view.
        if(detailResponse != null &&
                detailResponse.getContent() != null && detailResponse.getContent().length() > 0){
            webview.loadDataWithBaseURL(null, detailResponse.getContent(), "text/html", "utf-8", null);
        }
    }

    @Override
    protected void showNext(){
        // Bounds check: with 4 sheets and current 3, current+1 is 4, so the step is refused and no
        // request is made.
        if(rhResponse != null
                && rhResponse.getObjectsList() != null
                && current+1 < rhResponse.getObjectsList().size()){
            current++;
            requestRefresh();
        }
    }

    @Override
    protected void showPrevious() {
        // Only the lower bound matters: with current 0, current-1 is -1 and nothing happens.
        if(rhResponse != null
                && rhResponse.getObjectsList() != null
                && current-1 >= 0){
            current--;
            requestRefresh();
        }

    }

    /**
     * Only stores the detail; refreshLayout has to run for it to appear.
     */
    public void setResponse(RHDetailsResponse response){
    	this.detailResponse = response;
    }
}
