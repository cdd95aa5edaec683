/*
 * Shows the about page: a label with the app version and a WebView holding HTML content.
 * requestRefresh runs an AboutTask through GenericAsyncTask. refreshLayout renders whatever
 * response setResponse last stored. Only the content of the first element of that response's list
 * is displayed.
 */
package fr.lorredex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.object.ConditionsCNILResponse;
import fr.lorredex.task.AboutTask;
import fr.lorredex.task.GenericAsyncTask;
import fr.lorredex.utils.PrilaTraUtils;

/**
 * AboutFragment<br/>
 * <br>Affichage du fragment propos
 */
public class AboutFragment extends PrilaTraFragment {
	
	/**
	 * Holds the last response given to setResponse; while it is null, refreshLayout draws nothing.
	 */
	private ConditionsCNILResponse response;
	private WebView webview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainview = inflater.inflate(R.layout.page_about, container, false);
		webview = (WebView) mainview.findViewById(R.id.about_webview);
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// JavaScript is enabled so that scripts in the served HTML can run, including opening
		// windows.
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setJavaScriptEnabled(true);
		TextView labelwithversion = (TextView) mainview.findViewById(R.id.label_with_version);
		// The version shown comes from the static URL interface, not from the package manifest.
		labelwithversion.setText(getString(R.string.app_version)+" : "+PrilaTraApplication.getStaticUrlInterface().getAPP_VERSION());
		if (getPrilaTraActivity().getHeader()!=null) {
			getPrilaTraActivity().getHeader().setTitle(R.string.about);
			getPrilaTraActivity().getHeader().showHeaderButtons(false, false, false);
		}
		return mainview;
	}
	
	@Override
	public void requestRefresh() {
		// The request carries the current date from PrilaTraUtils.getDate().
		AboutTask task = new AboutTask(this, PrilaTraUtils.getDate());
		new GenericAsyncTask(getActivity()).execute(task);
	}
	
	@Override
	public void refreshLayout() {
		// Every level is checked because any of them may be missing. A null response, a null or
		// empty list, or a null first element leaves the WebView unchanged.
		if (response != null && response.getObjectsList() != null && !response.getObjectsList().isEmpty() && response.getObjectsList().get(0) != null) {
			if (response.getObjectsList().get(0).getContent() != null && response.getObjectsList().get(0).getContent().length() > 0) {
				// Content that is null or empty is also skipped. Otherwise it is loaded as UTF-8
				// HTML with no base URL.
				webview.loadDataWithBaseURL(null, response.getObjectsList().get(0).getContent(), "text/html", "utf-8", null);
			}
		}
	}

	public void setResponse(ConditionsCNILResponse response) {
		this.response = response;
	}


}
