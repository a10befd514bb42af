/*
 * Holds six boolean feature flags read from Firebase Remote Config and exposes them through
 * getters. update applies the settings and fetches; on completion it activates the fetched values,
 * copies each flag into its field and emits true on remoteConfigUpdateSubject. Until the first
 * fetch completes, every getter returns false, the field default.
 */
package com.zenberel.delivery.client.remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.zenberel.utils.Log;

import io.reactivex.subjects.PublishSubject;

public class FirebaseConfig {

    private static final String TAG = FirebaseConfig.class.getSimpleName();

    private static final String SHOULD_SHOW_THANK_YOU_SCREEN = "should_show_thank_you_screen";

    private static final String SHOULD_SHOW_THANK_YOU_SCREEN_COURIER_ICONS = "should_show_thank_you_screen_courier_icons";

    private static final String SHOULD_SHOW_DISCOUNTS = "should_show_discounts";

    private static final String ONBOARDING_SCREEN_KEY = "is_onboarding_screen_enabled";

    private static final String SHOULD_SHOW_SURGED_PRICE_INDICATOR = "should_show_surged_price_indication";

    private static final String BUYOUT_PREFILL_ENABLED = "is_buyout_prefill_enabled";

    private boolean shouldShowThankYouScreen;
    private boolean shouldShowThankYouScreenCourierIcons;
    private boolean shouldShowDiscounts;
    private boolean isOnboardingScreenEnabled;
    private boolean isSurgedPriceIndicatorEnabled;
    private boolean isBuyoutPrefillEnabled;

    /**
     * A PublishSubject only reaches observers subscribed at the time of emission, so callers must
     * subscribe before update completes to hear about it.
     */
    private PublishSubject<Boolean> remoteConfigUpdateSubject = PublishSubject.create();

    private static class SingletonHelper {
        private static FirebaseConfig INSTANCE = new FirebaseConfig();
    }

    public static FirebaseConfig getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Obtained once, when the singleton is built on the first getInstance call.
     */
    private FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

    public PublishSubject<Boolean> getRemoteConfigUpdateSubject() {
        return remoteConfigUpdateSubject;
    }

    public void update() {
        Log.d(TAG, "updating remote config...");
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);
        // The completion listener runs whether the fetch succeeded or failed, so the flags are
        // refreshed from whatever values are active either way.
        remoteConfig.fetch()
                .addOnCompleteListener(task -> {
                    // Activation comes first so that the getBoolean calls below read the newly
                    // fetched values rather than the previously active ones.
                    remoteConfig.activateFetched();
                    shouldShowThankYouScreen = remoteConfig.getBoolean(SHOULD_SHOW_THANK_YOU_SCREEN);
                    shouldShowThankYouScreenCourierIcons = remoteConfig.getBoolean(SHOULD_SHOW_THANK_YOU_SCREEN_COURIER_ICONS);
                    isOnboardingScreenEnabled = remoteConfig.getBoolean(ONBOARDING_SCREEN_KEY);
                    isBuyoutPrefillEnabled = remoteConfig.getBoolean(BUYOUT_PREFILL_ENABLED);
                    shouldShowDiscounts = remoteConfig.getBoolean(SHOULD_SHOW_DISCOUNTS);
                    isSurgedPriceIndicatorEnabled = remoteConfig.getBoolean(SHOULD_SHOW_SURGED_PRICE_INDICATOR);
                    // Emitted only after all six fields are assigned, so observers calling the
                    // getters see the new values.
                    remoteConfigUpdateSubject.onNext(true);
                });

    }

    public boolean isOnboardingScreenEnabled() {
        return isOnboardingScreenEnabled;
    }

    public boolean isBuyoutPrefillEnabled() {
        return isBuyoutPrefillEnabled;
    }

    /**
     * Backed by the should_show_discounts key despite the differing method name.
     */
    public boolean shouldShowDiscountEnabled() {
        return shouldShowDiscounts;
    }

    public boolean getShouldShowThankYouScreen() {
        return shouldShowThankYouScreen;
    }

    public boolean getShouldShowThankYouScreenCourierIcons() {
        return shouldShowThankYouScreenCourierIcons;
    }

    public boolean isSurgedPriceIndicatorEnabled() {
        return isSurgedPriceIndicatorEnabled;
    }
}
