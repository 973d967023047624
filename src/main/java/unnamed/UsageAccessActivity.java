package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Asks for usage access: opens the system's usage-access settings for this app and, back from
 * there, finishes with RESULT_GRANTED when access was given, or RESULT_DENIED.
 */
public final class UsageAccessActivity extends Activity {
    public static final int RESULT_DENIED = 2;
    public static final int RESULT_GRANTED = 3;
    private static final int REQUEST_SETTINGS = 1;

    /** 1 when the app still needs usage access (asked for, unless only checking), else 0. */
    public static int checkUsageAccess(final Context context, final boolean checkOnly) {
        if (!UsageStatsPermission2.isAtLeastO() || UsageStatsPermission2.hasUsageStatsPermission(context)) {
            return 0;
        }
        return 1;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        final Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, Uri.parse("package:" + getPackageName()));
        try {
            startActivityForResult(intent, REQUEST_SETTINGS);
        } catch (final ActivityNotFoundException e) {
            setResult(RESULT_DENIED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTINGS) {
            setResult(checkUsageAccess(this, true) == 0 ? RESULT_GRANTED : RESULT_DENIED);
            finish();
        }
    }
}
