/*
 * Records where an install came from by listening for AppsFlyer conversion callbacks on one shared
 * instance. When install data arrives, installDataReceived picks a media source and campaign. On a
 * first launch it starts a background task that posts them, with the install time, to the API as
 * the client source. The chosen values stay in fields for the getters, and one optional listener
 * is told when data loads or fails. subscribe must be called with a Context before any callback
 * can reach this object.
 */
package com.zenberel.delivery.client.install;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.zenberel.delivery.client.api.Api;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.model.User;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.utils.AppExecutors;
import com.zenberel.utils.Log;

import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;

public class InstallTracker
    implements AppsFlyerConversionListener {
  public static final String RECIPIENT_MARKETING_CAMPAIGN_ASSIGNMENT = "assignment";
  public static final String RECIPIENT_MARKETING_CAMPAIGN_POINT_EXECUTION =
      "point_execution";

  private static final String TAG = InstallTracker.class.getSimpleName();

  /**
   * These stay null until conversion data supplies them, and each keeps the value from the latest
   * callback whose map held that key.
   */
  private String mediaSource = null;
  private String campaign = null;
  private String installTime = null;
  private boolean isFirstLaunch = false;
  private InstallConversionDataLoadedListener listener;
  /**
   * Prints an ISO date-time without the millisecond part and is shared by every SendInstallData
   * task.
   */
  private static DateTimeFormatter formatter = ISODateTimeFormat.dateTimeNoMillis();

  public static InstallTracker getInstance() {
    return InstallTracker.SingletonHelper.INSTANCE;
  }

  public void subscribe(Context context) {
    AppsFlyerLib.getInstance().registerConversionListener(context, this);
  }

  public String getUtmCampaign() {
    return campaign;
  }

  public String getUtmSource() {
    return mediaSource;
  }

  public boolean isFirstLaunch() {
    return isFirstLaunch;
  }

  @Override
  public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
    Log.d(TAG, "install conversion loaded");

    installDataReceived(conversionData);
  }

  @Override
  public void onInstallConversionFailure(String errorMessage) {
    Log.d(TAG, "install conversion error: " + errorMessage);
    // Reading the field once into a local means a removeListener call between the null check and
    // the call cannot clear it.
    InstallConversionDataLoadedListener listener = this.listener;
    if (listener != null) {
      listener.onInstallConversionDataFailure();
    }
  }

  @Override
  public void onAppOpenAttribution(Map<String, String> conversionData) {
    Log.d(TAG, "app open attribution");
  }

  @Override
  public void onAttributionFailure(String errorMessage) {
    Log.d(TAG, "attribution failure " + errorMessage);
  }

  private void installDataReceived(Map<String, String> conversionData) {
    User user = AuthorizationManager.getInstance().getCurrentUser();

    // mediaSource is chosen by priority: an organic af_status wins, then media_source, agency and
    // af_prt. For example, af_status "Organic" together with a media_source still gives organic,
    // because the check ignores case. If no key matches, the previous value stays.
    if (conversionData.containsKey("af_status") &&
        conversionData.get("af_status").equalsIgnoreCase("organic")) {
      mediaSource = "organic";
    } else if (conversionData.containsKey("media_source")) {
      mediaSource = conversionData.get("media_source");
    } else if (conversionData.containsKey("agency")) {
      mediaSource = conversionData.get("agency");
    } else if (conversionData.containsKey("af_prt")) {
      mediaSource = conversionData.get("af_prt");
    }
    if (conversionData.containsKey("campaign")) {
      campaign = conversionData.get("campaign");
    }
    if (conversionData.containsKey("is_first_launch")) {
      // Boolean.valueOf is true only for the text true in any letter case; any other text, or
      // null, gives false.
      isFirstLaunch = Boolean.valueOf(conversionData.get("is_first_launch"));
    }
    if (conversionData.containsKey("install_time")) {
      installTime = conversionData.get("install_time");
    }
    // Only a first launch triggers the upload. An empty or unparsable install time falls back to
    // the current time, so the task always receives a timestamp.
    if (isFirstLaunch) {
      DateTime install;
      if (TextUtils.isEmpty(installTime)) {
        install = DateTime.now();
      } else {
        try {
          install = DateTime.parse(installTime);
        } catch (Exception ex ) {
          Log.d("Cannot parse install time");
          install = DateTime.now();
        }
      }
      // The task runs on the network executor rather than the default serial AsyncTask executor.
      new SendInstallData(user, mediaSource, campaign, install)
          .executeOnExecutor(AppExecutors.networkIO());
    }

    // The listener is told right after the upload is started, not after it finishes.
    InstallConversionDataLoadedListener listener = this.listener;
    if (listener != null) {
      listener.onInstallConversionDataLoaded();
    }
  }


  /**
   * INSTANCE is created when this holder class is first loaded, which happens on the first
   * getInstance call.
   */
  private static class SingletonHelper {
    private static final InstallTracker INSTANCE = new InstallTracker();
  }

  public void setListener(InstallConversionDataLoadedListener listener) {
    this.listener = listener;
  }
  public void removeListener() {
    this.listener = null;
  }

  public interface InstallConversionDataLoadedListener {
    void onInstallConversionDataLoaded();
    void onInstallConversionDataFailure();
  }

  /**
   * The task captures its values when it is created, so later callbacks that reassign the
   * tracker's fields do not change a request already queued.
   */
  private class SendInstallData extends AsyncTask<Void, Void, Response> {
    private User currentUser;
    private String mediaSource;
    private String campaign;
    private DateTime installTime;

    public SendInstallData (User currentUser,
                            String mediaSource,
                            String campaign,
                            DateTime installTime) {
      this.currentUser = currentUser;
      this.mediaSource = mediaSource;
      this.campaign = campaign;
      this.installTime = installTime;
    }
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    @Override
    protected Response doInBackground(Void... voids) {
      // Only values that are present are written, so a missing campaign or source is left out of
      // the JSON rather than sent empty.
      JSONObject object = new JSONObject();
      try {
        if (installTime != null) {
          object.put("first_visit_datetime", formatter.print(installTime));
        }
        if (!TextUtils.isEmpty(campaign)) {
          object.put("utm_campaign", campaign);
        }
        if (!TextUtils.isEmpty(mediaSource)) {
          object.put("utm_source", mediaSource);
        }
      } catch (JSONException e) {
        e.printStackTrace();
        return null;
      }
      // The JSON text goes as the single part of a SET_CLIENT_SOURCE request, and Api.execute
      // returns the Response handed to onPostExecute.
      Request req = new Request(Method.SET_CLIENT_SOURCE);
      req.addPart(new Request.JsonPartDescription(object.toString()));
      return Api.execute(req);
    }

    @Override
    protected void onPostExecute(Response response) {
      super.onPostExecute(response);
      // The outcome is only logged; nothing is retried or reported to the listener.
      if (response.isSuccess()) {
        Log.d("conversion data sent");
      } else {
        Log.d("fail to send conversion data");
      }
    }
  }
}
