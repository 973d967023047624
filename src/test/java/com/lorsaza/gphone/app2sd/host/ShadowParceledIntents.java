package com.lorsaza.gphone.app2sd.host;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The system's copy of a started activity's intent: on a device the intent is parceled when
 * startActivity is called, so the activity gets its extras as they were then, whatever the caller
 * does with its own lists afterwards. Robolectric keeps the caller's objects; the host copies
 * them through a Parcel, as the system does.
 */
@Implements(Instrumentation.class)
public class ShadowParceledIntents extends ShadowInstrumentation {
    @Implementation
    @Override
    protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            Activity target, Intent intent, int requestCode, Bundle options) {
        return super.execStartActivity(who, contextThread, token, target, parceled(intent), requestCode, options);
    }

    @Implementation
    @Override
    protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            String target, Intent intent, int requestCode, Bundle options) {
        return super.execStartActivity(who, contextThread, token, target, parceled(intent), requestCode, options);
    }

    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
