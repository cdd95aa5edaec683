/*
 * Stand-in for Google Analytics v2 (GAServiceManager): there is nothing to dispatch, so dispatch
 * and setDispatchPeriod do nothing.
 */
package com.google.analytics.tracking.android;

public class GAServiceManager {

	private static GAServiceManager instance;

	private GAServiceManager() {
	}

	public static synchronized GAServiceManager getInstance() {
		if (instance == null) {
			instance = new GAServiceManager();
		}
		return instance;
	}

	public void setDispatchPeriod(int dispatchPeriodInSeconds) {
		// Nothing is ever dispatched.
	}

	public void dispatch() {
		// No-op: nothing is queued.
	}
}
