/*
 * Base for rewarded-video handling that runs AppInit on construction and keeps per-subclass state
 * in a private preferences file. getLastRewardTime reads the long stored under "_lrt" followed by
 * the subclass's getKeySuffix, and returns 0 when nothing is saved.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class RewardedVideoManager {
    public SharedPreferences prefs;
    public boolean loaded;

    public interface Listener {
        void onFinished();
    }

    public RewardedVideoManager() {
        AppInit.run();
    }

    public final SharedPreferences getPrefs() {
        // Opened on first use and reused afterwards.
        if (prefs == null)
            prefs = BaseApplication.getInstance().getSharedPreferences("rewarded_video_mgr_v2", Context.MODE_PRIVATE);
        return prefs;
    }

    public final long getLastRewardTime(Context context) {
        String revKey = getKeySuffix();
        return getPrefs().getLong("_lrt".concat(revKey), 0);
    }

    public abstract String getKeySuffix();

    public final class AdCallback extends FullScreenContentCallback {
    }
}
