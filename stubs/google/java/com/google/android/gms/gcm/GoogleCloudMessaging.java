/*
 * Stand-in for Google Play services' GoogleCloudMessaging: registration makes a registration id
 * locally (no network, no push server), and the message type is read from the intent's extras.
 * Only the members the app calls.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleCloudMessaging {

	/** Type of a plain message. */
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	/** Type of a message telling that an upstream message could not be sent. */
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
	/** Type of a message telling that pending messages were deleted. */
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";

	private static final String EXTRA_MESSAGE_TYPE = "message_type";

	private static GoogleCloudMessaging instance;

	/** One id per sender list, kept for the life of the process. */
	private final Map<String, String> registrations = new HashMap<String, String>();

	private GoogleCloudMessaging() {
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging();
		}
		return instance;
	}

	/**
	 * Returns a registration id made here: "local-" + the sender ids + "-" + a random UUID. The
	 * same senders get the same id again. Throws IOException without a sender id, as the real
	 * service refuses it.
	 */
	public synchronized String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IOException("MISSING_SENDER");
		}
		StringBuilder senders = new StringBuilder();
		for (String senderId : senderIds) {
			if (senderId == null || senderId.length() == 0) {
				throw new IOException("MISSING_SENDER");
			}
			if (senders.length() > 0) {
				senders.append(',');
			}
			senders.append(senderId);
		}
		String key = senders.toString();
		String registrationId = registrations.get(key);
		if (registrationId == null) {
			registrationId = "local-" + key + "-" + UUID.randomUUID();
			registrations.put(key, registrationId);
		}
		return registrationId;
	}

	/**
	 * The intent's "message_type" extra, or MESSAGE_TYPE_MESSAGE when it has none. Null for a null
	 * intent.
	 */
	public String getMessageType(Intent intent) {
		if (intent == null) {
			return null;
		}
		String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}
