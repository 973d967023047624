package com.lorsaza.gphone.app2sd.host;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's Google Play services, as the device file says (a "services play" line): the
 * host's answer to GoogleApiAvailability, since no Play services run in Robolectric.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowPlayServices {
    static int status = ConnectionResult.SERVICE_MISSING;

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return status;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return status;
    }
}
