/*
 * Firebase Cloud Messaging entry point. New tokens go to FirebaseRegistrationManager, Intercom
 * pushes go to IntercomManager, and any other data message becomes a local notification. For
 * those, the title falls back to the app name, and an optional JSON "action" can choose an
 * order-detail screen to open; otherwise the splash screen opens. NotificationShowManager then
 * posts the notification under a rotating id, and a message with an empty body produces none.
 */
package com.zenberel.delivery.client.notifications;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.intercom.IntercomManager;
import com.zenberel.delivery.client.notifications.data.Action;
import com.zenberel.delivery.client.notifications.data.ScreenType;
import com.zenberel.delivery.client.ui.SplashActivity;
import com.zenberel.delivery.client.ui.orders.detail.DetailOrderActivity;
import com.zenberel.delivery.client.ui.utils.ParseUtils;
import com.zenberel.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseNotificationService extends FirebaseMessagingService
{
	/**
	 * Shared by all messages in the process and starts again at 200 whenever the process starts.
	 */
	private static int uniqueInteger = 200;
	private static final String TAG = FirebaseNotificationService.class.getSimpleName();

	// Notification ids cycle through 200..999
	private static synchronized int getNextUniqueInteger() {
		// For example, after 999 is handed out the counter reaches 1000 and is reset, so the next
		// id is 200; 800 ids are used in turn, and a reused id replaces the older notification
		// posted under it.
		if (uniqueInteger == 1000) {
			uniqueInteger = 200;
		}
		return uniqueInteger++;
	}

	@Override
	public void onNewToken(String token)
	{
		Log.d("Refreshed token received");
		FirebaseRegistrationManager.getInstance().onTokenRefreshed(token);
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage)
	{
		Log.d(TAG, "From: " + remoteMessage.getFrom());
		// Intercom messages end here and never reach the generic notification path, even when
		// handling them throws.
		if (IntercomManager.getInstance().isIntercomMessage(remoteMessage.getData())) {
			try {
				IntercomManager.getInstance().handleMessage(remoteMessage.getData());
			} catch (Exception e) {
				Log.e(TAG, "error on providing intercom with push data: " + e.getMessage());
			}
			return;
		}
		// Messages with no data entries are ignored by this method.
		if (remoteMessage.getData().size() > 0)
		{
			Log.d(TAG, "Message data payload: " + remoteMessage.getData());
			final String text = (remoteMessage.getData().containsKey("body")) ? remoteMessage.getData().get("body") : null;
			String title = null;
			if (remoteMessage.getData().containsKey("title") ) title = remoteMessage.getData().get("title");

			if(TextUtils.isEmpty(title)) title = getString(R.string.app_name);

			JSONObject actionObj = null;
			String actionStr = null;
			if (remoteMessage.getData().containsKey("action"))
			{
				// Malformed action JSON is only logged; actionStr stays null and the splash screen
				// is used instead.
				try {
					actionObj = new JSONObject(remoteMessage.getData().get("action"));
					actionStr = ParseUtils.objToStr(actionObj.get("action_type"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			int notificationId = getNextUniqueInteger();
			Intent resultIntent = null;

			// Only the SCREEN_TYPE action chooses a target screen; missing or unknown action types
			// fall through to the splash fallback.
			if (!TextUtils.isEmpty(actionStr) && Action.fromString(actionStr) != null) {
				switch (Action.fromString(actionStr)) {
					case SCREEN_TYPE:
						{
							try {
								resultIntent = getScreenIntent(actionObj);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					break;
					default:
						break;
				}
			}

			// The fallback clears the task, so tapping starts the app fresh from the splash
			// screen.
			if (resultIntent == null) {
				resultIntent = new Intent(this, SplashActivity.class);
				resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TASK);
			}

			// The notification id doubles as the PendingIntent request code, so each notification
			// gets its own PendingIntent, and FLAG_UPDATE_CURRENT does not overwrite the extras of
			// a shared one.
			PendingIntent resultPendingIntent =
					TaskStackBuilder.create(this)
							.addNextIntentWithParentStack(resultIntent)
							.getPendingIntent(notificationId,
									PendingIntent.FLAG_UPDATE_CURRENT);

			// The title has already been defaulted above, so in practice this check requires a
			// non-empty body.
			if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(title))
			{
				final String finalTitle = title;
				NotificationShowManager.getInstance().showMessage(finalTitle, text, true, notificationId, resultPendingIntent);
			}
		}
	}

	/**
	 * Builds a DetailOrderActivity intent for ORDER, with extra ORDER_ID, or for RECIPIENT_POINT,
	 * with extra FIRST_POINT_ID, each id taken from "screen_params". It returns null for an
	 * unknown screen type. A missing key throws JSONException, which the caller logs, and in both
	 * cases the caller falls back to the splash screen.
	 */
	private Intent getScreenIntent(JSONObject actionObj) throws JSONException {
		Intent resultIntent = null;
		final ScreenType screenType = ScreenType.fromString(ParseUtils.objToStr(actionObj.get("screen_type")));
		if (screenType == null) {
			return null;
		}
		switch (screenType) {
			case ORDER:
				{
					final JSONObject params = actionObj.getJSONObject("screen_params");
					final Long orderId = ParseUtils.objToLong(params.get("order_id"));
					resultIntent = new Intent(this, DetailOrderActivity.class);
					resultIntent.putExtra("ORDER_ID", orderId);
				}
				break;
			case RECIPIENT_POINT:
				{
					final JSONObject params = actionObj.getJSONObject("screen_params");
					final Long recipientPointId = ParseUtils.objToLong(params.get("recipient_point_id"));
					resultIntent = new Intent(this, DetailOrderActivity.class);
					resultIntent.putExtra("FIRST_POINT_ID", recipientPointId);
				}
				break;
			default:
				break;
		}
		return resultIntent;
	}
}
