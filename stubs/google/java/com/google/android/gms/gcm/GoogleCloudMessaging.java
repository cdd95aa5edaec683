/*
 * Stand-in for Google Play services' GoogleCloudMessaging: registration makes a registration id
 * locally (no network, no push server), and the message type is read from the intent's extras.
 * Only the members the app calls.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";

	private static final GoogleCloudMessaging INSTANCE = new GoogleCloudMessaging();

	/** One id for the life of the process. */
	private final String registrationId = "local-" + UUID.randomUUID();

	public static GoogleCloudMessaging getInstance(Context context) {
		return INSTANCE;
	}

	/** Refuses a missing sender id, as the real service does. */
	public String register(String... senderIds) throws IOException {
		if (senderIds.length == 0 || senderIds[0] == null || senderIds[0].length() == 0) {
			throw new IOException("MISSING_SENDER");
		}
		return registrationId;
	}

	/** The intent's "message_type" extra, or "gcm" for a plain message. */
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : "gcm";
	}
}
