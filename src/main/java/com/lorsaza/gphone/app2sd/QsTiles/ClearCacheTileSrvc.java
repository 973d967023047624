/*
 * Implements a Quick Settings tile that shows the total size of large caches and how long ago they
 * were last updated, and opens the app's main activity when tapped. onStartListening rebuilds the
 * label, state and subtitle from cache data each time the tile becomes visible. onClick launches
 * the activity, collapses the panel, then records the click time under the "tile_clear_cache"
 * preferences.
 */
package com.lorsaza.gphone.app2sd.QsTiles;

import android.content.Intent;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import android.app.PendingIntent;
import androidx.core.service.quicksettings.PendingIntentActivityWrapper;
import androidx.core.service.quicksettings.TileServiceCompat;

import java.util.Random;

import unnamed.MmkvCache;
import unnamed.PreferenceCache;
import unnamed.CompatApi;
import unnamed.FormatUtils;
import unnamed.BaseApplication;
import unnamed.StorageUtils2;
import unnamed.CommonUtils;
import unnamed.LargeCacheCalculator;
import unnamed.CoreApp;
import unnamed.FirebaseComponents;
import unnamed.LaunchFlowActivity;
import unnamed.LocaleHelper;
import unnamed.JsonLoader;
import unnamed.PlatformApi;
import unnamed.PlatformCalls;

public final class ClearCacheTileSrvc extends TileService {
    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    public void onStartListening() {
        final Tile tile = PlatformCalls.getQsTile(this);
        // No tile is available, so nothing can be updated and the method returns before doing any
        // work.
        if (tile == null) {
            return;
        }

        PlatformCalls.setTileLabel(tile, FirebaseComponents.getTileString(this));
        // The content description mirrors the label so accessibility services announce the same
        // text.
        tile.setContentDescription(tile.getLabel());

        final long cacheSize = StorageUtils2.sumValues(LargeCacheCalculator.collectLargeCaches(true));
        // Any positive total marks the tile active; a total of zero, such as when no large caches
        // are found, shows it inactive.
        final int state = (cacheSize > 0) ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE;
        PlatformApi.setTileState(tile, state);
        final StringBuilder sub = new StringBuilder();
        sub.append(FormatUtils.formatFileSize(cacheSize, 1,
                true, false));
        final long ut = MmkvCache.Holder.INSTANCE.getDb("LargeCache").getLong("ut");
        // A stored "ut" of 0 means no time has been recorded, so the subtitle then shows only the
        // size.
        if (ut != 0) {
            sub.append(", ").append(CommonUtils.formatTimeRange(this, LocaleHelper.getAppLocale(), ut, System.currentTimeMillis()));
        }
        CompatApi.setTileSubtitle(tile, sub.toString());
        // Changes made to the tile are pushed to the system only by this call.
        PlatformApi.refreshTile(tile);
    }

    @Override
    public void onClick() {
        String extraKey = LaunchFlowActivity.EXTRA_SCREEN_ID;
        Random random = CoreApp.RANDOM;
        Class activityClass = ((CoreApp) BaseApplication.getInstance()).getMainActivityClass();
        Intent intent = new Intent(this, activityClass);
        intent.putExtra(LaunchFlowActivity.EXTRA_SCREEN_ID, 2);
        // NEW_TASK is required because the activity is started from a service rather than an
        // activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final PendingIntentActivityWrapper pi = new PendingIntentActivityWrapper(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT, false);
        TileServiceCompat.startActivityAndCollapse(PlatformCalls.asTileService(this), pi);

        PreferenceCache.get(this, "tile_clear_cache").getLong(0L, "t");
        // "ct" is read before the write below, which stores it back unchanged; it is false if not
        // yet set.
        final boolean past = PreferenceCache.get(this, "tile_clear_cache").getBoolean("ct", false);
        long now = System.currentTimeMillis();
        JsonLoader prefs = PreferenceCache.get(this, "tile_clear_cache");
        // store the click time and keep the previous "ct" flag
        JsonLoader.Editor editor = prefs.new Editor();
        editor.putLong(now, "t");
        editor.putBoolean("ct", past);
        editor.apply();
    }
}
