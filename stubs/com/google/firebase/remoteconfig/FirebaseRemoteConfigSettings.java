/*
 * Stand-in for Firebase Remote Config's settings (firebase-config is served by no registry here):
 * the caller builds them with the defaults, so they hold no values.
 */
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static final class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
