/*
 * Passes each push token it receives to AppsFlyer as the uninstall-tracking token, using the
 * application instance as the context. A single shared instance is created through a holder class
 * on the first getInstance call. Token failures are ignored.
 */
package com.zenberel.delivery.client.notifications;

import com.appsflyer.AppsFlyerLib;
import com.zenberel.delivery.client.DostavistaClientApplication;

public class AppsflyerUnistallTrackerManager implements OnTokenReceivedListener
{
	private AppsflyerUnistallTrackerManager()
	{
	}

	public static AppsflyerUnistallTrackerManager getInstance()
	{
		return SingletonHelper.INSTANCE;
	}

	@Override
	public void onTokenReceived(String token)
	{
		AppsFlyerLib.getInstance().updateServerUninstallToken(DostavistaClientApplication.getInstance(), token);
	}

	@Override
	public void onTokenReceiveFail()
	{

	}

	private static class SingletonHelper
	{
		private static AppsflyerUnistallTrackerManager INSTANCE = new AppsflyerUnistallTrackerManager();
	}
}
