package unnamed;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public final class RemoteConfigManager {
    public boolean initialized;
    public FirebaseRemoteConfig config;

    /**
     * INSTANCE is built once, when the holder class is first used. The JVM runs class
     * initialization on only one thread.
     */
    public static final class InstanceHolder {
        public static final RemoteConfigManager INSTANCE;

        static {
            RemoteConfigManager instance = new RemoteConfigManager();
            // Any break out of this block skips the settings step but still publishes INSTANCE.
            setup: {
                try {
                    instance.config = FirebaseRemoteConfig.getInstance();
                } catch (IllegalStateException e) {
                    try {
                        String message = e.getMessage();
                        // the default app is not set up yet: initialize it from the resources
                        if (message != null && message.contains("Default FirebaseApp is not initialized")) {
                            BaseApplication context = BaseApplication.getInstance();
                            // initializeApp(Context) holds the library's lock while it checks
                            // for "[DEFAULT]", so the check and the start are atomic with other
                            // initializers. With no options in the resources the app stays null,
                            // which is logged as an error.
                            FirebaseApp app = FirebaseApp.initializeApp(context);
                            if (app == null) {
                                BaseApplication.reportError("blRemoteCfgManager()",
                                        new IllegalStateException("manually call FirebaseApp.initializeApp(Context) returns null",
                                        e));
                                break setup;
                            }
                        }
                    } catch (Throwable th) {
                        BaseApplication.reportError("blRemoteCfgManager()", th);
                    }
                } catch (Exception e) {
                    BaseApplication.reportError("blRemoteCfgManager()", e);
                    break setup;
                }
                try {
                    if (instance.config != null) {
                        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
                        FirebaseRemoteConfig firebaseRemoteConfig = instance.config;
                        FirebaseRemoteConfigSettings firebaseRemoteConfigSettings1 = builder.build();
                        // Default settings are applied on the config's own executor. The returned
                        // task is not awaited here.
                        firebaseRemoteConfig.setConfigSettingsAsync(firebaseRemoteConfigSettings1);
                    }
                } catch (Throwable th) {
                    // applying the default settings is optional
                }
            }
            // Always assigned, even when config is null, so callers must handle a null config.
            INSTANCE = instance;
        }
    }
}
