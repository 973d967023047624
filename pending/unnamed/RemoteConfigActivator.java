/*
 * Acts as two Task continuations over one FirebaseRemoteConfig. As a SuccessContinuation it reads
 * two ConfigContainer tasks from config.襺 and config.躩, passes both to Tasks.齤, and chains a
 * ConfigMergeContinuation through 爩 on config.纊. As a Continuation it turns a finished task into a
 * Boolean. When task.虌() holds, it resets the cache client's 纊 under lock and calls the client's
 * 鷦.黂(). It then passes the result's JSONArray to A/B testing and posts the rollouts state to each
 * subscriber; otherwise it returns false.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.abt.AbtException;
import com.google.firebase.abt.FirebaseABTesting;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

import org.json.JSONArray;
import org.json.JSONException;

public final class RemoteConfigActivator implements SuccessContinuation, Continuation {

    @Override
    public final Object then(Task task) {
        FirebaseRemoteConfig firebaseRemoteConfig = config;
        boolean activated;
        // When 虌() is false nothing below runs and the result is false; when it is true but the
        // container is null, the result is still true and no testing or rollout calls are made.
        if (task.虌()) {
            ConfigCacheClient client = firebaseRemoteConfig.襺;
            // client.纊 is assigned while holding the client's monitor, so it is ordered against
            // other blocks synchronized on that same client object.
            synchronized (client) {
                client.纊 = Tasks.躩(null);
            }
            client.鷦.黂();
            ConfigContainer container = (ConfigContainer) task.getResult();
            activated = true;
            if (container != null) {
                JSONArray array = container.襺;
                FirebaseABTesting testing = firebaseRemoteConfig.鷦;
                if (testing != null) {
                    // JSONException and AbtException from the testing call are caught and dropped,
                    // so rollout notification below still runs for this container.
                    try {
                        testing.鷦(FirebaseRemoteConfig.躩(array));
                    } catch (JSONException | AbtException e) {}
                }
                RolloutsStateSubscriptionsHandler handler = firebaseRemoteConfig.ウ;
                // A FirebaseRemoteConfigException while building the state skips every subscriber
                // for this result, but activated stays true.
                try {
                    RolloutsState state = handler.鷦.黂(container);
                    // Each subscriber gets its own SubscriberNotifier with the same state, posted
                    // to handler.纊, so delivery order and thread depend on that executor.
                    for (RolloutsStateSubscriber subscriber : handler.襺) {
                        handler.纊.execute(new SubscriberNotifier(subscriber, state, 1));
                    }
                } catch (FirebaseRemoteConfigException e) {}
            }
        } else {
            activated = false;
        }
        return activated;
    }

    @Override
    public final Task then(Object obj) {
        Void voidR = (Void) obj;
        FirebaseRemoteConfig firebaseRemoteConfig = config;
        // The ConfigMergeContinuation receives the very two task objects given to Tasks.齤, so it
        // reads results from the same tasks that were combined.
        Task<ConfigContainer> task = firebaseRemoteConfig.襺.鷦();
        Task<ConfigContainer> task2 = firebaseRemoteConfig.躩.鷦();
        return Tasks.齤(task, task2).爩(firebaseRemoteConfig.纊, new ConfigMergeContinuation(firebaseRemoteConfig, task, task2, 3));
    }

    public RemoteConfigActivator(FirebaseRemoteConfig firebaseRemoteConfig) {
        config = firebaseRemoteConfig;
    }

    public final FirebaseRemoteConfig config;
}
