/*
 * Gives GenericBroadcastReceiver the launcher icon and app name resource ids through the two
 * getters overridden here.
 */
package fr.prilatra.recruiting.mobile;

import fr.lorredex.broadcast.GenericBroadcastReceiver;

public class CustomBroadcastReceiver extends GenericBroadcastReceiver {

	@Override
	public int getSmallIconKey() {
		return R.drawable.launcher;
	}

	@Override
	public int getContentTitleKey() {
		return R.string.app_name;
	}
	

}
