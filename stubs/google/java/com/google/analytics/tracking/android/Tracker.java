/*
 * Stand-in for Google Analytics v2 (Tracker): sendView and close do nothing; no hit is sent or
 * recorded anywhere.
 */
package com.google.analytics.tracking.android;

public class Tracker {

	public void sendView(String appScreen) {
	}

	public void close() {
	}
}
