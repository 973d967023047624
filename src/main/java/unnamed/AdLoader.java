package unnamed;

import android.content.Context;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

/**
 * Stand-in for the promo (house ad) loader: this build has no promo content, so every slot it hands
 * out is the empty one, which AdSlotBinder hides. A tap on the promo image opens the more-apps page.
 */
public final class AdLoader {

    public static final class Slot {
        public static final Slot EMPTY = new Slot();
    }

    public AdLoader(Context context) {
    }

    public final Slot nextSlot() {
        return Slot.EMPTY;
    }

    public static void launchPromo(Context context, String source, String appName, String medium, String campaign) {
        PrefWnd.openMoreApps(context);
    }
}
