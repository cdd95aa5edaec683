/*
 * Stand-in for Google Analytics v2 (GAServiceManager): there is nothing to dispatch, so dispatch
 * and setDispatchPeriod do nothing.
 */
package com.google.analytics.tracking.android;

public class GAServiceManager {

	private static final GAServiceManager INSTANCE = new GAServiceManager();

	public static GAServiceManager getInstance() {
		return INSTANCE;
	}

	public void setDispatchPeriod(int dispatchPeriodInSeconds) {
	}

	public void dispatch() {
	}
}
