// Stand-in for Firebase Remote Config: fetch completes at once; nothing is published unless a test does it
// (publish), so every value is its default; the app sets no defaults, so a boolean reads as false.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private FirebaseRemoteConfigSettings settings;
    /** Values published "in the Firebase console"; empty unless a test publishes some. */
    private static final java.util.Map<String, Boolean> published = new java.util.HashMap<>();

    /** Test hook, as the Firebase console would publish a value for a key; fetched values are activated. */
    public static void publish(String key, boolean value) {
        published.put(key, value);
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public Task<Void> fetch() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    /** Returns whether fetched values were activated: true once any value is published. */
    public boolean activateFetched() {
        return !published.isEmpty();
    }

    public boolean getBoolean(String key) {
        return published.getOrDefault(key, false);
    }
}
