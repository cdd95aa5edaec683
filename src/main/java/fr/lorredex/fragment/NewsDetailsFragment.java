/*
 * Shows one news item from a list passed in the fragment arguments, with previous and next arrows,
 * a share action in the header, and a button that opens the item's link in another app.
 * onCreateView reads the list and the starting index into current, builds the views and wires the
 * buttons. requestRefresh sets the arrow visibility for current and starts a NewsDetailsTask for
 * that item's news ID, handing it this fragment. setResponse stores a detail result in
 * detailResponse. refreshLayout renders that result into the web view, and the link button and
 * share action read it as well. showNext and showPrevious move current by one and call
 * requestRefresh again.
 */
package fr.lorredex.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.BaseActivity;
import fr.lorredex.object.NewsDetailsResponse;
import fr.lorredex.object.NewsResponse;
import fr.lorredex.task.GenericAsyncTask;
import fr.lorredex.task.NewsDetailsTask;
import fr.lorredex.utils.DialogUtils;
import fr.lorredex.utils.Log;
import fr.lorredex.utils.NetworkUtils;

public class NewsDetailsFragment extends PrilaTraPagerFragment {

    /**
     * Argument key under which the serialized NewsResponse list is stored. Its text is
     * "newsPosition", not a name matching the constant, so whoever builds the arguments must use
     * this constant rather than a literal.
     */
    public static final String KEY_NEWS_RESPONSE = "newsPosition";
    /**
     * Argument key for the index of the item to show first.
     */
    public static final String KEY_POSITION = "position";

    private TextView gofurtherbtn;
    private ImageView prevbtn;
    private ImageView nextbtn;
    private WebView webview;

    /**
     * List of items being paged through, read once from the arguments; current indexes into its
     * getObjectsList().
     */
    private NewsResponse newsResponse;

    /**
     * Detail of the item last set through setResponse. It stays null until then, so the link
     * button and the share action do nothing before a result is set.
     */
    private NewsDetailsResponse detailResponse;


    public NewsDetailsFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.e(getTag(), "Create view in NewsDetailsFragment");

        Bundle args = getArguments();
        // current is inherited from PrilaTraPagerFragment; Bundle.getInt yields 0 when the key is
        // absent, so the first item is shown by default.
        current = args.getInt(KEY_POSITION);
        newsResponse = (NewsResponse) args.getSerializable(KEY_NEWS_RESPONSE);

        View mainview = inflater.inflate(R.layout.page_news_details, container, false);
        webview = (WebView) mainview.findViewById(R.id.news_details_webview);
        // The web view reuses cached resources and goes to the network only for what isn't cached.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        nextbtn = (ImageView) mainview.findViewById(R.id.news_detail_next);
        prevbtn = (ImageView) mainview.findViewById(R.id.news_detail_prev);
        gofurtherbtn = (TextView) mainview.findViewById(R.id.news_details_gofurther_btn);


