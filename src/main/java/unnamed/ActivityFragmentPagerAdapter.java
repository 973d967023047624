/*
 * Extends FragmentPagerAdapter to remember each page's fragment tag by position and to track the
 * primary page, so fragments that implement TaskLifecycle get onShown when they become primary and
 * onHidden when another page does. instantiateItem records tags, destroyItem drops them, and
 * setPrimaryItem uses those tags to find the other pages' fragments through the FragmentManager.
 * The activity is held weakly, and finishUpdate does nothing once it has been collected.
 */
package unnamed;

import android.app.Activity;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.ref.WeakReference;

public abstract class ActivityFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Weak so the adapter does not keep the activity alive; finishUpdate reads it to decide
     * whether to commit.
     */
    public final WeakReference<Activity> activityRef;
    public final FragmentManager fragmentManager;
    public Fragment currentFragment;
    /**
     * Position starts at -1, so the first setPrimaryItem call always counts as a change and
     * triggers notifications.
     */
    public int currentPosition;
    /**
     * Page position to fragment tag, filled on instantiation; setPrimaryItem finds the non-primary
     * fragments only through these tags.
     */
    public final SparseArray<String> titles;

    public ActivityFragmentPagerAdapter(Activity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activityRef = new WeakReference<>(activity);
        this.titles = new SparseArray<>();
        this.fragmentManager = fragmentManager;
        this.currentPosition = -1;
        this.currentFragment = null;
    }

    /**
     * Compares fragments by tag, not identity; false when either tag is null or there is no
     * current fragment yet.
     */
    public final boolean isCurrentFragment(Fragment fragment) {
        String tag = fragment.getTag();
        if (tag == null) return false;
        Fragment fragment2 = this.currentFragment;
        if (fragment2 == null) return false;
        String tag2 = fragment2.getTag();
        if (tag2 == null) return false;
        return tag.equals(tag2);
    }

    @Override
    public final Fragment instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        this.titles.put(position, fragment.getTag());
        return fragment;
    }

    // Commits the pending transaction only while the activity is still alive.
    @Override
    public final void finishUpdate(ViewGroup container) {
        Activity activity = (Activity) this.activityRef.get();
        if (activity != null) {
            // Any exception from committing is swallowed, so a failed commit cannot crash the
            // pager.
            try {
                super.finishUpdate(container);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object fragment) {
        super.destroyItem(container, position, fragment);
        // Drops the tag so a destroyed page no longer maps to a fragment tag.
        this.titles.remove(position);
    }

    // When the primary item changes, notifies the other fragments first, then the new primary one.
    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object fragment) {
        super.setPrimaryItem(container, position, fragment);
        boolean isNewItem;
        // Repeated calls for the same position change nothing but the stored fragment and send no
        // notifications.
        if (this.currentPosition != position) {
            isNewItem = true;
        } else {
            isNewItem = false;
        }
        this.currentPosition = position;
        this.currentFragment = (Fragment) fragment;
        if (isNewItem) {
            int count = getCount();
            // A position whose lookup finds nothing, or a fragment that is not a TaskLifecycle, is
            // skipped because instanceof is false for both.
            for (int i = 0; i < count; i++) {
                if (i != position) {
                    String title = this.titles.get(i);
                    Fragment fragment2 = this.fragmentManager.findFragmentByTag(title);
                    if (fragment2 instanceof TaskLifecycle) {
                        ((TaskLifecycle) fragment2).onHidden();
                    }
                }
            }
            Fragment fragment3 = this.currentFragment;
            if (fragment3 instanceof TaskLifecycle) {
                ((TaskLifecycle) fragment3).onShown();
            }
        }
    }
}
