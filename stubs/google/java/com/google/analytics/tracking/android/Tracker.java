/*
 * Stand-in for Google Analytics v2 (Tracker): sendView and close do nothing; no hit is sent or
 * recorded anywhere.
 */
package com.google.analytics.tracking.android;

public class Tracker {

	Tracker() {
	}

	public void sendView(String appScreen) {
		// No-op.
	}

	public void close() {
		// No-op.
	}
}
