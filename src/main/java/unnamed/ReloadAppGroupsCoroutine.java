/*
 * Reloads all groups from the app database, sorts them by name, and republishes them through the
 * view model's group cache and LiveData. It runs as a coroutine body, or synchronously through
 * apply. It has no suspension points, so invokeSuspend finishes in one pass.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.group.MyAppsDb;

import java.util.ArrayList;
import java.util.Comparator;

import kotlin.collections.CollectionsKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.group.ui.AppGroupsViewModel$__ReLoad$bSuccess$1", f = "AppGroupsViewModel.kt", l = {}, m = "invokeSuspend")
public final class ReloadAppGroupsCoroutine extends AbstractIndexedTask implements BiFunc<Object, Object, Object> {
    public final AppGroupsViewModel viewModel;

    public ReloadAppGroupsCoroutine(AppGroupsViewModel appGroupsViewModel, Continuation<? super ReloadAppGroupsCoroutine> continuation3) {
        super(2, (Continuation) continuation3);
        this.viewModel = appGroupsViewModel;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        ((ReloadAppGroupsCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Boolean.TRUE;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation3) {
        return (Continuation<Unit>) (Continuation) new ReloadAppGroupsCoroutine(this.viewModel, (Continuation) continuation3);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(obj);
        ArrayList items = MyAppsDb.Companion.getDatabase().getDeviceDao().getItems();
        ArrayList sortedItems = new ArrayList<>(items);
        Comparator comparator = String.CASE_INSENSITIVE_ORDER;
        // Sorting is case-insensitive by name, so "beta" and "Alpha" end up as Alpha, then beta.
        CollectionsKt.sortWith(sortedItems, new NameComparator(comparator));
        AppGroupsViewModel appGroupsViewModel = this.viewModel;
        // The cache is cleared before refilling so that deleted groups drop out; when two groups
        // share a groupId, the later one stays.
        appGroupsViewModel.getGroupCache().clear();
        for (AppGroup appGroup : (ArrayList<AppGroup>) sortedItems) {
            appGroupsViewModel.getGroupCache().set(appGroup.groupId, appGroup);
        }
        // postValue allows this to run off the main thread; observers receive the sorted list on a
        // later main-thread pass.
        appGroupsViewModel.groups.postValue(sortedItems);
        return Boolean.TRUE;
    }
}
