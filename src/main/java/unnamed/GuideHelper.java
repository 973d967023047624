package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

/**
 * A guide: a small window next to a control that names it and says what it does. Each guide is
 * shown once, unless the user asks for the guides again.
 */
public final class GuideHelper {

    /** Told when a guide that was shown goes away. */
    public interface Callback {
        void onGuideDismissed();
    }

    /**
     * Shows the guide for key next to target, placed by gravity; as wide as the target when
     * fitTarget is set. False when it was shown before (unless force) or the target isn't on
     * screen.
     */
    public static boolean showGuide(Activity activity, boolean force, String key, View target, String title,
                                    String text, boolean fitTarget, int gravity, final Callback callback) {
        final SharedPreferences prefs = PrefWnd.PrefsFragment.getPrefs(activity);
        final String seenKey = "guide_" + key;
        if ((!force && prefs.getBoolean(seenKey, false)) || null == target || null == target.getWindowToken()) {
            return false;
        }
        final int pad = (int) DisplayUtil.dpToPx(12);
        final LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        final int textColor = ThemeHelper.resolveColor(activity, android.R.attr.textColorPrimary, Color.BLACK);
        final TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(textColor);
        content.addView(titleView);
        final TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(textColor);
        content.addView(textView);
        final PopupWindow popup = new PopupWindow(content,
                fitTarget && target.getWidth() > 0 ? target.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(
                ThemeHelper.resolveColor(activity, android.R.attr.colorBackgroundFloating, Color.WHITE)));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != callback) {
                    callback.onGuideDismissed();
                }
            }
        });
        popup.showAsDropDown(target, 0, 0, gravity);
        prefs.edit().putBoolean(seenKey, true).apply();
        return true;
    }
}
