/*
 * Stand-in for Firebase Crashlytics (firebase-crashlytics is served by no registry here): one
 * instance; log lines go to the device log and are sent nowhere.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i("Crashlytics", message);
    }

    public void recordException(Throwable throwable) {
        Log.e("Crashlytics", "recorded", throwable);
    }

    /** There is no server to send to: the recorded reports stay in the device log. */
    public void sendUnsentReports() {
    }
}
