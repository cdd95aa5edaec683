package fr.lorredex.object;

import fr.lorredex.fragment.PrilaTraFragment;

/**
 * Pairs a fragment with the tab it belongs to. Either may be null.
 */
public class BackStackObject {

	private PrilaTraFragment fragment = null;
	/**
	 * Boxed, so null can stand for no tab.
	 */
	private Integer tab = null;

	public BackStackObject() {
	}

	public BackStackObject(PrilaTraFragment fragment, Integer tab) {
		this.fragment = fragment;
		this.tab = tab;
	}

	/**
	 * @return the fragment
	 */
	public PrilaTraFragment getFragment() {
		return fragment;
	}

	/**
	 * @param fragment the fragment to set
	 */
	public void setFragment(PrilaTraFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * @return the tab
	 */
	public Integer getTab() {
		return tab;
	}

	/**
	 * @param tab the tab to set
	 */
	public void setTab(Integer tab) {
		this.tab = tab;
	}

}
