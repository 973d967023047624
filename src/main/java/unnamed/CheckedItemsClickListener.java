/*
 * Handles the confirm click of a group picker dialog. It gathers each AppGroup whose checkbox is
 * set. If the dialog's target fragment accepts confirmations, it launches a coroutine on the main
 * dispatcher that passes the package names, ids and chosen groups to setGroupsOfPkgs.
 */
package unnamed;

import android.view.View;

import androidx.collection.MutableScatterSet;
import androidx.collection.ScatterSet;
import androidx.collection.ScatterSetKt;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Dispatchers;

public final class CheckedItemsClickListener implements View.OnClickListener {
    public final List items;
    /**
     * Read by position: checked[i] belongs to the i-th group from items, so it needs at least as
     * many entries as items has.
     */
    public final boolean[] checked;
    public final PackageSelectDialogFragment host;
    public final String[] names;
    public final long[] ids;

    public CheckedItemsClickListener(List list, boolean[] zArr, PackageSelectDialogFragment packageSelectDialogFragment, String[] strArr, long[] jArr) {
        this.items = list;
        this.checked = zArr;
        this.host = packageSelectDialogFragment;
        this.names = strArr;
        this.ids = jArr;
    }

    @Override
    public final void onClick(View view) {
        int i = PackageSelectDialogFragment.defaultFlags;
        // A set, so a group listed twice in items is added only once.
        MutableScatterSet scatterSetOf = ScatterSetKt.mutableScatterSetOf();
        Iterator it = this.items.iterator();
        int i2 = 0;
        // collect the groups whose checkbox is set
        while (true) {
            int i3 = i2 + 1;
            if (!it.hasNext()) {
                break;
            }
            AppGroup appGroup = (AppGroup) it.next();
            if (this.checked[i2]) {
                scatterSetOf.add(appGroup);
            }
            i2 = i3;
        }
        // Exposes the scatter set as a java.util.Set, which is the type setGroupsOfPkgs takes.
        ScatterSet.SetWrapper setUnwrap = scatterSetOf.new SetWrapper();
        PackageSelectDialogFragment packageSelectDialogFragment = this.host;
        Fragment targetFragment = packageSelectDialogFragment.getTargetFragment();
        // If the target fragment is not an OnConfirmListener, the click does nothing.
        if (targetFragment instanceof PackageSelectDialogFragment.OnConfirmListener) {
            // Runs in the dialog's lifecycle scope, so the coroutine is cancelled when that
            // lifecycle is destroyed. The immediate main dispatcher starts it right away when
            // already on the main thread.
            StorageUtils2.launchCoroutine(LifecycleOwnerKt.getLifecycleScope(packageSelectDialogFragment), Dispatchers.getMain().getImmediate(),
                    (scope, completion) -> SetGroupsOfPkgsKt.setGroupsOfPkgs(packageSelectDialogFragment, targetFragment, this.names, this.ids, (Set<AppGroup>) (Set) setUnwrap, (Continuation) completion), 2);
        }
    }
}
