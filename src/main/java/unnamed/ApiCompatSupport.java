/*
 * Gathers single-call static wrappers for newer Android APIs (content info, outcome receivers,
 * exact alarms, picture-in-picture, StrictMode and font weight) so callers reach each through one
 * plain method.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PictureInPictureParams;
import android.content.ClipData;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.OutcomeReceiver;
import android.os.StrictMode;
import android.view.ContentInfo;

public final class ApiCompatSupport {
    /**
     * A value that is not a ContentInfo throws ClassCastException; null passes through as null.
     */
    public static ContentInfo asContentInfo(Object value) {
        return ((ContentInfo) value);
    }

    public static OutcomeReceiver asOutcomeReceiver(Object value) {
        return ((OutcomeReceiver) value);
    }

    public static boolean canScheduleExactAlarms(AlarmManager manager) {
        return (manager.canScheduleExactAlarms());
    }

    /**
     * Only ever turns seamless resize off; the builder's other settings are left unchanged.
     */
    public static void disableSeamlessResize(PictureInPictureParams.Builder builder) {
        builder.setSeamlessResizeEnabled(false);
    }

    public static void setFlags(ContentInfo.Builder builder, int i) {
        builder.setFlags(i);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static StrictMode.VmPolicy.Builder allowUnsafeIntentLaunch(StrictMode.VmPolicy.Builder builder) {
        return builder.permitUnsafeIntentLaunch();
    }

    public static ClipData getClip(ContentInfo contentInfo) {
        return contentInfo.getClip();
    }

    /**
     * The field holds the user's font weight adjustment, which can be
     * Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED when none is known.
     */
    public static int getFontWeightAdjustment(Configuration configuration) {
        return configuration.fontWeightAdjustment;
    }
}
