/*
 * Home screen made of a WebView for the top news item and a list of the other news items.
 * requestRefresh runs a HomeTask through GenericAsyncTask. setTopNewsResponse and
 * setNewsListResponse store the data that refreshLayout then renders. Items flagged as top news
 * are filtered out of the list. Tapping a row opens the news details with that item's index in the
 * full, unfiltered list. launchShareIntent shares the top item's text and link through the system
 * chooser.
 */
package fr.lorredex.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.object.NewsDetailsResponse;
import fr.lorredex.object.NewsItem;
import fr.lorredex.object.NewsResponse;
import fr.lorredex.task.GenericAsyncTask;
import fr.lorredex.task.HomeTask;
import fr.lorredex.view.adapter.NewsListAdapter;

import java.util.ArrayList;

/**
 * HomeFragment<br/>
 * <br>Affichage du fragment Accueil
 */
public class HomeFragment extends PrilaTraFragment {

	/**
	 * Shows the top news HTML; refreshLayout hides it when no top news is stored.
	 */
	private WebView webview;
	/**
	 * The full list, top items included, is kept here so that taps can be mapped back to positions
	 * in it.
	 */
	private NewsResponse newsReponse;
	private ListView newslist;
	private ViewGroup newslayout;
	private TextView listheader;
	private NewsDetailsResponse topNewsResponse;


	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View mainview = inflater.inflate(R.layout.page_home, container, false);
		webview = (WebView) mainview.findViewById(R.id.home_main_news_webview);
		newslayout = (ViewGroup) mainview.findViewById(R.id.home_news_layout);
		listheader = (TextView) mainview.findViewById(R.id.home_list_header);
		newslist = (ListView) mainview.findViewById(R.id.home_news_list);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setJavaScriptEnabled(true);
		// LOAD_CACHE_ELSE_NETWORK uses cached resources when available, even expired ones, and
		// only goes to the network otherwise.
		webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		if (getPrilaTraActivity().getHeader()!=null) {
			getPrilaTraActivity().getHeader().setTitle(R.string.accueil);
			getPrilaTraActivity().getHeader().showHeaderButtons(false, false, true);
		}
		// The list header keeps its layout background unless the drawables interface supplies a
		// resource.
		if(PrilaTraApplication.getDrawablesInterface().getListHeaderBackground()!=null) {
			listheader.setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getListHeaderBackground());
		}
		newslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				// The adapter holds only the non-top items, so the tapped item is looked up with
				// indexOf in the full list. For example, with items [top, A, B], tapping B at
				// adapter position 1 passes index 2. The bounds check uses the full list size,
				// which is never smaller than the adapter's.
				if (newsReponse != null && newsReponse.getObjectsList() != null && position >= 0 && position < newsReponse.getObjectsList().size()) {
					getPrilaTraActivity().showNewsDetailsFragment(newsReponse, newsReponse.getObjectsList().indexOf(adapter.getItemAtPosition(position)));
				}
			}
		});
		return mainview;
	}

	/**
	 * Demande d'actualisation du layout via webservice
	 */
	@Override
	public void requestRefresh () {
		HomeTask task = new HomeTask(this, 10);
		new GenericAsyncTask(getActivity()).execute(task);
	}

	@Override
	public void refreshLayout() {
		// Without top news the webview is hidden, and top news content shows it again; non-null
		// but empty content leaves it as it was, with its previous contents.
		if (topNewsResponse == null) {
			webview.setVisibility(View.GONE);
		}
		else if (topNewsResponse.getContent() != null && topNewsResponse.getContent().length() > 0) {
			webview.setVisibility(View.VISIBLE);
			webview.loadDataWithBaseURL(null, topNewsResponse.getContent(), "text/html", "utf-8", null);
		}
		// The list is filled only when parameters exist, news is enabled in them, and the response
		// holds at least one item.
		if (PrilaTraApplication.getParameters() != null && PrilaTraApplication.getParameters().getMo_newsEnabled() && newsReponse != null && newsReponse.getObjectsList() != null && newsReponse.getObjectsList().size() > 0 && newslist != null) {
			ArrayList<NewsItem> listnews = new ArrayList<NewsItem>();
			for (NewsItem item : newsReponse.getObjectsList()) {
				if (!item.getNewsTop()) {
					listnews.add(item);
				}
			}
			// When every item is top news, nothing here changes, so the layout keeps its previous
			// visibility and adapter.
			if (listnews.size() > 0) {
				newslayout.setVisibility(View.VISIBLE);
				newslist.setAdapter(new NewsListAdapter(getActivity(), listnews));
			}
		}
	}

	/**
	 * Lancement de l'intent de partage de news
	 */
	public void launchShareIntent() {
		// Sharing does nothing until both the top news and the application parameters are
		// available.
		if (topNewsResponse != null && PrilaTraApplication.getParameters() != null) {
			String partage = "";
			String link = "";
			if (topNewsResponse.getPartage() != null && topNewsResponse.getPartage().length() > 0) {
				partage = topNewsResponse.getPartage();
			}
			if (topNewsResponse.getLink() != null && topNewsResponse.getLink().length() > 0) {
				link = topNewsResponse.getLink();
			}
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
			// A missing share text or link becomes an empty string. For example, share text "Sale"
			// with no link sends "Sale ", and with neither it sends a single space.
			sendIntent.putExtra(Intent.EXTRA_TEXT, partage+" "+link);
			sendIntent.setType("text/plain");
			startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
		}
	}

	public void setNewsListResponse(NewsResponse newsList) {
		this.newsReponse = newsList;
	}

	public void setTopNewsResponse(NewsDetailsResponse topNewsResponse) {
		this.topNewsResponse = topNewsResponse;
	}
}
