/*
 * Fragment page whose only saved state is the stateSaved flag, and which frees its work whenever
 * it is hidden or destroyed. releaseViews cancels and releases the current task, drops the helper
 * and empties the root view inflated from purchase_dlg.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class StatefulFragment extends FragmentHostActivity implements Dispatcher {
    public boolean stateSaved;
    public nativeAdData task;
    public ContainerHolder helper;

    /**
     * Only stateSaved is stored, under "stsa". onCreate reads it back, defaulting to false when
     * it is absent.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("stsa", this.stateSaved);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getContext();
        FragmentHelper.getThemeResId(context);
        ThemeHelper.resolveColor(context, R.attr.PrimaryColor, 0);
        if (null != savedInstanceState) {
            stateSaved = savedInstanceState.getBoolean("stsa", false);
        }
    }

    @Override
    public final void onHidden() {
        // Releasing first means a hidden page keeps no task and an empty root view.
        releaseViews();

        super.onHidden();
    }

    @Override
    public final void onDestroy() {
        releaseViews();
        super.onDestroy();
    }

    public final void releaseViews() {
        if (null != task) {
            // Cancel with interruption, then release, then clear the field, so a second call, as
            // when onDestroy follows onHidden, finds no task.
            task.cancel(true);
            task.release();
            task = null;
        }
        helper = null;
        // getView is null before onCreateView or after the view is gone, in which case nothing is
        // emptied; the cast relies on the inflated purchase_dlg root being a ViewGroup.
        ViewGroup root = (ViewGroup) getView();
        if (null != root) {
            root.removeAllViews();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.purchase_dlg, container, false);
        ViewUtils.initView(root, R.id.pd_prefs_panel);

        return root;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (stateSaved) {
            return;
        }

        getContext();
    }
}
