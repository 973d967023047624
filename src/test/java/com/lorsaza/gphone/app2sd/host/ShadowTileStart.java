package com.lorsaza.gphone.app2sd.host;

import android.app.PendingIntent;
import android.service.quicksettings.TileService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTileService;

/**
 * The system's side of a quick-settings tile's tap that opens an activity: Robolectric's
 * TileService has no system UI to hand the PendingIntent to (startActivityAndCollapse then fails
 * on the missing service), so the host sends it, as the system does, and the host's stack
 * follows the activity it starts.
 */
@Implements(TileService.class)
public class ShadowTileStart extends ShadowTileService {
    @Implementation(minSdk = 34)
    protected void startActivityAndCollapse(PendingIntent pendingIntent) throws PendingIntent.CanceledException {
        pendingIntent.send();
    }
}
