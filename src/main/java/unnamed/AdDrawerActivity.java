/*
 * Styles the navigation drawer's header and status bar from the theme. When ads are on and the app
 * has been used often enough, it also fills the drawer's content container with a big-image ad
 * fragment. onCreate picks the theme before the superclass builds the window, and for split
 * drawers it also clears the status bar color. SetSupportActionBar then sets up the action bar,
 * the header and the ad. The ad fragment is kept in adFragment so the drawer's open and close
 * callbacks can show or hide its root view.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import java.util.Random;

public abstract class AdDrawerActivity extends DrawerWindow {
    /**
     * Set only when SetSupportActionBar adds the ad fragment, so it stays null otherwise. Its
     * rootView may also still be null, which is why both callbacks check both.
     */
    public BigImageFragment adFragment;

    @Override
    public void OnLeftDrawerClosed(View view) {
        super.OnLeftDrawerClosed(view);
        BigImageFragment bigImageFragment = this.adFragment;
        if (bigImageFragment != null) {
            View view2 = bigImageFragment.rootView;
            if (view2 != null) {
                // 8 is View.GONE, so the ad takes no space while the drawer is closed.
                view2.setVisibility(8);
            }
        }
    }

    @Override
    public void OnLeftDrawerOpened(View view) {
        super.OnLeftDrawerOpened(view);
        BigImageFragment bigImageFragment = this.adFragment;
        if (bigImageFragment != null) {
            View view2 = bigImageFragment.rootView;
            if (view2 != null) {
                // 0 is View.VISIBLE, so the ad reappears each time the drawer opens.
                view2.setVisibility(0);
            }
        }
    }

    @Override
    public final void SetSupportActionBar(int i) {
        SetSupportActionBar(i, false, 0);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // The up arrow shows only when the configuration's orientation is 2, which is
            // ORIENTATION_LANDSCAPE.
            supportActionBar.setDisplayHomeAsUpEnabled(getResources().getConfiguration().orientation == 2);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
        }
        // When drawerSplit is true, or the attribute is missing (default true), the drawer paints
        // the status bar in the primary dark color. Otherwise it uses 0, which is fully
        // transparent.
        int themeColorSecondary = ThemeHelper.getBooleanAttr(this, R.attr.drawerSplit, true)
                ? CommonUtils.getPrimaryDarkColor(this)
                : 0;
        DrawerLayout drawerLayout = this.drawerLayout;
        if (drawerLayout != null) {
            drawerLayout.setStatusBarBackgroundColor(themeColorSecondary);
        }
        int themeColorTertiary = CommonUtils.getAccentColor(this);
        Random random = CoreApp.RANDOM;
        String displayName = ((CoreApp) BaseApplication.getInstance()).getDisplayName();
        ViewGroup viewGroup = this.headerView;
        if (viewGroup != null) {
            // Clears any earlier header first, so repeated calls do not stack header layouts. With
            // no display name, the header stays empty but still gets its color and size.
            viewGroup.removeAllViews();
            if (displayName != null) {
                getLayoutInflater().inflate(R.layout.drawer_header, this.headerView, true);
                ((TextView) ViewUtils.findView(this.headerView, R.id.drawer_header_m)).setText(displayName);
            }
            this.headerView.setBackgroundColor(themeColorTertiary);
            // A header whose accent color has zero alpha is invisible, so it gets no elevation
            // shadow.
            if (Color.alpha(themeColorTertiary) > 0) {
                ViewCompat.setElevation(this.headerView, DisplayUtil.dpToPx(1));
            }
            // For example, an action bar height of 168 px with a translucent 72 px status bar
            // gives a header of 240 px. On newer systems the height from the layout is kept.
            if (Build.VERSION.SDK_INT <= 28) {
                // make room for the status bar above the header
                ViewGroup.LayoutParams layoutParams = this.headerView.getLayoutParams();
                layoutParams.height = ActionBarSizes.getActionBarHeight(this);
                if (MenuStateWriter.isStatusBarTranslucent(this)) {
                    int i2 = layoutParams.height;
                    layoutParams.height = MenuStateWriter.getStatusBarHeight(this) + i2;
                }
            }
            this.headerView.setVisibility(0);
            this.headerView.requestLayout();
        }
        // the drawer ad is only shown after the app has been used a few times
        if (getResources().getBoolean(R.bool.drawer_ad_big_image)
                && AdViewHelper.isAdEnabled(this)
                && PrefWnd.PrefsFragment.getPrefs(this).getInt("app_use_count", 0) >= 10) {
            View view = this.contentContainer;
            view.setVisibility(0);
            int id = view.getId();
            BigImageFragment bigImageFragment = new BigImageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("src", "DrawerAd");
            bundle.putString("app", "AppMgr");
            bundle.putInt("bgi", 0);
            bundle.putInt("bgc", 6381921);
            bigImageFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace removes any fragment already in the container, so a later call swaps the ad
            // rather than adding a second one.
            transaction.replace(id, bigImageFragment, null);
            CommonUtils.commitSafely(this, transaction);
            // Kept so the drawer open and close callbacks can toggle this fragment's view.
            this.adFragment = bigImageFragment;
        }
    }

    @Override
    public final void finish() {
        super.finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The theme must be set before super.onCreate so that views the superclass inflates use
        // it.
        setTheme(FragmentHelper.getThemeResId(this));
        if (ThemeHelper.getBooleanAttr(this, R.attr.drawerSplit, true)) {
            MenuStateWriter.setStatusBarColor(this, 0);
        }
        super.onCreate(bundle);
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        AppBaseWindow.replaceTitleIfMatch(this);
    }
}
