/*
 * Shared hub that obtains the Firebase instance-id token and broadcasts the outcome to every
 * registered OnTokenReceivedListener. register() requests the current token asynchronously.
 * onTokenRefreshed is called by the messaging service when the token changes.
 */
package com.zenberel.delivery.client.notifications;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zenberel.utils.Log;
import com.zenberel.utils.Observer;

public class FirebaseRegistrationManager extends Observer<OnTokenReceivedListener>
{
	private String token;

	private FirebaseRegistrationManager()
	{
	}

	public static FirebaseRegistrationManager getInstance()
	{
		return SingletonHelper.INSTANCE;
	}

	public void register()
	{
		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnCompleteListener(task ->
				{
					// Both a failed task and a successful task without a result are reported to
					// listeners as failures.
					if (!task.isSuccessful())
					{
						Log.d("Firebase token received fail", task.getException());
						notifyTokenReceiveFailed();
						return;
					}

					if (task.getResult() != null)
					{
						final String token = task.getResult().getToken();
						Log.d("Firebase token received");
						notifyTokenReceived(token);
					}
					else
					{
						Log.d("Firebase token received fail");
						notifyTokenReceiveFailed();
					}
				});
	}

	public void onTokenRefreshed(String refreshedToken)
	{
		// Only refreshed tokens are cached here; a token delivered by register() reaches listeners
		// but is not stored, so getToken stays null until a refresh arrives.
		token = refreshedToken;
		notifyTokenReceived(token);
	}

	private void notifyTokenReceived(String token)
	{
		for (OnTokenReceivedListener listener : getListeners())
		{
			listener.onTokenReceived(token);
		}
	}

	private void notifyTokenReceiveFailed()
	{
		for (OnTokenReceivedListener listener : getListeners())
		{
			listener.onTokenReceiveFail();
		}
	}

	public String getToken()
	{
		return token;
	}

	private static class SingletonHelper
	{
		private static FirebaseRegistrationManager INSTANCE = new FirebaseRegistrationManager();
	}
}
