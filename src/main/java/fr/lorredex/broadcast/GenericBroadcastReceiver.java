/*
 * Turns incoming Google Cloud Messaging intents into system notifications. onReceive ignores
 * send-error and deleted message types, reads the "msg" and "count" extras, and posts a
 * notification only when a message text is present. Subclasses supply the small icon resource. The
 * result code is set to OK whether or not a notification is shown.
 */
package fr.lorredex.broadcast;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import fr.lorredex.PrilaTraApplication;
import fr.lorredex.activity.PrilaTraActivity;

import java.util.Random;

/**
 * GenericBroadcastReceiver<br/>
 * <br/>Receiver des repsonses GCM, generation de la notification
 */
public abstract class GenericBroadcastReceiver extends
		BroadcastReceiver {

	/**
	 * All three fields are reassigned on each receive; ctx must be set in onReceive before
	 * sendNotification reads it.
	 */
	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mBuilder;
	private Context ctx;

	// Drawable resource id for the notification
	public abstract int getSmallIconKey();

	public abstract int getContentTitleKey();

	@Override
	public void onReceive(Context context, Intent intent) {
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		ctx = context;
		String messageType = gcm.getMessageType(intent);

		// Every other type passes this test, including a null type, because equals on the
		// constants returns false for null.
		if (!GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
				.equals(messageType)
				&& !GoogleCloudMessaging.MESSAGE_TYPE_DELETED
						.equals(messageType)) {

			String message = intent.getExtras().getString("msg");
			// Bundle.getInt returns 0 when "count" is absent, so the notification number is then
			// 0.
			int count = intent.getExtras().getInt("count");

			if (message != null) {
				sendNotification(message, count);
			}
		}

		setResultCode(Activity.RESULT_OK);
	}

	/**
	 * Generation de la notification
	 */
	@SuppressWarnings("deprecation")
	private void sendNotification(String msg, int count) {
		mNotificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(ctx,
				PrilaTraActivity.class);
		// The MAIN action plus the LAUNCHER category make the tap open PrilaTraActivity the way
		// the launcher entry would.
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
				notificationIntent, 0);
		int drawablekey = getSmallIconKey();

		mBuilder = new NotificationCompat.Builder(ctx)
				.setSmallIcon(drawablekey)
				.setContentTitle(
						PrilaTraApplication.getStaticUrlInterface().getPROJECT_LABEL())
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setContentText(msg).setNumber(count).setDefaults(Notification.DEFAULT_ALL);
		mBuilder.setContentIntent(contentIntent);
        Notification n = mBuilder.build();
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        n.flags |= Notification.FLAG_AUTO_CANCEL;
		// A random id between 0 and 9999998 normally gives each message its own notification, so
		// they stack instead of replacing each other. Two messages drawing the same id replace one
		// another.
		mNotificationManager.notify(new Random().nextInt(9999999), n);
	}
}
