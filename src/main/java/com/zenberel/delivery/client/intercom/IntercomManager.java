/*
 * Keeps the Intercom session matched to the logged-in user and routes push tokens and push
 * messages to Intercom, through one shared instance. The first initialize call starts the library,
 * registers the current user, and then listens for connectivity, login changes and Firebase
 * tokens, each of which re-runs session handling or token registration. Later initialize calls
 * only report ready. A user with a nonzero id is registered as identified, with phone and name
 * when present, followed by a fetch of extra profile attributes; otherwise the session is logged
 * out and reset to an unidentified user.
 */
package com.zenberel.delivery.client.intercom;

import android.app.Application;
import android.text.TextUtils;

import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.api.tasks.GetIntercomProfileTask;
import com.zenberel.delivery.client.model.User;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.notifications.FirebaseRegistrationManager;
import com.zenberel.delivery.client.notifications.OnTokenReceivedListener;
import com.zenberel.utils.InternetConnection;
import com.zenberel.utils.Log;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;
import io.intercom.android.sdk.push.IntercomPushClient;

import java.util.Map;

public class IntercomManager
  implements AuthorizationManager.AuthorizationStateListener,
  OnTokenReceivedListener,
  InternetConnection.OnConnectionStatusChanged {
  private final IntercomPushClient intercomPushClient;
  private boolean isInitialized;
  /**
   * This field is set only in initializeLib, yet push handling, token sending and the profile task
   * all pass it on, so they rely on initialize having run first.
   */
  private Application application;

  private IntercomManager() {
    intercomPushClient = new IntercomPushClient();
    this.isInitialized = false;
  }

  @Override
  public void onConnectionStatusChanged(boolean isConnected) {
    // Only a regained connection re-registers the session, using whichever user
    // AuthorizationManager reports as current at that moment.
    if (isConnected == true) {
      handleIntercomSession(AuthorizationManager.getInstance().getCurrentUser());
    }
  }

  @Override
  public void onAuthorizationStateChanged(User currentUser) {
    handleIntercomSession(currentUser);
  }

  @Override
  public void onTokenReceived(String token) {
    registerToken(token);
  }

  @Override
  public void onTokenReceiveFail() {
  }

  private static class SingletonHelper {
    private static IntercomManager INSTANCE = new IntercomManager();
  }

  public static IntercomManager getInstance() {
    return IntercomManager.SingletonHelper.INSTANCE;
  }

  public void initialize(User user, OnIntercomInitializerListener listener) {
    initializeInternal(DostavistaClientApplication.getInstance(),
        IntercomKeyProvider.getApiKey(),
        IntercomKeyProvider.getAppId(), user, listener);
  }

  public boolean isIntercomMessage(Map<String, String> map) {
    return intercomPushClient.isIntercomPush(map);
  }

  public void handleMessage(Map<String, String> map) {
    intercomPushClient.handlePush(application, map);
  }

  /**
   * The listener always gets onInitializeStart and then onInitializeReady, both on the calling
   * thread. Ready comes at once when already initialized, or else after setup.
   */
  private void initializeInternal(Application application, String apiKey, String appId, User user, OnIntercomInitializerListener listener) {
    if (listener != null) {
      listener.onInitializeStart();
    }
    if (isInitialized) {
      if (listener != null) {
        listener.onInitializeReady();
      }
      return;
    }

    // The library is started and the user registered before any listener is added, so application
    // is already set when a token or connection callback uses it.
    IntercomManager.getInstance().initializeLib(application,
        apiKey,
        appId,  user);
      InternetConnection.addOnConnectionStatusChanged(this);
      AuthorizationManager.getInstance().addStrongListener(this);

      subscribeFirebase(FirebaseRegistrationManager.getInstance());

      this.isInitialized = true;
      if (listener != null) {
        listener.onInitializeReady();
      }
  }


  /**
   * Adding the listener alone would miss a token obtained earlier, so an existing token is sent
   * straight away.
   */
  private void subscribeFirebase(FirebaseRegistrationManager firebaseRegistrationManager) {
    firebaseRegistrationManager.addStrongListener(IntercomManager.getInstance());

    // if a token already exists, register it right away
    if (TextUtils.isEmpty(firebaseRegistrationManager.getToken()) == false) {
      onTokenReceived(firebaseRegistrationManager.getToken());
    }
  }

  private void initializeLib(Application application,
                             String apiKey,
                             String appId,
                             User user) {
    this.application = application;
    Intercom.initialize(application, apiKey, appId);
    handleIntercomSession(user);
  }

  private void handleIntercomSession(User currentUser) {
    // A user id of 0 is treated as not logged in, the same as a null user.
    if (currentUser != null && currentUser.getUserId() != 0) {
        Registration registration = Registration.create();
        registration.withUserId(String.valueOf(currentUser.getUserId()));
        // Attributes are attached only when phone or name is non-empty, so an empty builder is
        // never sent.
        boolean setAttributes = false;
        UserAttributes.Builder userAttributesBuilder = new UserAttributes.Builder();

        if (!TextUtils.isEmpty(currentUser.getPhone())) {
          userAttributesBuilder.withPhone(currentUser.getPhone());
          setAttributes = true;
        }
        if (!TextUtils.isEmpty(currentUser.getName())) {
          userAttributesBuilder.withName(currentUser.getName());
          setAttributes = true;
        }
        if (setAttributes) {
          registration.withUserAttributes(userAttributesBuilder.build());
        }
        Log.d("intercom registered with id: "+ String.valueOf(currentUser.getUserId()));
        Intercom.client().registerIdentifiedUser(registration);
        getExtraIntercomAttributes();
      } else {
        // Logging out and then registering an unidentified user leaves Intercom with an anonymous
        // session rather than none.
        Intercom.client().logout();
        Intercom.client().registerUnidentifiedUser();
        Log.d("intercom logout");
      }
  }

  private void getExtraIntercomAttributes() {
    new GetIntercomProfileTask(application, (attrbutes, errors)  -> {
      // Any error discards the whole result, so attributes reach Intercom only after a fetch with
      // no errors.
      if (errors.isEmpty() == false) {
        // silent error case
        return;
      }

      UserAttributes.Builder userAttributesBuilder = new UserAttributes.Builder().withCustomAttributes(attrbutes);

      Intercom.client().updateUser(userAttributesBuilder.build());
    }).execute();
  }

  private void registerToken(String token) {
    intercomPushClient.sendTokenToIntercom(application, token);
  }

  public boolean isInitialized() {
    return isInitialized;
  }
}
