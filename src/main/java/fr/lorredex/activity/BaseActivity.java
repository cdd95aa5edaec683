package fr.lorredex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;
import fr.lorredex.utils.DialogUtils;

/**
 * Extended by the pages of the application (niveau 1), doesn't concerned by popup (niveau 2)
 */
public abstract class BaseActivity extends FragmentActivity {
	public final static int DEFAULT_REQUESTCODE = 1;
	public final static int BACK_RESULTCODE = 4;
	public final static int EXIT_RESULTCODE = 8;
	/** enabled status of the entire page */
	protected boolean enabled = true;
	/** presence/absence of header */
	protected boolean withHeader = true;
	/** presence/absence of sub header */
	protected boolean withSubHeader = true;
	/** id of the progress layout */
	protected int secondLayoutResource;
	/** main layout */
	protected ViewGroup mainLayout;
	/** id of the first page layout */
	protected int firstLayoutResource;
	protected int splashscreenResource;
	/** splashscreen layout */
	protected ViewGroup splashscreenLayout;
	protected ViewGroup progressBarLayout;
	/** main page id **/
	protected int mainPageLayout;
	protected int splashscreenPicture;

	protected ImageView splashscreenImageView;

	/* ################################################ METHODES ANDROID ############################################ */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView() below, because Android refuses window features
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The ids come from overridable hooks, so subclasses can swap layouts. Each view id must
		// exist in mainPageLayout, or the setVisibility() calls below fail on a null view.
		mainPageLayout = getMainLayoutResource();
		firstLayoutResource = getFirstLayoutResource();
		secondLayoutResource = getSecondLayoutResource();
		splashscreenResource = getSplashscreenResource();
		splashscreenPicture = getSplashscreenPicture();

		setContentView(mainPageLayout);

		splashscreenLayout = (ViewGroup) findViewById(splashscreenResource);
		splashscreenImageView = (ImageView) findViewById(splashscreenPicture);
		// The layout's own splash image is kept unless the drawables interface supplies a
		// resource.
		if (PrilaTraApplication.getDrawablesInterface().getSplashScreen() != null)
			splashscreenImageView.setImageDrawable(getResources().getDrawable(PrilaTraApplication.getDrawablesInterface().getSplashScreen()));

		progressBarLayout = (ViewGroup) findViewById(secondLayoutResource);
		progressBarLayout.setVisibility(View.GONE);
		mainLayout = (ViewGroup) findViewById(firstLayoutResource);
		mainLayout.setVisibility(View.VISIBLE);

		withHeader = withHeader();
		withSubHeader = withSubHeader();

		// createHeader() runs even when withHeader is false. The view is added only when the flag
		// is true and the view is non-null, and children are added in the order header, sub
		// header, page.
		View header = createHeader();
		if (withHeader && header != null)
			mainLayout.addView(header);

		View subHeader = createSubHeader();
		if (withSubHeader && subHeader != null)
			mainLayout.addView(subHeader);

		View page = createPage();
		if (page != null)
			mainLayout.addView(page);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the page is disabled, Back hides the progress overlay and consumes the event
		// instead of leaving the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && !isEnabled()) {
			enable();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// EXIT_RESULTCODE is passed up: each BaseActivity sets it again and finishes, so one exit
		// unwinds every activity started for a result. Other codes are ignored here.
		switch (resultCode) {
		case EXIT_RESULTCODE:
			setResult(EXIT_RESULTCODE);
			finish();
			break;
		default:
			break;
		}
	}

	/* ################################################ METHODES ############################################ */

	/**
	 * Renvoie la vue du header si existante
	 */
	protected View createHeader() {
		return null;
	}

	/**
	 * Renvoie la vue du sous header si existante
	 */
	protected View createSubHeader() {
		return null;
	}

	/**
	 * Renvoie la vue de la page
	 */
	protected abstract View createPage();

	public boolean withHeader() {
		return true;
	}

	public boolean withSubHeader() {
		return true;
	}

	protected void requestExit() {
		String title = getString(R.string.quit);
		// The generic quit string is used unless the application is a PrilaTraApplication.
		if (getApplication() != null && getApplication() instanceof PrilaTraApplication)
			title = ((PrilaTraApplication) getApplication()).getApplicationName();
		Dialog exit = DialogUtils.createExitDialog(title, this);
		exit.show();

	}

	/**
	 * Rend la page cliquable
	 */
	public void enable() {
		enabled = true;
		progressBarLayout.setVisibility(View.GONE);
	}

	/**
	 * Affiche la barre de progression et désactive la page
	 */
	public void disable() {
		enabled = false;
		progressBarLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Pour savoir si l'activité courante est cliquable
	 */
	public boolean isEnabled() {
		return enabled;
	}

	protected int getMainLayoutResource() {
		return R.layout.page;
	}

	protected int getFirstLayoutResource() {
		return R.id.main_layout_first;
	}

	protected int getSecondLayoutResource() {
		return R.id.main_layout_second;
	}

	protected int getSplashscreenResource() {
		return R.id.main_layout_splash;
	}

	protected int getSplashscreenPicture() {
		return R.id.splash_pict;
	}

	public abstract void endSplash();
}
