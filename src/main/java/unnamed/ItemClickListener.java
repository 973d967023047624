package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

/**
 * The sort choice of TextArrayDialogFragment: the chosen sort is stored under "sort" as its
 * sort_names value (which PrefWnd.getSortIndex reads back), its index goes to the observers of
 * AppPreferences.sortMode, and the dialog closes.
 */
public final class ItemClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CoreApp ctx = (CoreApp) BaseApplication.getInstance();
        String[] sorts = ctx.getResources().getStringArray(R.array.sort_names);
        SharedPreferences.Editor edit = PrefWnd.PrefsFragment.getPrefs(ctx).edit();
        edit.putString("sort", sorts[which]);
        PreferenceUtils.apply(edit);
        AppPreferences.sortMode.setValueOrDispatch(Integer.valueOf(which), true);
        dialog.dismiss();
    }
}
