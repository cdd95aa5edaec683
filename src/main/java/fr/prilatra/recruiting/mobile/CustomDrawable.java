/*
 * Maps each drawable slot to one of this app's resources by returning a constant R.drawable id,
 * with no state or logic. Changing a look means editing the returned id here. A new slot needs an
 * abstract getter in PrilaTraDrawable plus an override here, or this class stops compiling.
 */
package fr.prilatra.recruiting.mobile;

import fr.lorredex.PrilaTraDrawable;

/**
 * Resource ids for every abstract slot of PrilaTraDrawable. The base application builds one
 * instance in onCreate through setDrawablesApplication and serves it from getDrawablesInterface,
 * which returns null until then.
 */
public class CustomDrawable extends PrilaTraDrawable {

	/**
	 * Header group: the background plus the export, save and about buttons; the about button uses
	 * info_button rather than a picto_ name.
	 */
	@Override
	public Integer getHeaderBackground() {
		return R.drawable.bgd_header;
	}

	@Override
	public Integer getHeaderExportButton() {
		return R.drawable.picto_bt_header_export;
	}

	@Override
	public Integer getHeaderSaveButton() {
		return R.drawable.picto_bt_header_save;
	}
	
	@Override
	public Integer getHeaderAboutButton() {
		return R.drawable.info_button;
	}
	
	@Override
	public Integer getSubheaderBackground() {
		return R.drawable.bgd_menu;
	}

	@Override
	public Integer getSubheaderButtonBackground() {
		return R.drawable.subheader_bgd_button;
	}

	/**
	 * Selected and unselected getters pair by position: first to fifth map to the home, rh,
	 * offers, myspace and others resources, with _selected here and _default in the unselected
	 * set.
	 */
	@Override
	public Integer getFirstSubheaderSelectedButton() {
		return R.drawable.picto_tabbar_home_selected;
	}
	
	@Override
	public Integer getSecondSubheaderSelectedButton() {
		return R.drawable.picto_tabbar_rh_selected;
	}
	
	@Override
	public Integer getThirdSubheaderSelectedButton() {
		return R.drawable.picto_tabbar_offers_selected;
	}

	@Override
	public Integer getFourthSubheaderSelectedButton() {
		return R.drawable.picto_tabbar_myspace_selected;
	}

	@Override
	public Integer getFifthSubheaderSelectedButton() {
		return R.drawable.picto_tabbar_others_selected;
	}
	
	/**
	 * Unselected counterparts of the five selected ids above, in the same order; changing one
	 * without its partner gives a tab's two states mismatched artwork.
	 */
	@Override
	public Integer getFirstSubheaderUnselectedButton() {
		return R.drawable.picto_tabbar_home_default;
	}

	@Override
	public Integer getSecondSubheaderUnselectedButton() {
		return R.drawable.picto_tabbar_rh_default;
	}
	
	@Override
	public Integer getThirdSubheaderUnselectedButton() {
		return R.drawable.picto_tabbar_offers_default;
	}

	@Override
	public Integer getFourthSubheaderUnselectedButton() {
		return R.drawable.picto_tabbar_myspace_default;
		
	}
	@Override
	public Integer getFifthSubheaderUnselectedButton() {
		return R.drawable.picto_tabbar_others_default;
	}
	
	@Override
	public Integer getListHeaderBackground() {
		return R.drawable.bgd_list_header;
	}

	@Override
	public Integer getListItemBackground() {
		return R.drawable.list_item ;
	}

	@Override
	public Integer getListItemNews() {
		return R.drawable.picto_listitem_news;
	}

	/**
	 * Enabled offers buttons use offers_ resources, while their disabled partners below use
	 * bt_offers_ resources ending in _disabled.
	 */
	@Override
	public Integer getOffersAroundMeButton() {
		return R.drawable.offers_around_me_button;
	}

	/**
	 * Each offers button method has a Disabled counterpart. A new offers button needs both
	 * methods, here and in PrilaTraDrawable.
	 */
	@Override
	public Integer getOffersAroundMeButtonDisabled() {
		return R.drawable.bt_offers_aroundme_disabled;
	}

	@Override
	public Integer getOffersHighlightButton() {
		return R.drawable.offers_highlight;
	}

	@Override
	public Integer getOffersHighlightDisabled() {
		return R.drawable.bt_offers_highlight_disabled;
	}

	@Override
	public Integer getOffersSavedButton() {
		return R.drawable.offers_saved_button;
	}

	@Override
	public Integer getOffersSavedButtonDisabled() {
		return R.drawable.bt_offers_saved_disabled;
	}

	@Override
	public Integer getOffersSearchButton() {
		return R.drawable.offers_search_button;
	}

	@Override
	public Integer getOffersSearchButtonDisabled() {
		return R.drawable.bt_offers_search_disabled;
	}

	@Override
	public Integer getOffersStarredButton() {
		return R.drawable.offers_starred_button;
	}

	@Override
	public Integer getOffersStarredButtonDisabled() {
		return R.drawable.bt_offers_starred_disabled;
	}

	/**
	 * Generic button artwork, separate from the list button returned by getListButton further
	 * down; the order of declarations here need not match PrilaTraDrawable.
	 */
	@Override
	public Integer getDefaultButton() {
		return R.drawable.common_button;
	}

	@Override
	public Integer getChevronItem() {
		return R.drawable.picto_chevron;
	}

	/**
	 * The default, add and delete favorite states each map to their own picto_favorite_ resource.
	 */
	@Override
	public Integer getFavoriteDefaultItem() {
		return R.drawable.picto_favorite_default;
	}

	@Override
	public Integer getFavoriteAddItem() {
		return R.drawable.picto_favorite_add;
	}

	@Override
	public Integer getFavoriteDeleteItem() {
		return R.drawable.picto_favorite_delete;
	}

	@Override
	public Integer getMapPoi() {
		return R.drawable.picto_map_poi;
	}

	/**
	 * The empty, half and full filter states map to three separate pictos with matching suffixes.
	 */
	@Override
	public Integer getFilterEmpty() {
		return R.drawable.picto_filter_empty;
	}

	@Override
	public Integer getFilterHalf() {
		return R.drawable.picto_filter_half;
	}

	@Override
	public Integer getFilterFull() {
		return R.drawable.picto_filter_full;
	}

	@Override
	public Integer getCheckbox() {
		return R.drawable.checkbox;
	}

	@Override
	public Integer getArrowBack() {
		return R.drawable.arrow_back;
	}

	@Override
	public Integer getArrowNext() {
		return R.drawable.arrow_next;
	}

	@Override
	public Integer getBackgroundOverviewOffer() {
		return R.drawable.bgd_overview_offer;
	}

	@Override
	public Integer getDefaultNetworkImage() {
		return R.drawable.bt_social_network_default;
	}

	@Override
	public Integer getListButton() {
		return R.drawable.list_button;
	}
	
	/**
	 * Splash, application and offer backgrounds close the list; the last two use bgd_ resources
	 * like the header and list backgrounds.
	 */
	@Override
	public Integer getSplashScreen() {
		return R.drawable.splash_picture;
	}
	
	@Override
	public Integer getApplicationBackground() {
		return R.drawable.bgd_common;
	}
	
	@Override
	public Integer getOfferBackground() {
		return R.drawable.bgd_postuler;
	}

}
