/*
 * Loads the app list's view settings from shared preferences once, when the class is first used.
 * Each changeable setting is exposed as a DistinctLiveData that views can observe. setFilter saves
 * a filter by its name and then pushes its index, and getSortMode reads the current sort value.
 */
package unnamed;

import android.content.SharedPreferences;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;
import com.lorsaza.gphone.app2sd.R;

public final class AppPreferences {
    public static final AppPreferences INSTANCE = new AppPreferences();
    public static boolean isShowAll;
    public static final DistinctLiveData<Integer> sortMode;
    public static final DistinctLiveData<Boolean> reverseSort;
    public static final DistinctLiveData<Integer> filterIndex;
    public static final DistinctLiveData<Boolean> showSystemApps;
    public static final DistinctLiveData<Boolean> showNonOpenableApps;
    public static boolean ignoreTinyCache;

    static {
        DistinctLiveData<Integer> distinctLiveData;
        DistinctLiveData<Boolean> distinctLiveData2;
        CoreApp ctx = (CoreApp) BaseApplication.getInstance();
        isShowAll = PrefWnd.isExternalCountable(ctx);
        // Tiny caches are ignored unless ignore_tiny_cache2 has been turned off.
        ignoreTinyCache = PrefWnd.PrefsFragment.getPrefs(ctx).getBoolean("ignore_tiny_cache2", true);
        distinctLiveData = new DistinctLiveData<>(Integer.valueOf(PrefWnd.getSortIndex(ctx)));
        sortMode = distinctLiveData;
        SharedPreferences prefs = PrefWnd.PrefsFragment.getPrefs(ctx);
        distinctLiveData2 = new DistinctLiveData<>(prefs.getBoolean("reverse_sort", false));
        reverseSort = distinctLiveData2;
        filterIndex = new DistinctLiveData<>(Integer.valueOf(PrefWnd.getFilterIndex(ctx)));
        showSystemApps = new DistinctLiveData<>(PrefWnd.PrefsFragment.getPrefs(ctx).getBoolean("app_groups_wnd_show_sys_apps", true));
        showNonOpenableApps = new DistinctLiveData<>(PrefWnd.PrefsFragment.getPrefs(ctx).getBoolean("app_groups_wnd_show_non_openable_apps", false));
    }

    public static void setFilter(int index) {
        CoreApp ctx = (CoreApp) BaseApplication.getInstance();
        String[] filters = ctx.getResources().getStringArray(R.array.filter_names);
        SharedPreferences.Editor edit = PrefWnd.PrefsFragment.getPrefs(ctx).edit();
        // The filter is stored by its name from R.array.filter_names, so index must lie inside
        // that array.
        edit.putString("flt", filters[index]);
        PreferenceUtils.apply(edit);
        // The new index is pushed to observers after the edit is handed to PreferenceUtils.apply.
        filterIndex.setValueOrDispatch(Integer.valueOf(index), true);
    }

    public static int getSortMode() {
        Integer value = sortMode.getValue();
        // A null value falls back to sort mode 4.
        return value == null ? 4 : value.intValue();
    }
}
