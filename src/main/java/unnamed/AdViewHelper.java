/*
 * Controls the top and bottom ad containers of a window. isAdEnabled decides from app settings and
 * the use count whether ads may show. hideAdViews hides both containers. showAdView hides them
 * when ads are off and otherwise shows exactly one.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.MutableObjectLongMap;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;
import com.lorsaza.gphone.base.ad.blAdMobContainerView;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public final class AdViewHelper extends Presenter2 {

    static {
        new MutableObjectLongMap<>();
    }

    public static void hideAdViews(Activity activity) {
        View view = (ViewGroup) activity.findViewById(R.id.ad_view_top);
        View view2 = (ViewGroup) activity.findViewById(R.id.ad_view_bottom);
        if (view != null) {
            // Visibility 8 is View.GONE, so a hidden container takes no layout space.
            view.setVisibility(8);
        }
        if (view2 != null) {
            view2.setVisibility(8);
        }
    }

    public static boolean isAdEnabled(Context context) {
        AppSettings appSettings = AppSettings.INSTANCE;
        // Ads need the pro check on, pro not loaded, no purchase and more than three app uses, so
        // the fourth use is the first that can show them.
        return appSettings.isProCheckEnabled.get() && !appSettings.isProLoaded.get() && !appSettings.purchased.get() && PrefWnd.getAppUseCount(context) > 3;
    }

    public final void showAdView(blBaseGgFrgWnd wnd) {
        View view = (ViewGroup) wnd.findViewById(R.id.ad_view_top);
        View view2 = (ViewGroup) wnd.findViewById(R.id.ad_view_bottom);
        if (view2 == null && view == null) {
            return;
        }
        if (!isAdEnabled(wnd)) {
            if (view2 != null) {
                view2.setVisibility(8);
            }
            if (view != null) {
                view.setVisibility(8);
            }
            return;
        }
        // when both containers exist, one of them is picked at random
        if (view2 != null) {
            if (view != null) {
                // Math.random() * 2 truncates to 0 or 1 with equal chance. A 0 keeps the top
                // container, while a 1 hides it and shows the bottom one.
                if (((int) (Math.random() * 2.0d)) == 0) {
                    view2.setVisibility(8);
                } else {
                    view.setVisibility(8);
                    view = view2;
                }
            } else {
                view = view2;
            }
        }
        if (!isAdEnabled(wnd)) {
            view.setVisibility(8);
        } else {
            // 0 is View.VISIBLE.
            view.setVisibility(0);
            blAdMobContainerView container = (blAdMobContainerView) view;
        }
    }
}
