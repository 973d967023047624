/*
 * Loads a Lottie composition from a raw resource synchronously when called. It uses the weakly
 * held context if that context is still alive and the strongly held fallback otherwise, and
 * returns the fromRawResSync result unchanged.
 */
package unnamed;

import android.content.Context;

import com.airbnb.lottie.LottieCompositionFactory;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public final class ContextCallable implements Callable {

    public final int id;
    public final String packageName;
    public final WeakReference contextRef;
    public final Context fallbackContext;

    public ContextCallable(WeakReference contextRef, Context fallbackContext, int id, String packageName) {
        this.contextRef = contextRef;
        this.fallbackContext = fallbackContext;
        this.id = id;
        this.packageName = packageName;
    }

    @Override
    public final Object call() {
        Context context = (Context) contextRef.get();
        // A cleared weak reference yields null, and only then is the fallback used.
        if (context == null) {
            context = this.fallbackContext;
        }
        return LottieCompositionFactory.fromRawResSync(context, id, packageName);
    }
}
