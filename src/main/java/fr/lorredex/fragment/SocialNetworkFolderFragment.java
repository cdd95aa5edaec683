/*
 * Loads a social network sign-in page in a web view, clearing stored cookies first and sending the
 * app's auth token and session ID as a Cookie header. DefaultWebViewClient watches each
 * navigation. A URL with an authorization code or verifier is intercepted and passed, with its
 * cookies, to ImportProfileTask. Sign-up and password-reset links are blocked. refreshLayout moves
 * a signed-in user to the appliance screen and marks them as an applicant.
 */
package fr.lorredex.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.object.OfferDetailsResponse;
import fr.lorredex.task.GenericAsyncTask;
import fr.lorredex.task.GenericTask;
import fr.lorredex.task.ImportProfileTask;
import fr.lorredex.utils.Log;

import java.util.HashMap;

/**
 * Shows the social network authentication page in a web view and imports the profile once authorized.
 * Bundle arguments:
 * <ul>
 * <li>{@link #KEY_URL}</li>
 * <li>{@link #KEY_OFFER}</li>
 * </ul>
 *
 */
public class SocialNetworkFolderFragment extends PrilaTraFragment{
	/**
	 * Key to the url {@link String} in the bundle argument.
	 */
	public static final String KEY_URL = "url";

	/**
	 * Key to the {@link OfferDetailsResponse} in the bundle argument.
	 */
	public static final String KEY_OFFER = "offer";

	/**
	 * Names of the two cookies sent with the first request; their values are read from
	 * PrilaTraApplication when the page is loaded.
	 */
	private static final String TOKEN_AUTH = ".TsFOXMLAuth";
	private static final String ASPNET_SESSIONID = "ASP.NET_SessionId";

	private String url;

	private OfferDetailsResponse offer;
	private WebView webview;

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		final Bundle args = getArguments();
		this.url = args.getString(KEY_URL);
		this.offer = (OfferDetailsResponse) args.getSerializable(KEY_OFFER);
		final View mainview = inflater.inflate(R.layout.page_social_network_webview, container, false);
		webview = (WebView) mainview.findViewById(R.id.social_network_webview);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.getSettings().setSavePassword(false);
		final CookieManager cookieManager = CookieManager.getInstance();
		// Clearing stored cookies first leaves the page with only the cookies sent in the header,
		// not a session from an earlier sign-in.
		cookieManager.removeAllCookie();
		cookieManager.removeSessionCookie();

		webview.requestFocus(View.FOCUS_DOWN);
		webview.setWebViewClient(new DefaultWebViewClient());
		if(url != null){
			final String tsFoxMLAuth = PrilaTraApplication.getAuthenToken();
			final String sessionID = PrilaTraApplication.getSessionId();

			// For a token abc and a session xyz, this gives
			// ".TsFOXMLAuth=abc;ASP.NET_SessionId=xyz".
			final String cookieString = TOKEN_AUTH + "=" + tsFoxMLAuth + ";" + ASPNET_SESSIONID + "=" + sessionID;
			final HashMap<String,String> headers = new HashMap<String, String>();
			headers.put("Cookie", cookieString);
			
			webview.loadUrl(url, headers);
		}

		return mainview;
	}

	@Override
	public void refreshLayout(){
		// Needs a signed-in user, an attached activity and an offer, otherwise nothing changes.
		// The applicant flag is set only after the screen switch.
		if(PrilaTraApplication.getCurrentUser() != null
				&& getPrilaTraActivity() != null && offer != null){
			getPrilaTraActivity().showApplianceFragment(offer, false);
			PrilaTraApplication.setUserApplicant(true);
		}
	}

	protected class DefaultWebViewClient extends WebViewClient{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon){
			// disable and enable bracket each ordinary page load. Callback URLs are skipped in
			// both so that the enable done in shouldOverrideUrlLoading is not undone.
			if(!(url.contains("code=") || url.contains("oauth_verifier="))){
				if(getPrilaTraActivity() != null){
					getPrilaTraActivity().disable();
				}
				super.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public void onPageFinished(final WebView view, final String url){
			if(!(url.contains("code=") || url.contains("oauth_verifier="))){
				super.onPageFinished(view, url);
				if(getPrilaTraActivity() != null){
					getPrilaTraActivity().enable();
				}
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			boolean result = false;
			// The query may carry OAuth codes, keep it out of the log
			final String loggedUrl = url != null && url.indexOf('?') >= 0 ? url.substring(0, url.indexOf('?')) : url;
			Log.d("webview", " shouldOverrideUrlLoading\n" + loggedUrl);
			// Returning true stops the web view from loading the URL. The listed provider, sign-up
			// and password-reset pages are blocked outright, while callback URLs are consumed and
			// handed to the import task.
			if(url.contains("https://secure.viadeo.com/oauth-provider/www.jobportal.example")
					|| url.contains("https://www.linkedin.com/uas/oauth/www.jobportal.exampl")
					|| url.contains("http://join.viadeo.com")
					|| url.contains("https://www.linkedin.com/reg/join")
					|| url.contains("Frenvoimotdepasse")
					|| url.contains("request-password-reset")){
				result = true;
			}
			else if(url.contains("code=") || url.contains("oauth_verifier=")){
				if(getPrilaTraActivity() != null){
					getPrilaTraActivity().enable();
				}
				final CookieManager cookieManager = CookieManager.getInstance();
				// The cookies stored for the callback URL are read here and given to
				// ImportProfileTask along with the URL itself.
				final String cookies = cookieManager.getCookie(url);
				final ImportProfileTask task = new ImportProfileTask(SocialNetworkFolderFragment.this, url, cookies);
				new GenericAsyncTask(getActivity()).execute(new GenericTask[]{task});
				result = true;
			}else{
				result = false;
			}
			return result;
		}
	}

}