        // test si la drawable par défaut pour les boutons est != null
        if(PrilaTraApplication.getDrawablesInterface().getDefaultButton()!= null) {
            gofurtherbtn.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getDefaultButton());
        }

        // test si la drawable par pour la fleche retour est != null
        if(PrilaTraApplication.getDrawablesInterface().getArrowBack() != null) {
            prevbtn.setImageResource(PrilaTraApplication.getDrawablesInterface().getArrowBack());
        }

        //  test si la drawable par pour la fleche next est != null
        if(PrilaTraApplication.getDrawablesInterface().getArrowNext()!= null) {
            nextbtn.setImageResource(PrilaTraApplication.getDrawablesInterface().getArrowNext());
        }

        // test si l'entete est != null et le bouton de partage du header
        if(getPrilaTraActivity().getHeader()!= null && getPrilaTraActivity().getHeader().getExportButton() != null){
            // on modifie le titre du header et on cache les boutons
            getPrilaTraActivity().getHeader().setTitle(R.string.news);
            // All three standard header buttons are hidden; the share button is then shown on its
            // own, only when the parameters enable sharing.
            getPrilaTraActivity().getHeader().showHeaderButtons(false, false, false);

            if(PrilaTraApplication.getParameters() != null) {
                if(PrilaTraApplication.getParameters().getMo_isShareEnabled()){
                    getPrilaTraActivity().getHeader().showExportButton();
                    //on affecte un onClickListener sur le bouton
                    getPrilaTraActivity().getHeader().getExportButton().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                          // Sharing is offered only with an active network; otherwise an alert
                          // titled with the app name shows the content-unavailable message
                          // instead.
                          if(NetworkUtils.isNetworkActive() ) {
                            launchShareIntent();
                          }else {
                              Dialog popup = DialogUtils.createAlertDialog(getPrilaTraActivity(), R.string.app_name, R.string.contenu_indispo);
                              popup.show();
                          }
                        }
                    });
                }
            }
        }
        // Touches on the web view go to the inherited gestureDetector; when it reports the event
        // handled, returning true keeps the web view from also handling it.
        webview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View wv, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        nextbtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                showNext();
            }});

        prevbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPrevious();

            }
        });

        gofurtherbtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Nothing happens until a detail result with a link has been set; the link is then
                // opened with ACTION_VIEW under the default request code.
                if(detailResponse != null && detailResponse.getLink() != null){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(detailResponse.getLink()));
                    startActivityForResult(intent, BaseActivity.DEFAULT_REQUESTCODE);
                }
            }
        });

        return mainview;
    }

    @Override
    public void requestRefresh() {
        // Guards the index: with a list of 3, current must be 0, 1 or 2, otherwise neither the
        // arrows nor the request change.
        if(newsResponse != null
                && newsResponse.getObjectsList() != null
                && current >= 0
                && current < newsResponse.getObjectsList().size()){

            // on affiche le bouton precedent, le bouton suivant ou les deux selon l'indice de la rubrique parmi la
            // liste globale
            if(newsResponse.getObjectsList().size() > 1){
                // Example with 3 items: current 0 shows only next, current 2 shows only previous,
                // and current 1 shows both; a single item hides both arrows.
                if(current == 0){
                    prevbtn.setVisibility(View.GONE);
                    nextbtn.setVisibility(View.VISIBLE);
                } else if(current == newsResponse.getObjectsList().size() -1){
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

            // On lance l'appel WS
            NewsDetailsTask task = new NewsDetailsTask(this, newsResponse.getObjectsList().get(current).getNewsID());
            // The task gets this fragment and the news ID of the item at current, and runs through
            // a GenericAsyncTask built with the hosting activity; the arrows are already updated
            // when it starts.
            new GenericAsyncTask(getActivity()).execute(task);
        }
    }

    @Override
    public void refreshLayout() {
        // Empty content leaves the previous page in the web view. An empty link hides the button.
        if(detailResponse != null){
            if(detailResponse.getContent() != null && detailResponse.getContent().length() > 0){
                // With a null base URL the HTML loads as about:blank, so relative links in the
                // content do not resolve against any site.
                webview.loadDataWithBaseURL(null, detailResponse.getContent(), "text/html", "utf-8", null);
            }
            if(detailResponse.getLink() != null && detailResponse.getLink().length() > 0){
                gofurtherbtn.setVisibility(View.VISIBLE);
            } else {
                gofurtherbtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void showNext(){
        // Bounds check before stepping: with 3 items and current 2, current+1 is 3, so nothing
        // changes and no request is made.
        if(newsResponse != null
                && newsResponse.getObjectsList() != null
                && current+1 < newsResponse.getObjectsList().size()){
            current++;
            requestRefresh();
        }
    }

    @Override
    protected void showPrevious() {
        // Only the lower bound is checked here: with current 0, current-1 is -1 and the step is
        // refused.
        if(newsResponse != null
                && newsResponse.getObjectsList() != null
                && current-1 >= 0){
            current--;
            requestRefresh();
        }

    }

    //le fonction permet d'afficher les alternative de partage
    public void launchShareIntent(){
        // Needs both a detail result and non-null application parameters, otherwise nothing
        // happens.
        if(detailResponse != null && PrilaTraApplication.getParameters() != null){
            String partage = "";
            String link = "";

            if(detailResponse.getPartage() != null && detailResponse.getPartage().length() > 0){
                partage = detailResponse.getPartage();
            }
            if(detailResponse.getLink() != null && detailResponse.getLink().length() > 0){
                link = detailResponse.getLink();
            }
            // A missing share text or link becomes an empty string, so the text is always the two
            // joined by one space: text "A" and link "B" give "A B", and both missing give a
            // single space.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            sendIntent.putExtra(Intent.EXTRA_TEXT, partage + " " +link);
            sendIntent.setType("text/plain");
            // The chooser, titled with the share string, makes the user pick the target app each
            // time.
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
        }
    }
    
    /**
     * Only stores the result read by refreshLayout, the link button and the share action; it does
     * not redraw anything by itself.
     */
    public void setResponse(NewsDetailsResponse response){
    	this.detailResponse = response;
    }
}
