package unnamed;

import android.content.Context;

import com.lorsaza.gphone.app2sd.R;

/**
 * Why the app asks for each permission it requests at run time: the text shown under the
 * permission's name when the user is asked for it.
 */
public final class PermissionTable {
    public static final class Entry {
        public final String permission;
        public final CharSequence label;

        public Entry(String permission, CharSequence label) {
            this.permission = permission;
            this.label = label;
        }
    }

    public static final Entry[] ENTRIES;

    static {
        final Context context = BaseApplication.getInstance();
        ENTRIES = new Entry[] {
            new Entry("android.permission.SYSTEM_ALERT_WINDOW", context.getText(R.string.perm_rationale_overlay)),
            new Entry("com.lorsaza.gphone.permission.PICTURE_IN_PICTURE", context.getText(R.string.perm_rationale_overlay)),
            new Entry("android.permission.WRITE_SETTINGS", context.getText(R.string.perm_rationale_write_settings)),
            new Entry("android.permission.READ_EXTERNAL_STORAGE", context.getText(R.string.perm_rationale_storage)),
            new Entry("android.permission.WRITE_EXTERNAL_STORAGE", context.getText(R.string.perm_rationale_storage)),
            new Entry("android.permission.POST_NOTIFICATIONS", context.getText(R.string.perm_rationale_notifications)),
            new Entry("android.permission.PACKAGE_USAGE_STATS", context.getText(R.string.perm_rationale_usage_stats)),
        };
    }

    /**
     * @return the reason for permission, or null when the table has none
     */
    public static CharSequence getLabel(String permission) {
        for (final Entry entry : ENTRIES) {
            if (entry.permission.equals(permission)) {
                return entry.label;
            }
        }
        return null;
    }
}
