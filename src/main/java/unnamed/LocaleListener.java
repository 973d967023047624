package unnamed;

import android.text.TextUtils;

/**
 * A configuration change hands the application's resources the system locale again, so the
 * stored app language is applied once more, the same way BaseApplication.onCreate applies it.
 */
public final class LocaleListener extends BaseApplication.AppListener {
    public final LocaleHelper config;

    public LocaleListener(final LocaleHelper config) {
        this.config = config;
    }

    @Override
    public void onConfigChanged() {
        final BaseApplication app = BaseApplication.getInstance();
        synchronized (LocaleHelper.class) {
            // A language that the system holds for this app wins over the stored one.
            if (app == null || LocaleLock.isLocked(app)) {
                return;
            }
            String tag = "";
            try {
                tag = config.readStoredTag(app);
            } catch (Exception ignored) {
            }
            if (!TextUtils.isEmpty(tag)) {
                config.applyLocale(app, tag);
            }
        }
    }
}
