package com.lorsaza.gphone.app2sd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's hand-off: aapt's table of the app and its libraries reaches Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appAndLibraryResourcesResolveFromOneTable() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.app_name), context.getString(com.lorsaza.gphone.base.R.string.app_name));
        TypedValue value = new TypedValue();
        context.getResources().getValue(androidx.appcompat.R.dimen.abc_action_bar_default_height_material, value, true);
        assertTrue(value.getDimension(context.getResources().getDisplayMetrics()) > 0);
    }
}
