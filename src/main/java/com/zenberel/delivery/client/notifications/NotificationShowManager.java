/*
 * Posts local notifications on one default channel. The holder-class singleton is built on the
 * first getInstance call. On Android O and newer its constructor first registers the channel,
 * named after the app, because notifications there need an existing channel. showMessage builds
 * each notification with the app icon and color, the default sound, high priority and auto-cancel,
 * then posts it under the caller's id, so reusing an id replaces the earlier notification.
 */
package com.zenberel.delivery.client.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.R;

public class NotificationShowManager
{
	public static final String DEFAULT_NOTIFICATION_CHANNEL = "DEFAULT_NOTIFICATION_CHANNEL";
	/**
	 * Compat wrapper used for posting; the platform NotificationManager in the constructor is used
	 * only to create the channel.
	 */
	private NotificationManagerCompat notificationManager;

	private NotificationShowManager()
	{
		Context context = DostavistaClientApplication.getAppContext();

		// The constructor runs once per process, so the channel is registered once, before any
		// notification is posted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			CharSequence name = context.getString(R.string.app_name);
			String description = context.getString(R.string.app_name);
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel channel = new NotificationChannel(DEFAULT_NOTIFICATION_CHANNEL, name, importance);
			channel.setDescription(description);

			NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}

		notificationManager = NotificationManagerCompat.from(context);
	}

	public static NotificationShowManager getInstance()
	{
		return SingletonHelper.INSTANCE;
	}

	public void showMessage(String title, String text, boolean multiLine, int notificationId, PendingIntent intent)
	{
		Context context = DostavistaClientApplication.getAppContext();
		Notification notification = buildNotification(context, title, text, multiLine, intent);
		notificationManager.notify(notificationId, notification);
	}

	private Notification buildNotification(Context context, String title, String text, boolean multiLine, PendingIntent intent)
	{
		// The channel id is required by the builder and is ignored on versions before O.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(DostavistaClientApplication.getInstance(), DEFAULT_NOTIFICATION_CHANNEL)
		.setSmallIcon(getNotificationIcon())
		.setColorized(true)
		.setContentTitle(title)
		.setContentText(text)
		.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
		.setColor(context.getResources().getColor(R.color.main_color))
		.setPriority(NotificationCompat.PRIORITY_HIGH)
		.setAutoCancel(true);

		// A null intent leaves the notification with no tap action.
		if (intent != null)
		{
			builder.setContentIntent(intent);
		}

		// The big-text style lets a long body expand past the single collapsed line.
		if (multiLine)
		{
			NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
					.bigText(text);
			builder.setStyle(bigTextStyle);
		}

		return builder.build();
	}

	private int getNotificationIcon()
	{
		// From Lollipop on, small icons are drawn as a white silhouette, so a dedicated
		// notification icon is used; older versions use the launcher icon.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			return R.drawable.icon_notifications;
		}
		else return R.mipmap.ic_launcher;
	}

	private static class SingletonHelper
	{
		private static NotificationShowManager INSTANCE = new NotificationShowManager();
	}
}
