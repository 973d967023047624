package unnamed;

import androidx.activity.OnBackPressedCallback;
import androidx.collection.MutableScatterSet;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

/**
 * The back-press hooks of the visible windows that may show an interstitial ad before leaving.
 */
public final class ThemeConstants {
    public static final ThemeConstants instance = new ThemeConstants();
    public static final MutableScatterSet<ThemeKey> themeKeys = new MutableScatterSet<>();

    public final void addListener(ThemeKey key) {
        synchronized (themeKeys) {
            themeKeys.add(key);
        }
    }

    public final void removeListener(ThemeKey key) {
        synchronized (themeKeys) {
            themeKeys.remove(key);
        }
    }

    /**
     * One window's hook: it takes the back press only while an interstitial ad manager is there.
     */
    public abstract static class ThemeKey extends OnBackPressedCallback {
        public final WeakReference<FragmentActivity> activityRef;
        public final State state = new State(this);

        public ThemeKey(FragmentActivity activity) {
            super(false);
            this.activityRef = new WeakReference<>(activity);
        }
    }

    public static final class State {
        public final ThemeKey host;

        public State(ThemeKey host) {
            this.host = host;
        }

        public final void refresh() {
            host.setEnabled(null != InterstitialAdManager.current);
        }
    }
}
