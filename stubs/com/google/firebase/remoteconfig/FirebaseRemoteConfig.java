/*
 * Stand-in for Firebase Remote Config (firebase-config is served by no registry here): one instance
 * for the default FirebaseApp, holding the settings it is given; nothing is fetched.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    public FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    /** Like the real one, throws IllegalStateException while the default FirebaseApp isn't started. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }
}
