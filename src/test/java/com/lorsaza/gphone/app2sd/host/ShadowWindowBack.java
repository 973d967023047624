package com.lorsaza.gphone.app2sd.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The device's back on a window: one that isn't its task's root ends through its own finish()
 * (Activity.onBackPressed goes on to finishAfterTransition, then finish), where Robolectric's
 * would mark it finished directly. Screen tells each window whether it is its task's root.
 */
@Implements(Activity.class)
public class ShadowWindowBack extends ShadowActivity {
    @Implementation
    @Override
    protected void onBackPressed() {
        if (isTaskRoot()) super.onBackPressed();
        else realActivity.finish();
    }
}
