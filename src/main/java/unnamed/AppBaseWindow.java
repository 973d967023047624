/*
 * Base activity window for the app's screens, built on blBaseGgFrgWnd. Before the superclass
 * creates the window, it applies a theme from FragmentHelper and the status bar tint. After
 * fragments resume, it may swap a formatted app-name title for the display name. It supplies an
 * AdViewHelper as its ad manager, which refreshAds later shows on this window.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public abstract class AppBaseWindow extends blBaseGgFrgWnd {

    /**
     * Acts only when isProCheckEnabled is on. A title equal to either formatName form is replaced by
     * the display name; any other title is kept.
     */
    public static void replaceTitleIfMatch(blBaseGgFrgWnd wnd) {
        if (AppSettings.INSTANCE.isProCheckEnabled.get()) {
            CharSequence title = wnd.getTitle();
            CoreApp app = (CoreApp) BaseApplication.getInstance();
            if ((app != null) && (title != null)) {
                if (title.equals(app.formatName(false))
                        || title.equals(app.formatName(true))) {
                    wnd.setTitle(app.getDisplayName());
                }
            }
        }
    }

    /**
     * Returns the status bar color read before any change, or 0 if the window is null or reading
     * it throws. The tint is the primary dark color, set only when the statusBarTintEnabled
     * attribute resolves to true (the default passed is true) and that color is nonzero.
     */
    public static int applyStatusBarTint(Activity owner) {
        int col1 = 0, col2 = 0;
        Window w = owner.getWindow();
        if (null != w) {
            try {
                col1 = w.getStatusBarColor();
            } catch (Throwable ignore) {
            }
        }
        if (ThemeHelper.getBooleanAttr(owner, R.attr.statusBarTintEnabled, true)) {
            col2 = CommonUtils.getPrimaryDarkColor(owner);
        }
        if (0 != col2) {
            MenuStateWriter.setStatusBarColor(owner, col2);
        }
        return col1;
    }

    @Override
    public final void SetSupportActionBar(int titleId) {
        // Passes false and 0 to the three-argument overload, then turns on the home button only if
        // an action bar exists.
        SetSupportActionBar(titleId, false, 0);
        ActionBar ab = getSupportActionBar();
        if (null != ab) {
            ab.setHomeButtonEnabled(true);
        }
    }

    @Override
    public Presenter2 CreateAdManager() {
        return new AdViewHelper();
    }

    public void refreshAds(String tag) {
        Presenter2 hlp = GetAdManager();
        if (null != hlp) {
            // The cast relies on CreateAdManager returning an AdViewHelper; a subclass returning
            // another Presenter2 type would make this throw ClassCastException.
            AdViewHelper avh = (AdViewHelper) hlp;
            avh.showAdView(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onPause() {
        // A window paused before its postponed enter transition ran would otherwise stay hidden.
        ActivityCompat.startPostponedEnterTransition(this);
        super.onPause();
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // Runs on every fragment resume, so the title check is repeated each time the window comes
        // back.
        replaceTitleIfMatch(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme must come before super.onCreate for the superclass's views to use it. If
        // theming or tinting throws, the error is reported and creation continues.
        try {
            int theme = FragmentHelper.getThemeResId(this);
            setTheme(theme);

            applyStatusBarTint(this);
        } catch (Throwable thr) {
            BaseApplication.reportError("MyBaseWnd.onCreate()", thr);
        }

        super.onCreate(savedInstanceState);
    }
}
