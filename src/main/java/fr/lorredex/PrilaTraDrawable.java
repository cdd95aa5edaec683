/*
 * Contract listing the drawable resource ids the app looks up, with one abstract getter for each
 * visual slot. The application base gets one instance from setDrawablesApplication during onCreate
 * and returns it from getDrawablesInterface. Because every getter is abstract, a subclass must
 * implement all of the slots before it compiles.
 */
package fr.lorredex;

public abstract class PrilaTraDrawable {
	
	public abstract Integer getHeaderBackground();
	
	public abstract Integer getHeaderExportButton();
	
	public abstract Integer getHeaderSaveButton();
	
	public abstract Integer getHeaderAboutButton();

	public abstract Integer getSubheaderBackground();
	
	public abstract Integer getSubheaderButtonBackground();
	
	/**
	 * The subheader has five numbered button positions, each with a selected getter here and an
	 * unselected getter below; adding a position needs both.
	 */
	public abstract Integer getFirstSubheaderSelectedButton();
	
	public abstract Integer getSecondSubheaderSelectedButton();
	
	public abstract Integer getThirdSubheaderSelectedButton();
	
	public abstract Integer getFourthSubheaderSelectedButton();
	
	public abstract Integer getFifthSubheaderSelectedButton();
	
	public abstract Integer getFirstSubheaderUnselectedButton();
	
	public abstract Integer getSecondSubheaderUnselectedButton();
	
	public abstract Integer getThirdSubheaderUnselectedButton();
	
	public abstract Integer getFourthSubheaderUnselectedButton();

	public abstract Integer getFifthSubheaderUnselectedButton();
	
	public abstract Integer getListHeaderBackground();

	public abstract Integer getListItemBackground();
	
	public abstract Integer getListItemNews();
	
	/**
	 * Offers buttons come in enabled and disabled pairs; only the highlight pair leaves Button out
	 * of its disabled name.
	 */
	public abstract Integer getOffersAroundMeButton();
	
	public abstract Integer getOffersAroundMeButtonDisabled();
	
	public abstract Integer getOffersHighlightButton();
	
	public abstract Integer getOffersHighlightDisabled();
	
	public abstract Integer getOffersSavedButton();
	
	public abstract Integer getOffersSavedButtonDisabled();
	
	public abstract Integer getOffersSearchButton();
	
	public abstract Integer getOffersSearchButtonDisabled();
	
	public abstract Integer getOffersStarredButton();
	
	public abstract Integer getOffersStarredButtonDisabled();
	
	public abstract Integer getDefaultButton();
	
	public abstract Integer getListButton();
	
	public abstract Integer getChevronItem();
	
	public abstract Integer getFavoriteDefaultItem();
	
	public abstract Integer getFavoriteAddItem();
	
	public abstract Integer getFavoriteDeleteItem();
	
	public abstract Integer getMapPoi();
	
	/**
	 * Three filter states, from empty through half to full.
	 */
	public abstract Integer getFilterEmpty();
	
	public abstract Integer getFilterHalf();
	
	public abstract Integer getFilterFull();
	
	public abstract Integer getCheckbox();
	
	public abstract Integer getArrowBack();
	
	public abstract Integer getArrowNext();
	
	public abstract Integer getBackgroundOverviewOffer();
	
	public abstract Integer getDefaultNetworkImage();
	
	public abstract Integer getSplashScreen();
	
	public abstract Integer getApplicationBackground();
	
	public abstract Integer getOfferBackground();

}
