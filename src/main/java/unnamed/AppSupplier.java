package unnamed;

import android.content.Context;

/**
 * Supplies the application as the context that PreferencesStore opens its DataStore with.
 */
public final class AppSupplier implements ResultSupplier<Context> {
    public static final AppSupplier INSTANCE = new AppSupplier();

    @Override
    public final Context getResult() {
        return BaseApplication.getInstance();
    }
}
