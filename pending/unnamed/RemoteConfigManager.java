package unnamed;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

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
                    instance.config = FirebaseApp.getInstance().get(RemoteConfigComponent.class).鷦();
                } catch (IllegalStateException e) {
                    try {
                        String message = e.getMessage();
                        // the default app is not set up yet: initialize it from the resources
                        if (message != null && message.contains("Default FirebaseApp is not initialized")) {
                            BaseApplication context = BaseApplication.getInstance();
                            FirebaseApp app;
                            // Holding the lock keeps the check for "[DEFAULT]" and initializeApp
                            // atomic with other initializers.
                            synchronized (FirebaseApp.LOCK) {
                                if (FirebaseApp.INSTANCES.containsKey("[DEFAULT]")) {
                                    app = FirebaseApp.getInstance();
                                } else {
                                    FirebaseOptions options = FirebaseOptions.fromResource(context);
                                    // With no options in the resources the app stays null, which
                                    // is logged as an error.
                                    if (options == null) {
                                        app = null;
                                    } else {
                                        app = FirebaseApp.initializeApp(context, options);
                                    }
                                }
                            }
                            if (app == null) {
                                BaseApplication.logException("blRemoteCfgManager()",
                                        new IllegalStateException("manually call FirebaseApp.initializeApp(Context) returns null",
                                        e));
                                break setup;
                            }
                        }
                    } catch (Throwable th) {
                        BaseApplication.logException("blRemoteCfgManager()", th);
                    }
                } catch (Exception e) {
                    BaseApplication.logException("blRemoteCfgManager()", e);
                    break setup;
                }
                try {
                    if (instance.config != null) {
                        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
                        FirebaseRemoteConfig firebaseRemoteConfig = instance.config;
                        FirebaseRemoteConfigSettings firebaseRemoteConfigSettings1 = new FirebaseRemoteConfigSettings(builder);
                        // Default settings are applied on the config's own executor. The returned
                        // task is not awaited here.
                        RemoteConfigCallable task = new RemoteConfigCallable(firebaseRemoteConfig, 1, firebaseRemoteConfigSettings1);
                        Tasks.call(firebaseRemoteConfig.executor, task);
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
