/*
 * Concrete application for this app: gives the base its name resource and push sender id, and
 * supplies the drawable and static providers built during onCreate.
 */
package fr.prilatra.recruiting.mobile;

import fr.lorredex.PrilaTraApplication;
import fr.lorredex.PrilaTraDrawable;
import fr.lorredex.PrilaTraStatic;

public class CustomApplication extends PrilaTraApplication {
	
	public CustomApplication() {
		super(R.string.app_name,CustomStatic.PUSH_SENDERID);
	}

	@Override
	protected PrilaTraDrawable setDrawablesApplication() {
		return new CustomDrawable();
	}

	@Override
	protected PrilaTraStatic setStaticUrlApplication() {
		return new CustomStatic();
	}
	

}
