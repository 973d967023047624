/*
 * Coroutine body that copies the given app items and keeps only those accepted by the predicate
 * matching the filter's filterType. invoke builds a fresh instance through create and runs
 * invokeSuspend on it at once, returning the filtered list.
 */
package unnamed;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.group.ui.FilterAppsHelper$GetFilerSortedPkgs$2", f = "AppsOfGroupsViewModel.kt", l = {}, m = "invokeSuspend")
public final class SortPackagesCoroutine extends AbstractIndexedTask implements Function2<Object, Object, Object> {
    public final List<AppItem> items;
    public final AppListFilter sorter;

    public SortPackagesCoroutine(List<AppItem> items, AppListFilter sorter, Continuation<? super SortPackagesCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.items = items;
        this.sorter = sorter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine resumed with a failure result, before any filtering runs.
        ResultKt.throwOnFailure(obj);
        // Filtering a copy leaves the caller's list unchanged.
        List list = new ArrayList(items);
        AppListFilter appFilter = sorter;
        Random random = CoreApp.RANDOM;
        PackageManager packageManager = ((CoreApp) BaseApplication.getInstance()).getPackageManager();
        int i2 = appFilter.filterType;
        // Each filterType from 0 to 7 picks one predicate, and retainAll keeps only the items it
        // accepts; any other filterType returns the full copy.
        if (i2 == 0) {
            CollectionsKt.retainAll(list, new PackageMatchFilter(appFilter, packageManager));
        } else if (i2 == 1) {
            CollectionsKt.retainAll(list, new NonPreferredMovableFilter(appFilter, packageManager));
        } else if (i2 == 2) {
            CollectionsKt.retainAll(list, new PreferredMovableFilter(appFilter, packageManager));
        } else if (i2 == 3) {
            CollectionsKt.retainAll(list, new PackageFilter(appFilter, packageManager));
        } else if (i2 == 4) {
            CollectionsKt.retainAll(list, new CacheSizeFilter(appFilter, packageManager));
        } else if (i2 == 5) {
            CollectionsKt.retainAll(list, new AppNameFilter(appFilter, packageManager));
        } else if (i2 == 6) {
            CollectionsKt.retainAll(list, new InstalledAppFilter(appFilter, packageManager));
        } else if (i2 == 7) {
            CollectionsKt.retainAll(list, new InstalledPackageFilter(appFilter, packageManager));
        }
        return list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument only passes through create, which ignores it.
        return ((SortPackagesCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The new instance shares this one's items and sorter.
        return (Continuation<Unit>) (Continuation) new SortPackagesCoroutine(items, sorter, (Continuation) continuation);
    }
}
