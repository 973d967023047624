package unnamed;

import android.content.Context;
import android.os.Handler;

import androidx.loader.content.AsyncTaskLoader;

/**
 * A loader whose load runs on a background thread each time the loader is started.
 */
public abstract class BackgroundLoader<T> extends AsyncTaskLoader<T> {
    public Handler handler;

    public BackgroundLoader(Context context) {
        super(context);
    }

    public abstract T load();

    @Override
    public final T loadInBackground() {
        return load();
    }

    @Override
    public final void onStartLoading() {
        forceLoad();
    }
}
