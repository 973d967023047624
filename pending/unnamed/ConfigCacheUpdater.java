package unnamed;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.util.HashMap;

/**
 * Class to apply the config values {@link ConfigContainer} to the cache {@link ConfigCacheClient}.
 * It returns the config values.
 */
public final class ConfigCacheUpdater implements SuccessContinuation<Void, ConfigContainer> {

    public final ConfigCacheClient client;
    /**
     * The constructor always sets this to true, so then always updates the cache.
     */
    public final boolean cacheUpdateEnabled;
    public final ConfigContainer container;

    /**
     * Creates an {@link ConfigCacheUpdater} with the given config values.
     *
     * @param container config values to be applied in the cache
     */
    public ConfigCacheUpdater(ConfigCacheClient cacheClient, ConfigContainer container) {
        this.client = cacheClient;
        this.cacheUpdateEnabled = true;
        this.container = container;
    }

    @Override
    public final Task<ConfigContainer> then(Void cachePutResult) {
        ConfigCacheClient client = this.client;
        boolean enabled = this.cacheUpdateEnabled;
        ConfigContainer container = this.container;
        HashMap<String, ConfigCacheClient> map = ConfigCacheClient.clientInstances;
        if (enabled) {
            // The client is locked while its cached task is replaced.
            synchronized (client) {
                // The cached task becomes an already completed one holding this container; the
                // value passed to then is not used.
                client.cachedContainerTask = Tasks.forResult(container);
            }
        } else {
            client.getClass();
        }
        // Returns a completed task with the same container, whether or not the cache was updated.
        return Tasks.forResult(container);
    }
}
