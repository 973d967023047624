/*
 * Hosts a subclass's content inside a left drawer layout whose list shows a menu built by the
 * subclass. Each setContentView override first installs the drawer layout and then calls
 * setupContent. That fills the content frame, builds the menu through onCreateDrawerMenu, adds a
 * header row and attaches DrawerMenuAdapter. So setContentView must run before onPostCreate, which
 * relies on drawerLayout and drawerPanel. The window listens to the drawer only when an action bar
 * exists. It then forwards each event to DrawerToggle and to the OnLeftDrawer hooks, while
 * slideOffset drives the status bar tint.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lorsaza.gphone.base.appdrawer.blBaseDrawerLayout;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.lorsaza.gphone.base.widget.blTintImageView;

public abstract class DrawerWindow extends blBaseGgFrgWnd implements DrawerLayout.DrawerListener {

    /**
     * Created in setupContent around menuBuilder; calling notifyDataSetChanged on it redraws the
     * rows.
     */
    public DrawerMenuAdapter menuAdapter;

    public blBaseDrawerLayout drawerLayout;
    public DrawerToggle drawerToggle;
    public ListView listView;

    /**
     * Set to null when onCreateDrawerMenu adds no items, in which case the adapter reports zero
     * rows.
     */
    public MenuBuilder menuBuilder;// may be null
    public FrameLayout drawerPanel;
    public ViewGroup contentContainer;

    /**
     * When non-null, every row icon is tinted with this color. The adapter copies it at
     * construction, so it must be set before setupContent to take effect.
     */
    public Integer tintColor;

    @Override
    public final void OnApplyWindowInsetsToRootView(@NonNull final View root, @NonNull final WindowInsetsCompat insets) {
        super.OnApplyWindowInsetsToRootView(root, insets);

        if (DeviceChecks.isAndroid10OrLater()) {
            // From Android 10 the header spans the top system bar inset plus the action bar height
            // when it contains a settings button. Example: a 24 px inset and a 56 px bar give 80
            // px.
            if (headerView != null) {
                final int sys = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
                final int act = ViewUtils.findView(headerView, R.id.btnSettings) != null
                        ? ActionBarSizes.getActionBarHeight(this)
                        : 0;
                headerView.getLayoutParams().height = sys + act;
            }
        }
    }

    /**
     * 0 when closed, up to 1 when fully open; updated on every slide event and read by
     * updateStatusBarColor.
     */
    public float slideOffset;
    /**
     * Status bar color captured while the drawer is closed, and restored when slideOffset returns
     * to 0.
     */
    public int savedStatusBarColor;
    /**
     * Set only by setupTransparentNavigationBar; while it is false, updateStatusBarColor never
     * changes the status bar.
     */
    public boolean statusBarTinted;

    @Override
    @Deprecated
    public final boolean ShowTransparentNavigationBar(View statusBar, View navContainer) {
        return super.ShowTransparentNavigationBar(statusBar, navContainer);
    }

    /**
     * Child views of one row, kept in the row's tag so a recycled row skips the lookups.
     * dividerView and checkView are null when the inflated layout lacks them.
     */
    public static final class ViewHolder {
        public View dividerView;
        public ImageView checkView;
        public blTintImageView iconView;
        public TextView titleView;
    }

    /**
     * One list row per menu item. An item whose id is 0 is drawn as a section header with its own
     * layout; any other item is drawn as a plain row with a check mark and icon.
     */
    public static final class DrawerMenuAdapter extends BaseAdapter {
        public final Menu menu;
        public final LayoutInflater inflater;

        public final Integer tintColor;

        public DrawerMenuAdapter(DrawerWindow parent, MenuBuilder menu) {
            this.menu = menu;
            this.inflater = parent.getLayoutInflater();
            this.tintColor = parent.tintColor;
        }

        @Override
        public final boolean areAllItemsEnabled() {
            // Headers, hidden items and disabled items aren't clickable, so the list must ask
            // isEnabled for each position.
            return false;
        }

        @Override
        public final int getCount() {
            return this.menu == null ? 0 : this.menu.size();
        }

        @Override
        public final boolean isEnabled(final int position) {
            final MenuItem item = this.getItem(position);
            // Id 0 marks a header, so a header is never clickable even when it is visible and
            // enabled.
            return item != null && item.isVisible() && item.isEnabled()
                    && item.getItemId() != 0;
        }

        @Override
        @Nullable
        public final MenuItem getItem(final int position) {
            // Out-of-range positions and a missing menu yield null rather than an exception.
            return (this.menu == null || position < 0 || position >= this.getCount() ) ? null : this.menu.getItem(position);
        }

        @Override
        public final long getItemId(final int position) {
            return position;
        }

        @Override
        public final View getView(final int position, @Nullable View v, @NonNull final ViewGroup parent) {
            final MenuItem item = this.getItem(position);
            final boolean header = item != null && item.getItemId() == 0;

            if (v != null) {
                // a recycled row must be of the same kind: only plain items have a check view
                final View checkErIdentificator = v.findViewById(R.id.check_er);
                // Example: a header position handed a plain-item row finds a check view. header is
                // then true while the null test is false, so the row is inflated afresh.
                if (header != (checkErIdentificator == null)) {
                    v = null;
                }
            }

            final ViewHolder holder;
            if (v == null) {
                // Inflated against the list for its layout params but not attached; the ListView
                // adds the returned row itself.
                v = this.inflater.inflate(header
                                        ? R.layout.app2sd_drawer_menu_header_item
                                        : R.layout.app2sd_drawer_menu_item
                                , parent, false);
                holder = new ViewHolder();
                holder.dividerView = ViewUtils.findView(v, R.id.divider);
                holder.checkView = (ImageView) ViewUtils.findView(v, R.id.check_er);
                // Title and icon are required in both layouts, while divider and check are looked
                // up leniently.
                holder.titleView = (TextView) ViewUtils.requireView(v, R.id.title);
                holder.iconView = (blTintImageView) ViewUtils.requireView(v, R.id.iv_icon);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            final MenuItem mi = this.getItem(position);
            if (mi == null) {
                return null;
            }

            final Integer tintColor = this.tintColor;

            if (header) {
                if (holder.dividerView != null) {
                    // The first header hides its divider but keeps its space, so no line appears
                    // at the top of the list.
                    holder.dividerView.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                }

                final Drawable dr = mi.getIcon();
                if (dr == null) {
                    holder.iconView.setVisibility(View.INVISIBLE);
                } else {
                    if (tintColor != null) {
                        final blTintImageView iconView = holder.iconView;
                        // The tint list is built from one color, so the filter color is that color
                        // whatever the drawable state.
                        iconView.tint = ColorStateList.valueOf(tintColor);
                        iconView.setColorFilter(iconView.tint.getColorForState(iconView.getDrawableState(), 0));
                    }
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.iconView.setImageDrawable(dr);
                }

                holder.titleView.setText(mi.getTitle());
                holder.titleView.setVisibility(View.VISIBLE);

                // Visibility is reset before the hidden check because a recycled row may still be
                // GONE from a hidden item.
                v.setVisibility(View.VISIBLE);

                if (!mi.isVisible()) {
                    v.setVisibility(View.GONE);
                    holder.iconView.setVisibility(View.GONE);
                    holder.titleView.setVisibility(View.GONE);
                }
            } else {
                // Computed once and applied to both the icon alpha and the title's enabled state.
                final boolean enabled = this.isEnabled(position);
                // check
                if (holder.checkView != null) {
                    if (mi.isCheckable()) {
                        // Tinted check views fade instead of swapping images: 0xff when checked,
                        // 0x30 when not.
                        if (holder.checkView instanceof blTintImageView) {
                            ((blTintImageView)holder.checkView)
                                    .setImageAlpha(mi.isChecked() ? 0xff : 0x30);
                        } else {
                            holder.checkView.setImageResource(mi.isChecked()
                                        ? R.drawable.app2sd_ic_menu_check_on
                                        : R.drawable.app2sd_ic_menu_check_off
                            );
                        }
                        holder.checkView.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE keeps the check column's space, so titles
                        // line up across rows.
                        holder.checkView.setVisibility(View.INVISIBLE);
                    }
                }

                // icon
                if (tintColor != null) {
                    final blTintImageView iconView = holder.iconView;
                    iconView.tint = ColorStateList.valueOf(tintColor);
                    iconView.setColorFilter(iconView.tint.getColorForState(iconView.getDrawableState(), 0));
                }
                // A failure while reading the icon is swallowed so the row still renders; the icon
                // then keeps its earlier image.
                try {
                    final Drawable d = mi.getIcon();
                    if (d == null) {
                        // The empty placeholder replaces whatever icon a recycled row showed
                        // before.
                        holder.iconView.setImageResource(R.drawable.app2sd_ic_menu_empty);
                    } else {
                        holder.iconView.setImageDrawable(d);
                    }
                } catch (final Throwable ignored) {
                }

                // Disabled items draw their icon at alpha 0x50 out of 0xff.
                holder.iconView.setImageAlpha(enabled ? 0xff : 0x50);
                holder.iconView.setVisibility(View.VISIBLE);

                // text
                holder.titleView.setText(mi.getTitle());
                holder.titleView.setEnabled(enabled);
                holder.titleView.setVisibility(View.VISIBLE);

                // whole item
                v.setVisibility(View.VISIBLE);

                if (!mi.isVisible()) {
                    v.setVisibility(View.GONE);
                    holder.checkView.setVisibility(View.GONE);
                    holder.iconView.setVisibility(View.GONE);
                    holder.titleView.setVisibility(View.GONE);
                }
            }

            return v;
        }
    }

    /**
     * Precondition: the drawer layout is already the content view, as every setContentView
     * override ensures. A non-null contentView is added to the content frame, with params if
     * given; otherwise layoutId is inflated into it.
     */
    public final void setupContent(final View contentView, final int layoutId, @Nullable final ViewGroup.LayoutParams params) {
        this.drawerLayout = this.requireView(R.id.drawer_layout);
        this.drawerPanel = this.requireView(R.id.left_drawer);
        this.listView = this.requireView(R.id.left_drawer_menu);

        final ViewGroup rootView = this.requireView(R.id.root_wrapper);
        // Looked up without requiring it, so it may be null.
        this.contentContainer = (ViewGroup) this.getView(R.id.local_wrapper);

        final FrameLayout contentWrapper = this.requireView(R.id.content_frame);

        if (contentView != null) {
            if (params != null) {
                contentWrapper.addView(contentView, params);
            } else {
                contentWrapper.addView(contentView);
            }
        } else {
            this.getLayoutInflater().inflate(layoutId, contentWrapper);
        }

        this.menuBuilder = new MenuBuilder(this);
        final MenuInflater mi = this.GetActivityMenuInflater();
        this.onCreateDrawerMenu(this.menuBuilder, mi);
        // An empty menu is dropped so the adapter shows no rows.
        if(this.menuBuilder.size() == 0) {
            this.menuBuilder = null;
        }
        final MenuBuilder menu = this.menuBuilder;
        final ListView lv = this.listView;

        // add header view
        this.headerView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.app2sd_drawer_header, lv, false);

        // With the header setting on, its children are removed and it becomes a transparent
        // spacer. Up to Android 9 its height comes from the stored setting; from Android 10 it
        // comes from the window insets.
        if(this.headerView != null && MenuStateWriter.isHeaderEnabled(this)) {
            this.headerView.removeAllViews();
            this.headerView.setBackgroundColor(Color.TRANSPARENT);

            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                this.headerView.getLayoutParams()
                        .height = MenuStateWriter.getHeaderHeight(this);
            }
            this.headerView.setVisibility(View.VISIBLE);
            this.headerView.requestLayout();
        }

        // Added before setAdapter, as older ListView versions require.
        lv.addHeaderView(this.headerView);
        lv.setAdapter(this.menuAdapter = new DrawerMenuAdapter(this, menu));
        lv.setOnItemClickListener(new MenuItemClickListener(this));

        // Subclasses that return true from hasCustomMenu get the rows redrawn after the menu is
        // attached.
        if(menu != null && this.hasCustomMenu(menu)) {
            // refresh the list for the changed menu
            this.menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hook; the default never triggers the extra refresh.
     */
    public boolean hasCustomMenu(final MenuBuilder menu) {
        return false;
    }

    /**
     * Hook where subclasses inflate or add drawer items; adding none leaves the list empty.
     */
    public void onCreateDrawerMenu(@NonNull final MenuBuilder menu, @NonNull final MenuInflater mi) {
    }

    public void onDrawerMenuItemClick(final MenuItem item) {
    }

    @Override
    public void onDrawerClosed(final View drawerView) {
        // drawerToggle is non-null here, because the window is registered as drawer listener only
        // in the onPostCreate branch that creates it.
        this.drawerToggle.onDrawerClosed(drawerView);
        this.OnLeftDrawerClosed(drawerView);
    }

    @Override
    public void onDrawerOpened(final View drawerView) {
        this.drawerToggle.onDrawerOpened(drawerView);
        this.OnLeftDrawerOpened(drawerView);
        // Focus moves to the drawer layout when the drawer opens.
        this.drawerLayout.requestFocus();
    }

    @Override
    public final void onDrawerSlide(final View drawerView, final float slideOffset) {
        // Stored before updateStatusBarColor, which reads it to choose the color.
        this.slideOffset = slideOffset;
        this.drawerToggle.onDrawerSlide(drawerView, slideOffset);
        this.updateStatusBarColor();
    }

    @Override
    public final void onDrawerStateChanged(final int newState) {
        if (this.slideOffset == 0 && (newState == DrawerLayout.STATE_SETTLING || newState == DrawerLayout.STATE_DRAGGING)) {
            // remember the color of the closed state before the drawer starts moving
            this.savedStatusBarColor = this.readStatusBarColor();
        }
        this.drawerToggle.onDrawerStateChanged(newState);
        this.updateStatusBarColor();
    }

    public void OnLeftDrawerOpened(@SuppressWarnings("UnusedParameters") View drawerView) {
    }

    public void OnLeftDrawerClosed(@SuppressWarnings("UnusedParameters") View drawerView) {
    }

    @Override
    public void setContentView(final int layoutResID) {
        // The subclass's layout always goes inside the drawer layout's content frame rather than
        // replacing it.
        super.setContentView(R.layout.app2sd_drawer_layout);
        this.setupContent(null, layoutResID, null);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(R.layout.app2sd_drawer_layout);
        this.setupContent(view, 0, null);
    }

    @Override
    @SuppressLint("InflateParams")
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(R.layout.app2sd_drawer_layout);
        this.setupContent(view, 0, params);
    }

    public final void updateStatusBarColor() {
        if (this.statusBarTinted) {
            // Example: offset 0 restores savedStatusBarColor, while any offset above 0 uses
            // translucent black 0x33000000. The color is written only when it differs from the
            // current one, so repeated slide events don't rewrite it.
            final int toColor = this.slideOffset == 0 ? this.savedStatusBarColor : 0x33000000;
            if (toColor != this.readStatusBarColor()) {
                MenuStateWriter.setStatusBarColor(this, toColor);
            }
        }
    }

    // Current status bar color, 0 when there is no window or it cannot be read.
    private int readStatusBarColor() {
        final Window window = this.getWindow();
        if (window == null) {
            return 0;
        }
        try {
            return window.getStatusBarColor();
        } catch (final Throwable e) {
            return 0;
        }
    }

    public ViewGroup headerView;

    /**
     * @param enabled true to enable, false otherwise.
     */
    public final void setDrawerEnabled(final boolean enabled) {
        // When disabled, onOptionsItemSelected returns false for every item, so the home button no
        // longer toggles the drawer.
        this.drawerLayout.setEnabled(enabled);
    }

    @Override
    public void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        final ActionBar ab = this.getSupportActionBar();
        if (ab != null) {
            // The toggle and the drawer listener exist only with an action bar; without one,
            // drawer events never reach this window.
            this.drawerToggle = new DrawerToggle(this, this, this.drawerLayout);
            this.drawerLayout.addDrawerListener(this);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        if (this.drawerToggle != null) {
            this.drawerToggle.syncState();
        }

        // The drawer may already be open here. The fields and hooks are brought in line with that
        // state, and the status bar is tinted at once.
        if (this.drawerLayout.isDrawerOpen(this.drawerPanel)) {
            this.slideOffset = 1;
            this.OnLeftDrawerOpened(this.drawerPanel);
            this.drawerLayout.requestFocus();

            this.savedStatusBarColor = this.readStatusBarColor();
            this.updateStatusBarColor();
        } else {
            this.slideOffset = 0;
            this.OnLeftDrawerClosed(this.drawerPanel);
        }
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // No toggle exists when there is no action bar.
        if (this.drawerToggle != null) {
            this.drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The action bar home/up action opens or closes the drawer.
        if (this.drawerToggle != null) {
            final int itemId = item.getItemId();
            // A disabled drawer consumes nothing and also skips the superclass handling.
            if (!this.drawerLayout.isEnabled()) {
                return false;
            }
            // Home toggles the drawer only while the toggle shows its drawer indicator.
            // isDrawerVisible also counts a partly open drawer, which then closes.
            if (itemId == android.R.id.home && this.drawerToggle.isDrawerIndicatorEnabled()) {
                if (this.drawerLayout.isDrawerVisible(this.drawerPanel)) {
                    this.drawerLayout.closeDrawer(this.drawerPanel);
                } else {
                    this.drawerLayout.openDrawer(this.drawerPanel);
                }
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the transparent navigation bar and lets the drawer draw under the system bars.
     *
     * @param tintStatusBar true to tint the status bar while the drawer is moved or open.
     */
    public final void setupTransparentNavigationBar(final boolean tintStatusBar, @Nullable final View statusBar, @Nullable final View navContainer) {
        // When the transparent bar is shown, the drawer stops fitting system windows and insets go
        // to its panel instead. Tinting is switched on only when requested and off only when the
        // bar isn't shown, so a false tintStatusBar leaves an earlier true in place.
        if (super.ShowTransparentNavigationBar(statusBar, navContainer)) {
            this.drawerLayout.setFitsSystemWindows(false);
            blBaseGgFrgWnd.InsetsHelper.apply(this, this.drawerPanel);
            if (tintStatusBar) {
                this.statusBarTinted = true;
            }
        } else {
            this.statusBarTinted = false;
        }
    }

    @Override
    public final void onBackPressed() {
        // Back closes an open drawer instead of leaving the window.
        if (this.drawerLayout.isDrawerOpen(this.drawerPanel)) {
            if (this.drawerLayout.isDrawerOpen(this.drawerPanel)) {
                this.drawerLayout.closeDrawer(this.drawerPanel);
            }
        } else {
            super.onBackPressed();
        }
    }
}
